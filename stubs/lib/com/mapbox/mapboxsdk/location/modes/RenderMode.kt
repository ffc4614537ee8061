// Stand-in for the map renderer SDK's location puck render modes (see stubs/README.md).
package com.mapbox.mapboxsdk.location.modes

object RenderMode {
    const val NORMAL = 18
    const val COMPASS = 4
    const val GPS = 8
}

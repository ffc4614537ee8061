// Stand-in for the map renderer SDK's camera tracking modes (see stubs/README.md).
package com.mapbox.mapboxsdk.location.modes

object CameraMode {
    const val NONE = 8
    const val NONE_COMPASS = 16
    const val NONE_GPS = 22
    const val TRACKING = 24
    const val TRACKING_COMPASS = 32
    const val TRACKING_GPS = 34
    const val TRACKING_GPS_NORTH = 36
}

// Stand-in for the map renderer SDK's CameraUpdate (see stubs/README.md): turns the current camera
// into the next one.
package com.mapbox.mapboxsdk.camera

fun interface CameraUpdate {
    fun getCameraPosition(current: CameraPosition): CameraPosition
}

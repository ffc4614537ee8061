// Stand-in for the map renderer SDK's tracking listener (see stubs/README.md).
package com.mapbox.mapboxsdk.location

interface OnCameraTrackingChangedListener {
    fun onCameraTrackingDismissed()
    fun onCameraTrackingChanged(currentMode: Int)
}

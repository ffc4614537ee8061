// Stand-in for the map renderer SDK's UiSettings (see stubs/README.md): records the gesture and
// ornament settings.
package com.mapbox.mapboxsdk.maps

class UiSettings {
    var isAttributionEnabled = true
    var isLogoEnabled = true
    var isCompassEnabled = true
    var isCompassFadeFacingNorth = true
    var isZoomGesturesEnabled = true
    var isTiltGesturesEnabled = true
    var isRotateGesturesEnabled = true
    var isScrollGesturesEnabled = true
    var isQuickZoomGesturesEnabled = true
    var attributionGravity = 0
        private set
    var logoGravity = 0
        private set
    val attributionMargins = IntArray(4)
    val logoMargins = IntArray(4)
    val compassMargins = IntArray(4)

    fun setAttributionGravity(gravity: Int) { attributionGravity = gravity }
    fun setLogoGravity(gravity: Int) { logoGravity = gravity }
    fun setAttributionMargins(left: Int, top: Int, right: Int, bottom: Int) = set(attributionMargins, left, top, right, bottom)
    fun setLogoMargins(left: Int, top: Int, right: Int, bottom: Int) = set(logoMargins, left, top, right, bottom)
    fun setCompassMargins(left: Int, top: Int, right: Int, bottom: Int) = set(compassMargins, left, top, right, bottom)

    private fun set(a: IntArray, left: Int, top: Int, right: Int, bottom: Int) {
        a[0] = left; a[1] = top; a[2] = right; a[3] = bottom
    }
}

// Stand-in for the map renderer SDK's Polygon annotation (see stubs/README.md). The map gives it
// an id when it is added.
package com.mapbox.mapboxsdk.annotations

import com.mapbox.mapboxsdk.geometry.LatLng

class Polygon {
    var id: Long = -1
    var points: List<LatLng> = ArrayList()
    var holes: List<List<LatLng>> = ArrayList()
    var fillColor: Int = 0xFF000000.toInt()
    var strokeColor: Int = 0xFF000000.toInt()
    var alpha: Float = 1f
}

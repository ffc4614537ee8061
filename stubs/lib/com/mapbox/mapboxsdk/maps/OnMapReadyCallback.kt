// Stand-in for the map renderer SDK's OnMapReadyCallback (see stubs/README.md).
package com.mapbox.mapboxsdk.maps

fun interface OnMapReadyCallback {
    fun onMapReady(mapboxMap: MapboxMap)
}

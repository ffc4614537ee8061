// Stand-in for the map renderer SDK's PolygonOptions (see stubs/README.md): builds the Polygon it
// holds.
package com.mapbox.mapboxsdk.annotations

import com.mapbox.mapboxsdk.geometry.LatLng

class PolygonOptions {
    val polygon = Polygon()
    private val points = ArrayList<LatLng>()
    private val holes = ArrayList<List<LatLng>>()

    fun add(point: LatLng) = apply { points.add(point); polygon.points = points }
    fun addAll(list: Iterable<LatLng>) = apply { points.addAll(list); polygon.points = points }
    fun addHole(hole: List<LatLng>) = apply { holes.add(hole); polygon.holes = holes }
    fun fillColor(color: Int) = apply { polygon.fillColor = color }
    fun strokeColor(color: Int) = apply { polygon.strokeColor = color }
    fun alpha(alpha: Float) = apply { polygon.alpha = alpha }

    fun getPoints(): List<LatLng> = points
    fun getHoles(): List<List<LatLng>> = holes
    fun getFillColor() = polygon.fillColor
    fun getStrokeColor() = polygon.strokeColor
    fun getAlpha() = polygon.alpha
}

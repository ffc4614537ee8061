// Stand-in for the map renderer SDK's LatLngBounds (see stubs/README.md): the box around the
// points included.
package com.mapbox.mapboxsdk.geometry

class LatLngBounds(
    val latitudeNorth: Double,
    val longitudeEast: Double,
    val latitudeSouth: Double,
    val longitudeWest: Double
) {
    val center: LatLng
        get() = LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2)

    class Builder {
        private val points = ArrayList<LatLng>()

        fun include(point: LatLng): Builder {
            points.add(point)
            return this
        }

        fun build(): LatLngBounds {
            if (points.size < 2) throw IllegalStateException("Cannot create a LatLngBounds from less than 2 points")
            return LatLngBounds(
                points.maxOf { it.latitude }, points.maxOf { it.longitude },
                points.minOf { it.latitude }, points.minOf { it.longitude }
            )
        }
    }
}

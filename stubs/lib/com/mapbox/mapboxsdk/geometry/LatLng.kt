// Stand-in for the map renderer SDK's LatLng (see stubs/README.md): a WGS-84 position with the
// great-circle distance the code measures with.
package com.mapbox.mapboxsdk.geometry

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class LatLng(var latitude: Double = 0.0, var longitude: Double = 0.0) {
    /** Haversine distance in metres. */
    fun distanceTo(other: LatLng): Double {
        val lat1 = Math.toRadians(latitude)
        val lat2 = Math.toRadians(other.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(other.longitude - longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS_METERS * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    companion object {
        const val EARTH_RADIUS_METERS = 6371008.8
    }
}

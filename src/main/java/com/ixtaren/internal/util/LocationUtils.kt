package com.ixtaren.internal.util

import com.ixtaren.api.FoursquareLocation

/**
 * Location helpers. Distances come from GeoUtils.distance, in meters.
 */
object LocationUtils {
    /** Meters between two fixes. */
    @JvmStatic
    fun distanceBetween(a: FoursquareLocation, b: FoursquareLocation): Double = GeoUtils.distance(a.lat, a.lng, b.lat, b.lng)
}

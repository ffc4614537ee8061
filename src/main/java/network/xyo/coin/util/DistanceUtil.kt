package network.xyo.coin.util

import android.location.Location

object DistanceUtil {
    /** Meters between two points. */
    fun getDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val results = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, results)
        return results[0].toDouble()
    }

    /**
     * One international mile is 1609.344 meters, so 3218.688 m gives 2.0.
     */
    fun metersToMiles(meters: Double) = meters / 1609.344
}

package com.ixtaren.internal.util

import android.location.Location
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.LatLng
import com.ixtaren.api.types.geofence.area.Boundary
import com.ixtaren.api.types.geofence.area.CircularBoundary
import com.ixtaren.api.types.geofence.area.GeofenceRegion
import com.ixtaren.api.types.geofence.area.PolygonBoundary
import kotlin.math.cos
import kotlin.math.hypot

/**
 * Area checks of a location against geofence shapes. A fix counts as inside when its point is in
 * the shape, and as outside only when its whole accuracy circle is clear of the shape, so a fix on
 * the edge is neither.
 */
object GeoUtils {

    /**
     * Meters between two points. Location.distanceBetween writes its result into the array's first
     * slot.
     */
    @JvmStatic
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lng1, lat2, lng2, result)
        return result[0].toDouble()
    }

    /** Inside the fetched geofence area: within its radius of its center. */
    @JvmStatic
    fun isInside(region: GeofenceRegion, location: FoursquareLocation): Boolean =
            distance(region.lat, region.lng, location.lat, location.lng) <= region.radius

    /**
     * A boundary of any other kind never counts as inside.
     */
    @JvmStatic
    fun isInside(boundary: Boundary, location: FoursquareLocation): Boolean = when (boundary) {
        is CircularBoundary -> distance(boundary.center.lat, boundary.center.lng, location.lat, location.lng) <= boundary.radius
        is PolygonBoundary -> containsPoint(boundary.points, location.lat, location.lng)
        else -> false
    }

    /**
     * A circle is left only when distance minus accuracy still exceeds the radius. For example,
     * 120 m away with 30 m accuracy clears an 80 m circle (90 > 80). A boundary of any other kind
     * counts as outside.
     */
    @JvmStatic
    fun isOutside(boundary: Boundary, location: FoursquareLocation): Boolean = when (boundary) {
        is CircularBoundary -> distance(boundary.center.lat, boundary.center.lng, location.lat, location.lng) - location.accuracy > boundary.radius
        is PolygonBoundary -> !containsPoint(boundary.points, location.lat, location.lng) &&
                distanceToEdges(boundary.points, location.lat, location.lng) > location.accuracy
        else -> true
    }

    /** Ray casting on latitude/longitude; fewer than three points hold nothing. */
    private fun containsPoint(points: List<LatLng>, lat: Double, lng: Double): Boolean {
        if (points.size < 3) return false
        var inside = false
        // j trails i by one and starts at the last point, so the closing edge is tested too.
        var j = points.size - 1
        for (i in points.indices) {
            val a = points[i]
            val b = points[j]
            // The edge straddles the point's latitude and crosses it east of the point. Each
            // crossing flips the result. The straddle test also keeps b.lat - a.lat from being
            // zero.
            if ((a.lat > lat) != (b.lat > lat) && lng < (b.lng - a.lng) * (lat - a.lat) / (b.lat - a.lat) + a.lng) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    /** Meters from the point to the nearest polygon edge, on a local flat projection. */
    private fun distanceToEdges(points: List<LatLng>, lat: Double, lng: Double): Double {
        // With no points there is no edge, so any accuracy leaves the point outside.
        if (points.isEmpty()) return Double.MAX_VALUE
        val metersPerDegLat = 111_320.0
        // A degree of longitude shrinks with cos(lat), e.g. about 55,660 m at 60 degrees.
        val metersPerDegLng = 111_320.0 * cos(Math.toRadians(lat))
        fun x(p: LatLng) = (p.lng - lng) * metersPerDegLng
        fun y(p: LatLng) = (p.lat - lat) * metersPerDegLat
        var best = Double.MAX_VALUE
        for (i in points.indices) {
            val a = points[i]
            val b = points[(i + 1) % points.size]
            val ax = x(a); val ay = y(a); val bx = x(b); val by = y(b)
            val dx = bx - ax; val dy = by - ay
            val len2 = dx * dx + dy * dy
            // The point is the origin here. t is where its perpendicular meets the edge, clamped
            // to the segment. A zero-length edge falls back to its first endpoint.
            val t = if (len2 == 0.0) 0.0 else (-(ax * dx + ay * dy) / len2).coerceIn(0.0, 1.0)
            best = minOf(best, hypot(ax + t * dx, ay + t * dy))
        }
        return best
    }
}

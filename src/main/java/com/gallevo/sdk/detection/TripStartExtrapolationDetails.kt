/*
 * Carries an estimated trip start coordinate, its extrapolated distance and the last trip's
 * CleanupMarker.
 */
package com.gallevo.sdk.detection

data class TripStartExtrapolationDetails(
    val extrapolatedDistance: Double,
    val estimatedStartLocationLatitude: Double,
    val estimatedStartLocationLongitude: Double,
    val lastTripInfo: CleanupMarker)

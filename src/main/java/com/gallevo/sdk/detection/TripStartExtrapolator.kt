package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.data.HighFreqGps
import com.gallevo.sdk.utilities.DriveSdkUtil

/**
 * Estimates where a trip really started: at the end of the last trip (of the same tagged vehicle
 * when there is one), and how far that is from the trip's first fix.
 */
internal object TripStartExtrapolator {
  @JvmStatic
  fun computeDetails(context: Context, startGps: HighFreqGps?, vehicleId: String?): TripStartExtrapolationDetails? {
    val core = GallevoCore.getInstance(context)
    // With a vehicle id, only the last trip tagged with that same vehicle counts. If the tagged
    // trip belongs to another vehicle, the result is null; there is no fallback to the untagged
    // trip.
    val marker = if (vehicleId != null) {
      core.lastTripWithVehicleTag?.takeIf { it.taggedVehicle == vehicleId }
    } else {
      core.lastTripWithoutVehicleTag
    }
    return details(startGps, marker)
  }

  /** As computeDetails, but from whichever last trip is newer, for the debug data. */
  @JvmStatic
  fun computeDebugDetails(context: Context, startGps: HighFreqGps?, vehicleId: String?): TripStartExtrapolationDetails? {
    val core = GallevoCore.getInstance(context)
    val withTag = core.lastTripWithVehicleTag
    val withoutTag = core.lastTripWithoutVehicleTag
    val marker = when {
      withTag == null -> withoutTag
      withoutTag == null -> withTag
      // On equal timestamps the tagged trip wins.
      withTag.timestamp >= withoutTag.timestamp -> withTag
      else -> withoutTag
    }
    return details(startGps, marker)
  }

  private fun details(startGps: HighFreqGps?, marker: CleanupMarker?): TripStartExtrapolationDetails? {
    // Null when either the first fix or a previous trip end is missing.
    if (startGps == null || marker == null) {
      return null
    }
    // The distance runs from the previous trip's end to this trip's first fix, in the units of
    // haversineDistance.
    val distance = DriveSdkUtil.haversineDistance(marker.endLocationLatitude, marker.endLocationLongitude,
        startGps.latitude, startGps.longitude)
    return TripStartExtrapolationDetails(distance, marker.endLocationLatitude, marker.endLocationLongitude, marker)
  }
}

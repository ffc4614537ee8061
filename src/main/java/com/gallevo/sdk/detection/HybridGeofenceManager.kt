/*
 * Fans geofence work out to two underlying managers, one built for the GMS provider type and one
 * for HMS, and folds their two Response results into one. Each operation calls the GMS manager
 * first and then the HMS manager, and both calls run before either result is judged. Adding
 * succeeds if either side succeeds, while removing succeeds only if both do. A pending intent
 * counts as active only when both sides report it, and the last known location comes from GMS with
 * HMS as a fallback.
 */
package com.gallevo.sdk.detection

import android.content.BroadcastReceiver
import android.content.Context
import android.location.Location
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.Response
import com.gallevo.sdk.manager.GeofenceManager
import com.gallevo.sdk.manager.GeofenceTransitionType
import com.gallevo.sdk.utilities.Logger2

/**
 * Geofence manager that adds and removes geofences using both the GMS and the HMS
 * geofence managers.
 */
class HybridGeofenceManager(context: Context, receiverClass: Class<out BroadcastReceiver>) :
    GeofenceManager(context, receiverClass) {

  private val hmsManager = DetectorFactory.createGeofenceManager2(
      context, receiverClass, GeofenceProviderType.HMS)
  private val gmsManager = DetectorFactory.createGeofenceManager2(
      context, receiverClass, GeofenceProviderType.GMS)

  /**
   * Both must be active, so if either side's pending intent is gone this returns false.
   */
  override fun isPendingIntentActive(context: Context): Boolean {
    return gmsManager.isPendingIntentActive(context) && hmsManager.isPendingIntentActive(context)
  }

  override suspend fun addGeofence(
      type: GeofenceTransitionType,
      currentLocation: GPS,
      radius: Int): Response {
    val gmsResponse = gmsManager.addGeofence(type, currentLocation, radius)
    val hmsResponse = hmsManager.addGeofence(type, currentLocation, radius)
    // A failure on one side is only logged, so a device with just one working provider still gets
    // geofences; for example, GMS succeeding and HMS failing gives Response(true, null).
    return when {
      gmsResponse.isSuccess && hmsResponse.isSuccess -> Response(true, null)
      gmsResponse.isSuccess -> {
        Logger2.log("HybridGeofenceManager", "addGeofence",
            "Added geofences successfully using GMS but failed to add geofences using HMS with" +
                " exception: ${hmsResponse.exception}")
        Response(true, null)
      }
      hmsResponse.isSuccess -> {
        Logger2.log("HybridGeofenceManager", "addGeofence",
            "Added geofences successfully using HMS but failed to add geofences using GMS with" +
                " exception: ${gmsResponse.exception}")
        Response(true, null)
      }
      else -> {
        Response(false, Exception("Failed to add geofences using both HMS and GMS with" +
            " exceptions\nHMS: ${hmsResponse.exception}\nGMS: ${gmsResponse.exception}"))
      }
    }
  }

  override suspend fun removeGeofencesAsync(shouldReceiveCallbacks: Boolean): Response {
    val gmsResponse = gmsManager.removeGeofencesAsync(shouldReceiveCallbacks)
    val hmsResponse = hmsManager.removeGeofencesAsync(shouldReceiveCallbacks)
    // Unlike addGeofence, a one-sided success is reported as a failure, and the exception text
    // names which side failed.
    return when {
      gmsResponse.isSuccess && hmsResponse.isSuccess -> Response(true, null)
      gmsResponse.isSuccess -> Response(false, Exception("Removed geofences successfully using GMS but failed to remove geofences using HMS with exception: ${hmsResponse.exception}"))
      hmsResponse.isSuccess -> Response(false, Exception("Removed geofences successfully using HMS but failed to remove geofences using GMS with exception: ${gmsResponse.exception}"))
      else -> Response(false, Exception("Failed to remove geofences using both HMS and GMS with exceptions\nHMS: ${hmsResponse.exception}\nGMS: ${gmsResponse.exception}"))
    }
  }

  override suspend fun getLastKnownLocation(): Location? {
    val gmsLocation = gmsManager.getLastKnownLocation()
    // HMS is asked only when GMS returns null, and the result is null if neither knows a location.
    if (gmsLocation != null) return gmsLocation
    return hmsManager.getLastKnownLocation()
  }
}

package com.gallevo.sdk.detection

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.Response
import com.gallevo.sdk.manager.GeofenceManager
import com.gallevo.sdk.manager.GeofenceTransitionType
import com.gallevo.sdk.utilities.PendingIntents
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Geofences through Play services' GeofencingClient; transitions go to the receiver class.
 */
class PlainGeofenceManager(context: Context, receiverClass: Class<out BroadcastReceiver>) :
    GeofenceManager(context, receiverClass) {

  /**
   * With FLAG_NO_CREATE this returns null when no matching PendingIntent exists. To match, it has
   * to use the same REQUEST_CODE and receiver intent as the creating path.
   */
  private fun pendingIntent(flags: Int): PendingIntent? =
    if (flags and PendingIntent.FLAG_NO_CREATE != 0) {
      // FLAG_MUTABLE is added because Play services fills the geofencing event into the intent it
      // delivers.
      PendingIntent.getBroadcast(context, REQUEST_CODE, Intent(context, receiverClass),
          flags or PendingIntent.FLAG_MUTABLE)
    } else {
      PendingIntents.create(context, receiverClass, REQUEST_CODE, flags, true)
    }

  /**
   * True only while the PendingIntent exists. The cancel() in removeGeofencesAsync is what turns
   * this false.
   */
  override fun isPendingIntentActive(context: Context): Boolean =
    pendingIntent(PendingIntent.FLAG_NO_CREATE) != null

  @SuppressLint("MissingPermission")
  override suspend fun addGeofence(type: GeofenceTransitionType, currentLocation: GPS, radius: Int): Response {
    // A single fixed request id, so each add replaces the previous geofence instead of adding
    // another. It never expires and stays until removed.
    val geofence = Geofence.Builder()
        .setRequestId(GEOFENCE_ID)
        .setCircularRegion(currentLocation.latitude, currentLocation.longitude, radius.toFloat())
        .setExpirationDuration(Geofence.NEVER_EXPIRE)
        .setTransitionTypes(type.value)
        .build()
    // An initial trigger of 0 means no event fires for the state the device is already in. Only
    // later transitions fire.
    val request = GeofencingRequest.Builder().addGeofence(geofence).setInitialTrigger(0).build()
    // When no PendingIntent can be made, this fails without calling Play services.
    val intent = pendingIntent(PendingIntent.FLAG_UPDATE_CURRENT) ?: return Response(false, null)
    return suspendCancellableCoroutine { continuation ->
      try {
        LocationServices.getGeofencingClient(context).addGeofences(request, intent)
            .addOnCompleteListener { task ->
              continuation.resume(Response(task.isSuccessful, task.exception))
            }
      } catch (e: SecurityException) {
        // A missing location permission surfaces as SecurityException and is returned as a failed
        // Response instead of being thrown.
        continuation.resume(Response(false, e))
      }
    }
  }

  override suspend fun removeGeofencesAsync(shouldReceiveCallbacks: Boolean): Response {
    // With no PendingIntent there is nothing registered under it, so removal counts as a success.
    val intent = pendingIntent(PendingIntent.FLAG_NO_CREATE) ?: return Response(true, null)
    return suspendCancellableCoroutine { continuation ->
      LocationServices.getGeofencingClient(context).removeGeofences(intent)
          .addOnCompleteListener { task ->
            if (!shouldReceiveCallbacks) {
              // Cancelled only after removal completes. Later transitions then stop reaching the
              // receiver, and isPendingIntentActive turns false.
              intent.cancel()
            }
            continuation.resume(Response(task.isSuccessful, task.exception))
          }
    }
  }

  @SuppressLint("MissingPermission")
  override suspend fun getLastKnownLocation(): Location? = suspendCancellableCoroutine { continuation ->
    try {
      // A successful task can still carry a null location when none is cached.
      LocationServices.getFusedLocationProviderClient(context).lastLocation
          .addOnCompleteListener { task -> continuation.resume(if (task.isSuccessful) task.result else null) }
    } catch (e: SecurityException) {
      continuation.resume(null)
    }
  }

  companion object {
    private const val REQUEST_CODE = 3
    private const val GEOFENCE_ID = "gallevo_stationary_geofence"
  }
}

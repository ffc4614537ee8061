package com.gallevo.sdk.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.location.Location
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.Response
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.detection.GallevoImpl
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps a geofence around where the phone stopped: leaving it (EXIT) is a trip start trigger, and a
 * new geofence is then laid around the current location. Subclasses talk to the platform's
 * geofencing service.
 */
abstract class GeofenceManager(
    val context: Context,
    protected val receiverClass: Class<out BroadcastReceiver>
) {
    abstract fun isPendingIntentActive(context: Context): Boolean

    abstract suspend fun addGeofence(type: GeofenceTransitionType, currentLocation: GPS, radius: Int): Response

    abstract suspend fun removeGeofencesAsync(shouldReceiveCallbacks: Boolean): Response

    abstract suspend fun getLastKnownLocation(): Location?

    /**
     * Handles a geofence transition: on EXIT the drive manager is told a trip may have started
     * (when startTrip is set), and the geofence is moved to the last known location.
     */
    fun handleTransition(context: Context, type: GeofenceTransitionType, startTrip: Boolean) {
        Logger2.log("GeofenceManager", "handleTransition", "Geofence transition %s", type)
        // ENTRY and DWELL transitions are only logged.
        if (type != GeofenceTransitionType.EXIT) {
            return
        }
        // setActive and resetGeofences pass false, so laying a geofence from them never starts a
        // trip processor.
        if (startTrip) {
            GallevoImpl.getOrCreateInstance(context)?.driveManager?.startTripProcessorForMaybeInDrive(Clock.now())
        }
        // The single-thread dispatcher plus the shared mutex stop one location lookup and add from
        // interleaving with another, or with a removal.
        CoroutineScope(DISPATCHER).launch { MUTEX.withLock {
            // Without a last known location the geofence is not moved and the addition timestamp
            // stays as it was.
            val location = getLastKnownLocation() ?: return@launch
            val response = addGeofence(GeofenceTransitionType.EXIT, DriveSdkUtil.toGps(location), RADIUS_METERS)
            if (response.isSuccess) {
                // Recorded only when the platform accepted the new geofence.
                GallevoCore.getInstance(context).lastGeofenceAdditionTimestamp = Clock.now()
            } else {
                Logger2.log("GeofenceManager", "handleTransition", "Unable to move the geofence: %s",
                    response.exception.toString())
            }
        } }
    }

    /** Lays the geofence around the last known location (true) or removes the geofences (false). */
    fun setActive(active: Boolean) {
        if (active) {
            handleTransition(context, GeofenceTransitionType.EXIT, false)
        } else {
            CoroutineScope(DISPATCHER).launch { MUTEX.withLock { removeGeofencesAsync(false) } }
        }
    }

    /** Removes the geofences and lays a new one around the last known location. */
    fun resetGeofences(context: Context) {
        // The removal is launched first on the same one-at-a-time dispatcher, so it starts before
        // the new addition.
        setActive(false)
        handleTransition(context, GeofenceTransitionType.EXIT, false)
    }

    companion object {
        /**
         * Passed to addGeofence as the radius of every geofence laid here.
         */
        const val RADIUS_METERS = 150

        /** One at a time, so geofence removals and additions run in the order they were asked for. */
        @OptIn(ExperimentalCoroutinesApi::class)
        private val DISPATCHER = Dispatchers.Default.limitedParallelism(1)
        /**
         * Lives in the companion, so it is shared by all GeofenceManager instances.
         */
        private val MUTEX = Mutex()
    }
}

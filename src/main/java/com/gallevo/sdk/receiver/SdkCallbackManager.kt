/*
 * Forwards SDK events to one lazily created DriveInfoRegistry and handles completion broadcasts
 * for those callbacks. Each notify function calls a single send method on the registry.
 * handleBroadcast uses the action of a completed broadcast to delete the matching pending callback
 * record. Depending on the action, it also removes a DriveInfoMap entry, schedules cleanup after
 * analysis, or records accident callback latency and rebroadcasts it locally.
 */
package com.gallevo.sdk.receiver

import android.content.Context
import android.content.Intent
import com.gallevo.sdk.AccidentInfo
import com.gallevo.sdk.DriveStartInfo
import com.gallevo.sdk.GallevoShiftDetail
import com.gallevo.sdk.data.Event
import com.gallevo.sdk.data.EventType
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.detection.CollisionOrder
import com.gallevo.sdk.detection.DataStore
import com.gallevo.sdk.detection.JobScheduleUtils
import com.gallevo.sdk.detection.LocalBroadcaster
import com.gallevo.sdk.detection.GallevoImpl
import com.gallevo.sdk.manager.DriveInfoRegistry
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.Logger2

/**
 * Helper functions that forward SDK callbacks to the callback manager
 * and handle the completion of callback broadcasts.
 */
object SdkCallbackManager {
    /**
     * Stays null until getOrCreateManager first runs, which isManagerAbsent reports.
     */
    private var manager: DriveInfoRegistry? = null

    @JvmStatic
    fun notifyEvent(context: Context, trip: Trip, event: Event) {
        // The notify names do not match the registry calls: events go to sendDriveResume, trips
        // with a driver to sendDriveEnd, GPS fixes to sendDriveStart and trip ids to
        // sendDriveAnalyzed.
        getOrCreateManager()
            .sendDriveResume(context, trip, event)
    }

    @JvmStatic
    fun notifyTripWithDriver(context: Context, trip: Trip, driverId: String) {
        // Only trip.timestamp and the driver id are passed. On drive_end completion,
        // handleBroadcast deletes using a timestamp and driver id read back from the intent.
        getOrCreateManager()
            .sendDriveEnd(context, trip.timestamp, driverId)
    }

    @JvmStatic
    fun notifyGps(context: Context, trip: Trip, gps: GPS) {
        getOrCreateManager()
            .sendDriveStart(context, trip, gps)
    }

    @JvmStatic
    fun isManagerAbsent(): Boolean {
        // Returns true until any function here that calls getOrCreateManager has run.
        return manager == null
    }

    @JvmStatic
    fun notifyTripId(context: Context, trip: Trip, tripId: String) {
        getOrCreateManager()
            .sendDriveAnalyzed(context, trip.timestamp, tripId)
    }

    @JvmStatic
    fun notifyAccident(context: Context, accidentInfo: AccidentInfo, order: CollisionOrder) {
        getOrCreateManager()
            .sendAccident(context, accidentInfo, order)
    }

    @JvmStatic
    fun notifyDetection(context: Context, isAutoDetectionOn: Boolean, isTiltingOn: Boolean) {
        getOrCreateManager()
            .sendSettings(context, isAutoDetectionOn, isTiltingOn)
    }

    @JvmStatic
    fun notifyRefresh(context: Context) {
        getOrCreateManager()
            .broadcastPendingCallbacks(context)
    }

    /**
     * Handles the completion of an SDK callback broadcast.
     */
    @JvmStatic
    fun handleBroadcast(context: Context, intent: Intent) {
        // Called only to make sure the registry exists; the return value is not used.
        getOrCreateManager()

        // Actions are matched by exact string, and any other action does nothing.
        when {
            "com.gallevo.sdk.drive_start" == intent.action -> {
                val driveStartInfo =
                    if ("com.gallevo.sdk.drive_start" == intent.action) intent.getParcelableExtra<DriveStartInfo>("data") else null
                // Drive start callbacks are keyed by driveId converted to Long and are deleted
                // from the default DataStore, not from a per-driver one.
                val driveId = driveStartInfo!!.driveId.toLong()
                val store = DataStore.getInstance()
                store?.callbackStore?.deleteCallback(driveId, EventType.TRIP_START)
            }
            "com.gallevo.sdk.drive_end" == intent.action -> {
                // A missing extra gives -1, and a missing driver id gives "". The deletion then
                // runs with those values.
                val endTime = intent.getLongExtra("data", -1)
                val driverId = intent.getStringExtra("driver_id") ?: ""
                val store = DataStore.getForDriver(driverId)
                // The entry is removed from the registry's DriveInfoMap as well as from the
                // driver's callback store.
                DriveInfoRegistry.DriveInfoMap.remove(endTime, driverId, EventType.TRIP_END)
                store?.callbackStore?.deleteCallback(endTime, EventType.TRIP_END)
            }
            "com.gallevo.sdk.drive_analyzed" == intent.action -> {
                val startTime = intent.getLongExtra("data", -1)
                val driverId = intent.getStringExtra("driver_id") ?: ""
                val store = DataStore.getForDriver(driverId)
                DriveInfoRegistry.DriveInfoMap.remove(startTime, driverId, EventType.TRIP_ANALYZED)
                store?.callbackStore?.deleteCallback(startTime, EventType.TRIP_ANALYZED)
                Logger2.log(
                    "SdkCallbackManager", "onAppBroadcastCompletion",
                    "Scheduling cleanup task on analysis callback broadcast completion"
                )
                // This uses peekInstance, not getOrCreateInstance; if it returns null, no cleanup
                // is scheduled, although the callback records are already deleted.
                val gallevoPeek = GallevoImpl.peekInstance()
                if (gallevoPeek != null) {
                    JobScheduleUtils.scheduleCleanup(
                        context,
                        gallevoPeek.driveManagerStore,
                        gallevoPeek.stateStore
                    )
                }
            }
            "com.gallevo.sdk.accident" == intent.action -> {
                // Both timestamps default to -1 when absent and are passed unchanged to the delay
                // record and to the latency broadcast.
                val broadcastCallbackStartTime: Long =
                    intent.getLongExtra("public_callback_start_timestamp_key", -1)
                val broadcastCallbackEndTime: Long =
                    intent.getLongExtra("public_callback_end_timestamp_key", -1)
                val accidentInfo =
                    if ("com.gallevo.sdk.accident" == intent.action) intent.getParcelableExtra<AccidentInfo>(
                        "data"
                    ) else null
                val callbackType = DriveSdkUtil.parseAccidentIntent(intent)
                val gallevo = GallevoImpl.peekInstance()
                // The delay is saved only when an instance is available, but the local latency
                // broadcast below is sent either way.
                if (gallevo != null) {
                    gallevo.accountManager.saveAccidentCallbackDelay(
                        accidentInfo!!.driveId.toLong(),
                        accidentInfo.timestampMillis,
                        broadcastCallbackStartTime,
                        broadcastCallbackEndTime,
                        DriveSdkUtil.parseAccidentIntent(intent)
                    )
                }
                val accidentEventTimestamp: Long = accidentInfo!!.timestampMillis
                // Broadcast the timestamp of broadcast start and end.
                val localIntent = Intent("collision_latency_callback_event")
                localIntent.putExtra(
                    "callback_start_timestamp",
                    broadcastCallbackStartTime
                )
                localIntent.putExtra("callback_end_timestamp", broadcastCallbackEndTime)
                localIntent.putExtra("callback_type", callbackType.code)
                localIntent.putExtra("event_timestamp", accidentEventTimestamp)
                LocalBroadcaster.getInstance(context).sendBroadcast(localIntent)
            }
            "com.gallevo.sdk.refresh_business_hours" == intent.action -> {
                val store = DataStore.getInstance()
                // Business hours callbacks use the fixed key -1 instead of a trip timestamp.
                store?.callbackStore?.deleteCallback(-1, EventType.BUSINESS_HOURS_CHANGED)
            }
        }
    }

    /**
     * Notify the state at which business hours have been refreshed
     */
    @JvmStatic
    fun notifyShiftDetail(context: Context, shiftDetail: GallevoShiftDetail) {
        getOrCreateManager()
            .sendBusinessHoursRefresh(context, shiftDetail)
    }

    /**
     * Synchronized so that first calls from several threads create one registry. The fully
     * qualified class below is a different class from this object, stored under the
     * DriveInfoRegistry type.
     */
    @Synchronized
    private fun getOrCreateManager(): DriveInfoRegistry {
        if (manager == null) {
            manager = com.gallevo.sdk.manager.SdkCallbackManager()
        }
        return manager!!
    }
}

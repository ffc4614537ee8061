/*
 * Delivers SDK events (drive start, end, analyzed, resume, accident, business-hours refresh,
 * settings) to the host app as broadcasts aimed at the app's registered intent-service class, and
 * every entry point returns without doing anything when no such class is registered. Start, end,
 * analyzed and business-hours events are also saved as SdkCallback records in the central callback
 * store so broadcastPendingCallbacks can replay them in timestamp order; end and analyzed records
 * are deleted instead when their drive info cannot be populated. Drive start and resume put their
 * info objects in the intent, whereas end and analyzed send only timestamp and driver id and
 * register the populated info in DriveInfoRegistry.DriveInfoMap.
 */
package com.gallevo.sdk.manager

import android.content.Context
import android.content.Intent
import com.gallevo.sdk.AccidentInfo
import com.gallevo.sdk.AnalyzedDriveInfo
import com.gallevo.sdk.DriveResumeInfo
import com.gallevo.sdk.DriveStartInfo
import com.gallevo.sdk.EstimatedDriveInfo
import com.gallevo.sdk.LocationPoint
import com.gallevo.sdk.GallevoShiftDetail
import com.gallevo.sdk.data.Event
import com.gallevo.sdk.data.EventType
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.PartialTrip
import com.gallevo.sdk.data.SdkCallback
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.detection.CollisionOrder
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.detection.ShiftDetailParser
import com.gallevo.sdk.detection.GallevoImpl
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.Logger2
import org.json.JSONObject

/**
 * Holds no state of its own; every call rereads GallevoCore and the GallevoImpl instance.
 */
class SdkCallbackManager : DriveInfoRegistry {

    override fun sendDriveStart(context: Context, trip: Trip, startGPS: GPS?) {
        if (!hasBroadcastReceiver(context))
            return

        // Saved before the broadcast and keyed by trip timestamp, with only the start GPS
        // timestamp as data since replay reloads the PartialTrip and GPS; if the instance or a
        // store is null the save is skipped but the broadcast still goes out.
        GallevoImpl.getOrCreateInstance(context)?.centralDataStore?.callbackStore?.saveCallback(
            SdkCallback(
                trip.timestamp,
                buildCallbackData(null, startGPS),
                EventType.TRIP_START
            )
        )

        val driveStartInfo = buildDriveStartInfo(trip, startGPS)
        val intent = Intent("com.gallevo.sdk.drive_start")
        intent.putExtra("data", driveStartInfo)
        sendIntent(context, intent)
    }

    override fun sendDriveEnd(context: Context, timestamp: Long, driverId: String) {
        if (!hasBroadcastReceiver(context))
            return
        // Without an SDK instance nothing is stored or broadcast.
        val gallevoInstance = GallevoImpl.getOrCreateInstance(context) ?: return
        val driveEndInfo = EstimatedDriveInfo()
        // populateDriveInfo fills driveEndInfo from the central store for this timestamp, and its
        // result decides between broadcasting and dropping the stored callback.
        val driveInfoValid = DriveSdkUtil.populateDriveInfo(gallevoInstance.centralDataStore, timestamp,
            driveEndInfo)
        if (driveInfoValid) {
            val sdkCallback = SdkCallback(
                timestamp,
                buildCallbackData(driverId, null),
                EventType.TRIP_END
            )
            gallevoInstance.centralDataStore?.callbackStore?.saveCallback(sdkCallback)
            // Registered under timestamp, driver id and TRIP_END; the intent itself carries only
            // the timestamp and driver id.
            DriveInfoRegistry.DriveInfoMap.put(timestamp, driverId, EventType.TRIP_END,
                driveEndInfo)
            val intent = Intent("com.gallevo.sdk.drive_end")
            intent.putExtra("data", timestamp)
            intent.putExtra("driver_id", driverId)
            sendIntent(context, intent)
        } else {
            val logMessage = String.format("Skipping driveEnd broadcast for driverId: %s and " +
                "trip timestamp: %d", driverId, timestamp)
            logDebug("broadcastTripEnd", logMessage)
            // Deleting the TRIP_END record means a drive whose info cannot be populated is not
            // retried by later replays.
            gallevoInstance.centralDataStore?.callbackStore?.deleteCallback(timestamp,
                EventType.TRIP_END)
        }
    }

    /**
     * Same flow as sendDriveEnd, using AnalyzedDriveInfo, EventType.TRIP_ANALYZED and the
     * drive_analyzed action.
     */
    override fun sendDriveAnalyzed(context: Context, timestamp: Long, driverId: String) {
        if (!hasBroadcastReceiver(context))
            return
        val gallevoInstance = GallevoImpl.getOrCreateInstance(context) ?: return
        val driveAnalyzeInfo = AnalyzedDriveInfo()
        val driveInfoValid = DriveSdkUtil.populateDriveInfo(gallevoInstance.centralDataStore, timestamp,
            driveAnalyzeInfo)
        if (driveInfoValid) {
            val sdkCallback = SdkCallback(
                timestamp,
                buildCallbackData(driverId, null),
                EventType.TRIP_ANALYZED
            )
            gallevoInstance.centralDataStore?.callbackStore?.saveCallback(sdkCallback)
            DriveInfoRegistry.DriveInfoMap.put(timestamp, driverId, EventType.TRIP_ANALYZED,
                driveAnalyzeInfo)
            val intent = Intent("com.gallevo.sdk.drive_analyzed")
            intent.putExtra("data", timestamp)
            intent.putExtra("driver_id", driverId)
            sendIntent(context, intent)
        } else {
            val logMessage = String.format("Skipping driveAnalyzed broadcast for driverId: %s " +
                "and trip timestamp: %d", driverId, timestamp)
            logDebug("broadcastTripAnalyzed", logMessage)
            gallevoInstance.centralDataStore?.callbackStore?.deleteCallback(timestamp,
                EventType.TRIP_ANALYZED)
        }
    }

    /**
     * A registered intent-service class is the sole condition for sending, and sendIntent uses
     * that same class as the broadcast target.
     */
    private fun hasBroadcastReceiver(context: Context) =
        GallevoCore.getInstance(context).getAppIntentServiceClass() != null

    /**
     * Unlike drive start, no SdkCallback is saved here, so broadcastPendingCallbacks never
     * re-sends a resume.
     */
    override fun sendDriveResume(context: Context, trip: Trip, gapEvent: Event) {
        if (!hasBroadcastReceiver(context))
            return

        val driveResumeInfo = DriveResumeInfo()
        driveResumeInfo.driveId = trip.timestamp.toString()
        driveResumeInfo.startTimeMillis = trip.timestamp
        driveResumeInfo.trackingId = DriveSdkUtil.nullIfEmpty(trip.trackingId)
        driveResumeInfo.sessionId = DriveSdkUtil.nullIfEmpty(trip.sessionId)
        driveResumeInfo.driveGapStartTimestampMillis = gapEvent.timestamp
        driveResumeInfo.driveGapEndTimestampMillis = gapEvent.timestampEnd
        driveResumeInfo.insurancePeriod = DriveSdkUtil.toInsurancePeriod(trip.insurancePeriod)

        val intent = Intent("com.gallevo.sdk.drive_resume")
        intent.putExtra("data", driveResumeInfo)
        sendIntent(context, intent)
    }

    /**
     * Not stored as a callback; ACCIDENT records met during replay are deleted rather than
     * re-sent.
     */
    override fun sendAccident(context: Context, accidentInfo: AccidentInfo,
                     collisionCallbackType: CollisionOrder) {
        if (!hasBroadcastReceiver(context))
            return

        val intent = if (accidentInfo == null) {
            null
        } else {
            val i = Intent("com.gallevo.sdk.accident")
            i.putExtra("data", accidentInfo)
            i.putExtra("accident_callback_key", collisionCallbackType.code)
            i
        }

        sendIntent(context, intent)
    }

    override fun sendBusinessHoursRefresh(context: Context,
                                 gallevoShiftDetail: GallevoShiftDetail) {
        if (!hasBroadcastReceiver(context))
            return

        // Stored with timestamp -1 and empty data; replay rereads the schedule from GallevoCore
        // instead of using this payload, and the -1 sorts it ahead of records with non-negative
        // timestamps.
        GallevoImpl.getOrCreateInstance(context)?.centralDataStore?.callbackStore?.saveCallback(
            SdkCallback(-1, "", EventType.BUSINESS_HOURS_CHANGED))

        val intent = Intent("com.gallevo.sdk.refresh_business_hours")
        intent.putExtra("data", gallevoShiftDetail)
        sendIntent(context, intent)
    }

    override fun sendSettings(context: Context, data: Boolean, warning: Boolean) {
        if (!hasBroadcastReceiver(context))
            return

        val intent = Intent("com.gallevo.sdk.settings")
        intent.putExtra("data", data)
        intent.putExtra("warning", warning)
        sendIntent(context, intent)
    }

    override fun broadcastPendingCallbacks(context: Context?) {
        // Context may be null only on this entry point; null returns at once.
        if (context == null) return
        if (!hasBroadcastReceiver(context))
            return
        val gallevoInstance = GallevoImpl.getOrCreateInstance(context) ?: return
        val sdkCallbackStore = gallevoInstance.centralDataStore.callbackStore
        // Sorted by timestamp with ties broken by type value; e.g. a TRIP_START and TRIP_END both
        // at 1000 replay in type-value order, after a business-hours record at -1.
        val callbacks = sdkCallbackStore.loadCallbacks().sortedWith(
            compareBy(SdkCallback::timestamp, { it.type.value }))

        for (sdkCallback in callbacks) {
            logDebug("broadcastPendingCallbacks", "broadcasting pending callback: Type: ${sdkCallback.type}, id: ${sdkCallback.timestamp}")
            when (sdkCallback.type) {
                EventType.TRIP_START -> {
                    var intent: Intent? = null
                    val data = JSONObject(sdkCallback.data)
                    val timestamp = sdkCallback.timestamp

                    var driveStartInfo: DriveStartInfo? = null
                    // getInstance()!! relies on getOrCreateInstance above having created the
                    // instance; a missing PartialTrip at this timestamp leaves driveStartInfo null
                    // and leads to deletion below.
                    val trip = GallevoImpl.getInstance()!!
                            .centralDataStore.get(PartialTrip::class.java,
                            timestamp)

                    if (trip != null) {
                        var startGPS: GPS? = null
                        if (data.has("gps_timestamp")) {
                            val startGPSTimestamp =
                                    data.getString("gps_timestamp")
                            startGPS = GallevoImpl.getInstance()!!
                                    .centralDataStore.get(
                                    GPS::class.java, startGPSTimestamp.toLong())
                        }
                        driveStartInfo = buildDriveStartInfo(trip, startGPS)
                    }

                    if (driveStartInfo != null) {
                        intent = Intent("com.gallevo.sdk.drive_start")
                        intent.putExtra("data", driveStartInfo)
                    }
                    // The intent is null only when the trip was missing, and that record is
                    // deleted so it is not replayed again.
                    if (intent == null) {
                        logDebug("broadcastPendingCallbacks", "failed to build intent, skipping broadcast")
                        sdkCallbackStore.deleteCallback(sdkCallback.timestamp, sdkCallback.type)
                    } else {
                        sendIntent(context, intent)
                    }
                }
                // End and analyzed replay through the normal send methods, which repopulate the
                // info and then re-save or delete the record; a missing driver_id makes getString
                // throw, ending the whole loop.
                EventType.TRIP_END -> {
                    val jsonObject = JSONObject(sdkCallback.data)
                    val driverId = jsonObject.getString("driver_id")
                    sendDriveEnd(context, sdkCallback.timestamp, driverId)
                }
                EventType.TRIP_ANALYZED -> {
                    val jsonObject = JSONObject(sdkCallback.data)
                    val driverId = jsonObject.getString("driver_id")
                    sendDriveAnalyzed(context, sdkCallback.timestamp, driverId)
                }
                EventType.ACCIDENT -> {
                    sdkCallbackStore.deleteCallback(sdkCallback.timestamp, EventType.ACCIDENT)
                }
                // Uses the schedule string currently stored in GallevoCore; when there is none
                // nothing is sent and this record is left in the store.
                EventType.BUSINESS_HOURS_CHANGED -> {
                    val preferences = GallevoCore.getInstance(context)
                    preferences.getBusinessHoursScheduleString()?.let {
                        sendBusinessHoursRefresh(context,
                                ShiftDetailParser.parseShiftDetail(it))
                    }
                }
            }
        }
    }

    /**
     * Setting the class makes the broadcast explicit to the app's intent-service class; a null
     * intent or no registered class sends nothing.
     */
    private fun sendIntent(context: Context, intent: Intent?) {
        if (intent == null)
            return
        GallevoCore.getInstance(context).getAppIntentServiceClass()?.let {
            intent.setClass(context, it)
            context.sendBroadcast(intent)
        }
    }

    /**
     * Shared by the live start broadcast and the replay path so both build the same info; empty
     * trackingId and sessionId become null, and startLocation is not assigned when there is no GPS
     * fix.
     */
    private fun buildDriveStartInfo(trip: Trip, startGPS: GPS?): DriveStartInfo {
        val driveStartInfo = DriveStartInfo()
        driveStartInfo.driveId = trip.timestamp.toString()
        driveStartInfo.startTimeMillis = trip.timestamp
        driveStartInfo.trackingId = DriveSdkUtil.nullIfEmpty(trip.trackingId)
        driveStartInfo.sessionId = DriveSdkUtil.nullIfEmpty(trip.sessionId)
        driveStartInfo.insurancePeriod = DriveSdkUtil.toInsurancePeriod(trip.insurancePeriod)

        startGPS?.let {
            driveStartInfo.startLocation =
                LocationPoint(it.smoothedLatitude, it.smoothedLongitude)
        }
        return driveStartInfo
    }

    /**
     * Produces e.g. {"driver_id":"d1"} for end and analyzed or {"gps_timestamp":1700} for start;
     * with both arguments null it yields "{}".
     */
    private fun buildCallbackData(driverId: String?, gps: GPS?): String {
        val jsonObject = JSONObject()
        driverId?.let {
            jsonObject.put("driver_id", it)
        }
        gps?.let {
            jsonObject.put("gps_timestamp", it.timestamp)
        }
        return jsonObject.toString()
    }

    private fun logDebug(method: String, log: String) =
            Logger2.log("SdkCallbackManager", method, log)

}

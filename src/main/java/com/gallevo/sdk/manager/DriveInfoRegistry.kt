/*
 * Declares the callbacks the SDK delivers to the app and keeps an in-memory store of DriveInfo
 * payloads. DriveInfoMap combines trip timestamp, driver id and callback type into an SdkCallback
 * key, so put, get and remove must be given the same three values to reach the same entry.
 */
package com.gallevo.sdk.manager

import android.content.Context
import com.gallevo.sdk.AccidentInfo
import com.gallevo.sdk.DriveInfo
import com.gallevo.sdk.GallevoShiftDetail
import com.gallevo.sdk.data.Event
import com.gallevo.sdk.data.EventType
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.detection.CollisionOrder
import com.gallevo.sdk.data.SdkCallback
import com.gallevo.sdk.utilities.Logger2

interface DriveInfoRegistry {
    /** The broadcasts of the SDK's callbacks to the app (implemented by SdkCallbackManager). */
    fun sendDriveStart(context: Context, trip: Trip, startGPS: GPS?)
    fun sendDriveEnd(context: Context, timestamp: Long, driverId: String)
    fun sendDriveAnalyzed(context: Context, timestamp: Long, driverId: String)
    fun sendDriveResume(context: Context, trip: Trip, gapEvent: Event)
    fun sendAccident(context: Context, accidentInfo: AccidentInfo, collisionCallbackType: CollisionOrder)
    fun sendBusinessHoursRefresh(context: Context, gallevoShiftDetail: GallevoShiftDetail)
    fun sendSettings(context: Context, data: Boolean, warning: Boolean)
    fun broadcastPendingCallbacks(context: Context?)

    /**
     * A process-wide singleton whose contents live only in memory. The backing HashMap has no
     * synchronization, so concurrent callers must serialize access themselves.
     */
    object DriveInfoMap {
        private val driveInfos: HashMap<SdkCallback, DriveInfo> = HashMap()

        @JvmStatic
        fun get(
            timestamp: Long,
            driverId: String,
            callbackType: EventType
        ): DriveInfo? {
            // Returns null when nothing is stored under this timestamp, driver and type.
            return driveInfos[SdkCallback(timestamp, driverId, callbackType)]
        }

        fun remove(
            timestamp: Long,
            driverId: String,
            callbackType: EventType
        ) {
            Logger2.log(
                "DriveInfoMap",
                "remove",
                "Deleting " + callbackType + " callback for driverId: " + driverId + " and trip timestamp:" + timestamp
            )
            val key = SdkCallback(timestamp, driverId, callbackType)

            // Removing a key that is not present changes nothing.
            driveInfos.remove(key)
        }

        fun put(
            timestamp: Long,
            driverId: String,
            callbackType: EventType,
            driveInfo: DriveInfo
        ) {
            Logger2.log(
                "DriveInfoMap",
                "set",
                "Saving " + callbackType + " callback for driverId: " + driverId + " and trip timestamp:" + timestamp
            )
            val key = SdkCallback(timestamp, driverId, callbackType)
            // A second put with the same three values replaces the earlier DriveInfo.
            driveInfos[key] = driveInfo
        }

        @JvmStatic
        fun clear() {
            // Drops the stored DriveInfo for every driver, trip and callback type.
            driveInfos.clear()
        }
    }
}

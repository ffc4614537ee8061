/*
 * Fetches the driver's shift schedule from the server and returns it parsed, or null on any status
 * other than 200. On a 200 it drops any queued BUSINESS_HOURS_CHANGED callback and records the
 * poll time. If the body differs from the stored copy, it saves the body, logs a BusinessHoursData
 * event and ends a pause caused by business hours. The parsed detail is broadcast only when the
 * caller asks for it and the schedule changed.
 */
package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.GallevoShiftDetail
import com.gallevo.sdk.data.EventType
import com.gallevo.sdk.data.PauseTrackingInfo
import com.gallevo.sdk.manager.DebugDataManager
import com.gallevo.sdk.receiver.SdkCallbackManager
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.HTTPHelperFunctions
import com.gallevo.sdk.utilities.Logger
import org.json.JSONObject
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic

class BusinessHoursManager {

    companion object {

        private const val TAG = "BusinessHoursManager"

        /**
         * shouldBroadcastUpdates only gates the notifyShiftDetail call; fetching, storing and
         * event logging happen either way. The configuration must already be set, since both reads
         * of it use !!.
         */
        @JvmStatic
        fun fetchBusinessHours(
            context: Context,
            shouldBroadcastUpdates: Boolean
        ): GallevoShiftDetail? {

            val preferenceStore = GallevoCore.getInstance(context)

            val driverId =
                preferenceStore.gallevoConfiguration!!.driverId
            val sdkKey =
                preferenceStore.gallevoConfiguration!!.sdkKey
            // The driver id is URL-encoded as UTF-8 so characters such as spaces or '&' cannot
            // break the query; for example "a b" becomes "a+b".
            val url = String.format(
                "/sdk/v1/shift?user_id=%s",
                URLEncoder.encode(driverId, StandardCharsets.UTF_8.name()).toString()
            )
            val response = HTTPHelperFunctions.get(
                "businessHours",
                context,
                url,
                sdkKey
            )

            // On these error codes, return without storing the business hours in the shared pref
            if (response.statusCode == 204 ||
                response.statusCode == 404 ||
                response.statusCode == 500 ||
                response.statusCode == 400 ||
                response.statusCode == 401 ) {

                Logger.log(
                    TAG, "getBusinessHoursFromServer",
                    "Failed to refresh business hours with the following code: " +
                        "${response.statusCode} "
                )
                return null
            } else if (response.statusCode != 200) {
                // Any other non-200 status, for example 503, also yields null, but without a log
                // line.
                return null
            }
            Logger.log(
                TAG, "getBusinessHoursFromServer",
                "Network call to refresh business hours is successful."
            )

            val now: Long = Clock.now()

            var shouldSendUpdateCallback = true // Send update by default

            val dataStore = DataStore.getInstance()

            val businessHoursCallbacks = dataStore.sdkCallbackDataStore
                .loadCallbacks()
                .filter { it.type == EventType.BUSINESS_HOURS_CHANGED }

            // The pending callback is dropped on every successful fetch, even when the schedule
            // turns out to be unchanged below.
            if (businessHoursCallbacks.isNotEmpty()) {
                // Drop the previously queued business hours callback
                dataStore.sdkCallbackDataStore.deleteCallback(-1L, EventType.BUSINESS_HOURS_CHANGED)
            }
            // The poll time is set before the comparison, so an unchanged schedule still counts as
            // a fresh poll.
            preferenceStore.setLastBusinessHoursPollTimestamp(now)

            val strBusinessHours: String = response.bytes.toString(StandardCharsets.UTF_8)

            // Change detection is an exact string comparison of the stored text with the raw body,
            // so equal JSON with different formatting still counts as a change.
            if (preferenceStore.businessHoursSchedule != null &&
                preferenceStore.getBusinessHoursScheduleString() == strBusinessHours
            ) {
                // The value of business hours hasn't changed so
                // no need to update the shared pref or broadcast.
                shouldSendUpdateCallback = false
            } else {

                preferenceStore.setDailyBusinessHoursSchedule(strBusinessHours)

                // Record a business hours event
                val uploadPreferenceStore = GallevoCore.getInstance(context)
                val recordTime = Clock.now()
                val businessHoursUploadJson =
                    DebugDataManager.buildBaseRecord(
                        uploadPreferenceStore, recordTime, recordTime
                    )
                businessHoursUploadJson.put("subType", "BusinessHoursData")

                // JSONObject throws if the body is not a JSON object; the schedule is already
                // saved at that point, so the event, parse and broadcast are skipped.
                val businessHoursJson = JSONObject(strBusinessHours)
                GallevoImpl.getOrCreateInstance(context)!!.accountManager.logEvent(
                    "BusinessHoursData",
                    businessHoursUploadJson,
                    businessHoursJson
                )

                // A new schedule ends a business-hours pause: the span from pausedAtTimestamp to
                // now is saved as an Auto pause record, then both timestamps are set to -1 and the
                // reason is cleared.
                if (preferenceStore.pauseReason == ScheduleType.BusinessHours) {
                    val startTime =
                        preferenceStore.pausedAtTimestamp!!
                    val pauseTrackingInfo = PauseTrackingInfo(
                        startTime, Clock.now(), TripStartMode.Auto, preferenceStore.pauseReason
                    )

                    DataStore.getInstance().savePauseTrackingInfo(pauseTrackingInfo)

                    // Cleanup pause trip reason
                    val mPrefStore =
                        GallevoCore.getInstance(context)
                    mPrefStore.setPausedAtTimestamp(-1.toLong())
                    mPrefStore.setPausedTillTimestamp(-1.toLong())
                    mPrefStore.setPauseReason(null)
                }
            }

            // Parsing runs for changed and unchanged schedules alike, so callers get a detail on
            // every 200.
            val businessHours: GallevoShiftDetail =
                ShiftDetailParser.parseShiftDetail(strBusinessHours)

            Logger.log(TAG, "getBusinessHoursFromServer", "Fetched Business Hours: $businessHours")

            if (shouldBroadcastUpdates && shouldSendUpdateCallback) {
                Logger.log(
                    TAG, "getBusinessHoursFromServer",
                    "Broadcasting the updated business hours to the application"
                )
                SdkCallbackManager.notifyShiftDetail(context, businessHours)
            }
            return businessHours
        }
    }

}

/*
 * Handles activity-transition broadcasts from Play Services. Each transition event's activity type
 * is mapped to a text label and written to MainApplication.currentActivity. Events are handled in
 * order, so the last event in a batch decides the stored value.
 */
package network.xyo.coin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import network.xyo.coin.util.info

class ActivityDetectionReceiver : BroadcastReceiver() {

    companion object {
        val REQUEST_CODE_UNKNOWN = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        info("ActivityDetectionReceiver onReceive")

        if (ActivityTransitionResult.hasResult(intent)) {

            // The non-null assertion relies on the hasResult check just above; an intent without a
            // result is ignored entirely.
            val result = ActivityTransitionResult.extractResult(intent)!!
            for (event in result.transitionEvents) {
                info("ActivityDetectionReceiver event $event")
                var activity = "unknown"
                // ON_FOOT and WALKING both map to "walking"; any type not listed, such as UNKNOWN
                // or TILTING, gives "unknown".
                when (event.activityType) {
                    DetectedActivity.IN_VEHICLE -> activity = "automotive"
                    DetectedActivity.ON_BICYCLE -> activity = "cycling"
                    DetectedActivity.ON_FOOT, DetectedActivity.WALKING -> activity = "walking"
                    DetectedActivity.STILL -> activity = "stationary"
                    DetectedActivity.RUNNING -> activity = "running"
                    else -> activity = "unknown"
                }
                info("current activity $activity")
                // Each event overwrites the previous one, e.g. STILL followed by IN_VEHICLE leaves
                // "automotive".
                MainApplication.currentActivity = activity
            }
        }
    }
}

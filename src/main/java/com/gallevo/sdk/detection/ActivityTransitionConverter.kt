/*
 * Turns an activity-transition Intent into a RecognizedActivity, but only for vehicle transitions.
 * The Intent extension unwraps the transition result and passes its last event to the private
 * builder. The builder returns null for any other activity type; otherwise it stamps the times and
 * writes a source-tagged activity/confidence string.
 */
package com.gallevo.sdk.detection

import android.content.Intent
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.gallevo.sdk.data.RecognizedActivity
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger2

internal object ActivityTransitionConverter {

    /**
     * Returns null when the Intent has no transition result, when extraction yields none, or when
     * the event list is empty. Only the last event is used, so a batch holding an enter and then
     * an exit yields only the exit.
     */
    fun Intent.toRecognizedActivity(): RecognizedActivity? {
        if (!ActivityTransitionResult.hasResult(this)) {
            return null
        }
        val activityTransitionResult = ActivityTransitionResult.extractResult(this)
        if (activityTransitionResult == null) {
            RuntimeException("No ActivityTransitionResult found")
            return null
        }
        val activityTransitionEvents = activityTransitionResult.transitionEvents
        // If no event then return null.
        return if (activityTransitionEvents.isEmpty()) {
            RuntimeException("No ActivityTransition events found")
            null
        } else {
            toRecognizedActivityFromEvent(activityTransitionEvents.last())
        }
    }

    private fun toRecognizedActivityFromEvent(
        activityTransitionEvent: ActivityTransitionEvent
    ): RecognizedActivity? {
        if (activityTransitionEvent.activityType != DetectedActivity.IN_VEHICLE) {
            RuntimeException("Invalid activity type in ActivityTransition")
            return null
        }

        val recognizedActivity = RecognizedActivity()
        // generatedAtTimestamp is when this object was built, while timestamp is when the
        // transition happened. Dividing by 1000000 turns nanoseconds into milliseconds, e.g.
        // 5000000000 ns becomes 5000 ms.
        val generatedAtTimestamp = Clock.now()
        recognizedActivity.generatedAtTimestamp = generatedAtTimestamp
        // Transition events carry elapsed realtime in nanoseconds.
        recognizedActivity.timestamp = Clock.toWallClock(activityTransitionEvent.elapsedRealTimeNanos / 1000000)

        val activity = StringBuilder()
        // Adding additional field to identify it as from transition API
        activity.append("[{\"source\":\"gmsTransition\"}")
        val activityTypeValues = arrayOf(
                PhysicalActivity.ActivityType.VEHICLE.value,
                PhysicalActivity.ActivityType.FOOT.value)

        // Any transition type other than ENTER counts as reversed, so only an enter keeps VEHICLE
        // first.
        val reverse =
                activityTransitionEvent.transitionType != ActivityTransition.ACTIVITY_TRANSITION_ENTER
        if (reverse) {
            // On exit, the foot activity type comes first and gets the higher confidence.
            activityTypeValues.reverse()
        }
        // The first entry gets confidence 89 and the second 11, so an enter gives
        // [{"source":"gmsTransition"},{"type":VEHICLE,"confidence":89},{"type":FOOT,"confidence":11}].
        var i = 0
        for (activityTypeValue in activityTypeValues) {
            activity.append(",{\"type\":" + activityTypeValue + ",\"confidence\":"
                    + (if (i++ == 0) 89 else 11) + "}")
        }
        activity.append("]")
        recognizedActivity.activity = activity.toString()
        Logger2.debug("ActivityTransitionUtil", "toRecognizedActivity",
                "Activity transition: $recognizedActivity")
        return recognizedActivity
    }
}

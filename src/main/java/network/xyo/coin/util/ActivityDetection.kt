package network.xyo.coin.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import network.xyo.coin.ActivityDetectionReceiver

/**
 * Asks Play services for activity transitions (driving, cycling, walking, still, running) while
 * the main screen lives; ActivityDetectionReceiver stores each one as the current activity.
 * Without the activity recognition permission nothing is asked for.
 */
object ActivityDetection {
    /**
     * Only entering one of these activities is requested; leaving one is not reported.
     */
    private val activityTypes = intArrayOf(
        DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE, DetectedActivity.WALKING,
        DetectedActivity.STILL, DetectedActivity.RUNNING
    )

    /**
     * hasPermission is checked before any call, which is why the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    fun onCreate(context: Context) {
        if (!hasPermission(context)) {
            info("ActivityDetection no permission")
            return
        }
        val transitions = activityTypes.map {
            ActivityTransition.Builder()
                .setActivityType(it)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        }
        // Failures are logged, not rethrown: those reported later go to the failure listener,
        // those thrown at once to the catch.
        try {
            ActivityRecognition.getClient(context)
                .requestActivityTransitionUpdates(ActivityTransitionRequest(transitions), pendingIntent(context))
                .addOnFailureListener { info("ActivityDetection request failed $it") }
        } catch (e: Exception) {
            info("ActivityDetection request exception $e")
        }
    }

    @SuppressLint("MissingPermission")
    fun onDestroy(context: Context) {
        // Without permission nothing was requested in onCreate, so nothing is removed.
        if (!hasPermission(context)) return
        try {
            ActivityRecognition.getClient(context).removeActivityTransitionUpdates(pendingIntent(context))
        } catch (e: Exception) {
            info("ActivityDetection remove exception $e")
        }
    }

    private fun hasPermission(context: Context): Boolean {
        // Before Android 10 (Q), activity recognition was not a runtime permission, so it counts
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED
    }

    private fun pendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, ActivityDetectionReceiver::class.java)
        // onCreate and onDestroy build the same intent and request code, which gives the same
        // PendingIntent, so removal matches the request. FLAG_MUTABLE lets the system add the
        // transition result.
        return PendingIntent.getBroadcast(
            context, ActivityDetectionReceiver.REQUEST_CODE_UNKNOWN, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }
}

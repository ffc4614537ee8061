/*
 * Turns activity recognition intents into trip-start decisions. The two overrides both end in the
 * private handleIntent. It reads the parcelable activity, sets its timestamps and compares it with
 * the last stored activity. When auto detection is on and no trip is running, it asks
 * TripStartDetector whether a trip may have begun; if so, the drive state becomes MAYBE_IN_DRIVE
 * and the trip processor starts. Every path that passes the initial checks ends the same way: it
 * stores a non-tilting activity as the last one and dispatches it through ActivityDispatch.
 */
package com.gallevo.sdk.receiver

import android.content.Context
import android.content.Intent
import com.gallevo.sdk.data.RecognizedActivity
import com.gallevo.sdk.detection.ActivityGate
import com.gallevo.sdk.detection.ActivityResult
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.detection.DriveState
import com.gallevo.sdk.detection.TaskRunnable
import com.gallevo.sdk.detection.TripStartDetector
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.detection.GallevoImpl
import com.gallevo.sdk.services.GallevoServiceManager
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DeviceInfo
import com.gallevo.sdk.utilities.Logger2

/**
 * Receives activity recognition intents from Huawei Mobile Services.
 */
class HmsActivityReceiver : BaseSetupReceiver() {

    /**
     * The pause gate is checked only for auto trips; other intents go straight to processing even
     * while the gate is paused.
     */
    override fun handleReceive(
        context: Context,
        intent: Intent,
        isTripInProgress: Boolean,
        isAutoTrip: Boolean
    ) {
        if (isAutoTrip) {
            if (ActivityGate.isPaused(context)) return
        }
        handleIntent(context, intent, isTripInProgress)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        if (ActivityGate.isPaused(context)) return
        // Processing stops unless the trip service starts (requested with 4), so no trip start is
        // handled without that service.
        val tripServiceStarted = GallevoServiceManager.startTripServiceOrFallback(
            context,
            4
        )
        if (!tripServiceStarted) {
            Logger2.log(
                TAG, "handleIntentForTripDetection",
                "Failed to start the trip service. Ignoring potential trip start due to activity."
            )
            return
        }

        // run processes the intent with the trip-active state read when the task runs, not when it
        // was posted. execute starts monitoring when there is no instance or no drive manager.
        CallbackDispatcher.postWithContext(context,
            object : TaskRunnable() {
                override fun run() {
                    handleIntent(context, intent, isTripActive(context))
                }

                override fun execute() {
                    val gallevo = GallevoImpl.getOrCreateInstance(context)
                    if (gallevo == null || gallevo.driveManager == null) {
                        GallevoServiceManager.startMonitoring(context)
                    }
                }
            })
    }

    private fun handleIntent(context: Context, intent: Intent, isTripInProgress: Boolean) {
        val gallevo: GallevoImpl? = GallevoImpl.getOrCreateInstance(context)
        // A missing instance or missing extras ends processing silently, and nothing is stored or
        // dispatched.
        if (gallevo == null || intent.extras == null) {
            return
        }

        // Get recognized activity
        val recognizedActivity: RecognizedActivity =
            intent.extras!!.getParcelable<RecognizedActivity>("recognizedActivity")!!
        // The intent carries elapsed time, which is converted to wall-clock time.
        // generatedAtTimestamp records when the intent was processed, and the clock is then reset
        // using the converted time.
        recognizedActivity.timestamp = Clock.toWallClock(
            intent.extras!!.getLong("elapsedTimeMillis")
        )
        recognizedActivity.generatedAtTimestamp = Clock.now()
        Clock.resetClock(recognizedActivity.timestamp)


        // Get previous activity
        val gallevoCore = GallevoCore.getInstance(context)
        // This is read before the new activity is stored at the end, so it is the one received
        // before, or null when none was stored.
        val previousActivity: RecognizedActivity? = gallevoCore.getLastHmsActivity()

        val isAutoDetectionOn = ActivityDispatch.isAutoDetectionOn(gallevoCore)
        // With auto detection off, the activity is still recorded and dispatched, but trip-start
        // detection is skipped entirely.
        if (!isAutoDetectionOn) {
            // Only a confidence of exactly 100 is skipped; a tilting confidence of 99 is still
            // stored.
            if (recognizedActivity.getTiltingConfidence() != 100) {
                // A tilting activity is not stored as the last activity
                GallevoCore.getInstance(context).setLastHmsActivity(recognizedActivity)
            }
            ActivityDispatch.dispatchActivity(context, recognizedActivity)
            return
        }

        // Check whether this activity indicates a potential trip start
        if (!isTripInProgress) {
            // Detection runs only when no trip is in progress, so activities during a trip just
            // update the stored state.
            val tripStartResult = TripStartDetector.detectTripStart(
                context,
                recognizedActivity,
                previousActivity
            )
            if (tripStartResult.isTripStart) {
                Logger2.log(
                    TAG, "handleIntent",
                    "Detected potential auto trip by HMS activity using %s",
                    tripStartResult.tripStartDetector
                )
                // Bundles the reason, both activities and the detector name, so the drive state
                // change and the trip processor work from the same data.
                val adapterResult = ActivityResult(
                    tripStartResult.tripStartReason, previousActivity, recognizedActivity,
                    tripStartResult.tripStartDetector
                )
                // The drive state changes only if this check with 4 succeeds; otherwise the
                // attempt is logged and processing continues to storing and dispatching.
                if (gallevo.isStarted(context, 4)) {
                    var updatedGallevo = GallevoImpl.getOrCreateInstance(context)
                    if (updatedGallevo != null) {
                        updatedGallevo.setDriveState(
                            DriveState.MAYBE_IN_DRIVE, null, adapterResult
                        )
                        // Retry when the drive manager was not created
                        if (updatedGallevo.driveManager == null) {
                            updatedGallevo.setDriveState(
                                DriveState.MAYBE_IN_DRIVE, null, adapterResult
                            )
                        }
                    }
                    // The processor receives the previous activity's generation time, not that of
                    // the activity that triggered detection.
                    updatedGallevo!!.driveManager.startTripProcessorForMaybeInDrive(adapterResult.previousActivity.generatedAtTimestamp)

                    // Broadcast activity
                    if (DeviceInfo.isEnabled(context)) {
                        // The local broadcast happens only when DeviceInfo.isEnabled returns true,
                        // and only on a detected trip start.
                        ActivityDispatch.broadcastActivity(context, recognizedActivity)
                    }
                } else {
                    Logger2.log(
                        TAG, "handleIntent",
                        "Failed to start the trip service. Not starting the trip manager."
                    )
                }
            }
        }

        // This is reached whether or not a trip start was detected.
        if (recognizedActivity.getTiltingConfidence() != 100) {
            // A tilting activity is not stored as the last activity
            GallevoCore.getInstance(context).setLastHmsActivity(recognizedActivity)
        }
        ActivityDispatch.dispatchActivity(context, recognizedActivity)
    }

    companion object {
        private const val TAG = "HmsActivityReceiver"
    }
}

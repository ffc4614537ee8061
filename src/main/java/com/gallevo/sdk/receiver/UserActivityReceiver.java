/*
 * An activity is parsed from a transition or recognition result, remembered as the last activity
 * unless its tilting confidence is 100, and dispatched. When auto detection is on and no trip is
 * active, TripStartDetector compares it with the previous activity. Its verdict travels as a
 * TripDecision to maybeStartTrip, which runs on the CallbackDispatcher looper, posted there if
 * needed. For potential trips the trip service is started first. maybeStartTrip moves the drive
 * state to MAYBE_IN_DRIVE and starts the trip processor.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionResult;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.detection.ActivityGate;
import com.gallevo.sdk.detection.ActivityResult;
import com.gallevo.sdk.detection.ActivityTransitionConverter;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.DriveState;
import com.gallevo.sdk.detection.TaskRunnable;
import com.gallevo.sdk.detection.TripEventSource;
import com.gallevo.sdk.detection.TripStartDetector;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.ActivityPermissions;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.Logger2;

/**
 * Receives activity recognition and activity transition updates and decides whether a trip
 * may have started.
 */
public class UserActivityReceiver extends BaseSetupReceiver {

    /**
     * A data class to store all the information required to decide that
     * whether a trip should be started or not.
     */
    public static class TripDecision {

        /**
         * Previous user activity.
         */
        @Nullable
        public final RecognizedActivity previousActivity;

        /**
         * Current user activity.
         */
        @Nullable
        public final RecognizedActivity currentActivity;

        /**
         * A flag to indicate if a trip may have started or not.
         */
        public final boolean isPotentialTrip;

        /**
         * Whether the device has motion sensors and activity recognition permission.
         */
        public final boolean shouldStartTrip;

        /**
         * Name of the detector which wants to start the trip.
         */
        public final String activityName;

        /**
         * Reason for the trip start.
         */
        public final TripEventSource startReason;

        public TripDecision(
                @Nullable RecognizedActivity previousActivity,
                @Nullable RecognizedActivity currentActivity,
                boolean isPotentialTrip,
                boolean shouldStartTrip,
                String activityName,
                TripEventSource startReason) {
            this.previousActivity = previousActivity;
            this.currentActivity = currentActivity;
            this.isPotentialTrip = isPotentialTrip;
            this.shouldStartTrip = shouldStartTrip;
            this.activityName = activityName;
            this.startReason = startReason;
        }
    }

    @Override
    public void handleReceive(Context context, Intent intent, boolean isTripActive, boolean unlock) {
        // When the current drive was auto-started, a paused gate drops the activity before it is
        // even parsed.
        if (unlock && ActivityGate.isPaused(context)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Unparseable intents stop here without storing or dispatching anything.
        RecognizedActivity currentActivity = parseActivity(intent);
        if (currentActivity == null) {
            return;
        }
        GallevoCore core = GallevoCore.getInstance(appContext);
        if (!ActivityDispatch.isAutoDetectionOn(core)) {
            // Auto drive detection is not on, store and dispatch the activity.
            storeActivity(appContext, currentActivity);
            ActivityDispatch.dispatchActivity(appContext, currentActivity);
            return;
        }
        if (isTripActive) {
            // trip in progress, store, broadcast and dispatch this activity.
            storeActivity(appContext, currentActivity);
            // The broadcast uses the incoming context, while storing and dispatching use
            // appContext.
            ActivityDispatch.broadcastActivity(context, currentActivity);
            ActivityDispatch.dispatchActivity(appContext, currentActivity);
            return;
        }
        // Hands over to handleIntent, which parses the intent again and runs trip start detection.
        handleIntent(context.getApplicationContext(), intent);
    }

    @Nullable
    private RecognizedActivity parseActivity(Intent intent) {
        RecognizedActivity currentActivity;
        if (ActivityTransitionResult.hasResult(intent)) {
            currentActivity = ActivityTransitionConverter.INSTANCE.toRecognizedActivity(intent);
        } else {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            if (result == null) {
                return null;
            }
            // Resets the SDK clock from the recognition result's time before the activity is built
            // from it.
            Clock.resetClock(result.getTime());
            currentActivity = RecognizedActivity.fromActivityRecognitionResult(result);
        }
        return currentActivity;
    }

    @Override
    public void handleIntent(final Context context, Intent intent) {
        // Pausing blocks this hook unconditionally, unlike the auto-start check in handleReceive.
        if (ActivityGate.isPaused(context)) {
            return;
        }
        final GallevoCore core = GallevoCore.getInstance(context);
        final TripDecision decision;
        RecognizedActivity currentActivity = parseActivity(intent);
        // A null activity still yields a decision with shouldStartTrip true, but maybeStartTrip
        // returns on the null current activity, so nothing is dispatched.
        if (currentActivity == null) {
            // No activity detected.
            decision = new TripDecision(null, null, false, true, null, null);
        } else if (!ActivityDispatch.isAutoDetectionOn(core)) {
            // Auto drive detection is not on, store and dispatch the activity.
            storeActivity(context, currentActivity);
            ActivityDispatch.dispatchActivity(context, currentActivity);
            // All-false decision; maybeStartTrip then returns early on the null current activity,
            // so the activity is dispatched only once, above.
            decision = new TripDecision(null, null, false, false, null, null);
        } else {
            // The previous activity must be read before storeActivity replaces it, otherwise the
            // detector would compare the activity with itself.
            RecognizedActivity previousActivity = core.getLastActivity();
            TripStartDetector.TripStartResult tripStartResult =
                    TripStartDetector.detectTripStart(context, currentActivity, previousActivity);
            storeActivity(context, currentActivity);

            // Trip starts also need motion sensors and the activity recognition permission;
            // without them a detected start is carried in the decision but not acted on.
            boolean shouldStartTrip =
                    DeviceUtils.hasMotionSensors(context)
                            && ActivityPermissions.hasActivityRecognitionPermission(context);
            decision = new TripDecision(
                    previousActivity,
                    currentActivity,
                    tripStartResult.isTripStart(),
                    shouldStartTrip,
                    tripStartResult.getTripStartDetector(),
                    tripStartResult.getTripStartReason());
        }
        // forward
        if (Looper.myLooper() == CallbackDispatcher.getLooper()) {
            // Already on the dispatcher looper, so the decision is applied synchronously.
            maybeStartTrip(context, decision);
        } else if (decision.isPotentialTrip && !isTripActive(context) && decision.shouldStartTrip) {
            boolean serviceStarted = GallevoServiceManager.startTripServiceOrFallback(
                    context, 4);
            if (!serviceStarted) {
                // When the service cannot start, nothing is posted, so this activity is not
                // dispatched by maybeStartTrip.
                Logger2.logInfo(
                        "UserActivityReceiver",
                        "handleIntentForTripDetection",
                        "Failed to start the trip service. Ignoring potential trip start due to activity.");
            } else {
                CallbackDispatcher.postWithContext(
                        context,
                        new TaskRunnable() {
                            @Override
                            public void execute() {
                                // Falls back to monitoring when no API instance or drive manager
                                // exists.
                                GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(context);
                                if (gallevoApi == null
                                        || gallevoApi.getDriveManager() == null) {
                                    GallevoServiceManager.startMonitoring(context);
                                }
                            }

                            @Override
                            public void run() {
                                forwardTripDecision(
                                        UserActivityReceiver.this,
                                        context,
                                        decision);
                            }
                        });
            }
        } else {
            // All other cases still go through maybeStartTrip on the dispatcher, so the activity
            // gets dispatched or broadcast there.
            CallbackDispatcher.postWithContext(
                    context,
                    new Runnable() {
                        @Override
                        public void run() {
                            forwardTripDecision(
                                    UserActivityReceiver.this,
                                    context,
                                    decision);
                        }
                    });
        }
    }

    /**
     * Static entry point that the posted tasks use to reach the private maybeStartTrip.
     */
    public static void forwardTripDecision(
            UserActivityReceiver that,
            Context context,
            TripDecision decision) {
        that.maybeStartTrip(context, decision);
    }

    /**
     * Reached on the dispatcher looper or from tasks posted to CallbackDispatcher. It broadcasts
     * during an active trip and otherwise starts a trip for a qualifying decision. Any non-null
     * current activity is dispatched at the end.
     */
    private void maybeStartTrip(Context context, TripDecision tripDecision) {
        if (tripDecision.currentActivity == null) {
            return;
        }
        if (isTripActive(context)) {
            ActivityDispatch.broadcastActivity(context, tripDecision.currentActivity);
            Logger2.logInfo("UserActivityReceiver", "maybeStartTrip", "A trip may be in progress");
        } else if (tripDecision.shouldStartTrip && tripDecision.isPotentialTrip) {

            Logger2.logInfo("UserActivityReceiver", "maybeStartTrip", "Detected potential auto trip using %s", tripDecision.activityName);
            ActivityResult result = new ActivityResult(
                    tripDecision.startReason,
                    tripDecision.previousActivity,
                    tripDecision.currentActivity,
                    tripDecision.activityName);

            // A null API instance skips the start, but the activity is still dispatched below.
            GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(context);
            if (gallevoApi != null) {
                if (!gallevoApi.isStarted(context, 4)) {
                    Logger2.logInfo("UserActivityReceiver", "startTripManager",
                            "Failed to start trip service. Not starting the trip manager.");
                } else {
                    gallevoApi.updateDriveState(
                            DriveState.MAYBE_IN_DRIVE,
                            null,
                            result);
                    // The update is repeated when no drive manager exists after the first one.
                    if (gallevoApi.getDriveManager() == null) {
                        gallevoApi.updateDriveState(
                                DriveState.MAYBE_IN_DRIVE,
                                null,
                                result);
                    }
                    // The trip processor starts from the previous activity's generation timestamp,
                    // so this path needs a decision that has a previous activity.
                    if (gallevoApi.getDriveManager() != null) {
                        gallevoApi.getDriveManager().startTripProcessorForMaybeInDrive(
                                result.getPreviousActivity().generatedAtTimestamp);
                    }
                }
            }
        }
        ActivityDispatch.dispatchActivity(context, tripDecision.currentActivity);
    }

    @AnyThread
    private void storeActivity(Context context, RecognizedActivity recognizedActivity) {
        // Activities with tilting confidence exactly 100 are not stored, so they never become the
        // previous activity for the next detection.
        if (recognizedActivity.getTiltingConfidence() != 100) {
            GallevoCore core = GallevoCore.getInstance(context);
            core.setNamedLastActivity(recognizedActivity);
        }
    }

}

/*
 * Runs trip detection as a state machine holding one state object per DriveState. GPS, motion,
 * recognized activity, detection mode and manual commands are fed to the current state. Whenever a
 * handler returns a different DriveState, switchUserState builds the next state and runs the old
 * state's exit hook. It then runs the new state's onProcess with the old context and broadcasts
 * the transition locally. start must run before the process methods, which otherwise log and
 * return. The public entry points lock this object. A location-unavailable broadcast forces END
 * while holding the trip manager's monitor.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TaskScheduler;
import com.gallevo.sdk.manager.TripManager;
import com.gallevo.sdk.manager.TripProcessor;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

public class TripStateMachine {
    private Context appContext;
    public ManagedReceiver locationUnavailableReceiver;
    private Placeholder timeoutConfig;
    /**
     * Set only by start and cleared by stop and teardown; every process method checks it first.
     */
    private boolean started = false;
    private TripManager detectionManager;
    @VisibleForTesting
    public ThrottleGate stateTransitionListener;
    public GallevoDriveDetectionMode detectionMode;
    public TripProcessor tripEventListener;
    @VisibleForTesting
    public TripStateMachine2 currentState;
    /**
     * Kept from start so MAYBE_IN_DRIVE states created later receive it.
     */
    private ActivityResult tripStartInfo;

    public TripStateMachine(GallevoDriveDetectionMode detectionMode, TripManager detectionManager,
                            TaskScheduler scheduler,
                            @NonNull TripProcessor tripProcessor,
                            Context appContext) {
        this.detectionManager = detectionManager;
        this.stateTransitionListener = new ThrottleGate(this);
        this.detectionMode = detectionMode;
        this.tripEventListener = tripProcessor;
        this.appContext = appContext;
        this.timeoutConfig = new Placeholder();
        registerLocationUnavailableReceiver(appContext);
    }

    public Long getMaybeTripStartTime() {
        // Before start this yields null without touching currentState.
        DriveState currentLocalState = started ? currentState.context.state : null;
        if (currentLocalState == DriveState.MAYBE_IN_DRIVE) {
            return currentState.context.eventLog.getLong("kMaybeTripStartTimestamp");
        }
        return null;
    }


    public synchronized boolean processTripTimeout() {
        if (!started) {
            Logger2.log(LOG_TAG, "processTripTimeout", "TripStateMachine not started. Could not " +
                    "process the timed out trip.");
            return false;
        }

        // Applies the current state's max-trip-time outcome and reports true only if the machine
        // is now in END.
        DriveState endState = currentState.endOnMaxTripTime();
        switchUserState(endState, null);
        return currentState.context.state == DriveState.END;
    }

    public synchronized void stop() {
        // currentState is left in place; a later start re-registers the receiver and replaces it.
        locationUnavailableReceiver.unregister(LocalBroadcaster.getInstance(appContext));
        locationUnavailableReceiver = null;
        started = false;
    }

    public synchronized void stopManualDrive() {
        if (!started) {
            Logger2.log(LOG_TAG, "stopManualDrive", "TripStateMachine not started");
            return;
        }

        DriveState endState = currentState.update();
        switchUserState(endState, null);
    }

    public synchronized void teardown() {
        // createState returns null for TEARDOWN, so the current state is not replaced here; it
        // runs only its exit hook, and then the receiver and the started flag are cleared.
        switchUserState(DriveState.TEARDOWN, null);
        locationUnavailableReceiver.unregister(LocalBroadcaster.getInstance(appContext));
        locationUnavailableReceiver = null;
        started = false;
    }

    private void registerLocationUnavailableReceiver(Context appContext) {
        locationUnavailableReceiver = new ManagedReceiver() {
            @Override
            public void onEvent(Context context, Intent intent) {
                // Broadcasts that arrive before start are dropped.
                if (!isStarted(TripStateMachine.this)) {
                    return;
                }
                // Like the data paths, the transition holds the trip manager's monitor first.
                synchronized (detectionManager) {
                    // Forces END from whatever state is current; nothing happens if it is already
                    // END.
                    transitionTo(DriveState.END);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gallevo.sdk.LOCATION_UNAVAILABLE");
        locationUnavailableReceiver.register(LocalBroadcaster.getInstance(appContext),
                intentFilter);
    }

    public static boolean isStarted(TripStateMachine stateMachine) {
        return stateMachine.started;
    }

    private void switchUserState(DriveState nextUserState, String userProvidedTripId) {
        // A null result from a handler means stay in the current state.
        if (nextUserState == null) return;
        DriveState currentUserState = null;
        if (this.currentState != null) {
            currentUserState = this.currentState.context.state;
        }

        if (currentState == null || currentUserState == null ||
                currentUserState == nextUserState) {
            // No current state or same state, no need to transition.
            return;
        }
        Logger2.log(LOG_TAG, "switchUserState", "UserState changing from " + currentUserState.name()
                + " to " + nextUserState.name());
        TripStateMachine2 previousState = this.currentState;
        TripStateMachine2 newDriveState = createState(nextUserState, userProvidedTripId);
        if (newDriveState == null) {
            // TEARDOWN has no state of its own: the current state stays and runs only its exit hook.
            TripStateMachine2.StateContext teardownContext = new TripStateMachine2.StateContext();
            teardownContext.state = nextUserState;
            previousState.onExit(teardownContext, detectionManager);
            return;
        }
        // The new state becomes current before the exit hook and onProcess run, so a transitionTo
        // reached from those hooks starts from the new state.
        currentState = newDriveState;
        previousState.onExit(newDriveState.context, detectionManager);
        // The new state continues from the previous state's context.
        currentState.onProcess(previousState.context, detectionManager, stateTransitionListener);

        TripStateMachineTransitionEvent event =
                new TripStateMachineTransitionEvent(previousState.context.state,
                        currentState.context.state);

        // Broadcasts the from/to pair, using the same string as both the action and the extra key.
        Intent intent = new Intent();
        intent.setAction("trip_state_machine_transition_event");
        intent.putExtra("trip_state_machine_transition_event", event);
        LocalBroadcaster.getInstance(appContext).send(intent);
    }

    public synchronized void start(DriveState resumeState, String tripId, ActivityResult tripStartInfo) {
        // The initial context carries state START and records the start reason's type value in its
        // event log.
        TripStateMachine2.StateContext inputContext = new TripStateMachine2.StateContext();
        inputContext.state = DriveState.START;
        inputContext.eventLog.putInt("kTripStartReason", tripStartInfo.getType().value);
        Logger2.log(LOG_TAG, "start", "UserState starting with %s", resumeState.name());
        // stop and teardown null the receiver, so a restart registers it again.
        if (locationUnavailableReceiver == null) {
            registerLocationUnavailableReceiver(appContext);
        }
        this.tripStartInfo = tripStartInfo;
        // The resume state is created directly, so no exit hook runs and no transition is
        // broadcast.
        currentState = createState(resumeState, tripId);
        currentState.onProcess(inputContext, detectionManager, stateTransitionListener);
        started = true;
    }

    public synchronized void processRecognizedActivity(RecognizedActivity event) {
        if (!started) {
            Logger2.log(LOG_TAG, "processRecognizedActivity",
                    "TripStateMachine not started");
            return;
        }
        // Ignore activities older than two minutes.
        if (Clock.now() - event.generatedAtTimestamp > 120000L) {
            return;
        }
        DriveState recognizedActivityOutputState = currentState.onRecognizedActivity(event);
        switchUserState(recognizedActivityOutputState, null);
    }

    public synchronized void processGPS(GPS event) {
        if (!started) {
            Logger2.log(LOG_TAG, "processGPS", "TripStateMachine not started");
            return;
        }
        DriveState gpsState = currentState.onGps(event);
        switchUserState(gpsState, null);
    }

    public synchronized void processMotion(@NonNull Motion event) {
        if (!started) {
            Logger2.log(LOG_TAG, "processMotion", "TripStateMachine not started");
            return;
        }
        DriveState motionState = currentState.onMotion(event);
        switchUserState(motionState, null);
    }

    public synchronized void setDetectionMode(GallevoDriveDetectionMode detectionMode) {
        // Acts only on an actual mode change while started; the state's reaction to the mode may
        // trigger a transition.
        if (detectionMode != this.detectionMode && started) {
            this.detectionMode = detectionMode;
            TripStateMachine2 state = this.currentState;
            switchUserState(state.onDriveDetectionMode(state.stateHandler.detectionMode), null);
        }
    }

    public synchronized void startManualDrive(String tripId) {
        if (!started) {
            Logger2.log(LOG_TAG, "startManualDrive", "TripStateMachine not started");
            return;
        }
        DriveState manualDriveState = currentState.onString(tripId);
        // The trip id reaches createState so a MANUAL_DRIVE state is built with it.
        switchUserState(manualDriveState, tripId);
    }

    /**
     * Not synchronized; it is reached from the receiver callback, which holds the trip manager's
     * monitor, and from states.
     */
    public void transitionTo(DriveState state) {
        switchUserState(state, null);
    }

    /** Lets the trip processor work through the data it has buffered. */
    public void tick() {
        tripEventListener.flush();
    }

    /** Clears the stationary verdict of the trip processor. */
    public void clearStationary() {
        tripEventListener.clearStationary();
    }

    public int getInactivityTimeout() {
        return 300;
    }

    /**
     * Maps a DriveState to a new state object, with START building an EndState just like END.
     * TEARDOWN ends with null. props is used only for MANUAL_DRIVE.
     */
    private TripStateMachine2 createState(DriveState type, String props) {
        switch (type) {
            case PARTIAL_TRIP:
                return new PassiveDriveState(this);

            case MAYBE_IN_DRIVE:
                return new MaybeInDriveState(this, appContext, tripStartInfo,
                        this.detectionManager);

            case IN_DRIVE:
                return new InDriveState(this, stateTransitionListener);

            case DRIVE_ENDING:
                return new DriveEndingState(this);
            case END:
                return new EndState(this);

            case MANUAL_DRIVE:
                return new ManualDriveState(props, this, this.detectionManager);

            case DRIVE_ENDING_BY_WALKING:
                return new WalkingTripEndDetector(this);

            case START:
                return new EndState(this);

            case END_ON_PAUSE:
                return new EndOnPauseState(this);

            case HIGH_POWER_READY_FOR_DRIVE:
                return new HighPowerReadyState(this);

            case TEARDOWN:
                break;
        }
        new IllegalStateException("Cannot transition to state: " + type.name());
        return null;
    }

    public static final String LOG_TAG = "TripStateMachine";
}

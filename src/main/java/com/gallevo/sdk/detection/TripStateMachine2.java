/*
 * Abstract base for a drive-detection state. It holds a StateContext with the current DriveState
 * and an event log. Subclasses handle motion, GPS, text, recognized-activity and detection-mode
 * input, and each handler returns a DriveState. onProcess receives the trip manager and a
 * ThrottleGate, and onExit defaults to doing nothing.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager;

public abstract class TripStateMachine2 {

    /**
     * Shared per-machine state: the current DriveState and a PropertyBag of logged trip details.
     */
    public static class StateContext {
        public DriveState state;
        public PropertyBag eventLog = new PropertyBag();
    }

    public StateContext context = new StateContext();

    public final TripStateMachine stateHandler;

    /**
     * Does nothing by default; a subclass overrides it when leaving the state needs cleanup.
     */
    public void onExit(StateContext context, TripManager ec) {

    }

    public abstract void onProcess(StateContext chain, TripManager ec, ThrottleGate gate);

    public abstract DriveState update();

    public abstract DriveState onMotion(@NonNull Motion motion);

    public abstract DriveState onGps(GPS gps);

    public abstract DriveState onString(String msg);

    public abstract DriveState onRecognizedActivity(RecognizedActivity activity);

    public abstract DriveState onDriveDetectionMode(GallevoDriveDetectionMode detectionMode);

    public void onIllegalState(String message) {
        new IllegalStateException("Illegal state " + this.context.state.name() + " msg: " + message);
    }

    public void onIllegalTransition(DriveState dt) {
        new IllegalStateException("Illegal TSM state " + context.state.name() + " from " + dt.name());
    }

    public TripStateMachine2(DriveState dt, TripStateMachine tripStateMachine, int internalState) {
        context.state = dt;
        stateHandler = tripStateMachine;
    }

    /**
     * Logs MaxTripTime under kTripEndReason before returning END, so the end reason is recorded
     * before the transition.
     */
    public DriveState endOnMaxTripTime() {
        context.eventLog.putString("kTripEndReason", "MaxTripTime");
        return DriveState.END;
    }
}

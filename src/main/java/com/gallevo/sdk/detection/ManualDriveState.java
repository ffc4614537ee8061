/*
 * Trip state for a manually started drive, bound to one tracking id. While in it, activity,
 * motion, detection-mode and repeat start events all leave the state unchanged. Only the first GPS
 * fix is passed to the TripManager's receivers. update always records "ManualStop" as the end
 * reason and moves to END. onProcess does the entry work, choosing it by the ordinal of the given
 * context's state.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

class ManualDriveState extends TripStateMachine2 {

    private TripManager tripManager;
    private String trackingId;

    // Only the first GPS fix received in this state is broadcast.
    private boolean awaitingFirstGps = true;

    public ManualDriveState(
            String trackingId, TripStateMachine stateMachine, TripManager tripManager) {
        super(
                DriveState.MANUAL_DRIVE,
                stateMachine,
                PhysicalActivity.ActivityType.VEHICLE.getValue());
        this.trackingId = trackingId;
        this.tripManager = tripManager;
    }

    /**
     * A second manual start is logged and ignored; the state stays MANUAL_DRIVE, and the new
     * tracking id is not used.
     */
    @Override
    public DriveState onString(String trackingId) {
        Logger2.log(
                "ManualDriveState",
                "processStartOfManualDrive",
                "Manual trip with tracking Id " + trackingId + " already in progress");
        return DriveState.MANUAL_DRIVE;
    }

    @Override
    public DriveState onRecognizedActivity(RecognizedActivity recognizedActivity) {
        return context.state;
    }

    @Override
    public DriveState onGps(GPS gps) {
        if (awaitingFirstGps) {
            tripManager.broadcastGpsToReceivers(gps);
            awaitingFirstGps = false;
        }
        return context.state;
    }

    @Override
    public DriveState onMotion(@NonNull Motion motion) {
        return context.state;
    }

    /**
     * Every call ends the trip. The reason is stored under kTripEndReason, the same key onProcess
     * reads when it stops an active drive.
     */
    @Override
    public DriveState update() {
        context.eventLog.putString("kTripEndReason", "ManualStop");
        return DriveState.END;
    }

    @Override
    public DriveState onDriveDetectionMode(GallevoDriveDetectionMode mode) {
        return context.state;
    }

    @Override
    public void onProcess(
            StateContext sc, TripManager tripManager, ThrottleGate throttleGate) {
        // Branches go by DriveState ordinal, so reordering that enum changes which branch runs.
        switch (sc.state.ordinal()) {
            // These states start a fresh manual drive with no extra argument.
            case 0:
            case 3:
                tripManager.startActiveDrive(trackingId, null, TripEventSource.Manual);
                break;
            case 1:
                // Resuming keeps the running drive, so the first-GPS broadcast is turned off.
                tripManager.resumeActiveDrive();
                this.awaitingFirstGps = false;
                break;
            case 2:
                // The trip in progress is ended at the current time with reason "ManualStart"
                // before the manual drive begins.
                tripManager.endMaybeInDriveTrip(Clock.now(), "ManualStart");
                tripManager.startActiveDrive(trackingId, null, TripEventSource.Manual);
                break;
            case 4:
            case 5:
            case 6:
                // The active drive is stopped and saved with the reason kept in the event log, and
                // the throttle gate is given -1. Only then does the manual drive start.
                String endTripReason = sc.eventLog.getString("kTripEndReason");
                tripManager.stopAndSaveActiveDrive(endTripReason);
                throttleGate.onEvent(-1);
                tripManager.startActiveDrive(trackingId, null, TripEventSource.Manual);
                break;
            case 8:
            case 9:
            case 10:
                // Entering manual drive from these states is reported as an illegal transition,
                // and nothing is started.
                onIllegalTransition(sc.state);
                break;
            default:
                // All other states are ignored.
                break;
        }
    }
}

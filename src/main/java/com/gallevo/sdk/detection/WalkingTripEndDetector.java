/*
 * Handles the trip state in which the user seems to be walking, and decides on each input whether
 * to stay in it, return to the drive, or end the trip. Recognized activity and GPS speed samples
 * build up evidence of being back in a vehicle. Every activity, GPS and motion input also checks a
 * timeout measured from when this detector was constructed. Trip-validity checks, a manual start
 * message and a drive detection mode change can end or redirect the state, and each ending records
 * its reason in the context's event log.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager;
import com.gallevo.sdk.utilities.Clock;

import java.util.ArrayList;

/**
 * after sometime in walking state be default raise a trip end
 * if the device is in a vehicle again, go back to the drive
 */
class WalkingTripEndDetector extends TripStateMachine2 {

    /**
     * Holds every GPS speed estimate seen while in this state; the driving count scans all of
     * them.
     */
    private ArrayList<Double> speedSamples = new ArrayList<Double>(32);
    private int inVehicleCount = 0;
    private GPS lastLocation;
    private long startTime;

    public WalkingTripEndDetector(TripStateMachine context) {
        super(
                DriveState.DRIVE_ENDING_BY_WALKING,
                context,
                PhysicalActivity.ActivityType.UNKNOWN.getValue()
        );

        // This is the reference point that checkTimeout compares input timestamps against, in
        // milliseconds.
        startTime = Clock.now();
    }

    @Override
    public DriveState onRecognizedActivity(RecognizedActivity recognizedActivity) {
        // The count is cumulative, not consecutive, because lower-confidence readings in between
        // do not reset it. Example: confidences 95, 40, 92, 91 reach 3 on the fourth reading and
        // return IN_DRIVE.
        if (recognizedActivity.getInVehicleConfidence() >= 90) {
            // updated in vehicle count
            inVehicleCount++;
        }

        // check if continuous drive
        if (inVehicleCount >= 3) {
            inVehicleCount = 0;
            return DriveState.IN_DRIVE;
        }

        return checkTimeout(recognizedActivity.generatedAtTimestamp);
    }

    @Override
    public DriveState onGps(GPS gps) {
        // The trip-validity checks run before the sample is stored, so an invalid or
        // low-displacement trip ends immediately.
        if (!stateHandler.tripEventListener.isValidTrip()) {
            context.eventLog.putString("kTripEndReason", "InvalidTrip");
            return DriveState.END;
        }
        if (stateHandler.tripEventListener.isLowDisplacement()) {
            context.eventLog.putString("kTripEndReason", "LowDisplacement");
            return DriveState.END;
        }

        lastLocation = gps;
        speedSamples.add(gps.estimatedSpeed);

        // count samples at or above driving speed (m/s)
        int driving = 0;
        for (double speed : speedSamples) {
            if (speed >= 2.2351999282836914) {
                driving++;
            }
        }

        // Three samples at or above the threshold resume the drive, and they need not be
        // consecutive.
        if (driving >= 3) {
            return DriveState.IN_DRIVE;
        }

        return checkTimeout(lastLocation.timestamp);
    }

    @Override
    public DriveState onMotion(@NonNull Motion motion) {
        return checkTimeout(motion.timestamp);
    }

    @Override
    public DriveState onString(String message) {
        // Any message counts as a manual start, and its content is not read.
        context.eventLog.putString("kTripEndReason", "ManualStart");
        return DriveState.MANUAL_DRIVE;
    }

    @Override
    public DriveState update() {
        return context.state;
    }

    @Override
    public void onProcess(StateContext stateContext, TripManager manager, ThrottleGate throttleGate) {
        // Acts on the ordinal of the reported state. Ordinals 4 and 5 pass 60 to the throttle
        // gate, 0 to 3 and 7 to 10 are reported as illegal transitions, and any other ordinal does
        // nothing.
        switch (stateContext.state.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
                onIllegalTransition(stateContext.state);
                break;
            case 4:
            case 5:
                throttleGate.onEvent(60);
                break;
            default:
                break;
        }
    }

    @Override
    public DriveState onDriveDetectionMode(GallevoDriveDetectionMode newMode) {
        // Only mode ordinal 1 ends the trip; any other mode keeps the current state.
        if (newMode.ordinal() != 1) {
            return context.state;
        }
        context.eventLog.putString("kTripEndReason", "AutoOff");
        return DriveState.END;
    }

    //
    // check timeout
    //

    private DriveState checkTimeout(long timestamp) {
        // The window is 300 s when the listener reports the device as stationary and 60 s
        // otherwise. Example: with startTime 10,000 ms and not stationary, a timestamp of 70,000
        // gives 60,000 >= 60,000 and ends the trip, while 69,999 keeps the state.
        long walkingTripEndTimeoutInSec;

        if (stateHandler.tripEventListener.isStationary()) {
            // clearStationary is called each time the 300 s window is chosen.
            stateHandler.clearStationary();
            walkingTripEndTimeoutInSec = 300;
        } else {
            walkingTripEndTimeoutInSec = 60L;
        }

        boolean isTimeout = (
                timestamp - startTime >= walkingTripEndTimeoutInSec * 1000L
        );
        if (isTimeout) {
            context.eventLog.putString("kTripEndReason", "WalkingDetector");
            return DriveState.END;
        } else {
            return context.state;
        }
    }
}

/*
 * Drive-ending state: it decides whether the current trip ends, resumes as IN_DRIVE, or moves to
 * DRIVE_ENDING_BY_WALKING. Each input handler returns the next DriveState, returning context.state
 * to stay. Most paths finish in checkDriveTimeout, which ticks the handler and ends the trip once
 * more than 300 seconds have passed since this state was built. Every END first stores a reason
 * under kTripEndReason in the event log.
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
 * Trip implicit ending, covering intermittent vehicle motion before ending.
 */
public class DriveEndingState extends TripStateMachine2 {
  /**
   * Whole seconds from Clock.now() at construction, compared with input timestamps after the same
   * division by 1000.
   */
  private long startTimeSeconds;
  /**
   * Holds every accepted fix's speed for the life of this state; it only grows.
   */
  private ArrayList<Double> speedSamples = new ArrayList<>(32);
  private GPS lastLocation;
  /**
   * Counts readings with vehicle confidence of at least 90. They need not be consecutive, and the
   * counter resets only when it triggers IN_DRIVE.
   */
  private int inVehicleCount = 0;

  public DriveEndingState(TripStateMachine stateHandler) {
    super(
        DriveState.DRIVE_ENDING,
        stateHandler,
        PhysicalActivity.ActivityType.VEHICLE.getValue());
    this.startTimeSeconds = -1;
    this.startTimeSeconds = Clock.now() / 1000;
  }

  @Override
  public DriveState onRecognizedActivity(RecognizedActivity recognizedActivity) {
    long ts = recognizedActivity.generatedAtTimestamp / 1000;
    PhysicalActivity mostProbableActivity = recognizedActivity.getMostProbableActivity();
    if (PhysicalActivity.ActivityType.FOOT == mostProbableActivity.getType() ||
        PhysicalActivity.ActivityType.BICYCLE == mostProbableActivity.getType()) {
      // Both conditions must hold: for example, foot confidence 60 at 200 seconds after entry ends
      // the trip, but the same reading at 100 seconds falls through to the vehicle checks.
      if (mostProbableActivity.getConfidence() > 50 && ts - this.startTimeSeconds > 150) {
        context.eventLog.putString(
            "kTripEndReason", "WalkingActivity");
        return DriveState.END;
      }
    }
    int vehicleConfidence = recognizedActivity.getInVehicleConfidence();
    if (vehicleConfidence >= 90) {
      inVehicleCount++;
    }
    // For example, confidences 95, 40, 92, 91 return IN_DRIVE on the fourth reading.
    if (inVehicleCount >= 3) {
      inVehicleCount = 0;
      return DriveState.IN_DRIVE;
    }
    return checkDriveTimeout(ts);
  }

  @Override
  public DriveState onGps(GPS gps) {
    // The trip-validity checks run before the accuracy filter, so even an inaccurate fix can end
    // the trip or switch to walking.
    if (!stateHandler.tripEventListener.isValidTrip()) {
      context.eventLog.putString(
          "kTripEndReason", "InvalidTrip");
      return DriveState.END;
    } else if (stateHandler.tripEventListener.isLowDisplacement()) {
      context.eventLog.putString(
          "kTripEndReason", "LowDisplacement");
      return DriveState.END;
    } else if (stateHandler.tripEventListener.isWalking()) {
      return DriveState.DRIVE_ENDING_BY_WALKING;
    }

    // Fixes less accurate than 65 are neither sampled nor stored as lastLocation; they only
    // advance the timeout check.
    if (gps.horizontalAccuracy > 65) {
      return checkDriveTimeout(gps.timestamp / 1000);
    }

    int aboveThresholdCount = 0;
    lastLocation = gps;
    speedSamples.add(gps.estimatedSpeed);

    // Five samples at or above roughly 5 mph (in m/s) resume the drive.
    for (double speed : speedSamples) {
      if (speed >= 2.2351999282836914) {
        aboveThresholdCount++;
      }
      if (aboveThresholdCount >= 5) {
        return DriveState.IN_DRIVE;
      }
    }

    // lastLocation was just set to gps, so this uses the current fix's time.
    return checkDriveTimeout(lastLocation.timestamp / 1000);
  }

  @Override
  public DriveState onMotion(@NonNull Motion motion) {
    long ts = motion.timestamp / 1000;
    if (stateHandler.tripEventListener.isWalking()) {
      return DriveState.DRIVE_ENDING_BY_WALKING;
    }

    return checkDriveTimeout(ts);
  }

  private DriveState checkDriveTimeout(long ts) {
    long duration = ts - startTimeSeconds;
    // tick runs on every timeout check, whether or not the timeout has passed.
    stateHandler.tick();
    if (duration > 300) {
      context.eventLog.putString(
          "kTripEndReason", "DriveTimeout");
      return DriveState.END;
    }
    return context.state;
  }

  /**
   * Any message switches to MANUAL_DRIVE, logging "ManualStart" under the end-reason key.
   */
  @Override
  public DriveState onString(String message) {
    context.eventLog.putString(
        "kTripEndReason", "ManualStart");
    return DriveState.MANUAL_DRIVE;
  }

  @Override
  public DriveState update() {
    return context.state;
  }

  @Override
  public void onProcess(StateContext event,
                        TripManager tripManager,
                        ThrottleGate stateContext) {
    // The listed states are reported as illegal; any other value, such as IN_DRIVE, needs no
    // action here.
    switch (event.state) {
      case START:
      case PARTIAL_TRIP:
      case MAYBE_IN_DRIVE:
      case HIGH_POWER_READY_FOR_DRIVE:
      case DRIVE_ENDING_BY_WALKING:
      case MANUAL_DRIVE:
      case END_ON_PAUSE:
      case END:
      case TEARDOWN:
        this.onIllegalTransition(event.state);
        break;
    }
  }

  @Override
  public DriveState onDriveDetectionMode(GallevoDriveDetectionMode mode) {
    // Switches on ordinal, so only the mode declared second ends the trip with "AutoOff"; any
    // reordering of that enum changes which mode this is.
    switch (mode.ordinal()) {
      case 1:
        context.eventLog.putString(
            "kTripEndReason", "AutoOff");
        return DriveState.END;
      default:
        return context.state;
    }
  }
}

/*
 * State for an active drive. Entry through onProcess either starts a drive, using the start time
 * and reason from the event log, or resumes one, and in both cases arms the throttle gate with
 * 300. GPS and motion updates end the drive when the trip listener reports an invalid trip, low
 * displacement or walking. GPS fixes with a valid speed refresh the last movement time, and a long
 * enough gap before a motion update ends the drive. Recognized activity switches to DRIVE_ENDING
 * when in-vehicle confidence or the top activity type fails.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;

public class InDriveState extends TripStateMachine2 {

  /**
   * Set when the object is built, so until a fix with a valid speed arrives the inactivity gap is
   * measured from construction.
   */
  private long lastMovementTimestamp = Clock.now();

  public InDriveState(TripStateMachine t, ThrottleGate throttle) {
    super(DriveState.IN_DRIVE, t , PhysicalActivity.ActivityType.VEHICLE.getValue());
  }

  @Override
  public DriveState update() {
    return context.state;
  }

  @Override
  public DriveState onRecognizedActivity(RecognizedActivity activity) {
    int confidence = activity.getInVehicleConfidence();
    // Confidence must exceed 25; a confidence of exactly 25 already fails.
    boolean isInVehicle = confidence > 25;
    if (isInVehicle) {
      // Even with high confidence, only top activity ordinals 0, 3, 4 and 5 keep the drive; for
      // example, confidence 80 with ordinal 1 still returns DRIVE_ENDING.
      switch (activity.getMostProbableActivity().getType().ordinal()) {
        case 0:
        case 3:
        case 4:
        case 5:
          isInVehicle = true;
          break;
        default:
          isInVehicle = false;
          break;
      }
    }
    if (!isInVehicle) {
      return DriveState.DRIVE_ENDING;
    }

    return context.state;
  }

  @Override
  public DriveState onGps(GPS gps) {
    // Checks run in a fixed order: an invalid trip wins over low displacement, which wins over
    // walking. Only the first two record an end reason.
    if (!stateHandler.tripEventListener.isValidTrip()) {
      context.eventLog.putString("kTripEndReason", "InvalidTrip");
      return DriveState.END;
    }

    if (stateHandler.tripEventListener.isLowDisplacement()) {
      context.eventLog.putString("kTripEndReason", "LowDisplacement");
      return DriveState.END;
    }

    if (stateHandler.tripEventListener.isWalking()) {
      return DriveState.DRIVE_ENDING_BY_WALKING;
    }

    // Fixes without a valid speed leave the movement time alone, so the inactivity timeout keeps
    // running through them.
    if (DriveSdkUtil.isValidSpeed(gps)) {
      lastMovementTimestamp = gps.timestamp;
    }

    return context.state;
  }

  @Override
  public DriveState onMotion(@NonNull final Motion motion) {

    if (!stateHandler.tripEventListener.isValidTrip()) {
      context.eventLog.putString("kTripEndReason", "InvalidTrip");
      return DriveState.END;
    }

    if (stateHandler.tripEventListener.isLowDisplacement()) {
      context.eventLog.putString("kTripEndReason", "LowDisplacement");
      return DriveState.END;
    }

    if (stateHandler.tripEventListener.isWalking()) {
      return DriveState.DRIVE_ENDING_BY_WALKING;
    }

    long currentMovementTimestamp = lastMovementTimestamp;
    long eventTimestamp = motion.timestamp;
    // Each timestamp is divided by 1000 before subtracting. With a last movement at 1,000,999 and
    // a motion at 1,301,000 this gives 1301 - 1000 = 301, which is over 300 and ends the drive.
    long stationaryTime = eventTimestamp / 1000 - currentMovementTimestamp / 1000;

    stateHandler.getInactivityTimeout();
    if (stationaryTime > 300) {
      context.eventLog.putString("kTripEndReason", "DriveTimeout");
      return DriveState.END;
    }

    return context.state;
  }

  @Override
  public DriveState onString(String actvitity) {
    // Records "ManualStart" as the end reason for the current drive before switching to
    // MANUAL_DRIVE.
    context.eventLog.putString("kTripEndReason", "ManualStart");
    return DriveState.MANUAL_DRIVE;
  }

  @Override
  public void onProcess(StateContext context, TripManager tripManager, ThrottleGate throttleGate) {
    switch (context.state.ordinal()) {
      // From ordinal 0, only a Bluetooth start reason in the event log falls through to start the
      // drive; any other reason is flagged and stops here.
      case 0: {
        Integer startReason = context.eventLog.getInteger("kTripStartReason");
        if (TripEventSource.Bluetooth != TripEventSource.fromValue(startReason)) {
          onIllegalTransition(context.state);
          break;
        }
      }
      // a Bluetooth start goes on to start the drive
      case 2:
      case 3:
        // With no logged start time the drive starts now, and a missing or unknown reason falls
        // back to Auto.
        Long maybeStartTimestamp = context.eventLog.getLong("kMaybeTripStartTimestamp");
        long startTimestamp = maybeStartTimestamp == null ? Clock.now() : maybeStartTimestamp;

        Integer reasonInt = context.eventLog.getInteger("kTripStartReason");
        TripEventSource reason = reasonInt == null ? null : TripEventSource.fromValue(reasonInt);
        if (reason == null) {
          reason = TripEventSource.Auto;
        }

        if (context.state == DriveState.MAYBE_IN_DRIVE) {
          // record the exit to driving
          tripManager.endMaybeInDriveTrip(Clock.now(), "InvalidTrip");
        }
        tripManager.startActiveDrive(null, startTimestamp, reason);

        stateHandler.getInactivityTimeout();
        // Every path that starts or resumes the drive arms the gate with 300.
        throttleGate.onEvent(300);
        // seed data with location at the trip start.
        tripManager.broadcastGpsToReceivers(
          (GPS) context.eventLog.getObject("kTripStartLocation"));

        break;
      // Ordinal 1 resumes the existing drive instead of starting a new one.
      case 1:
        stateHandler.getInactivityTimeout();
        throttleGate.onEvent(300);
        tripManager.resumeActiveDrive();
        break;
      // Ordinals 5 and 6 only re-arm the gate; the drive in progress is kept as is.
      case 5:
      case 6:
        stateHandler.getInactivityTimeout();
        throttleGate.onEvent(300);
        break;
      case 7:
      case 8:
      case 9:
      case 10:
        onIllegalTransition(context.state);
        break;
      default:
    }
  }

  @Override
  public DriveState onDriveDetectionMode(GallevoDriveDetectionMode mode) {
    switch (mode.ordinal()) {
      // Mode ordinal 1 ends the drive with reason "AutoOff"; other modes keep it going.
      case 1:
        context.eventLog
            .putString("kTripEndReason", "AutoOff");
        return DriveState.END;
      default:
    }
    return context.state;
  }
}

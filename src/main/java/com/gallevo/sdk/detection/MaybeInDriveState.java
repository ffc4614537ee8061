/*
 * Implements the tentative-drive state of the trip state machine: it watches recognized
 * activities, GPS fixes, motion samples and detection-mode changes, and each handler returns the
 * next DriveState or keeps the current one while undecided. Enough GPS fixes at or above a speed
 * threshold move to IN_DRIVE. Timeouts, walking, invalid or low-displacement trips, no movement,
 * or a detection-mode change end the state, and onString moves to MANUAL_DRIVE. Each decision
 * records a DetectionReason, which onExit broadcasts in a TripState along with the elapsed time
 * and the GPS point count.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

public class MaybeInDriveState extends TripStateMachine2 {

  /**
   * Set from Clock.now() at construction; every timeout check subtracts it from an event
   * timestamp, so those timestamps must be in the same units.
   */
  private long startTime;
  private boolean timestampRecorded;
  private boolean startLocationRecorded;
  /**
   * Counts fixes at or above minSpeedThreshold; slower fixes never reset it, so the qualifying
   * points need not be consecutive.
   */
  private int speedPointCount;
  private int movingPointCount;
  private Context context;
  private final int minSpeedPointCount;
  private final double minSpeedThreshold;
  private int gpsPointCount;
  private TripManager driveManager;
  private ActivityResult detectionContext;
  /**
   * The reason reported on exit; it starts as TEARDOWN and is overwritten by whichever handler
   * picks the next state.
   */
  private DetectionReason exitReason;

  public MaybeInDriveState(TripStateMachine stateHandler, Context context,
                           ActivityResult activityResult, TripManager driveManager) {
    super(DriveState.MAYBE_IN_DRIVE, stateHandler, PhysicalActivity.ActivityType.UNKNOWN.getValue());
    this.startTime = Clock.now();
    this.timestampRecorded = false;
    this.startLocationRecorded = false;
    this.speedPointCount = 0;
    this.movingPointCount = 0;
    this.exitReason = DetectionReason.TEARDOWN;
    this.context = context;
    this.gpsPointCount = 0;
    this.detectionContext = activityResult;
    this.driveManager = driveManager;

    // default value
    double minSpeedThreshold = 4.0;
    int minSpeedPointCount = 3;
    // Only activity-transition sources read the configured threshold and count; any exception
    // while reading them leaves the defaults of 4.0 and 3.
    try {
      if (activityResult.getType() == TripEventSource.GoogleActivityTransition ||
          activityResult.getType() == TripEventSource.HmsActivityTransition) {
        ActivityTransition activityOptions =
            SdkConfigHelpers.getActivityOptions(GallevoCore.getInstance(context).getSdkConfig());
        minSpeedThreshold = activityOptions.inDriveSpeedThresholdMps;
        minSpeedPointCount = activityOptions.inDriveSpeedThresholdCount;
      }
    } catch (Exception e) {
      // ignore exception
    }
    this.minSpeedThreshold = minSpeedThreshold;
    this.minSpeedPointCount = minSpeedPointCount;
  }

  @Override
  public DriveState onRecognizedActivity(RecognizedActivity activity) {
    // Ends with TIMEOUT once more than 125000 has passed since construction; onGps and onMotion
    // check the same limit.
    if (125000L < (activity.generatedAtTimestamp - startTime)) {
      this.exitReason = DetectionReason.TIMEOUT;
      return DriveState.END;
    }
    // A confidence of 90 or more counts as a vehicle sign and records the start timestamp, which
    // only the first such call actually does.
    if (activity.getInVehicleConfidence() >= 90)
      this.recordStartTimestamp(activity.generatedAtTimestamp);

    PhysicalActivity mostProbableActivity =
        activity.getMostProbableActivity();
    // Foot activity ends the state only above 50 confidence; exactly 50 keeps the current state.
    if (PhysicalActivity.ActivityType.FOOT.equals(
        mostProbableActivity.getType())
        && mostProbableActivity.getConfidence() > 50) {
      this.exitReason = DetectionReason.WALKING_ACTIVITY;
      return DriveState.END;
    }

    return super.context.state;
  }

  @Override
  public DriveState onGps(GPS gps) {
    long timestamp = gps.timestamp;
    if (125000L < (timestamp - startTime)) {
      this.exitReason = DetectionReason.TIMEOUT;
      return DriveState.END;
    }

    // Counted before the exit checks below, so the fix that ends the state is included in the
    // count.
    gpsPointCount++;

    this.recordStartTimestamp(timestamp);

    // Only the first fix is stored as the trip start location.
    if (!this.startLocationRecorded) {
      super.context.eventLog.putObject("kTripStartLocation", gps);
      this.startLocationRecorded = true;
    }

    // The listener checks run in the order valid, walking, low displacement, so the first one that
    // fails decides the exit reason.
    if (!stateHandler.tripEventListener.isValidTrip()) {
      this.exitReason = DetectionReason.NOT_VALID;
      return DriveState.END;
    }

    if (stateHandler.tripEventListener.isWalking()) {
      this.exitReason = DetectionReason.WALKING;
      return DriveState.END;
    }

    if (stateHandler.tripEventListener.isLowDisplacement()) {
      this.exitReason = DetectionReason.LOW_DISPLACEMENT;
      return DriveState.END;
    }

    double speed = gps.estimatedSpeed;
    // With the defaults, fixes at speeds 5, 2, 6 and 4 reach IN_DRIVE on the fourth fix, which is
    // the third at or above 4.0.
    if (speed >= minSpeedThreshold) {
      this.speedPointCount++;
      if (this.speedPointCount >= minSpeedPointCount) {
        this.exitReason = DetectionReason.AUTO_DRIVE_STARTS;
        return DriveState.IN_DRIVE;
      }
    }
    // Any fix at 1 or more counts as movement, including fixes above the drive threshold.
    if (speed >= 1) {
      this.movingPointCount++;
    }

    // If no moving fix has been seen and a fix arrives more than 25000 after the start, the state
    // ends; this check runs only when a fix arrives.
    if (movingPointCount < 1 &&
        (gps.timestamp - startTime) > 25000L) {
      this.exitReason = DetectionReason.NO_SPEED_POINT_GR_MIN_SPEED_THRESHOLD;
      return DriveState.END;
    }

    return super.context.state;
  }

  @Override
  public DriveState onMotion(@NonNull Motion motion) {
    // The walking flag is acted on here only after a start timestamp has been recorded.
    if (this.timestampRecorded && stateHandler.tripEventListener.isWalking()) {
      this.exitReason = DetectionReason.WALKING;
      return DriveState.END;
    }

    if (125000L < (motion.timestamp - startTime)) {
      this.exitReason = DetectionReason.TIMEOUT;
      return DriveState.END;
    }

    return super.context.state;
  }

  @Override
  public DriveState onString(String sessionId) {
    // Any call, whatever its argument, moves to MANUAL_DRIVE.
    this.exitReason = DetectionReason.MANUAL_DRIVE_STARTS;
    return DriveState.MANUAL_DRIVE;
  }

  @Override
  public DriveState update() {
    return super.context.state;
  }

  @Override
  public void onProcess(StateContext stateContext, TripManager driveManager, ThrottleGate throttleGate) {
    // Branches on the ordinal of the state being processed. Ordinal 0 starts the detectors and the
    // trip monitor and copies the trip start reason into this state's event log. Ordinals 1 and 3
    // to 10 are reported as illegal transitions, and any other ordinal does nothing here.
    switch (stateContext.state.ordinal()) {
      case 0:
        driveManager.startDetectors();
        driveManager.startTripMonitor();
        int triggerType = stateContext.eventLog.getInteger("kTripStartReason");
        super.context.eventLog.putInt("kTripStartReason",
            triggerType);
        break;
      case 1:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
        this.onIllegalTransition(stateContext.state);
        break;
      default:
        break;
    }

    // Whatever the branch, the GPS counter is cleared and the beacon scan is stopped.
    this.gpsPointCount = 0;

    {
      BeaconScanCoordinator.stopBeaconScan(context);
      Logger2.log(MaybeInDriveState.class.getSimpleName(), "onTransitionFrom",
              "stopBeaconScan method was called from MAYBE_IN_DRIVE state.");
    }
  }

  @Override
  public void onExit(StateContext stateContext, TripManager driveManager) {
    // Nothing is reported while the state stays MAYBE_IN_DRIVE.
    if (stateContext.state != DriveState.MAYBE_IN_DRIVE) {
      long time = Clock.now() - startTime;

      Integer tripStartReasonCode = super.context.eventLog.getInteger("kTripStartReason");
      // Falls back to Auto when no start reason was stored or the stored code matches no
      // TripEventSource.
      TripEventSource tripEventSource = TripEventSource.Auto;
      if (tripStartReasonCode != null) {
        TripEventSource fromValue = TripEventSource
            .fromValue(tripStartReasonCode);
        if (fromValue != null) {
          tripEventSource = fromValue;
        }
      }

      // TEARDOWN and END_ON_PAUSE override the reason recorded by the handlers; END keeps that
      // reason and only logs it.
      if (stateContext.state == DriveState.TEARDOWN) {
        this.exitReason = DetectionReason.TEARDOWN;
      }

      if (stateContext.state == DriveState.END) {
        Logger2.log(MaybeInDriveState.class.getSimpleName(),
            "onTransitionOut", "MAYBE_IN_DRIVE exit reason: %s",
            this.exitReason.name());
      }
      if (stateContext.state == DriveState.END_ON_PAUSE) {
        this.exitReason = DetectionReason.PAUSE;
        Logger2.log(MaybeInDriveState.class.getSimpleName(),
            "onTransitionOut", "MAYBE_IN_DRIVE exit reason: %s",
            this.exitReason.name());
      }

      // Both confidences stay -1 unless the activity result holds both a current and a previous
      // activity.
      int currentTripConfidence = -1;
      int previousTripConfidence = -1;

      if (this.detectionContext.getCurrentActivity() != null &&
          this.detectionContext.getPreviousActivity() != null) {
        currentTripConfidence = this.detectionContext.getCurrentActivity()
                .getInVehicleConfidence();
        previousTripConfidence = this.detectionContext.getPreviousActivity()
                .getInVehicleConfidence();
      }

      TripState tripState = new TripState(stateContext.state,
              time,
              tripEventSource,
              gpsPointCount,
              this.exitReason.name(),
              currentTripConfidence,
              previousTripConfidence,
              this.startTime,
              this.detectionContext.getDescription());
      Intent intent = new Intent();
      intent.setAction("in_detection_event");
      intent.putExtra("in_detection_event", tripState);
      LocalBroadcaster.getInstance(this.context).sendBroadcast(intent);

      // A false-detection GPS usage event is sent for every exit other than IN_DRIVE and TEARDOWN,
      // for example END after a timeout, or MANUAL_DRIVE.
      if (stateContext.state != DriveState.IN_DRIVE &&
          stateContext.state != DriveState.TEARDOWN) {
        GpsUsageEvent.broadcast(context, GpsUsageEvent.UsageState.falseInDetection, time,
                tripEventSource.name(), gpsPointCount);
      }

      this.gpsPointCount = 0;
    }
  }

  @Override
  public DriveState onDriveDetectionMode(
      GallevoDriveDetectionMode gallevoDriveDetectionMode) {
    // Only the mode with ordinal 1 ends the state, with AUTO_DETECTION_OFF; every other mode
    // leaves the state unchanged.
    if (gallevoDriveDetectionMode.ordinal() != 1) {
      return super.context.state;
    }
    this.exitReason = DetectionReason.AUTO_DETECTION_OFF;
    return DriveState.END;
  }

  private void recordStartTimestamp(long timestamp) {
    // The flag makes this a one-time step for the life of the state, so the stored timestamp and
    // the trip processor start both come from the first vehicle sign only.
    if (!this.timestampRecorded) {
      super.context.eventLog.putLong("kMaybeTripStartTimestamp",
          timestamp);
      this.driveManager.startTripProcessorForMaybeInDrive(timestamp);
      this.timestampRecorded = true;
    }
  }

  public DriveState onRefresh() {
    return super.context.state;
  }
}

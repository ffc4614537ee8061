/*
 * Waits for GPS evidence of movement before moving to a drive. Entry from ordinal 0 disables data
 * collection, creates a fresh RecentGpsBuffer stamped with the current time and starts the
 * detectors. Each GPS fix then goes into that buffer. Once the buffer's maximum distance exceeds
 * 500.0, the state returns IN_DRIVE and logs the buffer's window start as the possible trip start.
 * On exit at ordinal 4, the buffered fixes go to tripManager; ordinals 7 to 10 pass null instead.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager;
import com.gallevo.sdk.utilities.Clock;

public class HighPowerReadyState extends TripStateMachine2 {

  /**
   * Null until onProcess handles ordinal 0, while onGps and the ordinal 4 exit path both use it,
   * so they depend on that entry having run first.
   */
  private RecentGpsBuffer tracker;
  private boolean loggedTripStart = false;

  public HighPowerReadyState(TripStateMachine t) {
    super(DriveState.HIGH_POWER_READY_FOR_DRIVE, t , PhysicalActivity.ActivityType.UNKNOWN.getValue());
  }


  @Override
  public DriveState update() {
    // Reports the call as illegal and stays in the current state.
    onIllegalState("Manual Drive end cannot be called in state: " +
      context.state.name());
    return context.state;
  }

  @Override
  public DriveState onRecognizedActivity(RecognizedActivity recognizedActivity) {
    return context.state;
  }

  @Override
  public DriveState onGps(GPS gps) {
    tracker.addPoint(gps);
    // Strictly greater: a maximum distance of exactly 500.0 keeps waiting.
    boolean shouldTriggerInDrive = tracker.getMaxDistance() > 500.0;

    if (shouldTriggerInDrive) {
      long maybeStartTimestamp = tracker.getWindowStart();

      // Only the first trigger writes the start timestamp and start reason 3, so repeated triggers
      // before the transition do not overwrite them.
      if (!loggedTripStart) {
        loggedTripStart = true;
        context.eventLog.putLong("kMaybeTripStartTimestamp",
          maybeStartTimestamp);
        context.eventLog.putInt("kTripStartReason", 3);
      }

      return DriveState.IN_DRIVE;
    }

    return context.state;
  }

  @Override
  public DriveState onMotion(@NonNull  final Motion motion) {
    return context.state;
  }

  @Override
  public DriveState onString(String actvitity) {
    // Any string, whatever its content, switches to MANUAL_DRIVE.
    return DriveState.MANUAL_DRIVE;
  }

  @Override
  public DriveState endOnMaxTripTime() {
    return context.state;
  }

  @Override
  public void onProcess(StateContext context, TripManager tripManager, ThrottleGate throttleGate) {
    switch (context.state.ordinal()) {
      case 0:
        tripManager.disableDataCollection();
        tracker = new RecentGpsBuffer(Clock.now());
        tripManager.startDetectors();
        break;
      case 1:
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
        onIllegalState("Illegal state transition");
        break;
      default:
        break;
    }
  }

  @Override
  public void onExit(StateContext context, TripManager tripManager) {
    switch (context.state.ordinal()) {
      case 4:
        tripManager.processGpsBatch(tracker.getRecentGps());
        break;
      case 7:
      case 8:
      case 9:
      case 10:
        tripManager.processGpsBatch(null);
        break;
      default:
        break;
    }
  }

  @Override
  public DriveState onDriveDetectionMode(GallevoDriveDetectionMode mode) {
    switch (mode.ordinal()) {
      // Mode ordinal 1 ends the drive detection; every other mode leaves the state unchanged.
      case 1:
        return DriveState.END;
      default:
    }
    return context.state;
  }

}

/*
 * Terminal trip state: every event handler returns the machine's current state, so input received
 * in END causes no transition. The work happens in onProcess, which tears down according to the
 * state being left. Then, when an SDK API instance exists, it flushes data, resets geofences if
 * the SDK is paused, and may start a beacon scan for the next trip.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.manager.GeofenceTransitionType;
import com.gallevo.sdk.manager.TripManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

public class EndState extends TripStateMachine2 {

  /**
   * @param stateMachine The state machine that owns this state.
   */
  public EndState(TripStateMachine stateMachine) {
    super(DriveState.END, stateMachine, PhysicalActivity.ActivityType.UNKNOWN.getValue());
  }

  @Override
  public DriveState onRecognizedActivity(RecognizedActivity recognizedActivity) {
    return context.state;
  }

  @Override
  public DriveState onGps(GPS gps) {
    return context.state;
  }

  @Override
  public DriveState onMotion(@NonNull Motion motion) {
    return context.state;
  }

  @Override
  public DriveState onString(String s) {
    return context.state;
  }

  @Override
  public DriveState update() {
    return context.state;
  }

  @Override
  public void onProcess(StateContext stateInfos, TripManager tripManager,
      ThrottleGate driveStateContext) {
    String reason = stateInfos.eventLog.getString("kTripEndReason");
    driveStateContext.onEvent(-1);
    GallevoBaseApi gallevoApi = GallevoBaseApi.peekInstance();
    // Cases are ordinals of the previous state.
    switch (stateInfos.state.ordinal()) {
      case 0:
      case 9:
      case 10:
        onIllegalTransition(stateInfos.state);
        break;
      case 1:
        tripManager.updateTripState();
      case 4:
      case 5:
      case 6:
        tripManager.stopAndSaveActiveDrive(reason);
        tripManager.stopTripTimer();
        tripManager.stopDetectors();
        break;
      // Case 2 ends the pending trip as "FalseDetection" instead of saving it, and clears the
      // connected Bluetooth stereo vehicle id.
      case 2:
        tripManager.endMaybeInDriveTrip(Clock.now(), "FalseDetection");
        tripManager.stopTripTimer();
        tripManager.stopDetectors();
        tripManager.getDataPublisher().updateConnectedBluetoothStereoVehicleId(null);
        break;
      // Case 3 only stops detectors; no trip is ended or saved in this branch.
      case 3:
        tripManager.stopDetectors();
        break;
      case 7:
        tripManager.stopAndSaveActiveDrive(reason);
        tripManager.stopTripTimer();
        tripManager.stopDetectors();
        break;
      default:
        break;
    }

    // When peekInstance yields no instance, flushing, the geofence reset and the beacon scan are
    // all skipped.
    if (null != gallevoApi) {
      gallevoApi.flushData();

      // When the SDK is paused, update the geofences.
      if (gallevoApi.isPaused()) {
        // Geofences are deactivated first, then an EXIT transition is handled for the manager's
        // own context.
        gallevoApi.getGeofenceManager().setActive(false);
        GeofenceManager geofenceManager = gallevoApi.getGeofenceManager();
        geofenceManager.handleTransition(geofenceManager.getContext(), GeofenceTransitionType.EXIT ,false);
      }
      // Drive has ended. Start beacon scan if needed.
      BeaconScanCoordinator.mayBeStartTripDetectionBeaconScan(gallevoApi.getContext());
      Logger2.log("EndState", "onTransitionFrom",
          "mayBeStartTripDetectionBeaconScan called from END state.", new Object[0]);
    }
    return;
  }

  @Override
  public DriveState onDriveDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
    return context.state;
  }
}

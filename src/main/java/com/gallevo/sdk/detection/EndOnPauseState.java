/*
 * Pause state: every input handler returns the current state, so nothing in this class moves the
 * machine on by itself. onProcess does the work according to event.state. It stops and saves an
 * active or partial drive, ends an unconfirmed trip as a false detection, or only stops detectors.
 * It then flushes API data and, when the API reports a pause, deactivates geofencing and gives it
 * an EXIT transition.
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

public class EndOnPauseState extends TripStateMachine2 {

  public EndOnPauseState(TripStateMachine stateHandler) {
    super(DriveState.END_ON_PAUSE,
        stateHandler,
        PhysicalActivity.ActivityType.UNKNOWN.getValue());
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
  public DriveState onString(String message) {
    return context.state;
  }

  @Override
  public DriveState update() {
    return context.state;
  }

  @Override
  public void onProcess(StateContext event,
                        TripManager tripManager,
                        ThrottleGate stateContext) {
    stateContext.onEvent(-1);
    // May be null; it is checked before flushing.
    GallevoBaseApi api = GallevoBaseApi.peekInstance();
    switch (event.state) {
      case START:
      case END:
      case TEARDOWN:
        onIllegalTransition(event.state);
        break;
      // Falls through to stop and save the active drive.
      case PARTIAL_TRIP:
        // Only PARTIAL_TRIP updates trip state, before sharing the stop-and-save steps of the
        // active-drive cases.
        tripManager.updateTripState();
      case IN_DRIVE:
      case DRIVE_ENDING_BY_WALKING:
      case DRIVE_ENDING:
      case MANUAL_DRIVE:
        // A BusinessHours pause saves with "BusinessHoursPause"; any other pause reason, including
        // null, saves with "EndedOnPause".
        if (GallevoCore.getInstance(TripManager.getContext(tripManager)).getPauseReason() ==
            ScheduleType.BusinessHours) {
          tripManager.stopAndSaveActiveDrive("BusinessHoursPause");
        } else {
          tripManager.stopAndSaveActiveDrive("EndedOnPause");
        }
        tripManager.stopTripTimer();
        tripManager.stopDetectors();
        break;
      case MAYBE_IN_DRIVE:
        // The trip was never confirmed, so it is ended as "FalseDetection" at the current time and
        // the connected stereo vehicle id is cleared.
        tripManager.endMaybeInDriveTrip(Clock.now(), "FalseDetection");
        tripManager.stopTripTimer();
        tripManager.stopDetectors();
        tripManager.getDataPublisher().updateConnectedBluetoothStereoVehicleId(null);
        break;
      case HIGH_POWER_READY_FOR_DRIVE:
        // No trip is saved or ended here; only detectors are stopped.
        tripManager.stopDetectors();
        break;
    }

    // Runs even after an illegal transition has been reported.
    if(api != null) {
      api.flushData();
      if(api.isPaused()) {
        api.getGeofenceManager().setActive(false);
        GeofenceManager geofenceManager = api.getGeofenceManager();
        GeofenceTransitionType transitionType = GeofenceTransitionType.EXIT;
        geofenceManager.handleTransition(geofenceManager.getContext(), transitionType, false);
      }
    }
  }

  @Override
  public DriveState onDriveDetectionMode(GallevoDriveDetectionMode mode) {
    return context.state;
  }
}

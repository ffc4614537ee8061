/*
 * A trip state created for PARTIAL_TRIP with an UNKNOWN activity type that reacts to nothing: its
 * exit and process hooks do nothing, and every event handler except onString returns the shared
 * context's current state unchanged. onString returns MANUAL_DRIVE for any input, including null,
 * because the string is never read.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager;

/***
 * This state implementation does not expose any methods other than
 * the overridden methods from TripStateMachine2.
 */
public class PassiveDriveState extends TripStateMachine2 {

  public PassiveDriveState(final TripStateMachine stateMachine) {
    super(DriveState.PARTIAL_TRIP, stateMachine, PhysicalActivity.ActivityType.UNKNOWN.getValue());
  }

  @Override
  public void onExit(TripStateMachine2.StateContext ctx,
                      final TripManager tripManager) {
  }

  @Override
  public void onProcess(TripStateMachine2.StateContext ctx,
                        final TripManager tripManager,
                        ThrottleGate gate) {

  }

  @Override
  public DriveState update() {
    // Returning context.state means this state reports no change of its own.
    return context.state;
  }

  @Override
  public DriveState onDriveDetectionMode(final GallevoDriveDetectionMode mode) {
    return context.state;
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
  public DriveState onMotion(@NonNull Motion motionActivity) {
    return context.state;
  }

  @Override
  public DriveState onString(String activityStr) {
    return DriveState.MANUAL_DRIVE;
  }

  @Override
  public DriveState endOnMaxTripTime() {
    return context.state;
  }
}

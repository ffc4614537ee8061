/*
 * Turns local broadcasts into calls on a TripManager. onEvent matches the intent action against
 * the names that register subscribes to, takes the data point from the "DATA_POINT_EXTRA_KEY"
 * extra and forwards it to the matching process method. Before each forward, the point's timestamp
 * is passed to Clock.resetClock, so the reset happens ahead of the manager's processing. A
 * detection-mode broadcast instead updates the manager's trip processor while holding the
 * manager's lock.
 */
package com.gallevo.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.DistractedDrivingPhoneState;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.detection.DriveEventType;
import com.gallevo.sdk.detection.EventManager;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.ManagedReceiver;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

/**
 Receives broadcast data points and forwards them to the trip manager.
 */
public class DataPointReceiver extends ManagedReceiver {

  /**
   * Public and mutable. onEvent dereferences it on every handled broadcast, so it must be non-null
   * while the receiver is registered.
   */
  public TripManager listener = null;

  public DataPointReceiver(TripManager listener) {
    this.listener = listener;
  }

  @Override
  public void onEvent(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.gallevo.sdk.GPS")) {
      GPS data = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (data != null) {
        // The clock is reset from the point itself before the manager sees it, so each process
        // call follows the reset for that same point; a null point skips both steps.
        Clock.resetClock(data.timestamp);
        listener.processGps(data);
      }
    } else if (action.equals("com.gallevo.sdk.Motion")) {
      Motion data = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (data != null) {
        Clock.resetClock(data.timestamp);
        listener.processMotion(data);
      }
    } else if (action.equals("com.gallevo.sdk.RecognizedActivity")) {
      RecognizedActivity data = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      Clock.resetClock(data.timestamp);
      listener.processRecognizedActivity(data);
    } else if (action.equals(EventManager.buildActionName(DriveEventType.Accident))) {
      Event data = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      long tripStartTime = intent.getLongExtra("EventTripStartTimestamp", -1);
    } else if (action.equals(EventManager.buildActionName(DriveEventType.NearAccident))) {
      Event data = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      long tripStartTime = intent.getLongExtra("EventTripStartTimestamp", -1);
    } else if (action.equals("com.gallevo.sdk.DriveDetectionMode")) {
      GallevoDriveDetectionMode data = (GallevoDriveDetectionMode) intent.getSerializableExtra(
        "DRIVE_DETECTION_MODE_EXTRA_KEY");
      TripManager manager = listener;
      // Locking on the TripManager instance serializes this mode change with any other code that
      // synchronizes on the same manager.
      synchronized (manager) {
        manager.tripProcessor.setDetectionMode(data);
      }
    } else if (action.equals("com.gallevo.sdk.HighFreqGps")) {
      HighFreqGps data = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      // Unlike the other branches, a missing high-frequency point is logged instead of being
      // dropped silently.
      if (data == null) {
        Logger2.log(
          "DataPointReceiver", "onHandleIntent",
          "Received null high freq gps point in DataPointReceiver");
      } else {
        Clock.resetClock(data.timestamp);
        listener.processHighFreqGps(data);
      }
    } else if (action.equals("com.gallevo.sdk.DistractedDrivingPhoneState")) {
      DistractedDrivingPhoneState data =
        intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (data != null) {
        Clock.resetClock(data.timestamp);
        listener.processDistractedDrivingPhoneState(data);
      }
    }
  }

  /**
   * Subscribes this receiver to each action onEvent handles through the two-argument register. A
   * new branch in onEvent also needs its action added here, or that branch is never reached.
   */
  public void register(LocalBroadcaster broadcaster) {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.gallevo.sdk.GPS");
    filter.addAction("com.gallevo.sdk.Motion");
    filter.addAction("com.gallevo.sdk.DistractedDrivingPhoneState");
    filter.addAction(EventManager.buildActionName(DriveEventType.Accident));
    filter.addAction(EventManager.buildActionName(DriveEventType.NearAccident));
    filter.addAction("com.gallevo.sdk.RecognizedActivity");
    filter.addAction("com.gallevo.sdk.DriveDetectionMode");
    filter.addAction("com.gallevo.sdk.HighFreqGps");
    this.register(broadcaster, filter);
  }
}

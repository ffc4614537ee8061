/*
 * Links a sensor manager built by DetectorFactory to a TripProcessor: each raw accelerometer,
 * accident motion or barometer sample is stamped with the current time and handed to the
 * processor. The motionStarted flag guards start and stop, so repeated calls only log.
 */
package com.gallevo.sdk.manager;

import android.content.Context;

import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.Barometer;
import com.gallevo.sdk.detection.DetectorFactory;
import com.gallevo.sdk.detection.RawMotionManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

public class CollisionMotionManager {
  private boolean motionStarted;
  private RawMotionManager motionSensor;

  public CollisionMotionManager(Context context, TripProcessor tripProcessor) {
    // The listener has to exist before createDataManager receives it; accelerometer and barometer
    // samples are stamped in place, while an AccidentMotion is rebuilt through its Builder with
    // the receive time.
    motionListener = new RawMotionManager.MotionListener() {
      @Override
      public void onRawAccelerometer(AccidentRawAccelerometer rawAccelerometer) {
        rawAccelerometer.receivedAtTimestamp = Clock.now();
        tripProcessor.addAccelerometer(rawAccelerometer);
      }

      @Override
      public void onAccidentMotion(AccidentMotion motion) {
        motion = new AccidentMotion.Builder(motion)
            .setReceivedAtTimestamp(Clock.now())
            .build();
        tripProcessor.addMotion(motion);
      }

      @Override
      public void onBarometer(Barometer barometer) {
        barometer.receivedAtTimestamp = Clock.now();
        tripProcessor.addBarometer(barometer);
      }
    };
    motionSensor = DetectorFactory.createDataManager(context, motionListener);
  }


  public void startMotionUpdates() {
    // A second start while running is logged and ignored, so the sensor is started only once per
    // stop and start cycle.
    if (motionStarted) {
      Logger2.log("CollisionMotionManager", "startMotionUpdates", "Cannot restart CollisionMotionManager");
      return;
    }
    motionSensor.start();
    motionStarted = true;
    Logger2.log("CollisionMotionManager", "startMotionUpdates", "Started motion updates for accident detection");
  }

  public void stopMotionUpdates() {
    // Stopping when not started only logs and leaves the flag false.
    if (!motionStarted) {
      Logger2.log("CollisionMotionManager", "stopMotionUpdates",
          "Cannot stop, Accident motion manager not started.");
      return;
    }

    motionSensor.stop();
    motionStarted = false;
    Logger2.log("CollisionMotionManager", "stopMotionUpdates", "Stopped motion updates for accident detection");
  }

  private RawMotionManager.MotionListener motionListener;
}

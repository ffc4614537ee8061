/*
 * Fans each incoming sensor data point out to a set of trip listeners and a required default
 * TripProcessor. GPS and high-frequency GPS go to the optional ActiveTrip first, then to every
 * list listener in order, then to the default. Motion skips the ActiveTrip and is delivered only
 * when motion is enabled, and screen taps reach a single detector. The two flags set in the
 * constructor never change afterwards, and isMotionEnabled and hasTapListener expose them.
 */
package com.gallevo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.detection.PhoneScreenTapDetector;
import com.gallevo.sdk.detection.SensorDataProcessor;
import com.gallevo.sdk.detection.TripEventListener;

import java.util.List;

public class DataPointFanout extends SensorDataProcessor {

  @Nullable
  private final ActiveTrip primaryListener;
  @NonNull private final TripProcessor defaultListener;
  private final List<TripEventListener> listeners;
  private PhoneScreenTapDetector tapListener = null;
  private boolean motionEnabled = false;

  public DataPointFanout(@Nullable ActiveTrip primaryListener,
                         @NonNull TripProcessor defaultListener,
                         @NonNull List<TripEventListener> listeners) {
    this.primaryListener = primaryListener;
    this.defaultListener = defaultListener;
    this.listeners = listeners;
    // Motion is enabled when the default processor asks for it, or whenever the listener list is
    // non-empty, even if no listener in it uses motion.
    motionEnabled = defaultListener.needsMotion();
    if (!listeners.isEmpty()) {
      motionEnabled = true;
      // Only the first PhoneScreenTapDetector found becomes the tap target, and it still receives
      // the GPS and motion calls as a list listener. The early return just ends the constructor,
      // since every field is already set.
      for (int i = 0; i < this.listeners.size(); i++) {
        if (this.listeners.get(i) instanceof PhoneScreenTapDetector) {
          tapListener = (PhoneScreenTapDetector) this.listeners.get(i);
          return;
        }
      }
    }
  }

  @Override
  public void onGps(GPS gps) {
    if (primaryListener != null) {
      primaryListener.onGps(gps);
    }
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onGps(gps);
    }
    defaultListener.onGps(gps);
  }

  @Override
  public void onMotion(Motion motion) {
    if (!motionEnabled) {
      return;
    }
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onMotion(motion);
    }
    defaultListener.onMotion(motion);
  }

  @Override
  public void onPhoneTap(PhoneScreenTap phoneScreenTap) {
    if (tapListener == null) {
      return;
    }
    tapListener.onPhoneScreenTap(phoneScreenTap);
  }

  @Override
  public void onHighFreqGps(HighFreqGps gps) {
    if (primaryListener != null) {
      primaryListener.onHighFreqGps(gps);
    }
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onHighFreqGps(gps);
    }
    defaultListener.onHighFreqGps(gps);
  }

  public boolean isMotionEnabled() {
    return motionEnabled;
  }

  public boolean hasTapListener() {
    return tapListener != null;
  }
}

/*
 * Tracks the end of a trip by feeding each GPS fix to two detectors. A TripValidator decides
 * whether the trip is valid and whether displacement is low, and a GpsTracker2 reports when the
 * device has come to a stop. start must be called before processGPS; fixes that arrive while not
 * started are logged and dropped. stop keeps the validator's final verdict in tripValid, so
 * isTripValid still answers after the detectors are released.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.Logger2;

public class TripEndDetector {
  private TripValidator stopDetector;
  private GpsTracker2 motionDetector;
  /**
   * Starts as true, so an idle detector reports the trip as valid.
   */
  private boolean tripValid = true;
  private boolean started;

  public void start(long time) {
    this.stopDetector = new TripValidator();
    this.stopDetector.start(time);

    this.motionDetector = new GpsTracker2();
    this.motionDetector.start(time);

    started = true;
    tripValid = true;
  }

  public void stop() {
    // Calling stop without start, or calling it twice, does nothing.
    if (!started) {
      return;
    }
    // The final verdict is taken from the validator. Setting the validator to null afterwards
    // makes isLowDisplacement return false until the next start.
    tripValid = stopDetector.consumeValidity();
    stopDetector = null;
    motionDetector.stop();
    started = false;
  }

  public void processGPS(GPS gps) {
    if (!started) {
      Logger2.log("TripEndDetector", "processGPS", "TripEndDetector.processGPS() called when not started");
      return;
    }

    // A null result means the validator has no verdict yet, so the previous tripValid value is
    // kept.
    Boolean isValidStop = stopDetector.update(gps);
    if (isValidStop != null) {
      tripValid = isValidStop;
    }

    motionDetector.update(gps);
  }

  public boolean isStopped() {
    // True when the current GpsTracker2 reports itself active. clearStopped replaces the tracker,
    // which resets this state.
    return motionDetector.isActive();
  }

  public boolean isTripValid() {
    return tripValid;
  }

  public boolean isLowDisplacement() {
    return stopDetector != null && stopDetector.isLowDisplacement();
  }

  /** Starts slow-speed tracking afresh from the given time, so isStopped() is false until it holds again. */
  public void clearStopped(long time) {
    motionDetector = new GpsTracker2();
    motionDetector.start(time);
  }

}

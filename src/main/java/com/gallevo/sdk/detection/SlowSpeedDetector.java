package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.DistanceWindow;

/**
 * Detects whether the speed is slow depending on the
 * maximum distance travelled over a specified time window.
 * This operation is thread safe.
 */
public class SlowSpeedDetector {

  /**
   * Tracks the maximum distance travelled in the time window.
   */
  private final DistanceWindow window;

  /**
   * Whether slow speed has been detected
   */
  private boolean slow;

  /**
   * Constructs a slow speed detector with the given time window
   * @param timeWindowSeconds length of the time window
   */
  public SlowSpeedDetector(final long timeWindowSeconds) {
    slow = false;
    // The second argument is passed to DistanceWindow unchanged.
    window = new DistanceWindow(timeWindowSeconds, 10);
  }

  /**
   * Consume a valid GPS point. Refreshes the max distance traveled so far.
   * @param gps GPS point to consume
   */
  public synchronized void addGps(final GPS gps) {
    this.window.addPoint(gps);

    double maxDistance = window.getMaxDistance();

    // The result is discarded.
    this.window.getMaxDistanceTimestamp();
    // Slow when the max distance over the time window is less than 200m
    if (maxDistance >= 0 && maxDistance < 200) {
      this.slow = true;
    }
  }

  /**
   * Whether slow speed has been detected
   * @return whether speed is slow
   */
  public synchronized boolean isSlowSpeed() {
    return this.slow;
  }
}

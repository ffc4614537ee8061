/*
 * Pairs the distance window's own tracking with a RingBuffer of GPS fixes sized 300; addPoint
 * feeds both while holding the lock, and getRecentGps returns the ring as a list.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.DistanceWindow;
import com.gallevo.sdk.utilities.RingBuffer;

import java.util.List;

public class RecentGpsBuffer extends DistanceWindow {
  private RingBuffer<GPS> gpsBuffer;

  public RecentGpsBuffer(long timestamp) {
    super(timestamp, 5);

    gpsBuffer = new RingBuffer<>(300, GPS.class);
  }

  @Override
  public synchronized void addPoint(GPS gps) {
    gpsBuffer.add(gps);
    super.addPoint(gps);
  }

  public List<GPS> getRecentGps() {
    return gpsBuffer.toList();
  }
}

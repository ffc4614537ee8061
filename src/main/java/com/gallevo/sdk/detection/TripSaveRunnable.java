/*
 * Runnable that passes trip data, the DataStore and the trip to processSpeedLimitData on
 * PostTripAnalyzer2. An empty array is turned into null, so the analyzer handles no data and a
 * zero-length array the same way.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Trip;

class TripSaveRunnable implements Runnable {

  public final PostTripAnalyzer2 tripManager;
  public final byte[] data;
  public final DataStore callback;
  public final Trip trip;

  public TripSaveRunnable(PostTripAnalyzer2 tripManager, byte[] data, DataStore callback, Trip trip) {

    this.tripManager = tripManager;
    this.data = data;
    this.callback = callback;
    this.trip = trip;
  }

  @Override
  public void run() {
    if (data.length == 0) {
      tripManager.processSpeedLimitData((byte[]) null, callback, trip);
    } else {
      tripManager.processSpeedLimitData(data, callback, trip);
    }
  }
}

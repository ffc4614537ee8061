/*
 * Callable that replays a trip through PostTripAnalyzer2.replayTrip with the stored analyzer,
 * DataStore and trip, passing null and false for the remaining arguments, and returns null.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Trip;

import java.util.concurrent.Callable;

class TripSaveTask implements Callable<Void> {
  public final PostTripAnalyzer2 tripManager;
  public final DataStore callback;
  public final Trip trip;

  public TripSaveTask(PostTripAnalyzer2 tripManager, DataStore callback, Trip trip) {
    this.tripManager = tripManager;
    this.callback = callback;
    this.trip = trip;
  }

  @Override
  public Void call() {
    PostTripAnalyzer2.replayTrip(tripManager, callback, trip, null, false);
    return null;
  }
}

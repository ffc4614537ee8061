/*
 * Callable that replays the given trip through PostTripAnalyzer2.replayTrip with its DataStore,
 * passing null and false as the last two arguments, and returns null.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Trip;

import java.util.concurrent.Callable;

class TripSaveTask2 implements Callable {
  public final Trip trip;
  public final DataStore callback;
  public final PostTripAnalyzer2 owner;

  public TripSaveTask2(PostTripAnalyzer2 owner, DataStore callback,
                       Trip trip) {
    this.owner = owner;
    this.callback = callback;
    this.trip = trip;
  }

  @Override
  public Object call() {
    PostTripAnalyzer2.replayTrip(owner, this.callback, this.trip, null,
      false);
    return null;
  }
}

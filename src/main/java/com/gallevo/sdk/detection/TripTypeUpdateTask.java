package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Trip;

import java.util.concurrent.Callable;

/**
 * Stores the trip type the post-trip processor settled on for the trip.
 */
class TripTypeUpdateTask implements Callable<Object> {

  public final PostTripAnalyzer2 tripManager;
  public final Trip trip;
  public final TripProcessor.HandlerResult result;
  public final DataStore dataStore;

  public TripTypeUpdateTask(PostTripAnalyzer2 tripManager, Trip trip, TripProcessor.HandlerResult result,
                            DataStore dataStore) {
    this.tripManager = tripManager;
    this.trip = trip;
    this.result = result;
    this.dataStore = dataStore;
  }

  @Override
  public Object call() {
    // The work item of the result becomes tripTypeV2 before the update, so the store writes the
    // new type.
    trip.tripTypeV2 = result.getWorkItem();
    dataStore.update(trip);
    // Run only for its side effect.
    return null;
  }
}

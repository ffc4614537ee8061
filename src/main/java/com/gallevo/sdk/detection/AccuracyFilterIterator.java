/*
 * Iterates GPS points of one class between two timestamps, up to a limit, through
 * DataPointIterator; it overrides isSkipped with an optional accuracy test and keeps the last
 * point that next returned.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;

public class AccuracyFilterIterator<T extends GPS> extends DataPointIterator {
  private final boolean filterEnabled;
  private T current;

  public AccuracyFilterIterator(DataStore dataStore,
                                long fromTimestamp,
                                long toTimestamp,
                                int limit,
                                boolean filterEnabled,
                                Class<T> gpsClass) {
    super(dataStore, gpsClass, fromTimestamp, toTimestamp, limit);
    this.filterEnabled = filterEnabled;
    this.current = null;
  }

  // When filtering is enabled, points with a horizontal accuracy above 65 are skipped.
  @Override
  public boolean isSkipped(DataPoint dataPoint) {
    // The cast is unconditional, so a non-GPS point throws ClassCastException even with filtering
    // off; the test is strictly greater, so an accuracy of exactly 65 is kept.
    GPS gps = (GPS) dataPoint;
    return filterEnabled && gps.horizontalAccuracy > 65;
  }

  public T getCurrent() {
    return current;
  }

  @Override
  public T next() {
    // Each call overwrites current, so getCurrent repeats the latest next result and is null
    // before the first call.
    current = (T) super.next();
    return current;
  }
}

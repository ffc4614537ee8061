/*
 * Sorts location points by ascending timestampMillis and returns 0 for equal timestamps. It
 * compares the values directly instead of subtracting them, so large gaps cannot overflow.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.LocationPointWithTimestamp;

import java.util.Comparator;

/**
 * Orders location points by their timestamp.
 */
final class TimestampComparator implements Comparator<LocationPointWithTimestamp> {
    @Override
    public int compare(LocationPointWithTimestamp o1, LocationPointWithTimestamp o2) {
        return o1.timestampMillis < o2.timestampMillis ? -1
                : o1.timestampMillis == o2.timestampMillis ? 0 : 1;
    }

    public TimestampComparator() {}
}

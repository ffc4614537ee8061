/*
 * Immutable start-end pair of longs with value-based equality, hashing and a readable string form.
 */
package com.gallevo.sdk.utilities;

public class TimeRange {

    public final long start;
    public final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Because classes are compared with getClass, a subclass instance never equals a
        // TimeRange.
        if (object == null || TimeRange.class != object.getClass()) {
            return false;
        }
        TimeRange obj = (TimeRange) object;
        if (start != obj.start) {
            return false;
        }
        if (end != obj.end) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low halves as Long.hashCode does, then combines the two with
        // 31, so equal ranges hash equally.
        return 31 * ((int)(start ^ (start >>> 32))) + ((int)(end ^ (end >>> 32)));
    }

    @Override
    public String toString() {
        return "TimeRange{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}

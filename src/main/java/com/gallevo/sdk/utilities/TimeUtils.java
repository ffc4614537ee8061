package com.gallevo.sdk.utilities;

/**
 * The SDK's time source for metrics: both calls read Clock.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * This and currentTimeMillis return the same Clock reading.
     */
    public static long getTimestamp() {
        return Clock.now();
    }

    public static long currentTimeMillis() {
        return Clock.now();
    }
}

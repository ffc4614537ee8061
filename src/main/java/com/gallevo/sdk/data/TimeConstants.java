/*
 * Exposes the number of milliseconds in a second and in a minute, each computed once through
 * TimeUnit and read through static getters.
 */
package com.gallevo.sdk.data;

import java.util.concurrent.TimeUnit;

public class TimeConstants {
    public static final int ZERO = 0;

    /**
     * Returns milliseconds in one second.
     */
    public static long getSecondMillis() {
        return SECOND_MILLIS;
    }

    /**
     * Evaluates to 1000.
     */
    private static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1L);

    /**
     * Returns milliseconds in one minute.
     */
    public static long getMinuteMillis() {
        return MINUTE_MILLIS;
    }

    /**
     * 60 seconds, so 60000.
     */
    private static final long MINUTE_MILLIS = TimeUnit.SECONDS.toMillis(60L);
}

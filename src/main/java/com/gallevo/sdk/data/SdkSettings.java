package com.gallevo.sdk.data;

import java.util.concurrent.TimeUnit;

/**
 * Fixed settings of the SDK's data collection.
 */
public class SdkSettings {
    /** The phone state is recorded at least this often even when it does not change. */
    private static final long PHONE_STATE_MIN_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Returns 60,000 ms, that is one minute. The value is fixed at build time.
     */
    public static long getPhoneStateMinIntervalMs() {
        return PHONE_STATE_MIN_INTERVAL_MS;
    }
}

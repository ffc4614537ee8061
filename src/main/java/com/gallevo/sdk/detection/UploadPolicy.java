package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.gallevo.sdk.utilities.Clock;

/**
 * Decides up to which time data of a type may be uploaded in the device's current state: -1 when
 * the type's conditions (Wi-Fi, charging, debug upload) are not met, otherwise now (or, for types
 * uploaded only on a debug request, the time of that request).
 */
public final class UploadPolicy {
    private UploadPolicy() {
    }

    /** Conditions met: Wi-Fi when required and charging when required. */
    public static boolean isAllowed(boolean onlyOnWifi, boolean onlyWhenCharging, DeviceState state) {
        return (!onlyOnWifi || state.wifiConnected) && (!onlyWhenCharging || state.charging);
    }

    /**
     * How far back (ms) data of the type may be uploaded now: 0 when its conditions are not met,
     * otherwise everything up to now.
     */
    public static long getUploadWindow(@Nullable DataTypeUploadConfig config, DeviceState state) {
        // Unmet conditions (-1) become 0. Otherwise this is the cutoff time, e.g. now, or the
        // debug request time.
        long until = getOldestAllowedTimestamp(config, state);
        return until < 0 ? 0L : until;
    }

    public static long getOldestAllowedTimestamp(@Nullable DataTypeUploadConfig config, DeviceState state) {
        // Without a config there are no conditions, so everything up to now qualifies.
        if (config == null) {
            return Clock.now();
        }
        // Boolean.TRUE.equals treats a null flag as not set.
        if (Boolean.TRUE.equals(config.onlyOnWifi) && !state.wifiConnected) {
            return -1L;
        }
        if (Boolean.TRUE.equals(config.onlyWhenCharging) && !state.charging) {
            return -1L;
        }
        // Debug-only types are checked against Wi-Fi and charging first, then capped at the debug
        // request time.
        if (Boolean.TRUE.equals(config.onlyOnDebugUpload)) {
            return state.debugTimestamp;
        }
        return Clock.now();
    }
}

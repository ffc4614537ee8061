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

    public static long getOldestAllowedTimestamp(@Nullable DataTypeUploadConfig config, DeviceState state) {
        if (config == null) {
            return Clock.now();
        }
        if (Boolean.TRUE.equals(config.onlyOnWifi) && !state.wifiConnected) {
            return -1L;
        }
        if (Boolean.TRUE.equals(config.onlyWhenCharging) && !state.charging) {
            return -1L;
        }
        if (Boolean.TRUE.equals(config.onlyOnDebugUpload)) {
            return state.debugTimestamp;
        }
        return Clock.now();
    }
}

package com.gallevo.sdk;

import androidx.annotation.Nullable;

/**
 * Receives the device settings the SDK found wrong; null when the SDK is not set up.
 */
public interface GallevoSettingsCallback {
    /**
     * A null argument means the SDK was not set up, not that the settings are fine.
     */
    void onComplete(@Nullable GallevoSettings settings);
}

package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

/**
 * Reads the activity (Bluetooth/vehicle tagging) and trip classification switches of the SDK
 * configuration.
 */
public final class BluetoothConfigChecker {
    private BluetoothConfigChecker() {
    }

    public static boolean isEnabled(@Nullable ActivityConfig config) {
        // A null or unset enabled flag counts as disabled.
        return config != null && Boolean.TRUE.equals(config.enabled);
    }

    /** Enabled and naming the trip start sources it applies to. */
    public static boolean isValid(@Nullable ActivityConfig config) {
        // isEnabled has already ruled out a null config when this part runs.
        return isEnabled(config) && config.activityTypes != null;
    }

    /** Vehicle tagging is configured through activity transitions. */
    public static boolean isTagged(@Nullable ActivityConfig config) {
        return config != null && config.activityTransition != null;
    }

    /** No other trip start source is enabled beside Bluetooth. */
    public static boolean isBluetoothOnly(@Nullable ActivityConfig config) {
        // Only an empty list gives true; a null list gives false.
        return config != null && config.activityTypes != null && config.activityTypes.isEmpty();
    }

    public static boolean isDvpAnalyzerEnabled(@Nullable TripDetectionSdkConfig config) {
        return config != null && config.dvpConfig != null && Boolean.TRUE.equals(config.dvpConfig.enabled);
    }

    public static boolean isTransitAnalyzerEnabled(@Nullable TripDetectionSdkConfig config) {
        return config != null && Boolean.TRUE.equals(config.transitClassifierEnabled);
    }
}

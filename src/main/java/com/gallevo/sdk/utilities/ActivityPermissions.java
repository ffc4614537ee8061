package com.gallevo.sdk.utilities;

import android.content.Context;

/**
 * Activity recognition permission checks.
 */
public final class ActivityPermissions {
    private ActivityPermissions() {
    }

    /**
     * All three checks delegate to the same call and always agree.
     */
    public static boolean hasActivityRecognitionPermission(Context context) {
        return DeviceUtils.hasActivityRecognitionPermission(context);
    }

    public static boolean hasPermissions(Context context) {
        return DeviceUtils.hasActivityRecognitionPermission(context);
    }

    public static boolean isGranted(Context context) {
        return DeviceUtils.hasActivityRecognitionPermission(context);
    }
}

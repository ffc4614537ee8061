package com.gallevo.sdk.utilities;

import android.content.Context;

/**
 * Whether the SDK may read the connected Bluetooth devices.
 */
public final class PermissionChecks {
    private PermissionChecks() {
    }

    public static boolean hasPermission(Context context) {
        // Only the Bluetooth permission is looked at.
        return DeviceUtils.hasBluetoothPermission(context);
    }
}

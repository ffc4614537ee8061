/*
 * Reads two PowerManager power-saving states for a context: location power-save mode and battery
 * saver.
 */
package com.gallevo.sdk.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public class PowerUtils {
    @SuppressLint("NewApi")
    public static boolean isLocationPowerSaveEnabled(Context context) {
        // getLocationPowerSaveMode exists from API 28, so older devices report false. Any mode
        // other than NO_CHANGE counts as enabled.
        if (!DeviceUtils.isAtLeastP()) {
            return false;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.getLocationPowerSaveMode() !=  PowerManager.LOCATION_MODE_NO_CHANGE;
    }

    public static boolean isPowerSaveMode2(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isPowerSaveMode();
    }


}

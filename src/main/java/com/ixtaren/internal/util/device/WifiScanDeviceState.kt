/*
 * From API 18, treats wifi as usable when the radio is on or when scanning stays available with it
 * off.
 */
package com.ixtaren.internal.util.device

import android.annotation.TargetApi
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
internal open class WifiScanDeviceState : TimestampDeviceState() {

    override fun isWifiEnabled(context: Context): Boolean {
        var wifiEnabled = false

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

        if (wifiManager != null) {
            try {
                // Either flag suffices. An exception from either query leaves the result false,
                // the same as a missing WifiManager.
                wifiEnabled = wifiManager.isWifiEnabled || wifiManager.isScanAlwaysAvailable
            } catch (_: Exception) {
                // Fail safely.
            }
        }

        return wifiEnabled
    }
}

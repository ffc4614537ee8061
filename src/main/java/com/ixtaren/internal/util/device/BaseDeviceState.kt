/*
 * Answers the device-state queries with calls that work on every supported API level: active
 * network info for connectivity, the sticky battery broadcast for charging, and WifiManager for
 * wifi. Subclasses replace single methods with newer APIs.
 */
package com.ixtaren.internal.util.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.BatteryManager
import java.util.concurrent.TimeUnit

internal open class BaseDeviceState : DeviceState() {

    override fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        var info: NetworkInfo? = null
        if (cm != null) {
            info = cm.activeNetworkInfo
        }

        return info != null && info.isConnected
    }

    override fun isCharging(context: Context): Boolean {
        // Registering a null receiver returns the current sticky battery intent without
        // subscribing. A missing intent or extra becomes -1, which counts as not charging.
        val batteryStatus = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val batteryStatusResult = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1

        // A full battery also counts as charging.
        return batteryStatusResult == BatteryManager.BATTERY_STATUS_CHARGING ||
            batteryStatusResult == BatteryManager.BATTERY_STATUS_FULL
    }

    override fun isWifiEnabled(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

        return wifiManager != null && wifiManager.isWifiEnabled
    }

    override fun getScanTimeSeconds(scanResult: ScanResult): Long {
        // Ignores the scan result and returns the current wall-clock time, truncated to seconds;
        // for example, 12,999 ms becomes 12 s.
        return TimeUnit.MILLISECONDS.toSeconds(java.lang.System.currentTimeMillis())
    }

}

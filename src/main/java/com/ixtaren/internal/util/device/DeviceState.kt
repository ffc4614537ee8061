/*
 * Declares the device queries the SDK relies on, plus a factory that picks the most capable
 * implementation for the running API level. The implementations form a chain in which each extends
 * the previous one and overrides one method. The chosen instance is cached behind a soft
 * reference, so it is rebuilt if collected.
 */
package com.ixtaren.internal.util.device

import android.content.Context
import android.net.wifi.ScanResult
import android.os.Build
import java.lang.ref.SoftReference

internal abstract class DeviceState {

    abstract fun isConnected(context: Context): Boolean

    abstract fun isCharging(context: Context): Boolean

    abstract fun isWifiEnabled(context: Context): Boolean

    abstract fun getScanTimeSeconds(scanResult: ScanResult): Long

    companion object DeviceStateFactory {

        private var instance: SoftReference<DeviceState>? = null

        @JvmStatic
        fun getInstance(): DeviceState {
            var deviceState = instance?.get()

            if (deviceState == null) {
                // API below 17 gets the base class, 17 gets timestamps, 18 to 22 add scan-always
                // wifi, and 23 or later adds BatteryManager charging.
                deviceState = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    BaseDeviceState()
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    TimestampDeviceState()
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    WifiScanDeviceState()
                } else {
                    ChargingDeviceState()
                }
                instance = SoftReference(deviceState)
            }

            return deviceState
        }
    }
}

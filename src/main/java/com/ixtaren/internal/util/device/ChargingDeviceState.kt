/*
 * On API 23 and later, reads the charging state from BatteryManager. When that service is
 * unavailable, it falls back to the inherited battery-broadcast check. All other behaviour comes
 * from WifiScanDeviceState.
 */
package com.ixtaren.internal.util.device

import android.annotation.TargetApi
import android.content.Context
import android.os.BatteryManager
import android.os.Build

@TargetApi(Build.VERSION_CODES.M)
internal open class ChargingDeviceState : WifiScanDeviceState() {

    override fun isCharging(context: Context): Boolean {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?

        return if (batteryManager != null) {
            batteryManager.isCharging
        } else {
            super.isCharging(context)
        }
    }

}

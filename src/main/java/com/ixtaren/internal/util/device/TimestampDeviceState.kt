/*
 * From API 17, derives the wall-clock time of a wifi scan from its since-boot timestamp instead of
 * using the current time.
 */
package com.ixtaren.internal.util.device

import android.annotation.TargetApi
import android.net.wifi.ScanResult
import android.os.Build
import android.os.SystemClock
import java.util.concurrent.TimeUnit

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
internal open class TimestampDeviceState : BaseDeviceState() {

    override fun getScanTimeSeconds(scanResult: ScanResult): Long {
        val systemTimeCurrentMillis: Long = java.lang.System.currentTimeMillis()
        val systemClockMillis: Long = SystemClock.elapsedRealtime()
        val scanResultTimestampMicros: Long = scanResult.timestamp

        // Wall time minus time since boot gives the boot instant, and adding the scan offset gives
        // the scan time; for example, 10,000,000 − 4,000,000 + 3,500,000 gives 9,500,000 ms.
        val eventTimestampMillis = systemTimeCurrentMillis - systemClockMillis + TimeUnit.MICROSECONDS.toMillis(scanResultTimestampMicros)

        return TimeUnit.MILLISECONDS.toSeconds(eventTimestampMillis)
    }

}

/*
 * Builds an SdkHealth snapshot of device, permission and SDK state and saves it through DataStore,
 * at most once per configured interval. runJob reads the interval from the SDK config and calls
 * collectSdkHealthData with forceCollect set to true; that flag only changes the log message, so
 * the interval check applies to every caller. collectSdkHealthData compares Clock.now() with the
 * stored lastSdkHealthTimestamp, builds the point with buildSdkHealth and stores a new timestamp
 * only after the point is saved.
 */
package com.gallevo.sdk.services

import android.Manifest
import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import com.gallevo.sdk.GallevoDriveDetectionMode
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.SdkHealth
import com.gallevo.sdk.detection.AutoState
import com.gallevo.sdk.detection.DataStore
import com.gallevo.sdk.detection.LocationAccuracy
import com.gallevo.sdk.detection.LocationPermission
import com.gallevo.sdk.detection.PauseManager
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.detection.GallevoBaseApi
import com.gallevo.sdk.utilities.BluetoothUtils
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.Logger2
import com.gallevo.sdk.utilities.NetworkUtils
import com.gallevo.sdk.utilities.PowerUtils
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.Job

internal class SdkHealthTask(private val context: Context) {
    fun runJob(job: Job?): GallevoWorker.JobResult {
        // A null or cancelled Job is reported as FAILURE without collecting anything.
        if (job == null || job.isCancelled) return GallevoWorker.JobResult.FAILURE
        Logger2.log(TAG, "runJob", "sdkHealthTask running")

        val sharedPreferences = GallevoCore.getInstance(context)
        // When the config yields no interval nothing is collected, but the job still reports
        // SUCCESS.
        SdkConfigHelpers.getIntervalSeconds(sharedPreferences.sdkConfig)?.let {
            collectSdkHealthData(context, it, sharedPreferences, true)
        }

        return GallevoWorker.JobResult.SUCCESS
    }

    companion object {
        private const val TAG: String = "SdkHealthTask"
        private const val COMPANION_TAG: String = "SdkHealthTask\$Companion"

        /**
         * Synchronized on the companion object, so two concurrent triggers cannot both pass the
         * interval check before the timestamp is updated.
         */
        @Synchronized
        fun collectSdkHealthData(
            context: Context,
            sdkHealthIntervalSeconds: Int,
            sharedPreferences: GallevoCore,
            forceCollect: Boolean,
        ) {
            val lastSdkHealthTimestamp: Long = sharedPreferences.lastSdkHealthTimestamp

            // Example: an interval of 900 seconds is 900000 ms; with the last point at 1000000 and
            // now at 1500000, the 500000 ms gap is below the interval and the method returns.
            if (Clock.now() - lastSdkHealthTimestamp <
                TimeUnit.SECONDS.toMillis(sdkHealthIntervalSeconds.toLong())) {
                return
            }

            if (forceCollect) {
                Logger2.log(COMPANION_TAG, "collectSdkHealthData", "Collecting SdkHealth point on SdkHealthTask job trigger")
            } else {
                Logger2.log(COMPANION_TAG, "collectSdkHealthData", "Collecting SdkHealth point on geofence or activity trigger")
            }

            val sdkHealth: SdkHealth = buildSdkHealth(context, sharedPreferences)

            val dataStore: DataStore? = DataStore.getInstance()
            // Without a DataStore the point is dropped and the timestamp is left unchanged, so the
            // next call tries again.
            if (dataStore == null) return
            dataStore.save(sdkHealth)
            Logger2.log(COMPANION_TAG, "collectSdkHealthData", "SdkHealth point saved, point: $sdkHealth")
            // The timestamp is read after saving, so the next interval is measured from the save
            // time.
            sharedPreferences.setLastSdkHealthTimestamp(Clock.now())
        }

        /**
         * Reads every field from the system services or SDK helpers at call time; nothing is
         * cached between calls.
         */
        fun buildSdkHealth(context: Context, sharedPreferences: GallevoCore): SdkHealth {
            val sdkHealth = SdkHealth()
            sdkHealth.timestamp = Clock.now()

            sdkHealth.isSetup = GallevoBaseApi.isSdkSetUp(context)

            val driveDetectionMode: GallevoDriveDetectionMode?
            synchronized(sharedPreferences) {
                driveDetectionMode = sharedPreferences.gallevoConfiguration?.gallevoDriveDetectionMode
            }
            // Ordinal 0 maps to AutoOn, ordinals 1 and 2 to AutoOff, and a null mode or any other
            // ordinal to AutoOn.
            sdkHealth.driveDetectionMode = when (driveDetectionMode?.ordinal) {
                0 -> AutoState.AutoOn
                1 -> AutoState.AutoOff
                2 -> AutoState.AutoOff
                else -> AutoState.AutoOn
            }

            // Starts as Deny and is raised only by granted permissions.
            sdkHealth.locationPermission = LocationPermission.Deny
            // Before Android Q fine location alone counts as Always; on Q and later it gives
            // WhileUsing, and background location is also required for Always.
            if (!DeviceUtils.isAtLeastQ()) {
                if (DeviceUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    sdkHealth.locationPermission = LocationPermission.Always
                }
            } else {
                if (DeviceUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    sdkHealth.locationPermission = LocationPermission.WhileUsing
                    if (DeviceUtils.hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        sdkHealth.locationPermission = LocationPermission.Always
                    }
                }
            }

            // Activity recognition reuses the LocationPermission type with only the Always and
            // Deny values.
            sdkHealth.activityPermission =
                if (DeviceUtils.hasActivityRecognitionPermission(context)) LocationPermission.Always else LocationPermission.Deny

            // Always here means the app is background restricted; before Android P the field is
            // always Deny.
            sdkHealth.backgroundRestriction =
                if (DeviceUtils.isAtLeastP() &&
                    context.getSystemService(ActivityManager::class.java)!!.isBackgroundRestricted) LocationPermission.Always else LocationPermission.Deny

            // On P and later LocationManager.isLocationEnabled gives On or Off; earlier the secure
            // LOCATION_MODE setting is read, and any mode other than off gives On while off gives
            // HighAccuracyOff.
            sdkHealth.locationService =
                if (DeviceUtils.isAtLeastP()) {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    if (lm.isLocationEnabled()) LocationAccuracy.On
                    else LocationAccuracy.Off
                } else {
                    var locationMode = Settings.Secure.LOCATION_MODE_OFF
                    try {
                        // A missing setting leaves the mode at LOCATION_MODE_OFF.
                        locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
                    } catch (ex: Settings.SettingNotFoundException) { }
                    if (locationMode != Settings.Secure.LOCATION_MODE_OFF) LocationAccuracy.On
                    else LocationAccuracy.HighAccuracyOff
                }

            sdkHealth.isBatterySaver = PowerUtils.isPowerSaveMode2(context)

            // Counts as mobile data only when a network is connected and it is metered, so a
            // connection over unmetered Wi-Fi gives false.
            sdkHealth.isMobileDataEnabled =
                NetworkUtils.isNetworkConnected(context) && !NetworkUtils.isUnmetered(context)

            var isWifiScanEnabled = false
            if (DeviceUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                val wifiManager: WifiManager =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                if (wifiManager.isScanAlwaysAvailable()) { isWifiScanEnabled = true }
            }
            // True when scan-always mode is available, which is checked only with
            // ACCESS_WIFI_STATE granted, or when Wi-Fi itself is enabled.
            sdkHealth.isWifiScanning = isWifiScanEnabled || NetworkUtils.isWifiEnabled(context)

            // Any non-zero airplane mode value counts as on, and a missing value defaults to 0.
            sdkHealth.isAirplaneMode =
                Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0

            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            // Clamped at 0, so a negative value from getIntProperty is stored as 0.
            sdkHealth.batteryLevel = max(0, batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY))

            // bucketStatus keeps its default value before Android P.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                sdkHealth.bucketStatus = usageStatsManager.getAppStandbyBucket()
            }

            // Reachability is the plain connected check, independent of whether the network is
            // metered.
            sdkHealth.isNetworkReachable = NetworkUtils.isNetworkConnected(context)

            sdkHealth.isBluetoothEnabled = BluetoothUtils.isBluetoothEnabled(context)

            sdkHealth.isAutoTrackingPaused = PauseManager.isAutoTripTrackingPaused(context)
            return sdkHealth
        }
    }
}

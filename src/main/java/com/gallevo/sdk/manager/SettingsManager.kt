/*
 * Builds a report of device settings and permissions that can hinder drive detection, splitting it
 * into errors and warnings, and hands it to diagnostics, a change broadcast and an optional caller
 * callback. requestSettingsCheck creates a SettingsCheckTask and launches it on the TaskScheduler.
 * The scheduler then delivers a Job to onResult, which runs collectSettingErrors, drops ignored
 * Play services codes, runs collectSettingWarnings, saves a diagnostic, calls
 * maybeSendSettingsBroadcast and finally the callback. State is shared through checkTask,
 * broadcastSent, the companion lastCheckTime and the error and warning flags held on sdkState.
 */
package com.gallevo.sdk.manager

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings

import androidx.annotation.VisibleForTesting

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.gallevo.sdk.GooglePlayConnectionError
import com.gallevo.sdk.GooglePlaySettingsError
import com.gallevo.sdk.GallevoDriveDetectionMode
import com.gallevo.sdk.GallevoIssueType
import com.gallevo.sdk.GallevoResolvableError
import com.gallevo.sdk.GallevoSettingError
import com.gallevo.sdk.GallevoSettingWarning
import com.gallevo.sdk.GallevoSettings
import com.gallevo.sdk.GallevoSettingsCallback
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.detection.ActivityType
import com.gallevo.sdk.detection.PermissionChecker
import com.gallevo.sdk.detection.PhoneScreenTapDetector
import com.gallevo.sdk.detection.ResultCallback2
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.receiver.SdkCallbackManager
import com.gallevo.sdk.utilities.ActivityPermissions
import com.gallevo.sdk.utilities.DeviceInfo
import com.gallevo.sdk.utilities.DeviceManufacturerUtil
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.GooglePlayApiHelper
import com.gallevo.sdk.utilities.Logger2
import com.gallevo.sdk.utilities.PowerUtils
import com.gallevo.sdk.utilities.SettingsLogger
import com.gallevo.sdk.utilities.BeaconUtility

import com.gallevo.sdk.manager.DebugDataManager
import com.gallevo.sdk.manager.TaskScheduler
import com.gallevo.sdk.utilities.Clock

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job

import org.json.JSONException

class SettingsManager(
    private val sdkState: GallevoCore,
    private var debugStore: DebugDataManager?,
    private var taskScheduler: TaskScheduler?,
) {

    // Play services connection error codes that are not reported as setting errors
    private val ignoredConnectionErrorCodes = listOf(8, 13, 15, 10, 14)

    // Location settings status codes that are not reported as setting errors
    private val ignoredSettingsStatusCodes = listOf(8, 16, 14, 10, 17, 15, 13)

    /**
     * Set true once the partial-trip broadcast has gone out in AUTO_OFF mode, so that broadcast is
     * not repeated. It stays set until setBroadcastSent changes it.
     */
    private var broadcastSent = false
    /**
     * Most recently launched task, or null. requestSettingsCheck reads it to decide whether a new
     * check is needed.
     */
    private var checkTask: SettingsCheckTask? = null

    /**
     * Lets callers set or clear the once-only partial-trip broadcast flag used in
     * maybeSendSettingsBroadcast.
     */
    fun setBroadcastSent(checkboolean: Boolean) {
        broadcastSent = checkboolean
    }

    /**
     * Cancels the task's Job only if onResult has already stored it. Dropping the reference means
     * the next requestSettingsCheck always launches a fresh task.
     */
    fun cancelCheckTask() {
        checkTask?.cancel()
        checkTask = null
    }

    fun requestSettingsCheck(context: Context, settingsCallback: GallevoSettingsCallback?) {
        // Nothing happens when no scheduler is set. A new task starts if none exists, if the last
        // one completed and either more than a minute has passed or a callback is supplied, or if
        // the current task lacks a callback and one is now supplied. For example, a task that
        // finished 30 s ago is not rerun for a null callback, but is rerun for a non-null one.
        taskScheduler?.let { scheduler ->
            if (checkTask == null
                || (checkTask!!.isCompleted && ((Clock.now() - lastCheckTime > 1000L * 60L) || settingsCallback != null))
                || (checkTask!!.callback == null && settingsCallback != null)
            ) {
                Logger2.log(TAG, "maybeExecuteCompleteSettingsCheck", "creating a completeSettingsCheckTask")
                val task = SettingsCheckTask(context = context, callback = settingsCallback)
                checkTask = task
                scheduler.launch(task)
                // lastCheckTime lives in the companion object, so the one-minute window is shared
                // by every SettingsManager instance.
                lastCheckTime = Clock.now()
            }
        }
    }

    /**
     * The whole check runs inside onResult, once the scheduler supplies the Job. Until then,
     * isCompleted reports false.
     */
    inner class SettingsCheckTask(val context: Context, val callback: GallevoSettingsCallback?) :
        ResultCallback2<Job> {

        private var job: Job? = null

        fun cancel() {
            job?.cancel()
        }

        val isCompleted get() = job?.isCompleted == true

        override fun onResult(result: Job) {
            // The Job is stored before any work starts, so cancel() and isCompleted act on the
            // running job while the checks below execute.
            job = result as Job
            val errorsFromSettings = collectSettingErrors(context)
            val filteredErrors = ArrayList<GallevoSettingError>(errorsFromSettings.size)
            // Play services settings and connection errors are dropped when their code is in the
            // ignore lists; every other error type passes through unchanged. For example, a
            // connection error with code 8 is dropped, while one with code 2 is kept.
            errorsFromSettings.forEach { error ->
                when (error.type) {
                    GallevoIssueType.GOOGLE_PLAY_SETTINGS_ERROR -> {
                        val status =
                            (error as GooglePlaySettingsError).googlePlaySettingsResult.status
                        if (!ignoredSettingsStatusCodes.contains(status.statusCode)) {
                            filteredErrors.add(error)
                        }
                    }

                    GallevoIssueType.GOOGLE_PLAY_CONNECTION_ERROR -> {
                        val connectionResult =
                            (error as GooglePlayConnectionError).connectionResult
                        if (!ignoredConnectionErrorCodes.contains(connectionResult.errorCode)) {
                            filteredErrors.add(error)
                        }
                    }

                    else -> {
                        filteredErrors.add(error)
                    }
                }
            }
            val warningsFromSettings = collectSettingWarnings(context)
            val settings = GallevoSettings(filteredErrors, warningsFromSettings)
            // The nullable var is copied to a local so the null check stays valid for the smart
            // cast below.
            val debugStore = debugStore
            if (debugStore != null) {
                // The value -1 is saved when the bucket cannot be read, which happens below Pie or
                // when no UsageStatsManager is returned.
                var appStandbyBucket = -1
                if (DeviceUtils.isPieOrAbove()) {
                    val usageStatsManager =
                        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
                    if (usageStatsManager != null) {
                        appStandbyBucket = usageStatsManager.appStandbyBucket
                    }
                }

                // A JSONException is only logged, so a failed diagnostic save does not stop the
                // broadcast or the callback.
                try {
                    debugStore.saveSettingsDiagnostic(settings, appStandbyBucket)
                } catch (ex: JSONException) {
                    Logger2.log("GallevoSettingsManager\$SettingsCheckRunnable", "run", "Failed to save settings in debug data.")
                }
            }
            // The broadcast check runs on every task, whether or not a caller supplied a callback.
            maybeSendSettingsBroadcast(context, settings)

            // Only tasks created with a callback deliver the report back to the caller, and they
            // also log it through SettingsLogger.
            callback?.let { settingsCallback ->
                Logger2.log("GallevoSettingsManager\$SettingsCheckRunnable", "run", "Gallevo settings fetched by application.")
                SettingsLogger.log(settings)
                settingsCallback.onComplete(settings)
            }
        }
    }

    /**
     * Each check below appends independently, so the list keeps the order of the checks and may
     * hold several errors at once.
     */
    fun collectSettingErrors(context: Context): ArrayList<GallevoSettingError> {
        val errors = ArrayList<GallevoSettingError>()

        // Power saver counts as an error only when it also restricts location; without that,
        // collectSettingWarnings reports it as a warning instead.
        if (PowerUtils.isPowerSaveMode2(context) && PowerUtils.isLocationPowerSaveEnabled(context)) {
            errors.add(GallevoSettingError(GallevoIssueType.POWER_SAVER_MODE_ENABLED))
        }

        if (DeviceUtils.isPieOrAbove()) {
            val activityManager = context.getSystemService(ActivityManager::class.java)!!
            if (activityManager.isBackgroundRestricted) {
                errors.add(GallevoSettingError(GallevoIssueType.BACKGROUND_RESTRICTION_ENABLED))
            }
        }

        // When the checker returns -2, the permission-denied errors below are skipped, and an
        // error is added only if a partial trip exists.
        if (PermissionChecker.checkPermissionStatus(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            == -2
        ) {
            if (sdkState.isPartialTripExists()) {
                errors.add(GallevoSettingError(GallevoIssueType.LOCATION_UNAVAILABLE_WHILE_DRIVE_RESUME))
            }
        } else if (!DeviceUtils.hasLocationPermission(context)) {
            // On Android 12 and later, holding coarse but not fine location is reported as
            // PRECISE_LOCATION_DENIED. Every other missing-permission case becomes
            // LOCATION_PERMISSION_DENIED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                DeviceUtils.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !DeviceUtils.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                errors.add(GallevoSettingError(GallevoIssueType.PRECISE_LOCATION_DENIED))
            } else {
                errors.add(GallevoSettingError(GallevoIssueType.LOCATION_PERMISSION_DENIED))
            }
        }

        // Battery optimization is flagged only on manufacturers marked as aggressive, and only
        // when the app is not exempt from it.
        if (DeviceManufacturerUtil.hasAggressiveBatteryOptimization() && DeviceUtils.isMarshmallowOrAbove()) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
                errors.add(GallevoSettingError(GallevoIssueType.BATTERY_OPTIMIZATION_ENABLED))
            }
        }

        if (DeviceManufacturerUtil.isOnePlus() && !DeviceUtils.isNewerAndroidVersion()) {
            // OnePlus reports deep optimization through the "doze_mode_policy" system setting
            val deepOptimizationEnabled = if (DeviceManufacturerUtil.isOnePlus()) {
                try {
                    // Only the value "1" counts as enabled. A null or different value, or any
                    // exception while reading, counts as disabled.
                    val policy = Settings.System.getString(context.contentResolver, "doze_mode_policy")
                    policy != null && policy == "1"
                } catch (e: Exception) {
                    Logger2.logError(
                        "PowerManagementUtil",
                        "isDeepOptimizationEnabledForOnePlus",
                        e,
                        "Error in fetching Deep Optimization system string: %s",
                        "doze_mode_policy"
                    )
                    false
                }
            } else {
                false
            }
            if (deepOptimizationEnabled) {
                val type = GallevoIssueType.ONE_PLUS_DEEP_OPTIMIZATION
                val intent = if (type == GallevoIssueType.ONE_PLUS_DEEP_OPTIMIZATION) {
                    val intent = Intent()
                    intent.component = ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings\$BgOptimizeSwitchActivity"
                    )
                    intent.action = "com.android.settings.action.BACKGROUND_OPTIMIZE_SWITCH"
                    // The error is added as resolvable only when the settings activity resolves on
                    // this device. Otherwise the condition is just logged and no error is added.
                    if (context.packageManager.resolveActivity(intent, 0) == null) {
                        null
                    } else {
                        intent
                    }
                } else {
                    null
                }

                if (intent != null) {
                    errors.add(GallevoResolvableError(type, intent))
                } else {
                    Logger2.log(TAG, "getSettingErrors", "OnePlus Deep Optimization is enabled but couldn't fetch navigable activity")
                }
            }
        }

        // Activity recognition permission is required only in AUTO_ON mode with the Default
        // activity type present in the SDK config.
        if (sdkState.driveDetectionMode == GallevoDriveDetectionMode.AUTO_ON
            && SdkConfigHelpers.containsActivityType(
                sdkState.sdkConfig,
                ActivityType.Default
            )
        ) {

            if (!DeviceUtils.hasActivityRecognitionPermission(context)) {
                errors.add(GallevoSettingError(GallevoIssueType.ACTIVITY_RECOGNITION_PERMISSION_DENIED))
            }
        }

        // Because this is an else-if chain, airplane mode being on suppresses the Play services
        // location check entirely.
        if (Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            errors.add(GallevoSettingError(GallevoIssueType.AIRPLANE_MODE_ENABLED))
        } else if (DeviceInfo.hasGooglePlayServices(context)
            && (DeviceUtils.isPieOrAbove() || !ActivityPermissions.isGranted(context))
        ) {
            var error: GallevoSettingError? = null
            if (Looper.getMainLooper() == Looper.myLooper()) {
                IllegalStateException("GooglePlayApiHelper#checkIsHighAccuracyLocationEnabledSync called on main thread")
            }
            val googleApiClient = GoogleApiClient.Builder(context).addApi(LocationServices.API).build()
            // The connect waits up to 5 s and the settings check below waits up to another 5 s, so
            // this method can block for about 10 s.
            val connectionResult = googleApiClient.blockingConnect(5, TimeUnit.SECONDS)
            if (connectionResult.isSuccess
                && googleApiClient.isConnected
            ) {
                val locationRequest: LocationRequest =
                    LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                val builder: LocationSettingsRequest.Builder =
                    LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

                val locationSettingsResult =
                    LocationServices.SettingsApi.checkLocationSettings(
                        googleApiClient,
                        builder.build()
                    )
                        .await(5, TimeUnit.SECONDS)
                // A failed status becomes a GooglePlaySettingsError; onResult may still drop it
                // when its status code is in ignoredSettingsStatusCodes.
                if (!locationSettingsResult.status.isSuccess()) {
                    error = GooglePlaySettingsError(locationSettingsResult)
                }
            } else {
                Logger2.log(
                    "GooglePlayApiHelper",
                    "checkIsHighAccuracyLocationEnabledSync",
                    "${GooglePlayApiHelper::class.java}:Play services connection failed - ${connectionResult.errorCode}"
                )
                // A failed connection becomes a GooglePlayConnectionError, which onResult filters
                // against ignoredConnectionErrorCodes.
                error = GooglePlayConnectionError(connectionResult)
            }

            // Disconnect runs on both the success and the failure path, before any error is
            // recorded.
            googleApiClient.disconnect()

            error?.let {
                errors.add(it)
            }
        }

        if (PhoneScreenTapDetector.hasPhoneTapMetric(context, sdkState.sdkConfig)) {
            // This checks whether the app's manifest requests SYSTEM_ALERT_WINDOW; a missing
            // package counts as not requested.
            val hasOverlayPermission = try {
                context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                    .requestedPermissions
                    ?.contains(android.Manifest.permission.SYSTEM_ALERT_WINDOW) == true
            } catch (e: PackageManager.NameNotFoundException) {
                Logger2.log("AndroidApiHelper", "isPermissionInManifest", "Could not find package: %s", context.packageName)
                false
            }
            if (hasOverlayPermission) {
                // An error is raised only when the permission is declared but phone-tap detection
                // is not supported on the device. An undeclared permission is only logged.
                if (!PhoneScreenTapDetector.isSupportedOnDevice(context)) {
                    errors.add(GallevoSettingError(GallevoIssueType.OVERLAY_PERMISSION_DENIED))
                }
            } else {
                Logger2.log(
                    TAG,
                    "getSettingErrors",
                    "No overlay permission in the manifest but PhoneTap enabled in config."
                )
            }
        }

        return errors
    }

    /**
     * Warnings are softer than errors and are collected separately; their order follows the checks
     * below.
     */
    fun collectSettingWarnings(context: Context): ArrayList<GallevoSettingWarning> {
        val warnings = arrayListOf<GallevoSettingWarning>()

        if (PowerUtils.isPowerSaveMode2(context) && !PowerUtils.isLocationPowerSaveEnabled(context)) {
            warnings.add(GallevoSettingWarning(GallevoIssueType.POWER_SAVER_MODE_ENABLED))
        }

        val sdkState = GallevoCore.getInstance(context)
        if (BeaconUtility.isBeaconConfigured(context)) {
            // With beacons configured, missing either the BLE scan or the Bluetooth permission
            // yields a single BLE_PERMISSION_DENIED warning.
            if (!DeviceUtils.hasBleScanPermission(context) || !DeviceUtils.hasBluetoothPermission(context)) {
                warnings.add(GallevoSettingWarning(GallevoIssueType.BLE_PERMISSION_DENIED))
            }
        }

        if (sdkState.vehicleInfoList.isNotEmpty() && !DeviceUtils.hasBluetoothPermission(context)) {
            warnings.add(GallevoSettingWarning(GallevoIssueType.BLUETOOTH_PERMISSION_DENIED))
        }

        // The adapter state is checked only when the permissions needed for vehicles or beacons
        // are held. A device with no Bluetooth adapter gets no warning.
        if ((DeviceUtils.hasBluetoothPermission(context)
                    && this.sdkState.vehicleInfoList.isNotEmpty()) || (DeviceUtils.hasBleScanPermission(context)
                    && DeviceUtils.hasBluetoothPermission(context)
                    && BeaconUtility.isBeaconConfigured(context))
        ) {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                warnings.add(GallevoSettingWarning(GallevoIssueType.BLUETOOTH_DISABLED))
            }
        }

        // Location mode is read only below Pie; a missing setting is treated as off, which adds no
        // warning.
        if (!DeviceUtils.isPieOrAbove()) {
            var locationSetting: Int
            try {
                locationSetting = Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                locationSetting = Settings.Secure.LOCATION_MODE_OFF
            }

            // The warning covers location that is on but below high accuracy. With the platform
            // constants, modes 1 (sensors only) and 2 (battery saving) warn, while 0 and 3 do not.
            if (locationSetting > Settings.Secure.LOCATION_MODE_OFF
                && locationSetting < Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
            ) {
                warnings.add(GallevoSettingWarning(GallevoIssueType.LOCATION_MODE_HIGH_ACCURACY_DENIED))
            }
        }

        return warnings
    }

    /**
     * Only the presence of errors and of warnings is compared with the flags stored on sdkState,
     * not the individual items.
     */
    fun maybeSendSettingsBroadcast(context: Context, settings: GallevoSettings) {
        val hasSettingsError = settings.errors.isNotEmpty()
        val hasSettingsWarning = settings.warnings.isNotEmpty()

        val settingErrorStatusChanged = hasSettingsError != sdkState.settingsErrors
        val settingWarningStatusChanged = hasSettingsWarning != sdkState.settingsWarnings

        // When either flag changes, a broadcast is sent and the new flags are stored. For example,
        // going from no errors to one error broadcasts (true, false), and an identical next report
        // sends nothing.
        if (settingErrorStatusChanged || settingWarningStatusChanged) {
            Logger2.log(TAG, "maybeSendSettingsBroadcast", "sending settings broadcast.")
            SettingsLogger.log(settings)
            SdkCallbackManager.notifyDetection(context, hasSettingsError, hasSettingsWarning)

            sdkState.setSettingsErrors(hasSettingsError)
            sdkState.setSettingsWarnings(hasSettingsWarning)
        } else if (!broadcastSent) {
            val mode: GallevoDriveDetectionMode? = sdkState.driveDetectionMode
            if (mode == GallevoDriveDetectionMode.AUTO_OFF) {
                for (error in settings.errors) {
                    // The issue types are compared by their enum name.
                    if (error.type.name == GallevoIssueType.LOCATION_UNAVAILABLE_WHILE_DRIVE_RESUME.name) {
                        Logger2.log(TAG, "maybeSendSettingsBroadcast", "sending settings broadcast for partial trip")
                        broadcastSent = true
                        SdkCallbackManager.notifyDetection(context, hasSettingsError, hasSettingsWarning)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This is shared by all instances and is writable from tests. Its initial value of 0 only
         * matters once a completed task exists, in which case the first request always passes the
         * one-minute check.
         */
        @JvmField
        @VisibleForTesting
        var lastCheckTime: Long = 0
        const val TAG = "GallevoSettingsManager"
    }
}

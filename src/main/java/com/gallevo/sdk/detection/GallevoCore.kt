/*
 * Keeps the SDK's persisted state in a private SharedPreferences file and fronts most stored
 * values with an in-memory cache on one shared instance. getInstance must run first. On its first
 * call in a process it opens the file and moves a fixed set of keys out of the app's default
 * preferences when an older install left them there. It then assigns the lateinit preferences
 * field and converts any JSON-encoded SdkConfig to base64 binary form. After that, getters read a
 * string through getValue, parse it into a number, boolean, enum, JSON or class, and cache it,
 * while setters update the cache and write through putValue or an editor with apply. clear() drops
 * the caches via reset() and wipes the file, and clearPreservingSome() carries a handful of values
 * across that wipe.
 */
package com.gallevo.sdk.detection

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64

import androidx.annotation.AnyThread
import androidx.annotation.Nullable
import androidx.annotation.VisibleForTesting
import androidx.preference.PreferenceManager

import com.microsoft.thrifty.ThriftException
import com.microsoft.thrifty.protocol.BinaryProtocol
import com.microsoft.thrifty.protocol.JsonProtocol
import com.microsoft.thrifty.transport.BufferTransport
import com.microsoft.thrifty.transport.Transport
import com.gallevo.sdk.GallevoBroadcastReceiver
import com.gallevo.sdk.GallevoConfiguration
import com.gallevo.sdk.GallevoDriveDetectionMode
import com.gallevo.sdk.GallevoNotificationProvider
import com.gallevo.sdk.GallevoVehicleInfo
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.RecognizedActivity
import com.gallevo.sdk.cdetectorlib.VehicleType
import com.gallevo.sdk.services.PreferentialJobScheduler
import com.gallevo.sdk.utilities.AppCapabilityUtil
import com.gallevo.sdk.utilities.AuthenticationResult
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger2
import com.gallevo.sdk.utilities.SdkStatus

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.EnumSet

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Only one instance exists: the constructor is private, the companion builds it eagerly, and
 * getInstance hands it out once preferences is set. Most nullable fields below mirror one
 * preference key. Null means the key has not been read yet, or was read and found missing, so the
 * matching getter consults preferences until a value turns up or a setter fills the field.
 */
class GallevoCore private constructor() : DetectorBase() {
    /**
     * Decoded bytes of the base64 string under GALLEVO_BINARY_SDK_CONFIG. sdkConfigCache is parsed
     * from these bytes, and setBinarySdkConfig keeps both fields in step.
     */
    private var binaryConfigCache: ByteArray? = null
    private var connectedStereoVehicleId: String? = null
    private var internalDriverAttributesCache: String? = null
    private var currentVehicleTypeCache: String? = null
    /**
     * These JSON-backed caches hold serialized text. Their getters build a new JSONObject from it
     * on every call, so mutating a returned object changes nothing until it is passed back to the
     * matching setter.
     */
    private var activeBluetoothDevicesCache: String? = null
    private var generatedBluetoothDeviceIdsCache: String? = null
    private var postTripAnalysisStatusCache: String? = null
    /**
     * Holds the marker string produced by CleanupMarker.asString, not a parsed marker; fromString
     * runs on each read.
     */
    private var lastTripWithVehicleTagCache: String? = null
    private var lastTripWithoutVehicleTagCache: String? = null
    /**
     * Set by setPausedAtTimestamp and by the getter whenever the stored string is non-empty. The
     * getter reads preferences on every call and returns this field only as its fallback.
     */
    private var pausedAtTimestampCache: Long? = null
    private var pausedTillTimestampCache: Long? = null
    private var lastBusinessHoursPollTimestampCache: Long? = null
    /**
     * Parsed form of the schedule text. The raw text stays in preferences and is what
     * getBusinessHoursScheduleString returns.
     */
    private var dailyBusinessHoursSchedule: DailyBusinessHoursSchedule? = null
    private var pauseReasonCache: String? = null
    /**
     * Assigned only in getInstance. Kotlin throws UninitializedPropertyAccessException if an
     * accessor touches it first, so every path into this class has to begin with getInstance.
     */
    private lateinit var preferences: SharedPreferences
    private var driverIdCache: String? = null
    private var sdkConfigCache: SdkConfig? = null
    private var lastAuthenticationSuccessTimestampCache: Long? = null
    private var debugTimestampCache: Long? = null
    private var feedbackTimestampCache: Long? = null
    /**
     * Receiver class loaded from the stored class name. usesDefaultAppIntentService derives
     * defaultReceiverUsed from it, which is why setAppIntentServiceClass clears that flag whenever
     * this changes.
     */
    private var appIntentServiceClass: Class<out GallevoBroadcastReceiver>? = null
    private var notificationProviderClassCache: Class<out GallevoNotificationProvider>? = null
    private var sessionIdCache: String? = null
    private var lastSavedDriverKeyCache: String? = null
    private var trackingIdCache: String? = null
    /**
     * Cached enum value, stored as its name under INSURANCE_PERIOD and turned back with
     * SignalPeriod.valueOf.
     */
    private var insurancePeriodCache: SignalPeriod? = null
    /**
     * Boolean caches are written as "true" or "false" through toString and read back with
     * String.toBoolean. That yields true only for "true" in any letter case, so any other stored
     * text reads as false.
     */
    private var sdkSetupInternally: Boolean? = null
    private var sdkSetupExternally: Boolean? = null
    private var defaultReceiverUsed: Boolean? = null
    /**
     * Derived, not stored. canShowNotifications computes it from device support and the provider
     * class, and the provider setter clears it so the next call recomputes.
     */
    private var notificationsAllowed: Boolean? = null
    private var locationPermissionGranted: Boolean? = null
    private var partialTripExists: Boolean? = null
    private var lastPowerSaverMode: Boolean? = null
    private var settingsErrorsCache: Boolean? = null
    private var settingsWarningsCache: Boolean? = null
    private var lastResetConnectionsTimestampCache: Long? = null
    private var lastSdkHealthTimestampCache: Long? = null
    private var lastUploadJobTimestampCache: Long? = null
    private var firstAuthenticationFailureTimestampCache: Long? = null
    private var lastGeofenceAdditionTimestampCache: Long? = null
    /**
     * -1 means "not loaded yet" and is also the value stored when no configuration is saved. 3
     * marks a stored JSON GallevoConfiguration.
     */
    private var configVersion: Int = -1
    /**
     * Uses -1 rather than null for "not read yet", so the getter goes back to preferences whenever
     * the field holds -1, including after a stored value of -1 was read.
     */
    private var lastSdkMetricTimestampCache: Long = -1L

    @get:Synchronized
    val isPowerSaverModeEnabled: Boolean
        get() {
            // A missing key gives false, but the cache stays null, so later calls read preferences
            // again until setLastPowerSaverMode stores a value.
            if (lastPowerSaverMode == null) {
                val lastPowerSaverModeString =
                    getValue(PrefKey.LAST_POWER_SAVER_MODE_STATUS)
                if (lastPowerSaverModeString != null) {
                    lastPowerSaverMode =
                        lastPowerSaverModeString.toBoolean()
                }
            }
            return lastPowerSaverMode ?: false
        }

    @get:Synchronized
    val lastLameDuckWatermarkTimestamp: Long
        get() {
            // Not cached: read and parsed on every call. A stored "1500" gives 1500 and a missing
            // key gives -1; text that is not a whole number makes toLong throw
            // NumberFormatException.
            val lastLameDuckWatermarkTimestamp: String? =
                getValue(PrefKey.LAST_LAME_DUCK_WATERMARK_TIMESTAMP)
            return lastLameDuckWatermarkTimestamp?.toLong() ?: -1
        }

    @get:Synchronized
    val lastResetConnectionsTimestamp: Long
        get() {
            // Parses once and caches; returns -1 while the key is absent, without caching that
            // default.
            if (lastResetConnectionsTimestampCache == null) {
                val lastResetConnectionsTimestampString =
                    getValue(PrefKey.LAST_RESET_CONNECTIONS_TIMESTAMP)
                if (lastResetConnectionsTimestampString != null) {
                    lastResetConnectionsTimestampCache = lastResetConnectionsTimestampString.toLong()
                }
            }
            return lastResetConnectionsTimestampCache ?: -1
        }

    @get:Synchronized
    val lastSdkHealthTimestamp: Long
        get() {
            // Filled here on first read or by setLastSdkHealthTimestamp; -1 while neither has
            // supplied a value.
            if (lastSdkHealthTimestampCache == null) {
                val lastSdkHealthTimestampString =
                    getValue(PrefKey.LAST_SDK_HEALTH_TIMESTAMP)
                if (lastSdkHealthTimestampString != null) {
                    lastSdkHealthTimestampCache = lastSdkHealthTimestampString.toLong()
                }
            }
            return lastSdkHealthTimestampCache ?: -1
        }

    @get:Synchronized
    val lastSdkMetricTimestamp: Long
        get() {
            if (lastSdkMetricTimestampCache == -1L) {
                val lastSdkMetricTimestampString =
                    preferences.getString(PrefKey.LAST_SDK_METRIC_TIMESTAMP.key, null)
                if (lastSdkMetricTimestampString != null) {
                    lastSdkMetricTimestampCache =
                        lastSdkMetricTimestampString.toLong()
                }
            }

            return lastSdkMetricTimestampCache
        }

    @get:Synchronized
    val lastTripWithVehicleTag: CleanupMarker?
        get() {
            // Only the raw string is cached. Each call runs CleanupMarker.fromString on it, so
            // callers get a freshly built marker every time.
            if (lastTripWithVehicleTagCache == null) {
                lastTripWithVehicleTagCache = getValue(PrefKey.LAST_TRIP_WITH_VEHICLE_TAG)
            }
            return if (lastTripWithVehicleTagCache == null) {
                null
            } else {
                CleanupMarker.fromString(lastTripWithVehicleTagCache!!)
            }
        }

    @get:Synchronized
    val lastTripWithoutVehicleTag: CleanupMarker?
        get() {
            // Mirrors lastTripWithVehicleTag under LAST_TRIP_WITHOUT_VEHICLE_TAG;
            // setLastTripWithoutVehicleTag writes the same string form.
            if (lastTripWithoutVehicleTagCache == null) {
                lastTripWithoutVehicleTagCache = getValue(PrefKey.LAST_TRIP_WITHOUT_VEHICLE_TAG)
            }
            return if (lastTripWithoutVehicleTagCache == null) {
                null
            } else {
                CleanupMarker.fromString(lastTripWithoutVehicleTagCache!!)
            }
        }

    @get:Synchronized
    val lastUploadJobTimestamp: Long
        get() {
            if (lastUploadJobTimestampCache == null) {
                // Filled by setLastUploadJobTimestamp or on first read. The key name comes from
                // the upload job tag of PreferentialJobScheduler.
                val lastUploadJobTimestampString = getValue(PrefKey.LAST_UPLOAD_JOB_TIMESTAMP)
                if (lastUploadJobTimestampString != null) {
                    lastUploadJobTimestampCache = lastUploadJobTimestampString.toLong()
                }
            }
            return lastUploadJobTimestampCache ?: -1
        }

    @get:Synchronized
    val feedbackTimestamp: Long?
        get() {
            if (feedbackTimestampCache == null) {
                // The early return leaves the cache null when nothing is stored, so a value saved
                // later by setFeedbackTimestamp is still picked up.
                val fbTsStr = preferences.getString(PrefKey.FEEDBACK_TIMESTAMP.key, null) ?: return null
                feedbackTimestampCache = fbTsStr.toLong()
            }
            return feedbackTimestampCache
        }

    @get:Synchronized
    val pauseReason: ScheduleType?
        get() {
            // Stored as a ScheduleType name by setPauseReason.
            if (pauseReasonCache == null) {
                pauseReasonCache = getValue(PrefKey.PAUSE_REASON)
            }
            if (pauseReasonCache == null) {
                return null
            } else {
                // The comparison is exact and case-sensitive. Only the text "User" maps to User;
                // any other stored text, including an unknown name, maps to BusinessHours.
                return if (pauseReasonCache.equals(ScheduleType.User.name)) {
                    ScheduleType.User
                } else {
                    ScheduleType.BusinessHours
                }
            }
        }

    @get:Synchronized
    val pausedAtTimestamp: Long
        get() {
            // Read on every call rather than once. A non-empty stored value replaces the cache,
            // and an empty or missing one falls back to the cached value, then to -1. Example:
            // stored "900" returns 900 and refreshes the cache.
            val pausedAtTimestampString = getValue(PrefKey.PAUSED_AT_TIMESTAMP)
            if (!TextUtils.isEmpty(pausedAtTimestampString)) {
                pausedAtTimestampCache = pausedAtTimestampString!!.toLong()
            }
            return pausedAtTimestampCache ?: -1
        }

    @get:Synchronized
    val pausedTillTimestamp: Long
        get() {
            // Same read-every-call rule as pausedAtTimestamp, applied to PAUSED_TILL_TIMESTAMP.
            val pausedTillTimestampString = getValue(PrefKey.PAUSED_TILL_TIMESTAMP)
            if (!TextUtils.isEmpty(pausedTillTimestampString)) {
                pausedTillTimestampCache = pausedTillTimestampString!!.toLong()
            }
            return pausedTillTimestampCache ?: -1
        }

    @get:Synchronized
    @get:Throws(JSONException::class)
    val postTripAnalysisStatus: JSONObject
        get() {
            // The cached text is parsed on each call, so invalid stored JSON makes this getter
            // throw JSONException. A missing key gives an empty object.
            if (postTripAnalysisStatusCache == null) {
                postTripAnalysisStatusCache = getValue(PrefKey.POST_TRIP_ANALYSIS_STATUS)
            }
            return if (postTripAnalysisStatusCache == null)
                JSONObject()
            else
                JSONObject(postTripAnalysisStatusCache!!)
        }

    /**
     * Get SDK configuration.
     * @return SdkConfig object or null if the object couldn't be found or parsed.
     */
    val sdkConfig: SdkConfig?
        @Synchronized get() {
            // Parsing happens once per cache fill. If SdkConfigHelpers.parseSdkConfig yields null,
            // the cache stays null, and the next call parses again and resets the log level again.
            if (sdkConfigCache == null) {
                val rawBytes = binarySdkConfigBytes
                // Lazily load sdkConfig from rawSdkConfig
                if (rawBytes == null) {
                    return null
                }
                sdkConfigCache = SdkConfigHelpers.parseSdkConfig(rawBytes)
                // Each fresh parse also pushes the config's logging level into Logger2.
                logConfigLevel(sdkConfigCache)
            }
            return sdkConfigCache
        }

    val sessionId: String?
        @Synchronized get() {
            if (sessionIdCache == null) {
                sessionIdCache = preferences.getString(
                    PrefKey.SESSION_ID.key, null
                )
            }
            return preferences.getString(PrefKey.SESSION_ID.key, null)
        }

    @get:Synchronized
    val trackingId: String?
        get() {
            // A missing key leaves the cache null, so later calls look again.
            if (trackingIdCache == null) {
                trackingIdCache = preferences.getString(
                    PrefKey.TRACKING_ID.key, null
                )
            }
            return trackingIdCache
        }

    /**
     * Get list of inserted vehicleInfo
     */
    @get:Synchronized
    val vehicleInfoList: List<GallevoVehicleInfo>
        get() {
            // Entries are JSON objects with vehicleId and bluetoothAddress, the shape
            // setVehicleInfoList writes. An entry missing either key is logged and skipped. An
            // element that is not an object throws out of the loop, ending the scan with the
            // entries already collected. Example:
            // [{"vehicleId":"v1","bluetoothAddress":"a1"},{"vehicleId":"v2"}] yields one item.
            val vehicleInfoList: MutableList<GallevoVehicleInfo> = ArrayList()
            // With no stored list, the result is an empty list rather than null.
            val jsonStr: String = getValue(PrefKey.VEHICLE_INFO_LIST) ?: return vehicleInfoList
            try {
                val jsonArray = JSONArray(jsonStr)
                for (i in 0 until jsonArray.length()) {
                    val item = jsonArray.getJSONObject(i)
                    var vehicleInfo: GallevoVehicleInfo?

                    try {
                        vehicleInfo = GallevoVehicleInfo(
                            item.getString("vehicleId"),
                            item.getString("bluetoothAddress")
                        )
                    } catch (e: JSONException) {
                        Logger2.log(
                            "VehicleTaggingUtil",
                            "vehicleInfoFromJson",
                            e,
                            "Unable to get GallevoVehicleInfo from Json"
                        )
                        vehicleInfo = null
                    }

                    if (vehicleInfo != null) {
                        vehicleInfoList.add(vehicleInfo)
                    }
                }
            } catch (e: JSONException) {
                Logger2.log(
                    "GallevoSharedPreferences",
                    "getVehicleInfoList",
                    e,
                    "Unable to get list of vehicleInfo"
                )
            }
            return vehicleInfoList
        }

    var notificationProviderClass: Class<out GallevoNotificationProvider>?
        /**
         * Get the notification provider class
         * @return Application provided notification provider Class
         */
        @Synchronized get() {
            // The class name is resolved through this class's own class loader. A
            // ClassNotFoundException leaves the result null, and the next call tries again.
            if (notificationProviderClassCache == null) {
                val notificationProviderClassStr = preferences.getString(
                    PrefKey.NOTIFICATION_PROVIDER_CLASS.key,
                    null
                )
                if (notificationProviderClassStr != null) {
                    try {
                        val loadedClass =
                            this@GallevoCore.javaClass.classLoader.loadClass(
                                notificationProviderClassStr
                            )
                        // A stored class that loads but is not a GallevoNotificationProvider is
                        // ignored. In that case the cache stays null, and the class is loaded
                        // again on every call.
                        if (GallevoNotificationProvider::class.java.isAssignableFrom(
                                loadedClass
                            )
                        ) {
                            notificationProviderClassCache =
                                loadedClass.asSubclass(
                                    GallevoNotificationProvider::class.java
                                )
                        }
                    } catch (e: ClassNotFoundException) {
                        // Let the notification class be null
                    }
                }
            }
            return notificationProviderClassCache
        }
        /**
         * Set the notification provider class
         * @param providerClass Notification provider Class
         */
        @Synchronized set(providerClass) {
            // A null class stores null, which SharedPreferences treats as removing the key.
            this.notificationProviderClassCache = providerClass
            val name: String?
            name = providerClass?.name
            val editor = preferences.edit()
            editor.putString(PrefKey.NOTIFICATION_PROVIDER_CLASS.key, name)
            editor.apply()
            // Clears the derived notification flag so canShowNotifications reevaluates with the
            // new provider.
            notificationsAllowed = null
        }

    /**
     * Returns true unless an application receiver is configured but cannot be loaded.
     * @return boolean
     */
    @Synchronized
    fun usesDefaultAppIntentService(): Boolean {
        if (defaultReceiverUsed == null) {
            // The result is true when a receiver class loads or when no receiver name is stored at
            // all. It is false only when a stored name fails to load as a
            // GallevoBroadcastReceiver.
            defaultReceiverUsed = (getAppIntentServiceClass() != null
                    || preferences.getString(PrefKey.APP_INTENT_SERVICE.key, null) == null)
        }
        return defaultReceiverUsed ?: false
    }

    @get:Synchronized
    val settingsErrors: Boolean
        get() {
            if (settingsErrorsCache == null) {
                // An absent key reads as false without caching, so a value stored later by
                // setSettingsErrors is still seen.
                val settingErrorsStr = getValue(PrefKey.SETTINGS_ERRORS)
                if (settingErrorsStr != null) {
                    settingsErrorsCache = settingErrorsStr.toBoolean()
                }
            }
            return settingsErrorsCache ?: false
        }

    @Synchronized
    fun isLocationPermissionGranted(): Boolean {
        // Stored under LOCATION_PERMISSION_STATE by setLocationPermissionState; an absent key
        // reads as false.
        if (locationPermissionGranted == null) {
            val locationPermissionGrantedStr = getValue(PrefKey.LOCATION_PERMISSION_STATE)
            if (locationPermissionGrantedStr != null) {
                locationPermissionGranted = locationPermissionGrantedStr.toBoolean()
            }
        }
        return locationPermissionGranted ?: false
    }

    @Synchronized
    fun isSdkSetupExternally(): Boolean {
        if (sdkSetupExternally == null) {
            val isSdkSetupExternally: String? = getValue(PrefKey.IS_SDK_SETUP_EXTERNALLY)
            if (isSdkSetupExternally != null) {
                this.sdkSetupExternally = isSdkSetupExternally.toBoolean()
            }
        }
        // The == true test turns a still-null cache into false.
        return sdkSetupExternally == true
    }

    @Synchronized
    fun isSdkSetupInternally(): Boolean {
        if (sdkSetupInternally == null) {
            val isSdkSetupInternallyStr: String? = getValue(PrefKey.IS_SDK_SETUP_INTERNALLY)
            if (isSdkSetupInternallyStr != null) {
                sdkSetupInternally = isSdkSetupInternallyStr.toBoolean()
            }
        }
        return sdkSetupInternally == true
    }

    @get:Synchronized
    val settingsWarnings: Boolean
        get() {
            if (settingsWarningsCache == null) {
                val settingWarningsStr = getValue(PrefKey.SETTINGS_WARNINGS)
                if (settingWarningsStr != null) {
                    settingsWarningsCache = settingWarningsStr.toBoolean()
                }
            }
            return settingsWarningsCache ?: false
        }

    /**
     * Returns true if a partial trip has been recorded.
     */
    @AnyThread
    @Synchronized
    fun isPartialTripExists(): Boolean {
        if (partialTripExists == null) {
            // An absent key reads as false; setPartialTripExists fills both the cache and
            // preferences.
            val partialTripStateStr = getValue(PrefKey.PARTIAL_TRIP_EXISTS)
            if (partialTripStateStr != null) {
                partialTripExists = partialTripStateStr.toBoolean()
            }
        }
        return partialTripExists ?: false
    }

    /**
     * Copies the preserved values out before clear() wipes the file, then writes them back. A
     * value that was absent is read as null and written back as null, which removes the key, so
     * absent keys stay absent. clear() also removes MIGRATED, but getInstance checks it only when
     * preferences is first assigned in a process.
     */
    fun clearPreservingSome() {
        // Preserve selected values across the clear
        val beaconUUIDString = getValue(PrefKey.BEACON_UUID)
        val beaconInfoJSONArray = getValue(PrefKey.BEACON_INFO_LIST)
        val vehicleInfo = getValue(PrefKey.VEHICLE_INFO_LIST)
        val driverAttributeMap = getValue(PrefKey.INTERNAL_DRIVER_ATTRIBUTES)
        // The session, insurance period and the two timestamps are read straight from preferences.
        // The other values go through getValue, which reads the same store.
        val sessionId = preferences.getString(
            PrefKey.SESSION_ID.key, null
        )
        val insurancePeriod = preferences
            .getString(PrefKey.INSURANCE_PERIOD.key, null)
        val currentVehicleType = getValue(PrefKey.CURRENT_VEHICLE_TYPE)
        val debugTimestamp = preferences.getString(PrefKey.DEBUG_TIMESTAMP.key, null)
        val feedbackTimestamp =
            preferences.getString(PrefKey.FEEDBACK_TIMESTAMP.key, null)

        // Runs reset() and commits the wipe synchronously, so the writes below land on an empty
        // file. Because apply updates the in-memory map at once, getters called afterwards see the
        // restored values.
        clear()

        // Restore the preserved values
        putValue(PrefKey.BEACON_UUID, beaconUUIDString)
        putValue(PrefKey.BEACON_INFO_LIST, beaconInfoJSONArray)
        putValue(PrefKey.VEHICLE_INFO_LIST, vehicleInfo)
        putValue(PrefKey.INTERNAL_DRIVER_ATTRIBUTES, driverAttributeMap)
        // Each restore uses its own editor. Every apply updates memory immediately and writes to
        // disk in the background.
        var editor = preferences.edit()
        editor.putString(PrefKey.SESSION_ID.key, sessionId)
        editor.apply()
        editor = preferences.edit()
        editor.putString(PrefKey.INSURANCE_PERIOD.key, insurancePeriod)
        editor.apply()
        putValue(PrefKey.CURRENT_VEHICLE_TYPE, currentVehicleType)
        editor = preferences.edit()
        editor.putString(PrefKey.DEBUG_TIMESTAMP.key, debugTimestamp)
        editor.apply()
        editor = preferences.edit()
        editor.putString(PrefKey.FEEDBACK_TIMESTAMP.key, feedbackTimestamp)
        editor.apply()
    }

    @VisibleForTesting
    @Synchronized
    fun setLastAuthenticationSuccessTimestamp(timestamp: Long?) {
        // A null timestamp writes null, which removes the key; the getter then finds nothing and
        // returns -1.
        if (timestamp == null) {
            val key: PrefKey = PrefKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP
            val v: String? = null
            val editor = preferences.edit()
            editor.putString(key.key, v)
            editor.apply()
        } else {
            val key: PrefKey = PrefKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP
            val v: String? = timestamp.toString()
            val editor = preferences.edit()
            editor.putString(key.key, v)
            editor.apply()
        }
        // The cache is updated after the write, so the next getter call returns this value without
        // parsing.
        this.lastAuthenticationSuccessTimestampCache = timestamp
    }

    @Synchronized
    fun setLastSavedDriverKey(driverKey: String?) {
        // Both updates happen under the instance lock that also guards the lastSavedDriverKey
        // getter.
        this.lastSavedDriverKeyCache = driverKey
        putValue(PrefKey.LAST_SAVED_DRIVER_KEY, driverKey)
    }

    @Synchronized
    fun setFeedbackTimestamp(timestamp: Long?) {
        // Same null-removes-key rule as setLastAuthenticationSuccessTimestamp, applied to
        // FEEDBACK_TIMESTAMP.
        if (timestamp == null) {
            val key: PrefKey = PrefKey.FEEDBACK_TIMESTAMP
            val v: String? = null
            val editor = preferences.edit()
            editor.putString(key.key, v)
            editor.apply()
        } else {
            val key: PrefKey = PrefKey.FEEDBACK_TIMESTAMP
            val v: String? = timestamp.toString()
            val editor = preferences.edit()
            editor.putString(key.key, v)
            editor.apply()
        }
        this.feedbackTimestampCache = timestamp
    }

    val sdkIdentifier: String?
        @Synchronized get() {
            // Requires a stored SDK config, since sdkConfig!! throws NullPointerException when
            // none is saved. Returns the applicationId parsed from its sdkKey, or null when
            // parseSdkKey gives nothing.
            val sdkKey = SdkConfigHelpers.parseSdkKey(sdkConfig!!.sdkKey)
            return sdkKey?.applicationId
        }

    /**
     * Get the binary sdk config
     * @return Raw sdk config bytes
     */
    @get:Synchronized
    val binarySdkConfigBytes: ByteArray?
        get() {
            // The Base64 DEFAULT flags match the encoding in setBinarySdkConfig, and malformed
            // text makes Base64.decode throw IllegalArgumentException. A missing key returns null
            // without caching.
            if (binaryConfigCache == null) {
                val base64Str: String = getValue(PrefKey.GALLEVO_BINARY_SDK_CONFIG) ?: return null
                binaryConfigCache =
                    Base64.decode(base64Str, Base64.DEFAULT)
            }
            return binaryConfigCache
        }

    /**
     * Save the tracking id.
     */
    @Synchronized
    fun setTrackingId(trackingId: String?) {
        // A null tracking id removes the key.
        this.trackingIdCache = trackingId
        val editor = preferences.edit()
        editor.putString(PrefKey.TRACKING_ID.key, trackingId)
        editor.apply()
    }

    @Synchronized
    fun setGallevoConfiguration(configuration: GallevoConfiguration?) {
        // configurationNull stays true for a null argument and also when toJson returns null. Both
        // cases remove the stored JSON and set the version to -1, so gallevoConfiguration returns
        // null afterwards.
        var jsonObject: JSONObject? = null
        var configurationNull = true
        if (configuration != null) {
            jsonObject = configuration.toJson()
            configurationNull = (jsonObject == null)
        }
        if (configurationNull) {
            val key: PrefKey = PrefKey.GALLEVO_CONFIGURATION
            val v: String? = null
            val editor = preferences.edit()
            editor.putString(key.key, v)
            editor.apply()
            this.setConfigVersion(-1)
        } else {
            // Not null here, because configurationNull is false only when toJson returned an
            // object.
            val jsonStr: String = jsonObject.toString()

            val key: PrefKey = PrefKey.GALLEVO_CONFIGURATION
            val v: String? = jsonStr
            val editor = preferences.edit()
            editor.putString(key.key, v)
            editor.apply()
            // Version 3 is the only value for which gallevoConfiguration reads the stored JSON
            // back. Writing the JSON without this version would make it unreadable through that
            // getter.
            this.setConfigVersion(3)
        }
    }

    @Synchronized
    private fun getConfigVersion(): Int {
        // -1 means unread, and a missing key returns -1 without caching. A stored "-1", written by
        // setGallevoConfiguration for null input, parses back to -1, so the key is reread on later
        // calls. Non-numeric text makes toInt throw NumberFormatException.
        if (configVersion == -1) {
            val configVersionStr = preferences.getString(
                PrefKey.GALLEVO_CONFIG_VERSION.key, null
            )
                ?: return configVersion
            this.configVersion = configVersionStr.toInt()
        }
        return configVersion
    }

    val gallevoConfiguration: GallevoConfiguration?
        /**
         * Get Gallevo initialization configuration
         */
        @Synchronized get() {
            // Builds a new GallevoConfiguration from the stored JSON on every call, with no cache.
            // A version other than 3, a missing key, or JSON that fails to parse gives null, and
            // the parse failure is swallowed.
            var configuration: GallevoConfiguration? = null
            if (getConfigVersion() == 3) {
                val jsonStr = preferences.getString(
                    PrefKey.GALLEVO_CONFIGURATION.key,
                    null
                ) ?: return null
                try {
                    configuration = GallevoConfiguration(JSONObject(jsonStr))
                } catch (e: JSONException) {
                    // do nothing
                }
            }
            return configuration
        }

    @get:Synchronized
    val connectedBluetoothStereoVehicleId: String?
        get() {
            // A missing key leaves the cache null, and the next call looks again.
            if (connectedStereoVehicleId == null) {
                connectedStereoVehicleId = getValue(PrefKey.CONNECTED_BLUETOOTH_STEREO_VEHICLE_ID)
            }
            return connectedStereoVehicleId
        }

    @get:Synchronized
    val currentVehicleType: VehicleType?
        get() {
            // The stored text has to be a VehicleType constant name, or valueOf throws
            // IllegalArgumentException.
            if (currentVehicleTypeCache == null) {
                currentVehicleTypeCache = getValue(PrefKey.CURRENT_VEHICLE_TYPE)
            }
            return if (currentVehicleTypeCache == null)
                null
            else
                VehicleType.valueOf(currentVehicleTypeCache!!)
        }

    @get:Synchronized
    val debugTimestamp: Long?
        get() {
            if (debugTimestampCache == null) {
                // An absent key returns null and leaves the cache empty.
                val dbgTsStr = preferences.getString(PrefKey.DEBUG_TIMESTAMP.key, null) ?: return null
                debugTimestampCache = dbgTsStr.toLong()
            }
            return debugTimestampCache
        }

    @get:Synchronized
    val driverId: String?
        get() {
            if (driverIdCache == null) {
                // Filled once from DRIVER_ID; setDriverId replaces both the cache and the stored
                // value.
                driverIdCache = getValue(PrefKey.DRIVER_ID)
            }
            return driverIdCache
        }

    @get:Synchronized
    val lastSavedDriverKey: String?
        get() {
            if (lastSavedDriverKeyCache == null) {
                lastSavedDriverKeyCache = preferences.getString(
                    PrefKey.LAST_SAVED_DRIVER_KEY.key, null
                )
            }
            return lastSavedDriverKeyCache
        }

    /**
     * Get the Drive Detection Mode
     * @return Application provided DriveDetectionMode
     */
    val driveDetectionMode: GallevoDriveDetectionMode?
        @Synchronized get() {
            var driveDetectionMode: GallevoDriveDetectionMode? = null
            // Re-enters the lock this getter already holds; JVM monitors are reentrant.
            synchronized(this) {
                val configuration: GallevoConfiguration? =
                    gallevoConfiguration
                if (configuration != null) {
                    driveDetectionMode = (configuration.gallevoDriveDetectionMode)
                }
            }
            // INSURANCE is never returned: it is resolved from insurancePeriod, with Period1
            // giving AUTO_ON and any other period, or none, giving AUTO_OFF. Other modes pass
            // through unchanged, and null is returned when no configuration is stored.
            if (driveDetectionMode == GallevoDriveDetectionMode.INSURANCE) {
                return if (insurancePeriod == SignalPeriod.Period1) {
                    GallevoDriveDetectionMode.AUTO_ON
                } else {
                    GallevoDriveDetectionMode.AUTO_OFF
                }
            }
            return driveDetectionMode
        }

    val firstAuthenticationFailureTimestamp: Long
        @Synchronized get() {
            // A stored -1, as onAuthenticationResult writes after a success, reads back the same
            // as a missing key.
            if (firstAuthenticationFailureTimestampCache == null) {
                val firstAuthenticationFailureTimeStr =
                    getValue(PrefKey.FIRST_AUTHENTICATION_FAILURE_TIMESTAMP)
                if (firstAuthenticationFailureTimeStr != null) {
                    firstAuthenticationFailureTimestampCache = firstAuthenticationFailureTimeStr.toLong()
                }
            }
            return firstAuthenticationFailureTimestampCache ?: -1
        }

    @get:Synchronized
    @get:Throws(JSONException::class)
    val generatedBluetoothDeviceIds: JSONObject
        get() {
            // Its values are compared against the keys of activeBluetoothDevices by
            // clearGeneratedBluetoothDeviceIds.
            if (generatedBluetoothDeviceIdsCache == null) {
                generatedBluetoothDeviceIdsCache = getValue(PrefKey.GENERATED_BLUETOOTH_DEVICE_IDS)
            }
            return if (generatedBluetoothDeviceIdsCache == null)
                JSONObject()
            else
                JSONObject(generatedBluetoothDeviceIdsCache!!)
        }

    /**
     * The insurance period in effect.
     */
    var insurancePeriod: SignalPeriod?
        @Synchronized get() {
            if (insurancePeriodCache == null) {
                val insurancePeriodStr = preferences.getString(
                    PrefKey.INSURANCE_PERIOD.key, null
                )
                if (insurancePeriodStr != null) {
                    // The stored name has to match a SignalPeriod constant, or valueOf throws
                    // IllegalArgumentException.
                    insurancePeriodCache = SignalPeriod.valueOf(insurancePeriodStr)
                }
            }
            return insurancePeriodCache
        }
        /**
         * A null period stores null and so removes the key; the cache becomes null, and the getter
         * then returns null.
         */
        @Synchronized set(period) {
            this.insurancePeriodCache = period
            val mode = period?.name
            val editor = preferences.edit()
            editor.putString(PrefKey.INSURANCE_PERIOD.key, mode)
            editor.apply()
        }

    @get:Synchronized
    val internalDriverAttributes: String
        get() {
            if (internalDriverAttributesCache == null) {
                internalDriverAttributesCache = getValue(PrefKey.INTERNAL_DRIVER_ATTRIBUTES)
            }
            // Returned as raw text without parsing; "{}" stands in for a missing value.
            return internalDriverAttributesCache ?: "{}"
        }

    val lastActivity: RecognizedActivity?
        @Synchronized get() {
            // Not cached. All three keys must be present, or the result is null, and a new record
            // is built on each call. The timestamps must be whole numbers, or toLong throws
            // NumberFormatException.
            val activityType: String? = getValue(PrefKey.LAST_ACTIVITY)
            val timestamp: String? = getValue(PrefKey.LAST_ACTIVITY_TIMESTAMP)
            val generatedAt: String? = getValue(PrefKey.LAST_ACTIVITY_GENERATED_AT_TIMESTAMP)
            if (activityType != null && timestamp != null && generatedAt != null) {
                val activity = RecognizedActivity()
                activity.activity = activityType
                activity.generatedAtTimestamp = generatedAt.toLong()
                activity.timestamp = timestamp.toLong()
                return activity
            }
            return null
        }
    val lastAuthenticationSuccessTimestamp: Long
        @Synchronized get() {
            // Reads preferences directly. setLastAuthenticationSuccessTimestamp and
            // onAuthenticationResult fill the cache.
            if (lastAuthenticationSuccessTimestampCache == null) {
                val lastAuthenticationSuccessTimestampStr =
                    preferences.getString(
                        PrefKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP.key,
                        null
                    )
                if (lastAuthenticationSuccessTimestampStr != null) {
                    lastAuthenticationSuccessTimestampCache =
                        lastAuthenticationSuccessTimestampStr.toLong()
                }
            }
            return lastAuthenticationSuccessTimestampCache ?: -1
        }

    @get:Synchronized
    val lastBusinessHoursPollTimestamp: Long
        get() {
            // Read on each call. Non-empty text refreshes the cache; otherwise the cached value or
            // -1 is returned.
            val lastBusinessHoursPollTimestampString =
                getValue(PrefKey.LAST_BUSINESS_HOURS_POLL_TIMESTAMP)
            if (!TextUtils.isEmpty(lastBusinessHoursPollTimestampString)) {
                lastBusinessHoursPollTimestampCache = lastBusinessHoursPollTimestampString!!.toLong()
            }
            return lastBusinessHoursPollTimestampCache ?: -1
        }

    @get:Synchronized
    val lastCleanupJobTimestamp: Long
        get() {
            // Not cached: parsed on every call, and -1 when no cleanup has been recorded.
            val lastCleanupJobTimestampString = getValue(PrefKey.LAST_CLEANUP_JOB_TIMESTAMP)
            if (lastCleanupJobTimestampString != null) {
                return lastCleanupJobTimestampString.toLong()
            }
            return -1
        }
    /**
     * Obtain the timestamp for the last addition of geofences
     * @return The timestamp for the last addition of geofences or -1 if not present
     */
    /**
     * Set the timestamp for the last addition of geofences
     * @param timestamp The timestamp for the last addition of geofences
     */
    var lastGeofenceAdditionTimestamp: Long
        get() {
            // An absent key gives -1 without caching.
            if (lastGeofenceAdditionTimestampCache == null) {
                val lastGeofenceTransitionTimestampStr =
                    getValue(PrefKey.LAST_GEOFENCE_ADDITION_TIMESTAMP)
                if (lastGeofenceTransitionTimestampStr != null) {
                    lastGeofenceAdditionTimestampCache = lastGeofenceTransitionTimestampStr.toLong()
                }
            }
            return lastGeofenceAdditionTimestampCache ?: -1
        }
        set(timestamp) {
            // The cache is set first, so the next read skips parsing; storage receives the decimal
            // text.
            lastGeofenceAdditionTimestampCache = timestamp
            putValue(PrefKey.LAST_GEOFENCE_ADDITION_TIMESTAMP, timestamp.toString())
        }

    @Synchronized
    @Nullable
    fun getLastHmsActivity(): RecognizedActivity? {
        // Same three-key rule as lastActivity, but over the HMS keys written by
        // setLastHmsActivity.
        val activityType: String? = getValue(PrefKey.LAST_HMS_ACTIVITY)
        val timestamp: String? = getValue(PrefKey.LAST_HMS_ACTIVITY_TIMESTAMP)
        val generatedAt: String? = getValue(PrefKey.LAST_HMS_ACTIVITY_GENERATED_AT_TIMESTAMP)
        if (activityType != null && timestamp != null && generatedAt != null) {
            val activity = RecognizedActivity()
            activity.activity = activityType
            activity.generatedAtTimestamp = generatedAt.toLong()
            activity.timestamp = timestamp.toLong()
            return activity
        }
        return null
    }

    @Synchronized
    fun setLastSdkHealthTimestamp(timestamp: Long) {
        // The cache and storage are updated together under the instance lock that guards
        // lastSdkHealthTimestamp.
        this.lastSdkHealthTimestampCache = timestamp
        putValue(PrefKey.LAST_SDK_HEALTH_TIMESTAMP, timestamp.toString())
    }

    @Synchronized
    fun setSessionIdValue(sessionId: String?) {
        this.sessionIdCache = sessionId
        val editor = preferences.edit()
        editor.putString(PrefKey.SESSION_ID.key, sessionId)
        editor.apply()
    }

    @Synchronized
    fun setLastLameDuckWatermarkTimestamp(timestamp: Long) {
        // Only stored, not cached; lastLameDuckWatermarkTimestamp parses it back on each read.
        putValue(PrefKey.LAST_LAME_DUCK_WATERMARK_TIMESTAMP, timestamp.toString())
    }

    @Synchronized
    fun setLastUploadJobTimestamp(timestamp: Long) {
        this.lastUploadJobTimestampCache = timestamp
        putValue(PrefKey.LAST_UPLOAD_JOB_TIMESTAMP, timestamp.toString())
    }

    @Synchronized
    fun setPausedAtTimestamp(timestamp: Long) {
        // Feeds pausedAtTimestamp, which reads this stored value back on its next call.
        this.pausedAtTimestampCache = timestamp
        putValue(PrefKey.PAUSED_AT_TIMESTAMP, timestamp.toString())
    }

    @get:Synchronized
    val businessHoursSchedule: DailyBusinessHoursSchedule?
        get() {
            // Parsed once by ShiftDetailParser. If parsing yields null, the next call parses the
            // stored text again.
            if (dailyBusinessHoursSchedule == null) {
                val businessHoursScheduleString =
                    getValue(PrefKey.DAILY_BUSINESS_HOURS_SCHEDULE)
                if (businessHoursScheduleString != null) {
                    dailyBusinessHoursSchedule =
                        ShiftDetailParser.parseShiftSchedule(businessHoursScheduleString)
                }
            }
            return dailyBusinessHoursSchedule
        }

    @Synchronized
    fun setLastPowerSaverMode(enabled: Boolean) {
        lastPowerSaverMode = enabled
        putValue(PrefKey.LAST_POWER_SAVER_MODE_STATUS, enabled.toString())
    }

    @Synchronized
    fun setSdkSetupInternally(value: Boolean) {
        sdkSetupInternally = value
        // Stores the text form of the Boolean, "true" or "false".
        putValue(PrefKey.IS_SDK_SETUP_INTERNALLY, sdkSetupInternally.toString())
    }

    @Synchronized
    fun canShowNotifications(context: Context?): Boolean {
        if (notificationsAllowed == null) {
            // Computed once and cached until the provider class changes or reset() runs. The
            // result is true when AppCapabilityUtil reports no notification support, or when a
            // provider class is set; the provider lookup is skipped when support is absent. The
            // first call needs a context, since context!! throws on null. Example: support present
            // and no provider gives false.
            notificationsAllowed = !AppCapabilityUtil.hasNotificationSupport(context!!) || notificationProviderClass != null
        }
        return notificationsAllowed ?: false
    }


    /**
     * Obtain the class representing the application developer given implementation
     * of GallevoBroadcastReceiver
     * @return the application developer provided implementation, or null if none is stored or it cannot be loaded
     */
    @Synchronized
    fun getAppIntentServiceClass(): Class<out GallevoBroadcastReceiver>? {
        // Resolved once through this class's class loader. A missing name returns null without
        // logging, while a name that cannot be loaded is logged on every retry.
        if (appIntentServiceClass == null) {
            val appIntentServiceClassStr = preferences.getString(
                PrefKey.APP_INTENT_SERVICE.key, null
            )
            if (appIntentServiceClassStr != null) {
                try {
                    val loadedClass =
                        this@GallevoCore.javaClass.classLoader.loadClass(
                            appIntentServiceClassStr
                        )
                    // Only subclasses of GallevoBroadcastReceiver are cached. A class that fails
                    // this check, or fails to load, leaves the value null, and loading is retried
                    // on the next call.
                    if (GallevoBroadcastReceiver::class.java.isAssignableFrom(
                            loadedClass
                        )
                    ) {
                        appIntentServiceClass =
                            loadedClass.asSubclass(
                                GallevoBroadcastReceiver::class.java
                            )
                    }
                } catch (e: ClassNotFoundException) {
                    Logger2.logMessage(
                        "GallevoSharedPreferences",
                        "getAppIntentService",
                        "Failed to load application's GallevoBroadcastReceiver"
                    )
                }
            }
        }
        return appIntentServiceClass
    }

    /**
     * Save the broadcast receiver class
     * @param receiverClass Application developer's implementation of Gallevo broadcast receiver class
     */
    @Synchronized
    fun setAppIntentServiceClass(receiverClass: Class<out GallevoBroadcastReceiver>?) {
        // Null removes the stored name, so usesDefaultAppIntentService then reports true. Clearing
        // defaultReceiverUsed forces that recomputation.
        appIntentServiceClass = receiverClass
        val appIntentServiceName = receiverClass?.name
        val editor = preferences.edit()
        editor.putString(PrefKey.APP_INTENT_SERVICE.key, appIntentServiceName)
        editor.apply()
        defaultReceiverUsed = null
    }

    /**
     * Save the last summary metric upload timestamp
     * @param timestamp The timestamp when last summary metric was uploaded
     */
    @Synchronized
    fun setLastSdkMetricTimestamp(timestamp: Long) {
        // Updates the -1-sentinel cache. Passing -1 would send the getter back to storage on its
        // next call.
        lastSdkMetricTimestampCache = timestamp
        val editor = preferences.edit()
        editor.putString(PrefKey.LAST_SDK_METRIC_TIMESTAMP.key, timestamp.toString())
        editor.apply()
    }

    @get:Synchronized
    @get:Throws(JSONException::class)
    val activeBluetoothDevices: JSONObject
        get() {
            // The keys of this object are what clearGeneratedBluetoothDeviceIds matches generated
            // device ids against.
            if (activeBluetoothDevicesCache == null) {
                activeBluetoothDevicesCache = getValue(PrefKey.ACTIVE_BLUETOOTH_DEVICES)
            }
            return if (activeBluetoothDevicesCache == null)
                JSONObject()
            else
                JSONObject(activeBluetoothDevicesCache!!)
        }

    /**
     * Save the public key used for encryption
     * @param publicKey The public key
     */
    @Synchronized
    fun setPublicKeyForEncryption(publicKey: String?) {
        // Stored as given, and null removes it. getPublicKeyForEncryption reads it back uncached.
        putValue(PrefKey.PUBLIC_KEY_FOR_ENCRYPTION, publicKey)
    }

    @Synchronized
    fun setLastCleanupJobTimestamp(timestamp: Long) {
        putValue(PrefKey.LAST_CLEANUP_JOB_TIMESTAMP, timestamp.toString())
    }

    @Synchronized
    fun setSettingsWarnings(value: Boolean) {
        // Storage is written before the cache. Both happen under the instance lock, so
        // synchronized readers see them together.
        putValue(PrefKey.SETTINGS_WARNINGS, value.toString())
        this.settingsWarningsCache = value
    }

    @Synchronized
    fun setPausedTillTimestamp(timestamp: Long) {
        this.pausedTillTimestampCache = timestamp
        putValue(PrefKey.PAUSED_TILL_TIMESTAMP, timestamp.toString())
    }

    @Synchronized
    fun setLastResetConnectionsTimestamp(timestamp: Long) {
        this.lastResetConnectionsTimestampCache = timestamp
        putValue(PrefKey.LAST_RESET_CONNECTIONS_TIMESTAMP, timestamp.toString())
    }

    @Synchronized
    fun setInternalDriverAttributes(attributes: String?) {
        // A null value removes the key and makes internalDriverAttributes return "{}".
        internalDriverAttributesCache = attributes
        putValue(PrefKey.INTERNAL_DRIVER_ATTRIBUTES, attributes)
    }

    @Synchronized
    fun setLastHmsActivity(activity: RecognizedActivity) {
        // These are three separate writes. getLastHmsActivity returns a record only once all three
        // keys exist, and both methods hold the instance lock.
        putValue(PrefKey.LAST_HMS_ACTIVITY, activity.activity)
        putValue(
            PrefKey.LAST_HMS_ACTIVITY_GENERATED_AT_TIMESTAMP,
            activity.generatedAtTimestamp.toString()
        )
        putValue(PrefKey.LAST_HMS_ACTIVITY_TIMESTAMP, activity.timestamp.toString())
    }

    @Synchronized
    fun setSdkSetupExternally(value: Boolean) {
        this.sdkSetupExternally = value
        putValue(PrefKey.IS_SDK_SETUP_EXTERNALLY, sdkSetupExternally.toString())
    }

    @Synchronized
    fun setLocationPermissionState(granted: Boolean) {
        this.locationPermissionGranted = granted
        putValue(PrefKey.LOCATION_PERMISSION_STATE, granted.toString())
    }

    @Synchronized
    fun setConnectedBluetoothStereoVehicleId(vehicleId: String?) {
        // A null id removes the stored value.
        connectedStereoVehicleId = vehicleId
        putValue(PrefKey.CONNECTED_BLUETOOTH_STEREO_VEHICLE_ID, vehicleId)
    }

    @Synchronized
    fun setGeneratedBluetoothDeviceIds(json: JSONObject) {
        // Stores the serialized text; later reads parse a fresh copy from it.
        generatedBluetoothDeviceIdsCache = json.toString()
        putValue(PrefKey.GENERATED_BLUETOOTH_DEVICE_IDS, generatedBluetoothDeviceIdsCache)
    }

    @Synchronized
    fun clearGeneratedBluetoothDeviceIds() {
        // Keeps only the entries whose value is a key of activeBluetoothDevices. Example: ids
        // {"A":"d1","B":"d2"} with active {"d1":...} leaves {"A":"d1"}. An empty map returns
        // without writing.
        try {
            val deviceIdsMap: JSONObject = generatedBluetoothDeviceIds
            if (deviceIdsMap.length() == 0) {
                return
            }
            val activeDevicesMap: JSONObject = activeBluetoothDevices
            val newDeviceIdsMap = JSONObject()
            val keys: Iterator<String> = deviceIdsMap.keys()
            while (keys.hasNext()) {
                val key: String = keys.next()
                if (activeDevicesMap.has(deviceIdsMap.getString(key))) {
                    newDeviceIdsMap.put(key, deviceIdsMap.getString(key))
                }
            }
            // Re-enters the lock this method already holds.
            synchronized(this) {
                generatedBluetoothDeviceIdsCache = newDeviceIdsMap.toString()
                putValue(
                    PrefKey.GENERATED_BLUETOOTH_DEVICE_IDS,
                    generatedBluetoothDeviceIdsCache
                )
            }
        } catch (e: JSONException) {
            // Malformed stored JSON lands here. Nothing is written, and the old map stays in
            // place.
            Logger2.log(
                "GallevoSharedPreferences",
                "clearGeneratedBluetoothDeviceIds",
                e,
                "Unable to clear device ids for non active bluetooth devices"
            )
        }
    }

    @Synchronized
    fun setLastKillSwitchPollerTimestamp(timestamp: Long) {
        // The key name comes from the kill-switch poller job tag, and
        // getLastKillSwitchPollerTimestamp reads it back uncached.
        putValue(PrefKey.LAST_KILL_SWITCH_POLLER_TIMESTAMP, timestamp.toString())
    }

    /** When the kill switch poller last ran; -1 before its first run. */
    @Synchronized
    fun getLastKillSwitchPollerTimestamp(): Long =
        getValue(PrefKey.LAST_KILL_SWITCH_POLLER_TIMESTAMP)?.toLong() ?: -1L

    @SuppressLint("ApplySharedPref")
    @Synchronized
    fun clear() {
        // Caches are dropped first, so getters go back to storage after the wipe.
        reset()
        val editor = preferences.edit()
        editor.clear()
        // commit writes synchronously, unlike apply used elsewhere, so the wipe is on disk before
        // this returns. The SuppressLint annotation silences the lint check that prefers apply.
        editor.commit()
    }

    @Synchronized
    fun setPartialTripExists(exists: Boolean) {
        this.partialTripExists = exists
        putValue(PrefKey.PARTIAL_TRIP_EXISTS, exists.toString())
    }

    @Synchronized
    fun setDriverId(driverId: String?) {
        driverIdCache = driverId
        putValue(PrefKey.DRIVER_ID, driverId)
    }

    @Synchronized
    fun setLastTripWithoutVehicleTag(marker: CleanupMarker?) {
        // A null marker caches null and removes the key.
        lastTripWithoutVehicleTagCache = marker?.let { CleanupMarker.asString(it) }
        putValue(PrefKey.LAST_TRIP_WITHOUT_VEHICLE_TAG, lastTripWithoutVehicleTagCache)
    }

    /**
     * Post Trip Analysis Status
     */
    @Synchronized
    fun setPostTripAnalysisStatus(json: JSONObject) {
        // Serialized once here; postTripAnalysisStatus parses it back on every read.
        postTripAnalysisStatusCache = json.toString()
        putValue(PrefKey.POST_TRIP_ANALYSIS_STATUS, postTripAnalysisStatusCache)
    }

    @Synchronized
    fun setLastBusinessHoursPollTimestamp(timestamp: Long?) {
        this.lastBusinessHoursPollTimestampCache = timestamp
        // The timestamp must be non-null, because !! throws NullPointerException otherwise. It is
        // stored as decimal text.
        putValue(PrefKey.LAST_BUSINESS_HOURS_POLL_TIMESTAMP, timestamp!!.toString())
    }

    @VisibleForTesting
    @Synchronized
    fun setConfigVersion(version: Int) {
        // Updates the -1-sentinel cache and the stored text. 3 is the only version for which
        // gallevoConfiguration reads the stored JSON.
        this.configVersion = version
        val editor = preferences.edit()
        editor.putString(PrefKey.GALLEVO_CONFIG_VERSION.key, version.toString())
        editor.apply()
    }

    /**
     * Uses the logging config's saveLevel when present, and Info otherwise, including when no
     * config exists.
     */
    private fun logConfigLevel(config: SdkConfig?) {
        if (config != null) {
            val logLevel = SdkConfigHelpers.getLoggingConfig(
                sdkConfigCache
            ).saveLevel
            Logger2.setLevel(logLevel ?: LogLevel.Info)
        } else {
            Logger2.setLevel(LogLevel.Info)
        }
    }

    @VisibleForTesting
    @Synchronized
    fun setBinarySdkConfig(bs: ByteArray?) {
        // Null clears the stored base64 and both caches. Otherwise the bytes are stored as base64
        // and parsed at once, so sdkConfig returns them without parsing again. Either way, the log
        // level is recomputed.
        if (bs == null) {
            putValue(PrefKey.GALLEVO_BINARY_SDK_CONFIG, null)
            sdkConfigCache = null
            binaryConfigCache = null
        } else {
            val sdkConfigStr = Base64.encodeToString(bs, Base64.DEFAULT)
            putValue(PrefKey.GALLEVO_BINARY_SDK_CONFIG, sdkConfigStr)
            sdkConfigCache = SdkConfigHelpers.parseSdkConfig(bs)
            binaryConfigCache = bs
        }
        logConfigLevel(sdkConfigCache)
    }

    @Synchronized
    fun setDebugTimestamp(timestamp: Long?) {
        // Null removes DEBUG_TIMESTAMP; the cache mirrors the argument.
        if (timestamp == null) {
            val key: PrefKey = PrefKey.DEBUG_TIMESTAMP
            val v: String? = null
            val editor = preferences.edit()
            editor.putString(key.key, v)
            editor.apply()
        } else {
            val key: PrefKey = PrefKey.DEBUG_TIMESTAMP
            val v: String? = timestamp.toString()
            val editor = preferences.edit()
            editor.putString(key.key, v)
            editor.apply()
        }
        this.debugTimestampCache = timestamp
    }

    /**
     * Not synchronized itself; callers that keep a cache in step hold the instance lock. apply
     * updates memory at once and writes to disk later, and a null value removes the key.
     */
    fun putValue(key: PrefKey, value: String?) {
        val editor = preferences.edit()
        editor.putString(key.key, value)
        editor.apply()
    }

    /**
     * Returns null for a missing key. Use it only for string-valued keys: MIGRATED is stored as a
     * boolean, and getString on it throws ClassCastException.
     */
    fun getValue(key: PrefKey): String? {
        return preferences.getString(key.key, null)
    }

    @Synchronized
    fun setFirstAuthenticationFailureTimestamp(timestamp: Long) {
        // onAuthenticationResult passes -1 after a success, which the getter returns just as it
        // does for a missing key.
        this.firstAuthenticationFailureTimestampCache = timestamp
        putValue(PrefKey.FIRST_AUTHENTICATION_FAILURE_TIMESTAMP, timestamp.toString())
    }

    @Synchronized
    fun setNamedLastActivity(activity: RecognizedActivity) {
        // Writes the three keys lastActivity needs; it returns a record only once all three are
        // present.
        putValue(PrefKey.LAST_ACTIVITY, activity.activity)
        putValue(
            PrefKey.LAST_ACTIVITY_GENERATED_AT_TIMESTAMP,
            activity.generatedAtTimestamp.toString()
        )
        putValue(PrefKey.LAST_ACTIVITY_TIMESTAMP, activity.timestamp.toString())
    }

    @Synchronized
    fun onAuthenticationResult(result: AuthenticationResult) {
        // Acts only on a successful result with status OK, and any other result leaves stored
        // state unchanged. The binary config is stored first, then version 3, then the success
        // time from Clock.now(), and finally the failure timestamp is reset to -1.
        if (result.success && result.status == SdkStatus.OK) {
            setBinarySdkConfig(result.binaryConfig)
            setConfigVersion(3)
            setLastAuthenticationSuccessTimestamp(Clock.now())
            setFirstAuthenticationFailureTimestamp(-1L)
        }
    }

    @Synchronized
    fun setSettingsErrors(value: Boolean) {
        // Same write order as setSettingsWarnings: storage first, then the cache.
        putValue(PrefKey.SETTINGS_ERRORS, value.toString())
        this.settingsErrorsCache = value
    }

    @Synchronized
    fun setVehicleInfoList(list: List<GallevoVehicleInfo>) {
        // Produces the array shape that vehicleInfoList parses. A failed put is logged, and the
        // partly filled object is still appended; an empty list stores "[]". Example: one vehicle
        // v1 with address a1 stores [{"vehicleId":"v1","bluetoothAddress":"a1"}].
        val jsonArray = JSONArray()
        for (i in list.indices) {
            val vehicleInfo = list[i]
            val vehicleInfoJson = JSONObject()
            try {
                vehicleInfoJson.put("vehicleId", vehicleInfo.vehicleId)
                vehicleInfoJson.put("bluetoothAddress", vehicleInfo.bluetoothAddress)
            } catch (e: JSONException) {
                Logger2.log(
                    "VehicleTaggingUtil",
                    "vehicleInfoToJson",
                    e,
                    "Unable to convert GallevoVehicleInfo to Json"
                )
            }
            jsonArray.put(vehicleInfoJson)
        }
        val info = jsonArray.toString()
        putValue(PrefKey.VEHICLE_INFO_LIST, info)
    }

    @Synchronized
    fun setCurrentVehicleType(vehicleType: VehicleType?) {
        // Stores the enum name that currentVehicleType turns back with valueOf; null removes it.
        currentVehicleTypeCache = vehicleType?.name
        putValue(PrefKey.CURRENT_VEHICLE_TYPE, currentVehicleTypeCache)
    }

    @Synchronized
    fun setActiveBluetoothDevices(json: JSONObject) {
        // Replaces the whole stored map with the text of the given object.
        activeBluetoothDevicesCache = json.toString()
        putValue(PrefKey.ACTIVE_BLUETOOTH_DEVICES, activeBluetoothDevicesCache)
    }

    @Synchronized
    fun setLastTripWithVehicleTag(marker: CleanupMarker?) {
        lastTripWithVehicleTagCache = marker?.let { CleanupMarker.asString(it) }
        putValue(PrefKey.LAST_TRIP_WITH_VEHICLE_TAG, lastTripWithVehicleTagCache)
    }

    @Synchronized
    fun setPauseReason(reason: ScheduleType?) {
        // Stores the constant name. pauseReason maps "User" back exactly and any other name to
        // BusinessHours.
        pauseReasonCache = reason?.name
        putValue(PrefKey.PAUSE_REASON, pauseReasonCache)
    }

    @Synchronized
    fun setDailyBusinessHoursSchedule(scheduleString: String) {
        // Parsed before storing, so the cache and businessHoursSchedule match the new text. The
        // raw string stays available through getBusinessHoursScheduleString.
        this.dailyBusinessHoursSchedule =
            ShiftDetailParser.parseShiftSchedule(scheduleString)
        putValue(PrefKey.DAILY_BUSINESS_HOURS_SCHEDULE, scheduleString)
    }

    @Synchronized
    fun getPublicKeyForEncryption(): String? {
        // Read straight from storage on each call, with no cache.
        return getValue(PrefKey.PUBLIC_KEY_FOR_ENCRYPTION)
    }

    @Synchronized
    fun getBusinessHoursScheduleString(): String? {
        return getValue(PrefKey.DAILY_BUSINESS_HOURS_SCHEDULE)
    }

    /**
     * Each constant's string is the preference name on disk, so changing one leaves data under the
     * old name unreachable after an upgrade. The job timestamp keys take their names from
     * PreferentialJobScheduler job tags, so changing a tag moves where that timestamp is stored.
     */
    @VisibleForTesting
    enum class PrefKey(val key: String) {
        SESSION_ID("gallevo_latest_session_id"),
        INSURANCE_PERIOD("gallevo_insurance_period"),
        TRACKING_ID("gallevo_latest_tracking_id"),
        GALLEVO_CONFIGURATION("gallevo_configuration"),
        LAST_AUTHENTICATION_SUCCESS_TIMESTAMP("gallevo_last_authentication_success"),
        GALLEVO_CONFIG_VERSION("gallevo_config_version"),
        APP_INTENT_SERVICE("gallevo_app_intent_service"),
        NOTIFICATION_PROVIDER_CLASS("gallevo_notification_provider"),
        GALLEVO_SDK_CONFIG("gallevo_sdk_config"),
        LAST_SAVED_DRIVER_KEY("last_saved_driver_key"),
        DEBUG_TIMESTAMP("debug_timestamp"),
        FEEDBACK_TIMESTAMP("gallevo_latest_feedback_timestamp"),
        LAST_SDK_METRIC_TIMESTAMP("gallevo_last_sdk_metric_timestamp"),
        LAST_UPLOAD_JOB_TIMESTAMP(PreferentialJobScheduler.JobType.UPLOAD.getTag()),
        LAST_CLEANUP_JOB_TIMESTAMP(PreferentialJobScheduler.JobType.CLEANUP.getTag()),
        LAST_LAME_DUCK_WATERMARK_TIMESTAMP(PreferentialJobScheduler.JobType.LAME_DUCK_WATERMARK.getTag()),
        LAST_KILL_SWITCH_POLLER_TIMESTAMP(PreferentialJobScheduler.JobType.KILL_SWITCH_POLLER.getTag()),
        LAST_RESET_CONNECTIONS_TIMESTAMP(PreferentialJobScheduler.JobType.RESET_CONNECTIONS.getTag()),
        LAST_SDK_HEALTH_TIMESTAMP(PreferentialJobScheduler.JobType.SDK_HEALTH.getTag()),
        /**
         * Stored as a boolean, unlike the other keys, and read with getBoolean in getInstance.
         */
        MIGRATED("gallevo_migrated"),
        LAST_ACTIVITY("gallevo_last_activity"),
        LAST_ACTIVITY_GENERATED_AT_TIMESTAMP(
            "gallevo_last_activity_generated_at_timestamp"
        ),
        LAST_ACTIVITY_TIMESTAMP("gallevo_last_activity_timestamp"),
        LAST_HMS_ACTIVITY("gallevo_last_hms_activity"),
        LAST_HMS_ACTIVITY_GENERATED_AT_TIMESTAMP(
            "gallevo_last_hms_activity_generated_at_timestamp"
        ),
        LAST_HMS_ACTIVITY_TIMESTAMP("gallevo_last_hms_activity_timestamp"),
        FIRST_AUTHENTICATION_FAILURE_TIMESTAMP(
            "gallevo_first_authentication_failure"
        ),
        LAST_GEOFENCE_ADDITION_TIMESTAMP("gallevo_last_geofence_breach_timestamp"),
        PARTIAL_TRIP_EXISTS("partial_trip_exists"),
        DRIVER_ID("gallevo_driver_id"),
        IS_SDK_SETUP_INTERNALLY("gallevo_is_sdk_setup_internally"),
        IS_SDK_SETUP_EXTERNALLY("gallevo_is_sdk_setup_externally"),
        LOCATION_MODE_STATE("location_mode_state"),
        GOOGLE_PLAY_LOCATION_STATE("google_play_location_state"),
        LOCATION_PERMISSION_STATE("location_settings_state"),
        SEND_LOCATION_SETTING_BROADCAST("send_location_setting_broadcast"),
        LAST_POWER_SAVER_MODE_STATUS("last_power_saver_mode_status"),
        PUBLIC_KEY_FOR_ENCRYPTION("public_key_for_encryption"),
        SETTINGS_ERRORS("settings_errors"),
        SETTINGS_WARNINGS("settings_warnings"),
        DRIVE_STATE_TIMEOUT_MINS("drive_state_timeout_mins"),
        GALLEVO_BINARY_SDK_CONFIG("gallevo_binary_sdk_config"),
        CONNECTED_BLUETOOTH_STEREO_VEHICLE_ID("connected_bluetooth_stereo_vehicle_id"),
        CONNECTED_BEACON_VEHICLE_ID("connected_beacon_vehicle_id"),
        VEHICLE_INFO_LIST("vehicle_info_list"),
        BEACON_INFO_LIST("beacon_info_list"),
        BEACON_UUID("beacon_uuid"),
        INTERNAL_DRIVER_ATTRIBUTES("internal_driver_attributes"),
        CURRENT_VEHICLE_TYPE("current_vehicle_type"),
        ACTIVE_BLUETOOTH_DEVICES("active_bluetooth_devices"),
        GENERATED_BLUETOOTH_DEVICE_IDS("generated_bluetooth_device_ids"),
        SCANNED_BEACON_LIST("scanned_beacon_list"),
        POST_TRIP_ANALYSIS_STATUS("post_trip_analysis_status"),
        LAST_TRIP_WITH_VEHICLE_TAG("last_trip_with_vehicle_tag"),
        LAST_TRIP_WITHOUT_VEHICLE_TAG("last_trip_without_vehicle_tag"),
        PAUSED_AT_TIMESTAMP("paused_at_timestamp"),
        PAUSED_TILL_TIMESTAMP("paused_till_timestamp"),
        LAST_BUSINESS_HOURS_POLL_TIMESTAMP("last_business_hours_poll_timestamp"),
        DAILY_BUSINESS_HOURS_SCHEDULE("daily_business_hours_schedule"),
        PAUSE_REASON("pause_reason")
    }

    /**
     * Names that are only deleted from the default preferences during migration; nothing here
     * reads their values.
     */
    @VisibleForTesting
    enum class LegacyPrefKey(val key: String) {
        GALLEVO_AUTHENTICATION_RESPONSE("gallevo_authentication_response"),
        APPLICATION_KEY_STRING("gallevo_application_key"),
        USERID("gallevo_latest_userid"),
        BUILD_VERSION("kBuildVersionKey")
    }

    companion object {
        /**
         * Created when the companion initializes; it has no preferences until getInstance assigns
         * them.
         */
        private val instance: GallevoCore = GallevoCore()

        /**
         * String keys that the one-time migration copies from the default preferences into the
         * private file and then removes from the default store.
         */
        private val MIGRATED_KEYS: EnumSet<PrefKey> = EnumSet.of(
            PrefKey.SESSION_ID,
            PrefKey.TRACKING_ID,
            PrefKey.GALLEVO_CONFIGURATION,
            PrefKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP,
            PrefKey.GALLEVO_CONFIG_VERSION,
            PrefKey.APP_INTENT_SERVICE,
            PrefKey.GALLEVO_SDK_CONFIG,
            PrefKey.LAST_SAVED_DRIVER_KEY,
            PrefKey.DEBUG_TIMESTAMP,
            PrefKey.FEEDBACK_TIMESTAMP
        )

        /**
         * Synchronized on the companion, so two threads cannot both run first-time setup. The
         * isInitialized check limits setup to the first call in a process, and later calls ignore
         * the context.
         */
        @AnyThread
        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): GallevoCore {
            if (!instance::preferences.isInitialized) {
                // A separate private file keeps the SDK's keys apart from the app's default
                // preferences.
                val preferences = context.getSharedPreferences(
                    "com.gallevo.sdk._prefs",
                    Context.MODE_PRIVATE
                )

                // A boolean flag; absent means no migration decision has been made yet on this
                // install.
                val migrated =
                    preferences.getBoolean(PrefKey.MIGRATED.key, false)

                // MIGRATED is written in both branches below, so keys move out of the default
                // preferences at most once per install. An install that never had
                // GALLEVO_CONFIGURATION in the default store is only marked as migrated.
                if (!migrated) {
                    val defaultPrefs = PreferenceManager
                        .getDefaultSharedPreferences(context)
                    val driverPrefsEdit = preferences.edit()
                    // A GALLEVO_CONFIGURATION entry in the default preferences is taken as the
                    // sign that keys need moving.
                    if (defaultPrefs.contains(PrefKey.GALLEVO_CONFIGURATION.key)) {
                        val defaultPrefsEdit = defaultPrefs.edit()

                        // Migrate all the keys
                        for (key in MIGRATED_KEYS) {
                            try {
                                // getString throws ClassCastException for a non-string value
                                // before remove runs, so such an entry stays in the default store.
                                val v = defaultPrefs.getString(key.key, null)
                                if (v != null) {
                                    driverPrefsEdit.putString(key.key, v)
                                }
                                defaultPrefsEdit.remove(key.key)
                            } catch (e: ClassCastException) {
                                // Skip keys whose stored value is not a String.
                            }
                        }

                        // Remove legacy keys
                        for (key in LegacyPrefKey.values()) {
                            defaultPrefsEdit.remove(key.key)
                        }

                        // set the migrated key
                        driverPrefsEdit.putBoolean(PrefKey.MIGRATED.key, true)
                        // The private file is written before the removals are applied; both use
                        // apply.
                        driverPrefsEdit.apply()
                        defaultPrefsEdit.apply()
                    } else {
                        driverPrefsEdit.putBoolean(PrefKey.MIGRATED.key, true)
                        driverPrefsEdit.apply()
                    }
                }

                // Assigned before migrateSdkConfig, which reads and writes through getValue,
                // setBinarySdkConfig and preferences.
                instance.preferences = preferences
                migrateSdkConfig()
            }
            return instance
        }

        @Synchronized
        @JvmStatic
        fun reset() {
            // Clears cached values in memory only; stored preferences stay as they are. clear()
            // calls this before wiping the file.
            instance.run {
                this.configVersion = -1
                this.lastSdkMetricTimestampCache = -1L
                this.driverIdCache = null
                this.sdkConfigCache = null
                this.lastAuthenticationSuccessTimestampCache = null
                this.firstAuthenticationFailureTimestampCache = -1L
                this.lastGeofenceAdditionTimestampCache = -1L
                this.debugTimestampCache = null
                this.appIntentServiceClass = null
                this.sessionIdCache = null
                this.lastSavedDriverKeyCache = null
                this.trackingIdCache = null
                this.feedbackTimestampCache = null
                this.notificationProviderClassCache = null
                this.sdkSetupInternally = null
                this.sdkSetupExternally = null
                this.defaultReceiverUsed = null
                this.notificationsAllowed = null
                this.lastUploadJobTimestampCache = null
                this.partialTripExists = null
                this.lastPowerSaverMode = null
                this.lastResetConnectionsTimestampCache = null
                this.locationPermissionGranted = null
                this.settingsErrorsCache = null
                this.settingsWarningsCache = null
                this.binaryConfigCache = null
                this.connectedStereoVehicleId = null
                this.lastSdkHealthTimestampCache = -1L
                this.internalDriverAttributesCache = null
                this.currentVehicleTypeCache = null
                this.activeBluetoothDevicesCache = null
                this.generatedBluetoothDeviceIdsCache = null
                this.lastTripWithVehicleTagCache = null
                this.lastTripWithoutVehicleTagCache = null
                this.postTripAnalysisStatusCache = null
                this.pausedTillTimestampCache = -1L
                this.pausedAtTimestampCache = -1L
                this.lastBusinessHoursPollTimestampCache = -1L
                this.dailyBusinessHoursSchedule = null
                this.pauseReasonCache = null
            }
        }

        /**
         * Converts an SdkConfig stored as Thrift JSON text under GALLEVO_SDK_CONFIG into binary
         * protocol bytes under GALLEVO_BINARY_SDK_CONFIG. It acts only when binary bytes are
         * absent and JSON text is present, so it does nothing once converted. If the JSON cannot
         * be read, the JSON key is kept, and the conversion is tried again at a later process
         * start.
         */
        private fun migrateSdkConfig() {
            val rawSdkConfig = instance
                .getValue(PrefKey.GALLEVO_SDK_CONFIG)
            val binarySdkConfig = instance
                .getValue(PrefKey.GALLEVO_BINARY_SDK_CONFIG)

            // Check if there is already a binary sdk config
            if (binarySdkConfig == null && rawSdkConfig != null) {
                var sdkConfig: SdkConfig?
                try {
                    // The UTF-8 bytes of the stored text are loaded into a buffer and decoded
                    // through SdkConfig.ADAPTER with the JSON protocol.
                    val transport: Transport = BufferTransport()
                    transport.write(rawSdkConfig.toByteArray(StandardCharsets.UTF_8))
                    val protocol = JsonProtocol(transport)
                    sdkConfig = SdkConfig.ADAPTER.read(protocol)
                } catch (e: IOException) {
                    Logger2.log(
                        "SdkConfigUtil",
                        "fromJson",
                        "Unable to write SDKConfig JSON bytes to transport: " + e.message
                    )
                    sdkConfig = null
                } catch (e: ThriftException) {
                    Logger2.log(
                        "SdkConfigUtil",
                        "fromJson",
                        "Couldn't read SdkConfig from JSON protocol " + e.message
                    )
                    sdkConfig = null
                }

                if (sdkConfig == null) {
                    Logger2.log(
                        "GallevoSharedPreferences",
                        "migrateSdkConfig",
                        "Cannot build sdk config from stored string"
                    )
                } else {
                    // If writing the binary form fails, binaryConfig stays null and
                    // setBinarySdkConfig clears the binary entry. The JSON key is removed in
                    // either case.
                    var binaryConfig: ByteArray? = null
                    try {
                        val transport = BufferTransport()
                        sdkConfig.write(BinaryProtocol(transport))
                        val written = transport.b.readByteArray()
                        // The written bytes are copied into a new array of the same length before
                        // being stored.
                        val copy = ByteArray(written.size)
                        System.arraycopy(written, 0, copy, 0, written.size)
                        binaryConfig = copy
                    } catch (e: IOException) {
                        Logger2.log(
                            "SdkConfigUtil",
                            "toBinary",
                            "Unable to write SDKConfig to protocol: " + e.message
                        )
                    }
                    // Stores the bytes as base64, parses the config into the cache and sets the
                    // log level.
                    instance.setBinarySdkConfig(binaryConfig)
                    // Removing the JSON key means the check above finds nothing to convert on
                    // later starts.
                    instance.preferences.edit().remove(PrefKey.GALLEVO_SDK_CONFIG.key).apply()
                }
            }
        }
    }
}

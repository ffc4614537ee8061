/*
 * Builds JSON debug records for durations, trip-internal values, settings diagnostics,
 * collision-callback timings and trip-start extrapolation, and hands each to the DebugDataStore as
 * a DebugEntry of a subtype string, a data object and a value object. The trip, diagnostic and
 * collision writers start their data object from buildBaseRecord, which stamps driver,
 * application, build, device and time-zone fields along with the given time range. The only state
 * kept is lastDiagnostic, loaded from the store on first use and used to skip repeating an
 * identical settings diagnostic within a day.
 */
package com.gallevo.sdk.manager

import android.os.Build
import com.gallevo.sdk.GallevoSettings
import com.gallevo.sdk.cdetectorlib.CCollisionEvent
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.detection.CollisionOrder
import com.gallevo.sdk.detection.ConfigKeyNames
import com.gallevo.sdk.detection.DebugDataStore
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.detection.SensorSource
import com.gallevo.sdk.detection.TripStartExtrapolationDetails
import com.gallevo.sdk.detection.GallevoSettingType
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.Logger2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone

/**
 * sharedPreferences is a GallevoCore and is read only through buildBaseRecord, for the driver id
 * and the SDK key.
 */
class DebugDataManager(
        private val dataStore: DebugDataStore,
        private val sharedPreferences: GallevoCore) {

    /**
     * Null until the first saveSettingsDiagnostic call loads it from the store; after that, each
     * diagnostic entry that call saves replaces it, so later comparisons use memory rather than
     * the store.
     */
    private var lastDiagnostic: DebugDataStore.DebugEntry? = null

    /**
     * Passes straight to saveEntry without base record fields, so any identity or time fields in
     * data come only from the caller.
     */
    fun logEvent(subType: String, data: JSONObject, value: JSONObject) = saveEntry(subType, data, value)

    /** Records how long something took (ms) as a debug entry. */
    fun recordDuration(name: String, durationMillis: Long) {
        val value = JSONObject()
        value.put(name, durationMillis)
        // Saved with an empty data object, so the entry has no driver, device or timestamp fields;
        // e.g. recordDuration("upload", 250) stores value {"upload":250}.
        saveEntry("Duration", JSONObject(), value)
    }

    fun saveEntry(subType: String, data: JSONObject, value: JSONObject) {
        dataStore.save(DebugDataStore.DebugEntry(subType, data, value))
    }

    fun saveTripInternalValue(key: String, value: Long) {
        // The same instant fills both timestamp and timestampEnd, marking a point rather than a
        // range.
        val now = Clock.now()
        val data = buildBaseRecord(sharedPreferences, now, now)

        val valueJson = JSONObject()
        try {
            valueJson.put(key, value)
        } catch (ex: JSONException) {
            // A failed put drops the whole record instead of saving an empty value object.
            return
        }

        dataStore.save(DebugDataStore.DebugEntry(
                "TripInternalData", data, valueJson))
    }

    /**
     * The unguarded standbyBucket put below is the one JSON step that can pass a JSONException to
     * the caller; the other puts swallow theirs.
     */
    @Throws(JSONException::class)
    fun saveSettingsDiagnostic(settingsStatus: GallevoSettings, standbyBucket: Int) {
        val now = Clock.now()

        // Loads from the store at most until something is cached; if the store has no diagnostic
        // the field stays null and this call always saves.
        if (lastDiagnostic == null) {
            lastDiagnostic = dataStore.loadLatestDiagnostic()
        }

        val diagnosticJson = JSONObject()

        // Setting types are mapped by their position in the public enum
        val errors = JSONArray()
        // Each error's type ordinal is translated by the table below; several ordinals share a
        // type (2 and 14 both give LocationPermission) and unlisted ordinals are skipped by
        // continue, so the array can hold duplicates and fewer items than settingsStatus.errors.
        for (error in settingsStatus.errors) {
            val type = when (error.type.ordinal) {
                0 -> GallevoSettingType.PowerSaverMode
                1 -> GallevoSettingType.BackgroundRestriction
                2, 14 -> GallevoSettingType.LocationPermission
                3 -> GallevoSettingType.BatteryOptimization
                4 -> GallevoSettingType.OnePlusDeepOptimization
                5, 8, 13 -> GallevoSettingType.LocationSettings
                6 -> GallevoSettingType.WifiScanning
                7 -> GallevoSettingType.PlayServicesConnectionError
                9 -> GallevoSettingType.ActivityRecognitionPermission
                10 -> GallevoSettingType.OverlayPermission
                11 -> GallevoSettingType.AirplaneMode
                else -> continue
            }

            errors.put(type.value)
        }
        val warnings = JSONArray()
        // Warnings use their own smaller table; ordinal 0 maps to PowerSaverMode here as well, so
        // one setting can appear in both arrays.
        for (warning in settingsStatus.warnings) {
            val type = when (warning.type.ordinal) {
                0 -> GallevoSettingType.PowerSaverMode
                12 -> GallevoSettingType.Bluetooth
                15 -> GallevoSettingType.LocationPermission
                16, 17 -> GallevoSettingType.Bluetooth
                else -> continue
            }
            warnings.put(type.value)
        }

        try {
            diagnosticJson.put("errors", errors)
            diagnosticJson.put("warnings", warnings)
        } catch (ex: JSONException) {
            // noop
        }

        // Included in the compared JSON, so a standby bucket change alone is enough to trigger a
        // new save.
        diagnosticJson.put("standbyBucket", standbyBucket)

        // Save this data when first loaded, a minimum of one day has elapsed since the previous
        // save or the data has changed since the previous save
        if ((lastDiagnostic == null) ||
                (now - lastDiagnostic!!.timestamp >= 86400000L) ||
                lastDiagnostic!!.value != diagnosticJson.toString()) {
            // Example: last save at 1,000 ms and now 50,000,000 ms with identical JSON is skipped;
            // at 86,401,000 ms the day has elapsed and the entry is saved again with a fresh base
            // record.
            val recordData = buildBaseRecord(sharedPreferences, now, now)
            try {
                recordData.put("diagnosticType", 0)
            } catch (ex: JSONException) {
                // noop
            }

            val entry = DebugDataStore.DebugEntry(
                    "SdkDiagnostic", recordData, diagnosticJson)
            dataStore.save(entry)
            // Updated only when an entry is saved, so the one-day window counts from the last
            // stored entry, not from the last call.
            lastDiagnostic = entry
        }
    }

    fun saveAccidentCallbackDelay(tripTimestamp: Long, eventTimestamp: Long,
                                  appAccidentCallbackTimestamp: Long,
                                  accidentCallbackReturnTimestamp: Long,
                                  collisionType: CollisionOrder) {
        // UNKNOWN returns before logging or saving, so the UNKNOWN branch of the when below is
        // never reached.
        if (collisionType == CollisionOrder.UNKNOWN) return
        Logger2.log("DebugDataManager", "saveAccidentCallbackDelay",
                "Saving collision debug data for : $tripTimestamp, type:${collisionType.code}")

        // Stamped with the event time; the trip time travels separately as tripTimestamp.
        val data = buildBaseRecord(sharedPreferences, eventTimestamp, eventTimestamp)
        val valueJson = JSONObject()
        try {
            // The entry's own subtype is SdkInstrumentation; the finer subtype is carried inside
            // data.
            data.put("subType", ConfigKeyNames.keyNames[SensorSource.CollisionCallbackDelay])
            data.put("tripTimestamp", tripTimestamp)
            val callbackTypeString = when (collisionType) {
                CollisionOrder.FIRST -> CCollisionEvent.CallbackType.FIRST.name
                CollisionOrder.SECOND -> CCollisionEvent.CallbackType.SECOND.name
                CollisionOrder.THIRD -> CCollisionEvent.CallbackType.THIRD.name
                CollisionOrder.UNKNOWN -> CCollisionEvent.CallbackType.UNKNOWN.name
            }
            valueJson.put("callbackType", callbackTypeString)
            valueJson.put("eventTimestamp", eventTimestamp)
            valueJson.put("appCallbackTimestamp", appAccidentCallbackTimestamp)
            valueJson.put("appCallbackReturnTimestamp", accidentCallbackReturnTimestamp)
        } catch (ex: JSONException) {
            // A JSON failure is only logged; the entry below is still saved with whatever fields
            // were put before the failure.
            Logger2.log("DebugDataManager", "saveAccidentCallbackDelay",
                    ex, "Error saving accident callback delay debug data: ${ex.message}")
        }

        dataStore.save(DebugDataStore.DebugEntry(
                "SdkInstrumentation", data, valueJson))
    }

    fun saveTripStartExtrapolationDetails(trip: Trip,
                                          tripStartExtrapolationDetails:
                                          TripStartExtrapolationDetails) {
        // The trip timestamp fills both ends of the range.
        val data = buildBaseRecord(sharedPreferences, trip.timestamp,
                trip.timestamp)

        val valueJson = JSONObject()
        try {
            data.put("subType", "TripStartExtrapolation")
            val lastTripInfo = tripStartExtrapolationDetails.lastTripInfo
            valueJson.put("lastTripTimestamp", lastTripInfo.timestamp)
            valueJson.put("lastTripEndLocationLatitude", lastTripInfo.endLocationLatitude)
            valueJson.put("lastTripEndLocationLongitude", lastTripInfo.endLocationLongitude)
            valueJson.put("lastTripType", lastTripInfo.tripType.value)
            valueJson.put("lastTripTaggedVehicle", lastTripInfo.taggedVehicle)

            valueJson.put("computedExtrapolatedDistance",
                    tripStartExtrapolationDetails.extrapolatedDistance)

            // The save sits inside the try, so unlike saveAccidentCallbackDelay a JSON failure
            // saves nothing.
            dataStore.save(DebugDataStore.DebugEntry("TripInternalData", data,
                    valueJson))
        } catch (ex: JSONException) {
            Logger2.log("DebugDataManager",
                    "saveTripStartExtrapolationDetails",
                    ex, "Error when saving trip start extrapolation details json")
        }
    }

    companion object {
        @JvmStatic
        fun buildBaseRecord(sharedPreferences: GallevoCore,
                            timestamp: Long, timestampEnd: Long): JSONObject {
            val data = JSONObject()

            // A JSONException stops filling at that field but the partial object is still
            // returned; the two !! require sdkConfig to be set and its key to parse, otherwise a
            // NullPointerException escapes this catch.
            try {
                data.put("driverId", sharedPreferences.driverId)
                data.put("applicationId",
                        SdkConfigHelpers.parseSdkKey(sharedPreferences.sdkConfig!!.sdkKey)!!.applicationId)
                data.put("timestamp", timestamp)
                data.put("timestampEnd", timestampEnd)
                data.put("buildNumber", DriveSdkUtil.getSdkVersion())
                data.put("version", 1)
                data.put("deviceType", Build.MANUFACTURER + "-" + Build.MODEL)
                data.put("deviceVersion", DeviceUtils.DEVICE_VERSION)
                data.put("timezone", TimeZone.getDefault().id)
            } catch (ex: JSONException) {
                // noop
            }

            return data
        }
    }
}

/*
 * Gathers vehicle tagging data: distinct vehicle IDs from the core instance, a JSON export of the
 * beacons scanned during a trip, and a vehicle ID check.
 */
package com.gallevo.sdk.utilities

import android.content.Context

import com.gallevo.sdk.GallevoVehicleInfo
import com.gallevo.sdk.data.ScannedBeaconInfo
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.detection.DataStore
import com.gallevo.sdk.detection.GallevoCore

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object VehicleTaggingUtil {

  /**
   * Returns a list of distinct vehicleIds
   */
  @JvmStatic
  fun getVehicleIds(context: Context): List<String> {
    // distinct keeps the first occurrence in list order, so an ID shared by several vehicle
    // entries appears once.
    return GallevoCore.getInstance(context)
        .vehicleInfoList
        .map { it: GallevoVehicleInfo ->
          it.vehicleId
        }.distinct()
  }

  @JvmStatic
  internal fun getScannedBeaconInfoJsonArray(trip: Trip, dataStore: DataStore): JSONArray {
    val scannedBeaconInfoJSONArray = JSONArray()
    // Fetches the beacons stamped between the trip's start and end timestamps.
    val scannedBeaconInfoList =
        dataStore.query(
            ScannedBeaconInfo::class.java,
            trip.timestamp,
            trip.timestampEnd,
            -1);

    if (scannedBeaconInfoList.isEmpty()) {
      return scannedBeaconInfoJSONArray
    }

    // A JSONException ends the loop early, so the array keeps the beacons added before the failure
    // instead of the call failing.
    try {
      for (beaconInfo in scannedBeaconInfoList) {
        val beaconJSON = JSONObject()
        beaconJSON.put("uuid", beaconInfo.uuid.toString())
        beaconJSON.put("major", beaconInfo.major)
        beaconJSON.put("minor", beaconInfo.minor)
        beaconJSON.put("rssi", beaconInfo.rssi)
        beaconJSON.put("timestamp", beaconInfo.timestamp)
        scannedBeaconInfoJSONArray.put(beaconJSON)
      }
    } catch (e: JSONException) {
      Logger.e("VehicleTaggingUtil",
          "getScannedBeaconInfoJsonObjectList", e,
          "Unable to get list of scanned beacons")
    }

    return scannedBeaconInfoJSONArray
  }

  /**
   * Needs both the URL-part check and a length of at most 64 characters, so a 65-character ID
   * fails.
   */
  @JvmStatic
  fun isValidVehicleId(vehicleId: String) =
      DriveSdkUtil.isSafeUrlPart(vehicleId) && vehicleId.length <= 64

}

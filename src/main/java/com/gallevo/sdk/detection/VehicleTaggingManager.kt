/*
 * Records which associated vehicle the phone is connected to over Bluetooth while a trip runs, and
 * keeps that vehicle id in the shared GallevoCore instance. startTagging may schedule a
 * TripRetryTask for beacon scanning. When no vehicle id is stored yet, it asks for the currently
 * connected Bluetooth devices, and the callback matchConnectedVehicle matches their addresses
 * against the stored vehicle list. updateVehiclePoint later reads the stored id to write a
 * timestamped Vehicle into the DataStore, so a vehicle is tagged only after a match has been
 * stored, and stopTagging cancels the scanner and clears the id.
 */
package com.gallevo.sdk.detection

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.gallevo.sdk.GallevoVehicleInfo
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.ScannedBeaconInfo
import com.gallevo.sdk.data.Vehicle
import com.gallevo.sdk.services.TripRetryTask
import com.gallevo.sdk.utilities.BeaconUtility
import com.gallevo.sdk.utilities.BluetoothDeviceUtility
import com.gallevo.sdk.utilities.Logger2
import java.util.UUID

/**
 * Class that monitors vehicle association during trips. This only does work when the trip is in
 * progress, but does not control the trip lifecycle.
 */
open class VehicleTaggingManager(private val context: Context,
                                     private val datastore: DataStore) {

  private var beaconScanner: TripRetryTask? = null

  private val sharedPreferences: GallevoCore =
    GallevoCore.getInstance(context)

  fun startTagging() {
    Logger2.log("VehicleTaggingManager", "startTagging", "Started vehicle tagging")
    // start scanning for beacons when the device supports BLE scanning
    if (BeaconUtility.isBeaconConfigured(context) &&
        BeaconUtility.hasBluetoothLe(context)) {
      Logger2.log("VehicleTaggingManager", "startTagging",
          "Started beacon scanning for vehicle tagging")

      // Needs a non-null sdkConfig and config id; if either is null, the !! throws
      // NullPointerException and startTagging stops before the vehicle lookup below.
      val tripRetryTaskId: UUID = SdkConfigHelpers.getConfigId(
        sharedPreferences.sdkConfig!!)!!

      beaconScanner = TripRetryTask(context, tripRetryTaskId)
      beaconScanner?.schedule()
    }

    // Skips the device lookup when a vehicle id is already stored, and also when no vehicles are
    // known, since nothing could match.
    if (sharedPreferences.connectedBluetoothStereoVehicleId == null) {
      val vehicleInfoList = sharedPreferences.vehicleInfoList
      if (vehicleInfoList.isNotEmpty()) {
        // if currently connected to any associated vehicles, set it as connected vehicle
        BluetoothDeviceUtility.getConnectedDevices(context, ::matchConnectedVehicle)
      }
    }
  }

  fun stopTagging() {
    Logger2.log("VehicleTaggingManager", "stopTagging", "Stopped vehicle tagging")
    beaconScanner?.cancel()
    beaconScanner = null
    // Clearing the stored id means a later updateVehiclePoint writes nothing until a new match is
    // stored.
    updateConnectedBluetoothStereoVehicleId(null)
  }

  fun getBeaconScanner(): TripRetryTask? {
    return beaconScanner
  }

  fun associateVehicle(vehicleInfo: GallevoVehicleInfo) {
    Logger2.log("VehicleTaggingManager", "associateVehicle",
        "Vehicle associated while trip in progress, %s", vehicleInfo.vehicleId)
    // Re-runs the match so the new vehicle is tagged if its stereo is already connected; the match
    // checks the whole stored list, not only this vehicleInfo.
    BluetoothDeviceUtility.getConnectedDevices(context, ::matchConnectedVehicle)
  }

  fun dissociateVehicle(vehicleId: String) {
    // Clears the stored id only when the dissociated vehicle is the tagged one; any other vehicle
    // leaves the current tag untouched.
    if (vehicleId == sharedPreferences.connectedBluetoothStereoVehicleId) {
      Logger2.log("VehicleTaggingManager", "dissociateVehicle",
          "Dissociated a connected vehicle while trip in progress")
      sharedPreferences.setConnectedBluetoothStereoVehicleId(null)
    } else {
      Logger2.log("VehicleTaggingManager", "dissociateVehicle",
          "Dissociated a vehicle while trip in progress")
    }
  }

  fun updateVehiclePoint(timestamp: Long) {
    val sharedPrefs =
      GallevoCore.getInstance(context)
    var vehicle: Vehicle? = null
    val connectedVehicleId = sharedPrefs.connectedBluetoothStereoVehicleId
    // create vehicle information depending on the vehicle that is connected (if any)
    if (connectedVehicleId != null) {
      Logger2.log("VehicleTaggingManager", "getVehiclePoint",
          "Bluetooth Stereo vehicle tag for drive: $connectedVehicleId")
      vehicle = Vehicle()
      vehicle.vehicleId = connectedVehicleId
      vehicle.connectedBluetoothStereoVehicleId = connectedVehicleId
      vehicle.isTaggedByBluetoothStereo = true
    } else {
      Logger2.log("VehicleTaggingManager", "getVehiclePoint",
          "Was not connected to bluetooth stereo of any associated vehicle")
    }
    // With no connected id nothing is added, so the datastore gets no vehicle record for this
    // timestamp.
    if (vehicle != null) {
      vehicle.timestamp = timestamp
      datastore.addVehicle(vehicle)
    }
  }

  open fun updateConnectedBluetoothStereoVehicleId(vehicleId: String?) {
    // Writes and logs only on a real change, so repeated calls with the same id, including null,
    // do nothing.
    if (sharedPreferences.connectedBluetoothStereoVehicleId != vehicleId) {
      sharedPreferences.setConnectedBluetoothStereoVehicleId(vehicleId)
      Logger2.log("VehicleTaggingManager", "updateConnectedBluetoothStereoVehicleId",
            "Bluetooth Stereo: Updated connected vehicleId to $vehicleId")
    }
  }

  /** Told when a scanned beacon updated the trip's vehicle data; nothing listens by default. */
  interface EventListener {
    fun onDataUpdated()
  }

  var eventListener: EventListener? = null

  /**
   * Passes the beacon reading straight to the datastore; eventListener is not called here.
   */
  fun onBeaconScanned(scannedBeaconInfo: ScannedBeaconInfo) {
    datastore.addScannedBeaconInfo(scannedBeaconInfo)
  }

  private fun matchConnectedVehicle(connectedDeviceList: List<BluetoothDevice>) {
    val vehicleInfoList = sharedPreferences.vehicleInfoList

    // Takes the first device, in list order, whose address equals some vehicle's bluetoothAddress;
    // for example, devices [A, B] with only B stored picks B's vehicle. With no match, the stored
    // id stays as it was.
    val matchedVehicleInfo =
      connectedDeviceList.firstNotNullOfOrNull { device ->
        vehicleInfoList.firstOrNull { vehicleInfo ->
          vehicleInfo.bluetoothAddress == device.address
        }
      }

    if (matchedVehicleInfo != null) {
      Logger2.log("VehicleTaggingManager\$updateVehicleIdIfBluetoothStereoConnected\$1", "invoke",
        "Currently connected to %s: %s",
        matchedVehicleInfo.vehicleId, matchedVehicleInfo.bluetoothAddress)
      updateConnectedBluetoothStereoVehicleId(matchedVehicleInfo.vehicleId)
    }
  }

  companion object {}
}

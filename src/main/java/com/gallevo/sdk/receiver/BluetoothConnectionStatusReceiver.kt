/*
 * Reacts to Bluetooth ACL connect and disconnect broadcasts by recording device connection times
 * and, when the device belongs to a known vehicle, starting a trip or tagging the running one with
 * that vehicle. handleConnectionChange does the work for both entry points: it matches the device
 * address against the stored vehicle list, then, under a valid activity config, records a connect
 * or closes out a disconnect, and finally acts on the vehicle match. Connection start times sit in
 * GallevoCore's activeBluetoothDevices JSON, keyed by a generated id per address, and a disconnect
 * reads the start time stored under that key.
 */
package com.gallevo.sdk.receiver

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import com.gallevo.sdk.GallevoVehicleInfo
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.GallevoBluetoothDevice
import com.gallevo.sdk.detection.ActivityGate
import com.gallevo.sdk.detection.ActivityResult
import com.gallevo.sdk.detection.BluetoothDevices
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.detection.DataStore
import com.gallevo.sdk.detection.DriveState
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.detection.TripEventSource
import com.gallevo.sdk.detection.GallevoImpl
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.Logger
import org.json.JSONException

internal open class BluetoothConnectionStatusReceiver : BaseSetupReceiver() {

    override fun handleReceive(context: Context, intent: Intent, isTripInProgress: Boolean, isAutoTrip: Boolean) {
        if (isAutoTrip && ActivityGate.isPaused(context)) {
            return
        }
        handleConnectionChange(context, intent, isTripInProgress)
    }

    /**
     * Unlike handleReceive, this path checks the pause gate for every intent and always treats the
     * trip as not in progress, so a connect here can lead to a trip start but never to updating a
     * running trip's vehicle id.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        if (ActivityGate.isPaused(context)) {
            return
        }
        CallbackDispatcher.postWithContext(context) {
            handleConnectionChange(context, intent, false)
        }
    }

     private fun handleConnectionChange(context: Context, intent: Intent?, isTripInProgress: Boolean) {
        // Without an intent or available Bluetooth nothing is recorded.
        if (intent == null || !DeviceUtils.isBluetoothAvailable(context)) {
            return
        }

        // One timestamp, taken before any other work, serves as both the connect time and the
        // disconnect time recorded below.
        val timestamp = Clock.now()

        val action = intent.action
        // Any other broadcast action is ignored.
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) ||
            BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

            val isBluetoothConnected = BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.action)
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            if (device != null) {
                val deviceAddress = device.address

                val prefs = GallevoCore.getInstance(context)
                val activityConfig = prefs.sdkConfig
                val vehicles = prefs.vehicleInfoList

                // The first vehicle whose bluetooth address matches the device
                var vehicle: GallevoVehicleInfo? = null
                // The loop covers only the single device from the intent; the first vehicle whose
                // bluetoothAddress equals its address wins, and vehicle stays null when none
                // matches or the list is empty.
                if (vehicles.isNotEmpty()) {
                    for (bluetoothDevice in listOf(device)) {
                        vehicle = vehicles.firstOrNull { vehicleInfo -> bluetoothDevice.address == vehicleInfo.bluetoothAddress }
                        if (vehicle != null) {
                            break
                        }
                    }
                }

                // Connection bookkeeping runs for every ACL device, matched to a vehicle or not,
                // but only under a valid activity config.
                if (SdkConfigHelpers.isActivityConfigValid(activityConfig)) {
                    if (isBluetoothConnected) {
                        BluetoothDevices.updateConnectedBluetoothDeviceInfo(context, device, timestamp, vehicle?.vehicleId)
                    } else {
                        val preferences = GallevoCore.getInstance(context)
                        val dataStore = DataStore.getInstance()
                        try {
                            val connectionTimestamps = preferences.activeBluetoothDevices
                            // The org.json getString and getLong calls throw JSONException when
                            // the address or key is absent, which skips saving and leaves the
                            // stored map untouched.
                            val deviceKey = preferences.generatedBluetoothDeviceIds.getString(device.address)
                            val connectionTimestamp = connectionTimestamps.getLong(deviceKey)
                            val majorDeviceClass: Int
                            val deviceClass: Int
                            // Both class values become -1 when the device reports no Bluetooth
                            // class.
                            if (device.bluetoothClass != null) {
                                majorDeviceClass = device.bluetoothClass.majorDeviceClass
                                deviceClass = device.bluetoothClass.deviceClass
                            } else {
                                majorDeviceClass = -1
                                deviceClass = -1
                            }
                            val bluetoothDevice = GallevoBluetoothDevice(connectionTimestamp, timestamp, deviceKey,
                                majorDeviceClass, deviceClass)
                            bluetoothDevice.timestamp = timestamp
                            dataStore.saveBluetoothDevice(bluetoothDevice)
                            // Removing the key and writing the map back closes this connection, so
                            // a later disconnect of the same device needs a fresh entry.
                            connectionTimestamps.remove(deviceKey)
                            preferences.setActiveBluetoothDevices(connectionTimestamps)
                        } catch (e: JSONException) {
                            Logger.logError("BluetoothManager", "updateDisconnectedBluetoothDeviceInfo", e,
                                "Bluetooth disconnection update failed for ${device.name} at: $timestamp")
                        }
                    }
                }

                // Trip handling runs only for devices tied to a vehicle; a disconnect from a
                // vehicle is logged but triggers nothing more.
                if (vehicle != null) {
                    Logger.log("BluetoothConnectionStatusReceiver", "handleIntent", "%s %s: %s (%s)", (if (isBluetoothConnected) "Connected to" else "Disconnected from"), vehicle.vehicleId, deviceAddress, device.name)
                    val gallevoImpl = GallevoImpl.getOrCreateInstance(context)
                    if (gallevoImpl != null) {
                        if (isBluetoothConnected) {
                            // With no trip running, a connect starts one only while the session is
                            // active; during a trip it just updates the publisher's vehicle id.
                            if (!isTripInProgress) {
                                if (gallevoImpl.isSessionActive) {
                                    Logger.log("BluetoothConnectionStatusReceiver", "handleIntent", "Updated connected vehicle id to %s: %s", device.name, device.address)

                                    // The vehicle id is stored before the service start, so it
                                    // stays set even when the start fails and the method returns.
                                    prefs.setConnectedBluetoothStereoVehicleId(vehicle.vehicleId)

                                    // startTripManager calls startTripService again with the same
                                    // argument before starting the drive.
                                    if (!gallevoImpl.startTripService(context, 1)) {
                                        Logger.log("BluetoothConnectionStatusReceiver", "handleIntent", "Failed to start the trip service. Ignoring possible trip detection due to bluetooth connection")
                                        return
                                    }

                                    Logger.log("BluetoothConnectionStatusReceiver", "handleIntent", "Detected trip due to bluetooth connection with associated vehicle: %s", device.name)
                                    startTripManager(context)
                                }
                            } else {
                                gallevoImpl.driveManager?.dataPublisher?.updateConnectedBluetoothStereoVehicleId(vehicle.vehicleId)
                            }
                        }
                    }
                }
            }
        }
     }

    private fun startTripManager(context: Context) {
        val gallevoImpl = GallevoImpl.getOrCreateInstance(context) ?: return
        if (!gallevoImpl.startTripService(context, 1)) {
            Logger.log("BluetoothConnectionStatusReceiver", "startTripManager",
                "Failed to start the trip service. Not starting the trip manager.")
            return
        }
        val activityResult = ActivityResult(TripEventSource.Bluetooth)
        // Bluetooth triggers start in IN_DRIVE, while the beacon and geofence triggers start in
        // MAYBE_IN_DRIVE.
        val driveState = DriveState.IN_DRIVE
        gallevoImpl.startDrive(driveState, null, activityResult)
        // Tried a second time when no drive manager came up
        if (gallevoImpl.driveManager == null) {
            gallevoImpl.startDrive(driveState, null, activityResult)
        }
    }
}

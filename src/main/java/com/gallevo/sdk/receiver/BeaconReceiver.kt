/*
 * Turns BLE scan-result broadcasts into trip actions: each parsed beacon either triggers a
 * potential trip start or, during a trip, feeds the active drive's data publisher. Both entry
 * points funnel into processBeaconIntent, which writes the tripInProgress field before
 * processBeacon reads it, so those two must run in that order within one call. Handling stops at
 * the first beacon that is consumed, so later results in the same batch are skipped.
 */
package com.gallevo.sdk.receiver

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import com.gallevo.sdk.data.ScannedBeaconInfo
import com.gallevo.sdk.detection.ActivityGate
import com.gallevo.sdk.detection.ActivityResult
import com.gallevo.sdk.detection.BeaconScanCoordinator
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.detection.DriveState
import com.gallevo.sdk.detection.TripEventSource
import com.gallevo.sdk.detection.GallevoImpl
import com.gallevo.sdk.utilities.BeaconUtility
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.Logger

/**
 * Receives BLE scan results. A scanned beacon is either used as a potential trip start or,
 * while a trip is in progress, handed to the trip's data publisher.
 */
internal class BeaconReceiver : BaseSetupReceiver() {
    /**
     * Overwritten at the start of every processBeaconIntent call and read by processBeacon, so it
     * holds what the latest intent reported rather than a live trip status.
     */
    private var tripInProgress = false // Record if a trip is in progress

    override fun handleReceive(context: Context, intent: Intent, isTripInProgress: Boolean, isAutoTrip: Boolean) {
        processBeaconIntent(context, intent, isTripInProgress, isAutoTrip)
    }

    /**
     * Runs later on the dispatcher and reads the trip state at that time; isAutoTrip is passed as
     * false, so the ActivityGate pause check in processBeaconIntent never applies on this path.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        CallbackDispatcher.postWithContext(context) {
            processBeaconIntent(context, intent, isTripActive(context), false)
        }
    }

    private fun processBeaconIntent(context: Context, intent: Intent, isTripInProgress: Boolean, isAutoTrip: Boolean) {
        // Auto-trip intents are dropped while the gate is paused; all other intents continue.
        if (isAutoTrip && ActivityGate.isPaused(context)) return

        if (!DeviceUtils.isBleScanSupported()) return

        tripInProgress = isTripInProgress
        // -1 is the default when an extra is missing, so an errorCode of -1 means no error was
        // reported; a missing result list becomes empty and the loop does nothing.
        val callbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1)
        val errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1)
        val scanResults = intent.getParcelableArrayListExtra<ScanResult>(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT) ?: emptyList()
        if (errorCode != -1) {
            Logger.log("BeaconReceiver", "handleIntent", "BleReceiver error code: $errorCode")
        } else {
            Logger.log("BeaconReceiver", "handleIntent", "BleReceiver callbackType received: $callbackType")
        }
        for (result in scanResults) {
            // Results that BeaconUtility cannot parse are skipped without ending the loop.
            val beaconInfo = BeaconUtility.parseScanResult(result) ?: continue
            Logger.log("BeaconReceiver", "handleIntent", "Beacon scanned: $beaconInfo")
            // Returning on the first consumed beacon means a trip start is attempted at most once
            // per intent.
            if (processBeacon(context, beaconInfo)) {
                return
            }
        }
    }

    /**
     * Returns true once the beacon has been consumed, either as a trip start or as trip data.
     */
    private fun processBeacon(context: Context, scannedBeaconInfo: ScannedBeaconInfo): Boolean {
        // With no trip recorded, any parsed beacon counts as a potential start, whatever its
        // contents.
        if (!tripInProgress) {
            Logger.log("BeaconReceiver", "processBeacon", "Detected a potential trip using beacon.")
            BeaconScanCoordinator.onPotentialTripDetected(context)
            startTripManager(context)
            return true
        }
        val gallevoImpl = GallevoImpl.getInstance()
        val activeDrive = gallevoImpl?.driveManager?.activeDrive
        val dataPublisher = gallevoImpl?.driveManager?.dataPublisher
        // Returning false lets the caller go on to the next scan result.
        if (activeDrive == null || dataPublisher == null) {
            return false
        }
        dataPublisher.onBeaconScanned(scannedBeaconInfo)
        // Listeners are notified only after the publisher has taken the beacon.
        dataPublisher.eventListener?.onDataUpdated()
        return true
    }

    private fun startTripManager(context: Context) {
        val gallevoImpl = GallevoImpl.getOrCreateInstance(context) ?: return
        // When the service does not start, no drive is started either.
        if (!gallevoImpl.startTripService(context, 4)) {
            Logger.log("BeaconReceiver", "startTripManager",
                "Failed to start the trip service. Not starting the trip manager.")
            return
        }
        val activityResult = ActivityResult(TripEventSource.Beacon)
        val driveState = DriveState.MAYBE_IN_DRIVE
        gallevoImpl.startDrive(driveState, null, activityResult)
        // Tried a second time when no drive manager came up
        if (gallevoImpl.driveManager == null) {
            gallevoImpl.startDrive(driveState, null, activityResult)
        }
    }
}

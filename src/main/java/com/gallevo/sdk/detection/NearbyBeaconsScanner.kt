/*
 * Runs a one-off Bluetooth LE scan for beacons matching a UUID, major and minor, and reports a
 * result code together with the beacons seen. startBeaconScan launches scanForBeacons in the
 * object's own coroutine scope and passes the returned pair to the caller's callback.
 * scanForBeacons admits one scan at a time through isScanInProgress and checks device support, SDK
 * setup, permissions and Bluetooth state. It then scans in 5-second steps while a ScanCallback
 * collects matches into a map. Starting and stopping each obtain the scanner through
 * BeaconUtility, and every return after the flag is claimed clears it.
 */
package com.gallevo.sdk.detection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import com.gallevo.sdk.GallevoBeaconScanCallback
import com.gallevo.sdk.GallevoScannedBeaconInfo
import com.gallevo.sdk.GallevoVehicleTaggingOperationResult
import com.gallevo.sdk.utilities.BeaconUtility
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic

/**
 * A class used to scan for the nearby beacons.
 */
object NearbyBeaconsScanner: CoroutineScope {

    private const val TAG = "NearbyBeaconsScanner"
    /**
     * Step length and step count bound a scan to 6 × 5000 ms = 30 s.
     */
    private const val NEARBY_SCAN_TIME_IN_MILLIS = 5000L
    private const val MAX_NEARBY_SCAN_COUNT = 6

    /**
     * This is the parent job of every coroutine launched by startBeaconScan.
     */
    private val scanJob = Job()
    /**
     * A launched scan that throws has its exception logged by this handler rather than passed to
     * the thread's uncaught-exception handler.
     */
    private val scanContext: CoroutineContext = scanJob + BeaconScanExceptionHandler(CoroutineExceptionHandler.Key)

    /**
     * The flag is checked and claimed only inside synchronized(this), and is reset to false before
     * each return that follows the claim.
     */
    private var isScanInProgress = false

    /**
     * Initiate the scan for beacons.
     *
     * @param context The android context.
     * @param uuid The uuid specified by the user.
     * @param major The major specified by the user.
     * @param minor The minor specified by the user.
     * @param callback The callback to provide the scanned beacons / result of scanning.
     */
    @JvmStatic
    fun startBeaconScan(
        context: Context,
        uuid: UUID,
        major: Int,
        minor: Int,
        callback: GallevoBeaconScanCallback
    ) {
        // The context carries no dispatcher, so the coroutine runs on Dispatchers.Default and the
        // callback is invoked from that thread, not from the caller's.
        launch {
            val result = scanForBeacons(context, uuid, major, minor)
            callback.onComplete(result.first, result.second)
        }
    }

    /**
     * Method that scans and retrieves the beacons.
     *
     * @param context The android context.
     * @param uuid The uuid specified by the user.
     * @param major The major specified by the user.
     * @param minor The minor specified by the user.
     *
     * @return A pair containing `GallevoVehicleTaggingOperationResult` and the list of
     * beacons that are scanned. This list is `null` if the operation result is a failure.
     */
    suspend fun scanForBeacons(
        context: Context,
        uuid: UUID,
        major: Int,
        minor: Int,
    ): Pair<GallevoVehicleTaggingOperationResult, List<GallevoScannedBeaconInfo>?> {
        // The check and the claim share one lock so two concurrent callers cannot both start; the
        // loser gets BEACON_SCAN_ALREADY_IN_PROGRESS and leaves the flag alone, because the winner
        // owns it.
        synchronized(this) {
            if (isScanInProgress) {
                Logger.log(
                    TAG,
                    "isBeaconScanAlreadyInProgress",
                    "Scan for nearby beacons is already in progress."
                )
                return Pair(GallevoVehicleTaggingOperationResult.BEACON_SCAN_ALREADY_IN_PROGRESS, null)

            } else {
                isScanInProgress = true
            }
        }
        val bleScanningFilter = BeaconUtility.NONE

        // Preconditions are checked in this order, and the first one that fails decides the result
        // code; a missing adapter also maps to BLE_SCAN_NOT_SUPPORTED.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Logger.log(
                TAG,
                "startNearbyBeaconsScan",
                "Could not start scanning for beacons. " +
                    "BLE Scanning is not supported by the device"
            )
            isScanInProgress = false
            return Pair(GallevoVehicleTaggingOperationResult.BLE_SCAN_NOT_SUPPORTED, null)
        }
        if (!GallevoImpl.isSdkSetUp(context)) {
            Logger.log(
                TAG,
                "startNearbyBeaconsScan",
                "Could not start scanning for beacons. SDK is not setup."
            )
            isScanInProgress = false
            return Pair(GallevoVehicleTaggingOperationResult.SDK_NOT_SETUP, null)
        }
        if (!DeviceUtils.isBluetoothPermissionGranted(context) ||
            !DeviceUtils.isBluetoothEnabled(context)
        ) {
            Logger.log(
                TAG,
                "startNearbyBeaconsScan",
                "Could not start scanning for beacons. Bluetooth permission is revoked"
            )
            isScanInProgress = false
            return Pair(GallevoVehicleTaggingOperationResult.BLUETOOTH_PERMISSION_REVOKED, null)
        }
        // Location permission must be granted, and where DeviceUtils reports the location service
        // as supported, location must also be switched on.
        if (!DeviceUtils.isLocationPermissionGranted(context) ||
            (DeviceUtils.isLocationServiceSupported() &&
                !(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled)
        ) {
            Logger.log(
                TAG,
                "startNearbyBeaconsScan",
                "Could not start scanning for beacons. " +
                    "BLE scanning needs location permission."
            )
            isScanInProgress = false
            return Pair(GallevoVehicleTaggingOperationResult.LOCATION_ERROR, null)
        }
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            Logger.log(
                TAG,
                "startNearbyBeaconsScan",
                "Could not start scanning for beacons. " +
                    "The device does not have bluetooth support."
            )
            isScanInProgress = false
            return Pair(GallevoVehicleTaggingOperationResult.BLE_SCAN_NOT_SUPPORTED, null)
        }

        var scanFailed = false
        // This value is read only when scanFailed is true; both are set together in onScanFailed.
        lateinit var scanFailedErrorCode: GallevoVehicleTaggingOperationResult
        val filter = BeaconScanCoordinator.createScanFilter(
            uuid, major, minor
        )
        // Low-latency mode trades battery for faster discovery, which suits a scan that may end
        // after a single 5-second step.
        val scanSettingsBuilder = ScanSettings.Builder()
        scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        val scanSettings = scanSettingsBuilder.build()

        // The map is keyed by [major, minor], and list equality compares contents. Repeat
        // sightings of a beacon therefore overwrite its entry, so the latest RSSI and timestamp
        // are kept. The UUID is not part of the key.
        val results = HashMap<List<Int>, GallevoScannedBeaconInfo>()
        val scanCallback = object : ScanCallback() {
            override fun onScanFailed(errorCode: Int) {
                Logger.log(
                    "NearbyBeaconsScanner\$startNearbyBeaconsScan\$scanCallback\$1",
                    "onScanFailed",
                    "Failed to scan for nearby beacons. Error code: $errorCode"
                )
                scanFailed = true
                // The two platform codes with a direct counterpart map to matching results; any
                // other code becomes BLE_SCAN_INTERNAL_ERROR.
                scanFailedErrorCode = when (errorCode) {
                    SCAN_FAILED_ALREADY_STARTED -> {
                        GallevoVehicleTaggingOperationResult.BEACON_SCAN_ALREADY_IN_PROGRESS
                    }
                    SCAN_FAILED_FEATURE_UNSUPPORTED -> {
                        GallevoVehicleTaggingOperationResult.BLE_SCAN_NOT_SUPPORTED
                    }
                    else -> {
                        GallevoVehicleTaggingOperationResult.BLE_SCAN_INTERNAL_ERROR
                    }
                }
            }

            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                // Null results, and results the parser returns null for, are ignored.
                result ?: return
                val beaconInfo = BeaconUtility.parseScanResult(result)
                if (beaconInfo != null) {
                    Logger.log(
                        "NearbyBeaconsScanner\$startNearbyBeaconsScan\$scanCallback\$1",
                        "onScanResult",
                        "Beacon found: $beaconInfo"
                    )

                    // Writes coming from scan callbacks are serialised on the map itself.
                    synchronized(results) {
                        results.put(
                            listOf(beaconInfo.major, beaconInfo.minor),
                            GallevoScannedBeaconInfo(
                                UUID.fromString(beaconInfo.uuid),
                                beaconInfo.major,
                                beaconInfo.minor,
                                beaconInfo.rssi,
                                beaconInfo.timestamp
                            )
                        )
                    }
                }
            }
        }

        // False covers both a missing scanner and a SecurityException from startScan; failures
        // reported later arrive through onScanFailed instead.
        if (!startBleScan(
                context,
                filter,
                scanSettings,
                scanCallback
            )
        ) {
            Logger.log(
                TAG,
                "startNearbyBeaconsScan",
                "Bluetooth is unavailable. Failed to start scanning for beacons."
            )
            isScanInProgress = false
            return Pair(GallevoVehicleTaggingOperationResult.BLUETOOTH_NOT_AVAILABLE,null)
        }
        // Each pass waits a full step before checking, so a beacon seen at 2 s is returned at 5 s.
        // If nothing arrives, all six passes run for 30 s and the result is SUCCESS with an empty
        // list.
        for (attempt in 1..MAX_NEARBY_SCAN_COUNT) {
            delay(NEARBY_SCAN_TIME_IN_MILLIS)
            if (scanFailed || results.isNotEmpty()) {
                break
            }
        }
        // The scanner is fetched again because Bluetooth may have been switched off during the
        // wait; in that case the collected results are discarded and stopScan is not called.
        val bluetoothLeScanner = BeaconUtility.getBluetoothLeScannerIfEnabled(context)
        if (bluetoothLeScanner == null) {
            Logger.log(
                TAG,
                "startNearbyBeaconsScan",
                "Bluetooth is unavailable. Failed to scan for beacons."
            )
            isScanInProgress = false
            return Pair(GallevoVehicleTaggingOperationResult.BLUETOOTH_NOT_AVAILABLE,null)
        }

        Logger.log(TAG, "stopBeaconsScan", "Stopped scan for nearby beacons")
        bluetoothLeScanner.stopScan(scanCallback)
        isScanInProgress = false
        // toMap copies the entries, so the returned list is unaffected by any later write into
        // results.
        val scannedBeaconList = results.toMap() // Making a copy
        // A scan failure takes precedence over any beacons gathered before it.
        if (scanFailed) {
            return Pair(scanFailedErrorCode, null)
        }
        if (scannedBeaconList.isEmpty()) {
            Logger.log(TAG, "startNearbyBeaconsScan", "No beacons found in the proximity.")
        }
        return Pair(GallevoVehicleTaggingOperationResult.SUCCESS, scannedBeaconList.values.toList())
    }

    /**
     * Returns true as soon as startScan accepts the request, which does not mean a result has
     * arrived. The same callback object is later handed to stopScan to identify this scan.
     */
    private fun startBleScan(
        context: Context,
        filter: ScanFilter,
        scanSettings: ScanSettings,
        scanCallback: ScanCallback
    ): Boolean {
        val bluetoothLeScanner = BeaconUtility.getBluetoothLeScannerIfEnabled(context)
        if (bluetoothLeScanner != null) {
            Logger.log(TAG, "startBeaconsScan", "Starting scan for nearby beacons")
            try {
                bluetoothLeScanner.startScan(listOf(filter), scanSettings, scanCallback)
            } catch (se: SecurityException) {
                Logger.log(
                    TAG, "startBeaconsScan",
                    "Start nearby beacons scan error: ${se.message}"
                )
                return false
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Every launch in this object uses the shared Job and the logging handler.
     */
    override val coroutineContext: CoroutineContext
        get() = scanContext

}

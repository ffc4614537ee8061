package network.xyo.coin.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import network.xyo.coin.MainApplication
import network.xyo.coin.permissions.PermissionsBoss
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's one BLE scanner for sentinels and bridges. Scanning runs while the map is in front and
 * the user has turned Bluetooth devices on (useBluetooth).
 */
object BluetoothManager : KoinComponent {
    private val permissionsBoss by inject<PermissionsBoss>()

    /**
     * This is the single scanner instance behind every count and id this object reports.
     */
    val bleScanner = BLEScanner()

    /**
     * The flag lives in MainApplication, so every reader of it there sees the same value as this
     * property.
     */
    var useBluetooth: Boolean
        get() = MainApplication.useBluetooth
        set(value) { MainApplication.useBluetooth = value }

    /**
     * Ibeacon ids of the nearby sentinels, sent with each geomine.
     */
    val ibeacons: JSONArray
        get() = JSONArray(bleScanner.nearbyIbeacons().toList())

    fun setDeviceNames() {
        // Names come from the current settings each time, so a changed list takes effect at the
        // next scan start.
        bleScanner.setDeviceNames(MainApplication.settings.deviceNames)
    }

    fun nearbyDeviceCount(): Int = bleScanner.nearbyDeviceCount()

    /**
     * This counts only bridges, while nearbyDeviceCount covers every kind the scanner reports.
     */
    fun nearbyBridgeCount(): Int = bleScanner.nearbyBridges().size

    fun keepDevicesAwake(context: Context) {
        bleScanner.keepDevicesAwake(context)
    }

    fun hasRequriredPermissions(activity: Activity): Boolean {
        return permissionsBoss.hasBluetoothPermissionEnabled(activity)
    }

    fun requestBluetoothPermissions(activity: Activity) {
        permissionsBoss.requestBluetoothPermissions(activity)
    }

    fun hasBluetoothEnabled(): Boolean {
        // A device with no Bluetooth adapter gives null here, which counts as not enabled.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
    }

    fun startBluetoothScanner() {
        // Setting the flag first means a later onResume restarts the scan. This method itself
        // checks neither permissions nor the adapter state.
        useBluetooth = true
        setDeviceNames()
        bleScanner.startScan()
    }

    fun onResume(activity: Activity) {
        // Scanning resumes only when all three hold. The user choice is checked first, so
        // permissions are not queried when Bluetooth devices are off.
        if (useBluetooth && hasRequriredPermissions(activity) && hasBluetoothEnabled()) {
            setDeviceNames()
            bleScanner.startScan()
        }
    }

    fun onPause(activity: Activity) {
        // This stops unconditionally, whatever useBluetooth is, so the scan never outlives the
        // screen.
        bleScanner.stopScan()
    }
}

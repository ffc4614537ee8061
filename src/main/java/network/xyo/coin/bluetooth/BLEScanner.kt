/*
 * Listens to Bluetooth LE scan results, picks out Apple manufacturer data carrying one of two
 * beacon UUIDs, and keeps a map of nearby devices keyed by an id built from the beacon major and
 * minor. Each result flows through onScanResult or onBatchScanResults to onDeviceDetected, then
 * addOrUpdateDevice, which filters by device type and advertised name before inserting or
 * refreshing an entry. startScan arms a main-thread loop that drops entries unseen for four
 * minutes and a second loop that restarts the scan every minute, and stopScan cancels both. The
 * registered callback gets an address and the filtered device count when a device is added or
 * stale ones are removed, while the query methods and stay-awake helpers read the same map.
 */
package network.xyo.coin.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Passes itself to the platform scanner on start and on stop, so stopScan ends the scan that this
 * instance started.
 */
class BLEScanner: ScanCallback() {
    //the actual callback which will send us the data
    private var callback: ((String, Int)->Unit)? = null
    //public interface for setting the callback
    fun setCallback(callback: (String, Int)->Unit): ScanCallback {
        this.callback = callback
        // Returns this so the configured instance can be handed straight to an API expecting a
        // ScanCallback.
        return(this)
    }

    /**
     * Set by startScan and cleared by stopScan; removeStaleDevices reschedules itself only while
     * it is true.
     */
    private var scanning: Boolean = false
    //used to ensure that we are running on main thread
    private var handler = Handler(Looper.getMainLooper())
    //how often to schedule a removal of stale devices
    private val deviceLoopDelayMillis: Long = 10 * 1000 //10 seconds
    //how long after a device is seen to remove it for nearby list
    private val deviceExpireMillis: Long = 4 * 60 * 1000 //4 minutes
    //all the nearby device information
    private var nearbyDevices: MutableMap<String, NearbyDevice> = mutableMapOf()
    //manufacturer id under which the ibeacon data is advertised
    private val APPLE_MANUFACTURER_ID = 0x004C

    //periodically restarts the scan
    private var rebootHandler = Handler(Looper.getMainLooper())
    /**
     * rebootHandler is a separate Handler from handler, so clearing one queue never cancels the
     * other's pending loop.
     */
    private val rebootLoopDelayMillis: Long = 60 * 1000 //1 minute
    /**
     * Advertised names accepted for SentinelX and XY4Legacy devices; replaced as a whole by
     * setDeviceNames and empty until then, so those devices are rejected before it is called.
     */
    private var deviceNames: ArrayList<String> = ArrayList()

    //XYStayAwake instances by device address
    private var stayAwakes: MutableMap<String, XYStayAwake> = mutableMapOf()

    private fun addOrUpdateDevice(result: ScanResult, address: String, name: String?, ibeaconData: ByteArray, uuid: UUID) {
        val rssi = result.rssi
        var deviceType: XYODeviceType
        var deviceId: String
        var buttonWasPressed: Boolean
        var addressDidChange = false
        when(uuid.toString())
        {
            "d684352e-df36-484e-bc98-2d5398c5593e" -> {
                // The id is the major shifted right 6 bits and the minor shifted right 8 bits; for
                // example major 0x0141 and minor 0x1237 give "5.18".
                deviceId = getBeaconId(ibeaconData, 6, 8)
                deviceType = getDeviceType(ibeaconData)
                // BridgeX passes without a name check, but SentinelX must also carry an accepted
                // name, and that is checked on every advertisement, not only the first.
                if(deviceType != XYODeviceType.SentinelX && deviceType != XYODeviceType.BridgeX) {
                    info("BLEScanner $address deviceType $deviceType is not valid")
                    return
                } else if(deviceType == XYODeviceType.SentinelX && !deviceNames.contains(name)) {
                    info("BLEScanner $address name $name is not valid for new device")
                    return
                }
                val deviceMask = getDeviceInfo(result.scanRecord!!)
                // getDeviceInfo returns the low byte of the minor field; bit value 2 flags the
                // button here, while the legacy branch below tests bit value 8.
                buttonWasPressed = (deviceMask and 2) > 0
            }
            "a44eacf4-0104-0000-0000-5f784c9977b5" -> {
                if(name != null && deviceNames.contains(name)) {
                    deviceType = XYODeviceType.XY4Legacy
                    // Legacy ids use shift 0, though getIbeaconMinor still clears the low four
                    // bits of the minor and sets bit value 4.
                    deviceId = getBeaconId(ibeaconData, 0, 0)
                    val deviceMask = getDeviceInfo(result.scanRecord!!)
                    buttonWasPressed = (deviceMask and 8) > 0
                } else {
                    info("BLEScanner $address name $name is not valid for legacy device")
                    return
                }
            }
            else -> {
                info("BLEScanner $address unknown ibeacon uuid")
                return
            }
        }

        if(buttonWasPressed) {
            info("BLEScanner $address button is pressed!!! id: $deviceId")
        }

        // removeStaleDevices takes the same lock, so an entry cannot be dropped between the
        // containsKey check and the updates below.
        synchronized(nearbyDevices) {
            if (nearbyDevices.containsKey(deviceId)) {
                nearbyDevices[deviceId]?.lastSeen = System.currentTimeMillis()
                if(nearbyDevices[deviceId]?.address != address) {
                    info("BLEScanner $address address change $deviceId new $address")
                    nearbyDevices[deviceId]?.address = address
                    // Counts address switches; nearbyDevices and keepDevicesAwake skip a device
                    // once this reaches 10.
                    nearbyDevices[deviceId]?.addressesSeen = (nearbyDevices[deviceId]?.addressesSeen ?: 1) + 1
                }
                nearbyDevices[deviceId]?.buttonPressed = buttonWasPressed
                nearbyDevices[deviceId]?.rssi = rssi
            } else {
                val newDevice = NearbyDevice(address, deviceId, name, deviceType, buttonPressed = buttonWasPressed, rssi = rssi)
                nearbyDevices[newDevice.id] = newDevice
                info("BLEScanner $address found device: $deviceType name: $name id: $deviceId nearbyDevices: ${nearbyDevices.size}")
                // Set only when a new id is inserted; address changes and refreshes of known ids
                // do not trigger the callback.
                addressDidChange = true
            }
        }
        if(addressDidChange) {
            // Runs outside the lock; the count excludes bridges and devices seen at 10 or more
            // addresses.
            callback?.invoke(address, nearbyDeviceCount())
        }
    }

    private fun debugNearbyDevices() {
        info("DEBUG ------")
        synchronized(nearbyDevices) {
            nearbyDevices.forEach {(key, value) ->
                info("DEBUG ${value.address} ${value.lastSeen}")
            }
        }

    }

    private fun getBeaconId(ibeaconData: ByteArray, shiftMajor: Int, shiftMinor: Int): String {
        val major = getIbeaconMajor(ibeaconData, shiftMajor)
        val minor = getIbeaconMinor(ibeaconData, shiftMinor)
        // A failed read yields null, which the string template renders as the text null inside the
        // id.
        return "$major.$minor"
    }

    /**
     * Reads the big-endian short at offset 20 of the Apple manufacturer data and keeps its low
     * byte; missing data or fewer than 22 bytes gives 0, meaning no flags.
     */
    private fun getDeviceInfo(scanRecord: ScanRecord): Int {
        val bytes = scanRecord.getManufacturerSpecificData(APPLE_MANUFACTURER_ID)
        if(bytes != null) {
            var mask: Short
            try {
                mask = ByteBuffer.wrap(bytes).getShort(20)
            } catch(e: Exception) {
                return 0
            }
            return mask.toUShort().toInt() and 0xff
        } else {
            return 0
        }
    }

    private fun getDeviceType(ibeaconData: ByteArray): XYODeviceType {
        try {
            val versionBuffer = ByteBuffer.wrap(ibeaconData).getShort(18)
            val versionInt = versionBuffer.toUShort().toInt()

            // The low six bits of the major at offset 18 select the type; for example major 0x0141
            // has low bits 1, so SentinelX. The higher bits form the id part that getIbeaconMajor
            // takes with shift 6.
            val v = versionInt and 0x3f
            return when (v) {
                1 -> XYODeviceType.SentinelX
                2 -> XYODeviceType.Iphone
                3 -> XYODeviceType.BridgeX
                4 -> XYODeviceType.Android
                else -> XYODeviceType.Invalid
            }
        } catch (e: Exception) {
            info("getDeviceType exception $e")
            return XYODeviceType.Invalid
        }
    }

    private fun getIbeaconMajor(ibeaconData: ByteArray, shift: Int = 0): Int? {
        try {
            val majorBuffer = ByteBuffer.wrap(ibeaconData).getShort(18)
            // The value is first widened to 0..65535, so ushr can never produce a negative result.
            return majorBuffer.toUShort().toInt() ushr shift
        } catch (e: Exception) {
            info("getIbeaconMajor exception $e")
            return null
        }
    }

    private fun getIbeaconMinor(ibeaconData: ByteArray, shift: Int = 0): Int? {
        try {
            val minorBuffer = ByteBuffer.wrap(ibeaconData).getShort(20)
            // Kotlin infix calls share one precedence and group left to right, so this is ((minor
            // and 0xfff0) or 0x4) shr shift; 0x1237 with shift 8 gives 0x1234 shr 8 = 18.
            return (minorBuffer.toUShort().toInt() and 0xfff0) or 0x4 shr shift
        } catch (e: Exception) {
            info("getIbeaconMinor exception $e")
            return null
        }
    }

    private fun getIbeaconUuid(ibeaconData: ByteArray): UUID? {
        val buffer = ByteBuffer.wrap(ibeaconData)
        // Skips two header bytes so offsets 2 to 17 become the UUID, read as two big-endian longs;
        // fewer than 18 bytes returns null.
        buffer.position(2)
        try {
            val high = buffer.long
            val low = buffer.long
            return UUID(high, low)
        } catch (e: BufferUnderflowException) {
            return null
        }
    }

    private fun onDeviceDetected(result: ScanResult?) {
        // Once more than 30 entries are held, every result is dropped, including refreshes of
        // known devices, until removeStaleDevices shrinks the map.
        if(nearbyDevices.size > 30) {
            return
        }
        if(result != null && result.device?.address != null && result.scanRecord != null) {
            try {
                val manufacturerDataBytes =
                    result.scanRecord!!.getManufacturerSpecificData(APPLE_MANUFACTURER_ID) ?: return
                val uuid = getIbeaconUuid(manufacturerDataBytes) ?: return
                // A pre-check on the two UUIDs that addOrUpdateDevice handles; any other beacon is
                // ignored here without logging.
                if (uuid.toString() == "d684352e-df36-484e-bc98-2d5398c5593e" || uuid.toString() == "a44eacf4-0104-0000-0000-5f784c9977b5") {
                    val address = result.device?.address!!
                    val name = result.device?.name
                    addOrUpdateDevice(result, address, name, manufacturerDataBytes, uuid)
                }
            } catch (e: Exception) {
                // Exceptions are logged and swallowed so a malformed record never escapes into the
                // platform scan callback.
                info("onDeviceDetected exception $e")
            }
        }
    }

    private fun removeStaleDevices() {
        // ensure that there isn't any loops
        handler.removeCallbacksAndMessages(null)
        // Anything last seen before this cutoff counts as stale; at t=600000 ms, any lastSeen
        // below 360000 is removed.
        val minTime = System.currentTimeMillis() - deviceExpireMillis
        var shouldUpdate = false
        synchronized(nearbyDevices) {
            val iterator = nearbyDevices.iterator()
            while(iterator.hasNext()) {
                val (key, value) = iterator.next()
                if (value.lastSeen < minTime) {
                    iterator.remove()
                    info("BLEScanner ${value.address} removed stale device nearbyDevices = ${nearbyDevices.size}")
                    //we should fire the disappear
                    shouldUpdate = true
                }
            }
        }
        if(shouldUpdate) {
            // An empty address tells the callback that devices were removed rather than found.
            callback?.invoke("", nearbyDeviceCount())
        }

        // Rescheduling only while scanning lets stopScan end the loop by clearing the flag and the
        // queue.
        if(scanning) {
            // This posts a new postDelayed (basically starting a new loop)
            handler.postDelayed({ removeStaleDevices() }, deviceLoopDelayMillis)
        }

    }

    private fun stayAwakeCallback(address: String, status: Int) {
        info("XYStayAwake returned $address status $status")
        // Dropping the entry on a status below 1 lets a later keepDeviceAwake call for the same
        // address start a fresh attempt instead of returning early.
        if(status < 1) {
            info("stayAwakeCallback failed will retry $address")
            synchronized(stayAwakes) {
                stayAwakes.remove(address)
            }
        }
    }

    fun keepDeviceAwake(context: Context, address: String, isLegacy: Boolean) {
        synchronized(stayAwakes) {
            // With <= a 25th entry is still admitted when 24 are held; duplicates return early, so
            // each address has at most one XYStayAwake.
            if (stayAwakes.count() <= 24) {
                if (stayAwakes.containsKey(address)) {
                    return
                }
                info("$address found device to keep awake")
                stayAwakes[address] = XYStayAwake()
                stayAwakes[address]?.legacyService = isLegacy
                stayAwakes[address]?.callback = {addr, status -> stayAwakeCallback(addr, status)}
                stayAwakes[address]?.stayAwake(address, context)

            }
        }
    }

    fun keepDevicesAwake(context: Context) {
        info("calling keepDevicesAwake")
        // Clearing first means a new XYStayAwake is created for every eligible device on each
        // call.
        stayAwakes.clear()
        var count = 0
        nearbyDevices.forEach { (key, value) ->
            count++
            if(count < 24) {
                if(value.addressesSeen < 10) {
                    if(value.deviceType == XYODeviceType.SentinelX || value.deviceType == XYODeviceType.XY4Legacy) {
                        keepDeviceAwake(context, value.address, value.deviceType == XYODeviceType.XY4Legacy)
                    }
                }
            }
        }
    }

    /**
     * Returns addresses, not ids, of BridgeX entries; no address-change limit applies.
     */
    fun nearbyBridges(): Set<String> {
        var tmpList = mutableSetOf<String>()
        nearbyDevices.forEach { (key, value) ->
            if(value.deviceType == XYODeviceType.BridgeX) {
                tmpList.add(value.address)
            }
        }
        return tmpList
    }

    /**
     * Returns ids whose latest advertisement had the button flag set; the flag clears on the next
     * advertisement without it.
     */
    fun nearbyButtonPressedDevices(): Set<String> {
        var tmpList = mutableSetOf<String>()
        nearbyDevices.forEach {(key, value) ->
            if(value.buttonPressed) {
                tmpList.add(value.id)
            }
        }
        return tmpList
    }

    /**
     * Same eligibility as keepDevicesAwake without its entry cap: SentinelX or XY4Legacy seen at
     * fewer than 10 addresses.
     */
    fun nearbyDevices(): Set<String> {
        var tmpList = mutableSetOf<String>()
        nearbyDevices.forEach {(key, value) ->
            if(value.addressesSeen < 10) {
                if(value.deviceType == XYODeviceType.SentinelX || value.deviceType == XYODeviceType.XY4Legacy) {
                    tmpList.add(value.address)
                }
            }
        }
        return tmpList
    }

    /**
     * Returns up to 24 map keys, which are the major.minor ids, for SentinelX and XY4Legacy
     * entries regardless of address changes.
     */
    fun nearbyIbeacons(): Array<String> {
        var tmpList = mutableSetOf<String>()
        nearbyDevices.forEach {(key, value) ->
            if(tmpList.size < 24) {
                if(value.deviceType == XYODeviceType.SentinelX || value.deviceType == XYODeviceType.XY4Legacy) {
                    tmpList.add(key)
                }
            }
        }
        return tmpList.toTypedArray()
    }

    fun nearbyDeviceCount(): Int {
        return nearbyDevices().count()
    }

    override fun onBatchScanResults(results: List<ScanResult>) {
        super.onBatchScanResults(results)
        info("onBatchScanResults")
        // Batched results go through the same path as single ones.
        for (result in results) {
            onDeviceDetected(result)
        }
    }

    fun isLegacyName(name: String): Boolean{
        // Exact, case-sensitive match against three names.
        when(name) {
            "XY4", "XY4+", "XY4++" -> return true
        }
        return false
    }

    fun setDeviceNames(names: ArrayList<String>) {
        // Keeps the caller's list itself, so later changes to that list affect filtering.
        deviceNames = names
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        // Codes 1 to 4 match the ScanCallback SCAN_FAILED constants; only a message is logged
        // here, and the restart loop posted by startScan still retries a minute later.
        var errorMessage = when (errorCode) {
            1 -> "Fails to start scan as BLE scan with the same settings is already started by the app"
            2 -> "Fails to start scan as app cannot be registered"
            3 -> "Fails to start scan due an internal error"
            4 -> "Fails to start power optimized scan as this feature is not supported"
            else -> "Unknown errorCode $errorCode"
        }
        info("onScanFailed errorCode $errorMessage")
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        super.onScanResult(callbackType, result)
        onDeviceDetected(result)
    }

    fun restartScan() {
        try {
            // stopScan clears both loops and startScan posts them again, so each restart schedules
            // the next one a minute later.
            stopScan()
            startScan()
        } catch (e: Exception) {
            info("bleRestartException $e")
            Lumberjack.log(LogType.bleRestartException, mapOf("info" to e.toString()))
        }
    }

    fun startScan() {
        scanning = true
        // Clearing before posting keeps repeated startScan calls from stacking several
        // stale-removal loops.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            { removeStaleDevices() },
            deviceLoopDelayMillis
        )
        rebootHandler.removeCallbacksAndMessages(null)
        rebootHandler.postDelayed(
            { restartScan() },
            rebootLoopDelayMillis
        )
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
            .setReportDelay(0)
            .build()
        val filters = ArrayList<ScanFilter>()

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // If the adapter or LE scanner is unavailable no scan starts, but both loops stay
        // scheduled and the restart loop keeps trying every minute.
        if (bluetoothAdapter != null) {
            val bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
            bluetoothLeScanner?.startScan(this)
        }
    }

    fun stopScan() {

        // ensure that there isn't any existing loops
        handler.removeCallbacksAndMessages(null)
        rebootHandler.removeCallbacksAndMessages(null)
        // With the flag false, a removeStaleDevices run already in progress will not reschedule
        // itself.
        scanning = false

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter != null) {
            val bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
            bluetoothLeScanner?.stopScan(this)
        }

    }

}

package network.xyo.coin.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import network.xyo.coin.util.info
import java.util.UUID

/**
 * Connects to one sentinel and writes to its service so it stays awake (keeps advertising). The
 * callback gets the address and the GATT status (BluetoothGatt.GATT_SUCCESS when written), once.
 */
@SuppressLint("MissingPermission")
class XYStayAwake {
    /**
     * XY4 devices serve the legacy service; SentinelX the current one.
     */
    var legacyService = false
    /**
     * Receives the address and a GATT status, and is invoked at most once per instance through
     * finish. The early failures in stayAwake call it directly.
     */
    var callback: ((String, Int) -> Unit)? = null
    private var gatt: BluetoothGatt? = null
    /**
     * This is never reset, so an instance reports through finish only once. Use a fresh
     * XYStayAwake for each device or attempt.
     */
    private var finished = false

    /**
     * Every outcome after connectGatt funnels through here. The guard stops late callbacks, such
     * as a disconnect after the write, from reporting twice.
     */
    private fun finish(address: String, status: Int) {
        if (finished) return
        finished = true
        // The connection is released before the callback runs, so the callback can start another
        // attempt without this GATT still open.
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        callback?.invoke(address, status)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            val address = g.device.address
            // A failed status ends the attempt with that same status, whatever the new state is.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(address, status)
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Services must be discovered before getService can find anything, and the write
                // waits for onServicesDiscovered.
                g.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A clean disconnect before the write completes still counts as failure, because
                // nothing was written.
                finish(address, BluetoothGatt.GATT_FAILURE)
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            val address = g.device.address
            // Only one service is looked for, chosen by legacyService, so it must be set before
            // stayAwake.
            val service = g.getService(if (legacyService) LEGACY_SERVICE else SERVICE)
            // The first writable characteristic of the service is used. A missing service or one
            // with no writable characteristic ends in GATT_FAILURE.
            val characteristic = service?.characteristics?.firstOrNull {
                (it.properties and BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
            }
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
                // A discovery error keeps its own status. A successful discovery that found
                // nothing to write reports GATT_FAILURE.
                finish(address, if (status != BluetoothGatt.GATT_SUCCESS) status else BluetoothGatt.GATT_FAILURE)
                return
            }
            // The write is a single byte of value 1.
            characteristic.value = byteArrayOf(1)
            // False means the write was never queued, so onCharacteristicWrite will not come, and
            // the attempt has to end here.
            if (!g.writeCharacteristic(characteristic)) {
                finish(address, BluetoothGatt.GATT_FAILURE)
            }
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // The write status is passed through as is, success or not.
            finish(g.device.address, status)
        }
    }

    /**
     * Lint's permission check is suppressed for the class, so the caller must already hold the
     * Bluetooth connect permission.
     */
    fun stayAwake(address: String, context: Context) {
        info("XYStayAwake stayAwake $address legacy $legacyService")
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // With no adapter or Bluetooth off, the attempt fails at once, without touching gatt or
        // finished.
        if (adapter == null || !adapter.isEnabled) {
            callback?.invoke(address, BluetoothGatt.GATT_FAILURE)
            return
        }
        // With autoConnect false, this is a direct connection attempt rather than waiting for the
        // device to come into range.
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback)
        // A null GATT means no callbacks will follow, so failure is reported here directly.
        if (gatt == null) {
            callback?.invoke(address, BluetoothGatt.GATT_FAILURE)
        }
    }

    companion object {
        /**
         * The UUID looked up depends on legacyService: SERVICE when it is false, LEGACY_SERVICE
         * when it is true.
         */
        private val SERVICE = UUID.fromString("d684352e-df36-484e-bc98-2d5398c5593e")
        private val LEGACY_SERVICE = UUID.fromString("a44eacf4-0104-0000-0000-5f784c9977b5")
    }
}

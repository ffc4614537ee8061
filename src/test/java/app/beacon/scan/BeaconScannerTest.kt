package app.beacon.scan

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.ParcelUuid
import org.robolectric.RuntimeEnvironment
import app.pilgrim.model.BeaconScanResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeaconScannerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val adapter: BluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /**
     * Turns spaced hex text into bytes: "4c 00" gives 0x4c, 0x00.
     */
    private fun hex(s: String) = s.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private val uuid = "2f234454cf6d4a0fadf2f4911ba9ffa6"
    private val iBeacon = hex("02 01 06 1a ff 4c 00 02 15 $uuid 00 01 00 02 c5")
    private val eddystoneUid = hex("03 03 aa fe 17 16 aa fe 00 e7 00112233445566778899 aabbccddeeff 00 00")
    private val notABeacon = hex("02 01 06 05 09 41 42 43 44")

    private fun result(record: ByteArray, rssi: Int): ScanResult {
        // parseFromBytes is hidden, so reflection builds a real ScanRecord from the raw bytes.
        val scanRecord = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
                ClassParameter.from(ByteArray::class.java, record))
        // This deprecated constructor takes just device, record, RSSI and timestamp.
        @Suppress("DEPRECATION")
        return ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), scanRecord, rssi, 0L)
    }

    @Test
    fun scanSetsFiltersPerLayoutAndReportsTheBeaconsOfABatch() {
        // The adapter must be on for a scan to start; the second test covers it off.
        adapter.enable()
        val received = ArrayList<BeaconScanResult>()
        val done = CountDownLatch(1)
        // The callback stores the batch and releases the latch so the test can wait for the
        // executor thread.
        val scanner = BeaconScanner(context, Timer(), CountDownLatch(1),
                { _, results -> received.addAll(results); done.countDown() }, Executors.newSingleThreadExecutor())
        scanner.startScan(10)

        // Exactly one scan must be active; single fails on none or several.
        val scan = shadowOf(adapter.bluetoothLeScanner).activeScans.single()
        // startScan(10) must request batched reports with a 9 ms delay.
        assertEquals(9L, scan.scanSettings()!!.reportDelayMillis)
        val filters = scan.scanFilters()
        // The iBeacon layout matches the company id 0x004c, then type code 02 15 from offset 2.
        val apple = filters.filter { it.manufacturerId == 0x004c && it.serviceUuid == null }
        assertEquals(2, apple.size)
        assertArrayEquals(hex("ff ff"), apple.single { it.manufacturerData!!.contentEquals(hex("02 15")) }.manufacturerDataMask)
        assertTrue(filters.any { it.manufacturerId == 0x0118 })
        // Three filters target the 0xFEAA service UUID.
        assertEquals(3, filters.count { it.serviceUuid == ParcelUuid.fromString("0000FEAA-0000-1000-8000-00805f9b34fb") })

        scan.scanCallback()!!.onBatchScanResults(listOf(result(iBeacon, -60),
                result(notABeacon, -50), result(eddystoneUid, -70)))
        // Waits up to 5 seconds for the callback; false means it never ran.
        assertTrue(done.await(5, TimeUnit.SECONDS))

        // The record matching no layout is dropped, leaving two results.
        assertEquals(received.toString(), 2, received.size)
        val ibeacon = received.single { it.beaconType == "IBEACON" }
        // The UUID comes back in dashed form.
        assertEquals("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", ibeacon.uuid)
        assertEquals("1", ibeacon.major)
        assertEquals("2", ibeacon.minor)
        assertEquals(-59, ibeacon.txPower)
        assertEquals(-60, ibeacon.rssi)
        val uid = received.single { it.beaconType == "EDDYSTONE_UID" }
        // Identifiers come back as 0x-prefixed lower-case hex.
        assertEquals("0x00112233445566778899", uid.namespaceId)
        assertEquals("0xaabbccddeeff", uid.instanceId)
        assertEquals(-70, uid.rssi)
    }

    @Test
    fun scanWithBluetoothOffEndsAtOnce() {
        adapter.disable()
        val latch = CountDownLatch(1)
        // With Bluetooth off the latch reaches zero before startScan returns, with no scan
        // started.
        BeaconScanner(context, Timer(), latch, { _, _ -> }, Executors.newSingleThreadExecutor()).startScan(10)
        assertEquals(0L, latch.count)
    }
}

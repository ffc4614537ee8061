package network.xyo.coin.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ExtensionDevicesTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() {
        // Stop the shared scanner so it does not keep reporting into the next test.
        BluetoothManager.bleScanner.stopScan()
        backend.stop()
    }

    /** A sentinel's advertisement: Apple iBeacon data with the sentinel UUID, major 0x0041 (type SentinelX). */
    fun sentinelAdvertisement(address: String, name: String): ScanResult {
        val uuid = UUID.fromString("d684352e-df36-484e-bc98-2d5398c5593e")
        // 2 + 16 + 2 + 2 + 1 = 23 bytes: two lead bytes, the UUID's two longs, major, minor and
        // one signed byte.
        val beacon = ByteBuffer.allocate(23).put(0x02).put(0x15)
            .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits)
            .putShort(0x0041).putShort(0x1230).put(-59).array()
        // The length byte counts what follows it: the type byte, two company bytes and the 23-byte
        // beacon, so 26.
        val ad = ByteBuffer.allocate(4 + beacon.size).put((3 + beacon.size).toByte()).put(0xFF.toByte()).put(0x4C).put(0x00).put(beacon).array()
        // parseFromBytes is not public, so it is called by reflection.
        val record = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java).invoke(null, ad) as ScanRecord
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setName(name)
        return ScanResult(device, record, -60, 0L)
    }

    @Test
    fun aSentinelFoundByTheScanIsCountedAndLightsTheExtensionDevicesPin() {
        // a device grants these with BLUETOOTH to an app that targets 30
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The adapter must be on before the scanner starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val activity = MapTestSupport.launchReady(backend)
        assertTrue(BluetoothManager.hasRequriredPermissions(activity))
        BluetoothManager.startBluetoothScanner()

        // a device whose name is not a sentinel's is ignored
        BluetoothManager.bleScanner.onScanResult(1, sentinelAdvertisement("00:11:22:33:44:55", "Headphones"))
        // The same advertisement under this name is counted.
        BluetoothManager.bleScanner.onScanResult(1, sentinelAdvertisement("00:11:22:33:44:66", "SenX"))
        ShellTestSupport.waitFor("the device count") { MainApplication.nearbyDeviceCount == 1 }

        assertEquals(1, BluetoothManager.nearbyDeviceCount())
        assertEquals(1, BluetoothManager.ibeacons.length())
        assertTrue(MainApplication.extensionDevicesPinned)
        // A single sentinel fills the pin's progress bar.
        assertEquals(100, activity.binding.pinnedExtensionDevicesProgressColor.progress)
    }
}

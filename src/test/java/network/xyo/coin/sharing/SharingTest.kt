package network.xyo.coin.sharing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.bluetooth.ExtensionDevicesTest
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

@RunWith(RobolectricTestRunner::class)
class SharingTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() {
        // The scanner is held on BluetoothManager rather than per test, so it is stopped here to
        // keep a scan from running into the next test.
        BluetoothManager.bleScanner.stopScan()
        backend.stop()
    }

    @Test
    fun anNfcSentinelIsAddedForSharingAndListedInTheOverview() {
        val activity = MapTestSupport.launchReady(backend)
        activity.sharingPresenter.setupNfcShare()
        val add = ShellTestSupport.latestDialog() as SharingAddSentinelDialogNfc
        val next = add.findViewById<View>(R.id.button_next)!!

        // nothing goes on before the card is scanned
        activity.sharingPresenter.nfcScanned("04A1B2C3")
        // After the scan, the first click moves on and the second, once a name is entered, sends
        // the sentinel.
        next.performClick()
        add.findViewById<EditText>(R.id.share_name)!!.setText("Front door")
        next.performClick()

        val user = backend.users[FirebaseAuth.getInstance().uid!!]!!
        ShellTestSupport.waitFor("the shared sentinel") { user.sharedSentinels.isNotEmpty() }
        // `single` also fails if more than one sentinel was saved.
        val shared = user.sharedSentinels.single()
        assertEquals("04A1B2C3", shared["beaconId"].asString)
        assertEquals("Front door", shared["name"].asString)
        assertEquals("nfc", shared["type"].asString)

        // the overview lists it
        activity.sharingPresenter.showMainScreen()
        val overview = ShellTestSupport.latestDialog()!!
        val list = overview.findViewById<ListView>(R.id.sharing_history)!!
        ShellTestSupport.waitFor("the overview") { list.adapter.count == 1 }
        // The row is built with no view to reuse, so its texts come from a fresh inflation.
        assertTrue(ShellTestSupport.texts(list.adapter.getView(0, null, list)).contains("Front door"))
    }

    @Test
    fun anotherUsersGeomineNearASharedSentinelRewardsItsOwner() {
        // Grants the permissions and enables the adapter so startBluetoothScanner can actually
        // scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val activity = MapTestSupport.launchReady(backend)
        BluetoothManager.startBluetoothScanner()
        // A callback type of 1 is ScanSettings.CALLBACK_TYPE_ALL_MATCHES.
        BluetoothManager.bleScanner.onScanResult(1, ExtensionDevicesTest().sentinelAdvertisement("00:11:22:33:44:66", "SenX"))
        // The advertisement just fed in is the first and only ibeacon recorded.
        val beaconId = BluetoothManager.ibeacons.getString(0)
        activity.sharingPresenter.addSentinel(beaconId, "blue", "Porch", "ble")
        // Only the owner exists at this point, so `single` picks the owner.
        ShellTestSupport.waitFor("the shared sentinel") { backend.users.values.single().sharedSentinels.isNotEmpty() }

        // another user geomines on this device with the sentinel in range: its owner earns 10% of the geomine
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("passer@example.com", "Secret#123")
        MapTestSupport.geomine(activity, backend)
        // Only the other user has geomined, so a mine count of 1 is theirs.
        ShellTestSupport.waitFor("the other's geomine") { backend.users.values.any { it.mineCount == 1 } }
        // Signs back in as the owner so that the overview shows the owner's sentinels.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("miner@example.com", "Secret#123")

        activity.sharingPresenter.showMainScreen()
        val overview = ShellTestSupport.latestDialog()!!
        val list = overview.findViewById<ListView>(R.id.sharing_history)!!
        ShellTestSupport.waitFor("the overview") { list.adapter.count == 1 }
        val row = list.adapter.getView(0, null, list)
        // 1.00 is 10% of a geomine worth 10.
        assertEquals(listOf("Porch", "1.00"), ShellTestSupport.texts(row))
        row.findViewById<View>(R.id.logo)!!.performClick()
        val history = ShellTestSupport.latestDialog() as SharingSentinelHistoryDialog
        val rewards = history.findViewById<ListView>(R.id.history_listview)!!
        ShellTestSupport.waitFor("the sentinel's history") { rewards.adapter.count == 1 }
        assertEquals("1.00", ShellTestSupport.texts(rewards.adapter.getView(0, null, rewards)).last())
    }
}

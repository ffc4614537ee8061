package network.xyo.coin.sharing

import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharingTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anNfcSentinelIsAddedForSharingAndListedInTheOverview() {
        val activity = MapTestSupport.launchReady(backend)
        activity.sharingPresenter.setupNfcShare()
        val add = ShellTestSupport.latestDialog() as SharingAddSentinelDialogNfc
        val next = add.findViewById<View>(R.id.button_next)!!

        // nothing goes on before the card is scanned
        activity.sharingPresenter.nfcScanned("04A1B2C3")
        next.performClick()
        add.findViewById<EditText>(R.id.share_name)!!.setText("Front door")
        next.performClick()

        val user = backend.users[FirebaseAuth.getInstance().uid!!]!!
        ShellTestSupport.waitFor("the shared sentinel") { user.sharedSentinels.isNotEmpty() }
        val shared = user.sharedSentinels.single()
        assertEquals("04A1B2C3", shared["beaconId"].asString)
        assertEquals("Front door", shared["name"].asString)
        assertEquals("nfc", shared["type"].asString)

        // the overview lists it
        activity.sharingPresenter.showMainScreen()
        val overview = ShellTestSupport.latestDialog()!!
        val list = overview.findViewById<ListView>(R.id.sharing_history)!!
        ShellTestSupport.waitFor("the overview") { list.adapter.count == 1 }
        assertTrue(ShellTestSupport.texts(list.adapter.getView(0, null, list)).contains("Front door"))
    }
}

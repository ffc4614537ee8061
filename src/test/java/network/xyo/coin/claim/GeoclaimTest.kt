package network.xyo.coin.claim

import android.view.View
import android.widget.ListView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.MapTestSupport
import network.xyo.coin.MapTestSupport.advance
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GeoclaimTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        // No geomines are needed before claiming.
        backend.config.addProperty("minesToUnlockClaimAbility", 0)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun areaInfoThenClaimThenHistory() {
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        val user = backend.users.values.single()
        // The claim screen opens once a ring has told the area the user stands in.
        waitFor("claim screen") {
            // Each try moves the clock on and asks again, since an early request finds no area
            // yet.
            advance(1_000)
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEOCLAIM))
            advance(100)
            activity.binding.claimConfig.visibility == View.VISIBLE
        }
        waitFor("area info") { advance(100); "getClaimAreaInfo" in backend.commands }

        activity.binding.claimConfigClaim.performClick()
        waitFor("claimed") { advance(100); backend.claimAreas.values.any { user.uid in it } }
        // The claim puts 5.0 into the area and leaves 5.0 on the user's balance.
        assertEquals(5.0, backend.claimAreas.values.single()[user.uid]!!, 1e-9)
        assertEquals(5.0, user.xyoCollected, 1e-9)
        waitFor("balance after claim") { advance(100); activity.assetsPresenter.xyoCollected == 5.0 }

        // another user geomines on the next tile of the claimed area (on this device): its only owner earns 10% of it
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("passer@example.com", "Secret#123")
        val tile = activity.mapPresenter.currentGpsMaphash
        // 0.0005 degrees of latitude moves the fix onto another tile; the wait confirms the
        // maphash changed.
        MapTestSupport.setFix(MapTestSupport.LAT + 0.0005, MapTestSupport.LON)
        waitFor("the next tile") { activity.mapPresenter.currentGpsMaphash != tile }
        Thread.sleep(8_000) // the geomine button recharges for 7 seconds of the wall clock
        MapTestSupport.geomine(activity, backend)
        waitFor("the other's geomine") { backend.users.values.count { it.mineCount == 1 } == 2 }
        // Sign back in as the owner, whose history holds the earnings.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("miner@example.com", "Secret#123")

        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEOCLAIM_HISTORY))
        advance(200)
        val history = ShadowDialog.getShownDialogs().single { it is ClaimHistoryDialog && it.isShowing }
        val list = history.findViewById<ListView>(R.id.claim_history_listview)!!
        waitFor("earnings listed") { advance(100); list.adapter.count == 1 }
        // 10% of the other user's 10.0 geomine is 1.00, earned from 1 area.
        assertEquals(listOf("1.00", "1"), ShellTestSupport.texts(list.adapter.getView(0, null, list)).take(2)) // amount, areas
        history.cancel()
        // The screen is reopened so the Earned figure is read afresh.
        activity.binding.claimConfigCloseButton.performClick()
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEOCLAIM))
        waitFor("the Earned figure") { advance(100); activity.binding.claimEarned.text.toString() == "Earned: 1.00" }
    }
}

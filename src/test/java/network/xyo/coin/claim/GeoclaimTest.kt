package network.xyo.coin.claim

import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MapTestSupport
import network.xyo.coin.MapTestSupport.advance
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
            advance(1_000)
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEOCLAIM))
            advance(100)
            activity.binding.claimConfig.visibility == View.VISIBLE
        }
        waitFor("area info") { advance(100); "getClaimAreaInfo" in backend.commands }

        activity.binding.claimConfigClaim.performClick()
        waitFor("claimed") { advance(100); backend.claimAreas.values.any { user.uid in it } }
        assertEquals(5.0, backend.claimAreas.values.single()[user.uid]!!, 1e-9)
        assertEquals(5.0, user.xyoCollected, 1e-9)
        waitFor("balance after claim") { advance(100); activity.assetsPresenter.xyoCollected == 5.0 }

        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEOCLAIM_HISTORY))
        advance(200)
        assertTrue(ShadowDialog.getShownDialogs().any { it is ClaimHistoryDialog && it.isShowing })
        waitFor("earnings asked") { advance(100); "getClaimEarnings" in backend.commands }
    }
}

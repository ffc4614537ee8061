package network.xyo.coin.hodl

import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HodlTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun holdingCoinPaysADailyRewardOnce() {
        val activity = MapTestSupport.launchReady(backend)
        val user = backend.users[FirebaseAuth.getInstance().uid!!]!!
        // At 0.1% a day, a 1000 balance earns 1 today, so collecting brings it to 1001.
        user.xyoCollected = 1000.0

        CoinEvent.LaunchDialog(CoinEvent.DialogType.HODL_REWARDS).sendEvent()
        val dialog = ShellTestSupport.latestDialog() as HodlDialog
        val reward = dialog.findViewById<TextView>(R.id.hodl_todays_reward)!!
        // Waits until the reward has loaded and shows a 1.
        ShellTestSupport.waitFor("the hodl balances") { reward.text.contains("1") && !reward.text.contains("Loading") }
        // 0.1% a day is 36.5% a year
        val sources = dialog.findViewById<android.widget.ListView>(R.id.verified_addresses)!!
        // 0.1% × 365 = 36.5%, read from the first row of the list.
        assertEquals("36.5%", sources.adapter.getView(0, null, sources).findViewById<TextView>(R.id.multiplier_text)!!.text.toString())

        dialog.findViewById<View>(R.id.collect_button)!!.performClick()
        ShellTestSupport.waitFor("the collect") { user.hodlCollected > 0 }
        assertEquals(1001.0, user.xyoCollected, 1e-9)
        // the presenter now waits a day for the next collect
        ShellTestSupport.waitFor("the pin") { !activity.hodlPresenter.hodlReadyToCollect && activity.hodlPresenter.hodlNextCollectEpoch > System.currentTimeMillis() }
        // The charge cannot be full right after a collect.
        assertFalse(activity.hodlPresenter.chargePercent == 100)
    }

    @Test
    fun theIntroTextOpensTheHodlRewardsScreen() {
        val activity = MapTestSupport.launchReady(backend)
        activity.hodlPresenter.showIntro("basic")
        val intro = ShellTestSupport.latestDialog() as HodlInfoDialog
        intro.findViewById<View>(R.id.text1)!!.performClick()
        // 100 ms lets the intro close and the rewards dialog open.
        MapTestSupport.advance(100)
        assertFalse(intro.isShowing)
        assertTrue(ShellTestSupport.latestDialog() is HodlDialog)
    }
}

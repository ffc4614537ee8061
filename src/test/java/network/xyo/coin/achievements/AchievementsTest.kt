package network.xyo.coin.achievements

import android.app.Activity
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AchievementsTest {
    companion object {
        /**
         * Koin keeps one global context per process. Stopping it before this class and after each
         * test keeps a context from leaking between tests.
         */
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    class Events {
        val added = ArrayList<Achievement>()
        val alerts = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAdded(event: CoinEvent.AchievementAdded) { added.add(event.achievement) }
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { alerts.add(event) }
    }

    private val events = Events()
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("miner@example.com", "Secret-123")
        EventBus.getDefault().register(events)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(events)
        stopKoin()
        backend.stop()
    }

    @Test
    fun anEarnedAchievementIsListedAndMintingStopsAtTheUnpaidPurchase() {
        val manager = AchievementManager()
        manager.addAchievement("firstGamePlayed")
        // The achievement is reported through AchievementAdded only after the backend answers, so
        // this waits for it.
        ShellTestSupport.waitFor("the achievement") { events.added.isNotEmpty() }
        assertTrue(manager.hasAchievement("firstGamePlayed"))

        // a fresh load lists it again from the backend
        var loaded = false
        manager.setLoadAchievementCallback { loaded = true }
        manager.loadAchievements()
        ShellTestSupport.waitFor("the achievements list") { loaded }
        assertEquals(listOf("firstGamePlayed"), manager.getAchievementsForDisplay().map { it.achievement })

        // minting needs a wallet first
        val dialog = AchievementDialog(activity, manager.getAchievementsForDisplay())
        dialog.show()
        val mint = dialog.findViewById<View>(R.id.bottomButton)!!
        // An empty ethAddress means no wallet, so the click must raise an alert instead of
        // minting.
        MainApplication.ethAddress = ""
        mint.performClick()
        assertEquals("Add ERC-20 Wallet", events.alerts.last().title)

        // with a wallet the mint goes to the store's purchase flow, which no store answers here:
        // the achievement is marked as being bought and nothing is minted
        MainApplication.ethAddress = "0x" + "ab".repeat(20)
        mint.performClick()
        // purchasingAchievement records which achievement the purchase flow was started for.
        ShellTestSupport.waitFor("the purchase to start") { LocalConfig.purchasingAchievement == "firstGamePlayed" }
        assertFalse(dialog.isShowing)
        // backend.commands holds every command the backend received. The absence of
        // mintAchievement shows nothing was minted.
        assertFalse(backend.commands.contains("mintAchievement"))
    }
}

package network.xyo.coin.ads

import android.app.Activity
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.AdActivity
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RewardedAdsTest {
    /**
     * Collects every GenericAlert posted on the default EventBus while registered, so a test can
     * check how many alerts were raised and what they said.
     */
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var host: Activity

    @Before
    fun setUp() {
        EventBus.getDefault().register(alerts)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // The default EventBus outlives each test, so this instance must be removed or it would
        // keep receiving later tests' alerts.
        EventBus.getDefault().unregister(alerts)
    }

    @Test
    fun rewardedVideoWithNoFillEarnsNothing() {
        val manager = IronSourceManager()
        manager.initialize(host)
        assertFalse(manager.isRewardedVideoAvailable())

        // These MainApplication flags are static and carry over between tests, so they are reset
        // before AdActivity is launched.
        MainApplication.launchedAd = false
        MainApplication.adViewed = false
        MainApplication.rewardIronSourceAd = false
        // An amount is left over from an earlier ad, yet the middle text stays empty because no
        // reward was earned.
        MainApplication.lastAdAmount = 5
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup()
        // The show request found no ad: the show-failed callback marks the ad seen but unrewarded.
        assertTrue(MainApplication.launchedAd)
        assertTrue(MainApplication.adViewed)
        assertFalse(MainApplication.rewardIronSourceAd)

        ad.pause().resume()
        assertEquals("", ad.get().findViewById<TextView>(R.id.text_middle)!!.text.toString())
        ad.get().findViewById<android.view.View>(R.id.resume_button)!!.performClick()
        // The resume button finishes the activity with RESULT_OK even when nothing was earned.
        assertEquals(Activity.RESULT_OK, shadowOf(ad.get()).resultCode)
        assertTrue(ad.get().isFinishing)
    }

    @Test
    fun offerwallsWithNoOffersTellTheUser() {
        MainApplication.showAdGemInitialInfo = true
        val ironSource = IronSourceManager()
        ironSource.initialize(host)
        // The first visit explains the offerwall instead of opening it.
        ironSource.showOfferwall(host)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(MainApplication.showAdGemInitialInfo)
        ironSource.showOfferwall(host)

        AdGemManager.initialize()
        AdGemManager.setUser("user-1")
        AdGemManager.registerCallback()
        AdGemManager.showOfferwall(host)
        AdGemManager.unRegisterCallback()

        // PrivoNor needs a signed-in user. The three alerts expected are one each from
        // IronSource's second call, AdGem and PrivoNor.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ads@example.com", "Secret-123")
        PrivoNorManager.showInitErrors = false
        PrivoNorManager.initialize(host)
        PrivoNorManager.showOfferwall(host)

        assertEquals(3, alerts.seen.size)
        alerts.seen.forEach { assertEquals("Could not start Rewarded Play try again later", it.body) }
    }
}

package network.xyo.coin.subscriptions

import android.app.Activity
import android.os.Looper
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.purchases.Purchases
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionPurchaseTest {
    /**
     * Records each HandleProPurchase request posted on the EventBus.
     */
    class Purchase {
        val requested = ArrayList<Any>()
        @Subscribe fun onPro(event: CoinEvent.HandleProPurchase) { requested.add(event) }
    }

    private val purchase = Purchase()

    @Before
    fun setUp() = EventBus.getDefault().register(purchase)

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(purchase)
    }

    @Test
    fun upsellPurchaseReachesTheStoreAndStaysUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val upsell = SubscriptionUpsellDialog1(activity, CoinEvent.LastUpsellReason.upgrade, "pro")
        upsell.show()
        upsell.findViewById<View>(R.id.button_start)!!.performClick()
        // One tap gives exactly one pro purchase request.
        assertEquals(1, purchase.requested.size)
        // The upsell reason "upgrade" becomes the recorded source.
        assertEquals("upgrade", MainApplication.lastUpsellSubSource)
        assertFalse(upsell.isShowing)

        // The store is asked, but there is none: no purchase flow starts and nothing is paid.
        var ready: Boolean? = null
        // `ready` stays null until the connect callback runs.
        MainApplication.billing.connect { ready = it }
        Purchases.purchaseAchievementNft(activity, "firstGeomine")
        // Runs the callbacks posted to the main looper so `ready` has its answer.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, ready)
        // The achievement is recorded as being purchased even though no flow starts.
        assertEquals("firstGeomine", LocalConfig.purchasingAchievement)
        assertEquals("", MainApplication.billing.currentSku)
        assertEquals("", MainApplication.lastPurchasedPlan)
    }
}

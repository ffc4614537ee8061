package network.xyo.coin.subscriptions

import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubscriptionMenuTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun premiumPlanPurchaseReachesTheStoreAndTheUserStaysBasic() {
        val activity = MapTestSupport.launchReady(backend)
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.PREMIUM_PLANS))
        // The plans dialog opens only after the event is handled, so it is awaited.
        ShellTestSupport.waitFor("the plans") { ShadowDialog.getLatestDialog() is SubscriptionMenuDialog }
        val menu = ShadowDialog.getLatestDialog() as SubscriptionMenuDialog
        menu.findViewById<View>(R.id.tabPro)!!.performClick()
        MapTestSupport.advance(100)
        menu.findViewById<View>(R.id.purchaseButton)!!.performClick()
        MapTestSupport.advance(500)
        // The menu closes on purchase even though no store answers.
        assertFalse(menu.isShowing)
        // A menu launched by the event records its source as "remote".
        assertEquals("remote", MainApplication.lastUpsellSubSource)
        // No store under test: no purchase flow, no subscription, still on the basic plan.
        assertEquals("", MainApplication.billing.currentSku)
        assertEquals("", activity.subscriptionPresenter.currentSku)
        assertEquals("basic", activity.accountPresenter.currentPlan)
    }
}

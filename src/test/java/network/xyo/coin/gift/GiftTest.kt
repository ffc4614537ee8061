package network.xyo.coin.gift

import android.view.View
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.dialogs.KeepGeominingDialog
import network.xyo.coin.dialogs.ThatsGeominingDialog
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GiftTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theSixthGeomineFillsTheGiftBarAndATapCollectsTheGift() {
        val activity = MapTestSupport.launchReady(backend)
        // a new account with five geomines done makes its sixth
        backend.users.values.single().mineCount = 5
        MapTestSupport.geomine(activity, backend)
        // The clicked view is the label's parent, the whole bar. The "6/6" text shows that the
        // sixth geomine filled it.
        val bar = ShellTestSupport.findText(activity.window.decorView, "Prize progress: 6/6 Geomines")!!.parent as View
        assertTrue(activity.giftPresenter.isGiftBarShowing)
        // Still unpinned before the tap, so the later check shows the collect did the pinning.
        assertFalse(MainApplication.rewardedTasksPinned)

        bar.performClick()
        // Advancing 500 ms lets the bar hide and the prize dialog open.
        MapTestSupport.advance(500)
        assertEquals(View.GONE, bar.visibility)
        assertFalse(activity.giftPresenter.isGiftBarShowing)
        // MainMapActivity.onIntroGiftCollected: rewarded tasks pinned, the prize dialog shown
        assertTrue(MainApplication.rewardedTasksPinned)
        // Either prize dialog passes, but only if it is still showing.
        assertTrue(ShadowDialog.getShownDialogs().any { (it is KeepGeominingDialog || it is ThatsGeominingDialog) && it.isShowing })
    }
}

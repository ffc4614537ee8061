package network.xyo.coin.gift

import android.app.Activity
import android.view.View
import network.xyo.coin.MainApplication
import network.xyo.coin.ShellTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiftTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theIntroGiftBarCountsTheFirstSixGeominesThenGoes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val presenter = GiftPresenter(GiftModel())
        presenter.attachView(GiftView(activity, presenter))
        val screen = activity.window.decorView

        // the ring reports the first geomine (count 0)
        MainApplication.lastIntroGiftCount = 0
        presenter.showGiftBar(0)
        assertTrue(presenter.isGiftBarShowing)
        assertTrue(ShellTestSupport.texts(screen).contains("Prize progress: 1/6 Geomines"))

        // after a geomine animation the bar shows again with the last count the ring gave
        MainApplication.lastIntroGiftCount = 4
        presenter.showGiftBar(-1)
        assertTrue(ShellTestSupport.texts(screen).contains("Prize progress: 5/6 Geomines"))

        // past the sixth the gift is given and the bar goes
        presenter.showGiftBar(6)
        assertFalse(presenter.isGiftBarShowing)
        assertEquals(View.GONE, ShellTestSupport.findText(screen, "Prize progress: 5/6 Geomines")!!.let { it.parent as View }.visibility)
    }
}

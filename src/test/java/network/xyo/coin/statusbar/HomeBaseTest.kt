package network.xyo.coin.statusbar

import android.widget.TextView
import network.xyo.coin.MainApplication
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
class HomeBaseTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theHomeBaseCardShowsItsTimesAndExplainsTheExpiry() {
        val activity = MapTestSupport.launchReady(backend)
        // the home base began two hours ago (and half a minute, so the minutes hold while the test runs)
        MainApplication.homeBaseStartTime = System.currentTimeMillis() - 2 * 3_600_000L - 30_000L
        activity.binding.homeBaseLayout.performClick()
        // Lets the work posted by the click run so the dialog is showing.
        MapTestSupport.advance(100)
        val dialog = ShellTestSupport.latestDialog() as HomeBaseDialog
        assertEquals("2 hours 0 mins", dialog.findViewById<TextView>(R.id.time_here_text)!!.text.toString())
        // The elapsed time and the time to expiry add up to a 24-hour home base.
        assertEquals("Expires in 21 hours 59 mins", dialog.findViewById<TextView>(R.id.expire_days_text)!!.text.toString())

        dialog.findViewById<android.view.View>(R.id.expire_days_info)!!.performClick()
        MapTestSupport.advance(100)
        assertTrue(ShellTestSupport.latestDialogTexts().any { it.startsWith("Your Home Base ends when this time runs out") })
    }
}

package network.xyo.coin.surveys

import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenSurveysTest {
    /**
     * Alerts and launches are kept apart so each check reads only its own kind.
     */
    class Events {
        val alerts = ArrayList<CoinEvent.GenericAlert>()
        val launches = ArrayList<CoinEvent.LaunchDialog>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { alerts.add(event) }
        @Subscribe fun onLaunch(event: CoinEvent.LaunchDialog) { launches.add(event) }
    }

    private val events = Events()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(events)
        backend.stop()
    }

    @Test
    fun surveysWithNoneAvailableSaySoAndEarnMoreOpensItsEntries() {
        val activity = MapTestSupport.launchReady(backend)
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SURVEYS))
        // The answer about surveys arrives asynchronously, so the alert is awaited.
        ShellTestSupport.waitFor("the survey answer") { events.alerts.isNotEmpty() }
        assertEquals("No surveys are available right now. Try again later.", events.alerts.last().body)
        // The survey badge stays hidden with no survey on offer.
        assertEquals(View.GONE, activity.binding.surveyQueueLayout.visibility)
        assertEquals(0, MainApplication.rewardedSurveysQueue)

        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.EARN_MORE))
        // The earn-more menu is shown at once, with no wait.
        val menu = ShadowDialog.getLatestDialog()
        menu.findViewById<View>(R.id.rewarded_tasks)!!.performClick()
        // assertEquals relies on LaunchDialog comparing by value, including the "earnmore" source.
        assertEquals(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_TASKS, "earnmore"), events.launches.last())
        assertFalse(menu.isShowing)
    }
}

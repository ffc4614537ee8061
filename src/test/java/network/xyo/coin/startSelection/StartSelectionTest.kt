package network.xyo.coin.startSelection

import android.app.Activity
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartSelectionTest {
    companion object {
        /**
         * Koin refuses a second start while one is running, so any context left by an earlier test
         * class is stopped first. tearDown stops it after each test too.
         */
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    /**
     * Both event kinds go into one list so their order holds; the refusal test reads the last
     * entry.
     */
    class Events {
        val seen = ArrayList<Any>()
        @Subscribe fun onLaunch(event: CoinEvent.LaunchDialog) { seen.add(event) }
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val events = Events()
    /**
     * Only the first test starts a backend, hence nullable, and tearDown stops it only if set.
     */
    private var backend: BackendStandIn? = null
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        EventBus.getDefault().register(events)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        backend?.stop()
        EventBus.getDefault().unregister(events)
        stopKoin()
    }

    /** A touch on a row's label reaches the row, which holds the click. */
    private fun tapRow(label: String) {
        // The `!!` makes the test fail if the label is not in the latest dialog.
        val text = ShellTestSupport.findText(ShellTestSupport.latestDialog()!!.window!!.decorView, label)!!
        (text.parent as View).performClick()
    }

    @Test
    fun afterTheFirstGeomineTheUserPicksWhereToStartEarning() {
        backend = MapTestSupport.startSignedIn()
        val map = MapTestSupport.launchReady(backend!!)
        // Surveys allowed in all countries make "Engaging Surveys" an open start point.
        MainApplication.settings.allowSurveys = true
        MainApplication.settings.allowSurveyCountries = "ALL"
        // the ring's introGift counts this first geomine as 0, which brings the first-geomine alert
        MapTestSupport.geomine(map, backend!!)
        // The first-geomine alert has to be dismissed before the choice appears.
        ShellTestSupport.latestDialog()!!.findViewById<View>(R.id.alert_button_done)!!.performClick()

        // the choice follows the alert; an open start point launches its screen
        assertTrue(ShellTestSupport.latestDialog() is StartSelectionDialog)
        tapRow("Engaging Surveys")
        assertTrue(CoinEvent.LaunchDialog(CoinEvent.DialogType.SURVEYS) in events.seen)
    }

    @Test
    fun aStartPointTheUserMayNotOpenIsRefusedAndTheChoiceStays() {
        MainApplication.settings.allowSurveys = true
        MainApplication.settings.allowSurveyCountries = "ALL"
        // Rewarded installs are off, yet the "Rewarded Play" row is still shown and can be tapped.
        MainApplication.settings.allowRewardedInstalls = false
        StartSelectionManager.showStartSelection(activity, "")
        val dialog = ShellTestSupport.latestDialog()!!
        tapRow("Rewarded Play")
        // The refusal comes as a GenericAlert titled "Not Available", and the choice stays open.
        assertEquals("Not Available", (events.seen.last() as CoinEvent.GenericAlert).title)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun withNoStartPointOpenNoChoiceIsShown() {
        // With these settings no start point is open.
        MainApplication.settings.allowSurveys = false
        MainApplication.settings.allowRewardedInstalls = false
        MainApplication.settings.allowSpecialOffersRewardedTasks = false
        MainApplication.settings.gallevoEligibleStates = ""
        StartSelectionManager.showStartSelection(activity, "")
        assertTrue(ShellTestSupport.latestDialog() !is StartSelectionDialog)
    }
}

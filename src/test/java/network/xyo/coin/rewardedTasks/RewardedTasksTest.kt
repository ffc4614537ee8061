package network.xyo.coin.rewardedTasks

import android.widget.ListView
import android.widget.TextView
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedTasksTest {
    class Launches {
        val seen = ArrayList<CoinEvent.DialogType>()
        @Subscribe fun onLaunch(event: CoinEvent.LaunchDialog) { seen.add(event.type) }
    }

    private val launches = Launches()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(launches)
        backend.stop()
    }

    @Test
    fun theTasksListOpensTheSelectedTask() {
        MapTestSupport.launchReady(backend)
        // Surveys allowed in every country so the surveys row exists and leads the list.
        MainApplication.settings.allowSurveys = true
        MainApplication.settings.allowSurveyCountries = "ALL"
        CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_TASKS).sendEvent()
        val dialog = ShellTestSupport.latestDialog() as RewardedTasksDialog
        val list = dialog.findViewById<ListView>(R.id.rewarded_tasks_listview)!!
        // At least seven tasks are listed, surveys first.
        assertTrue(list.adapter.count >= 7)
        assertEquals("Engaging Surveys", (list.adapter.getItem(0) as RewardedTasksItem).title)
        assertTrue(dialog.findViewById<TextView>(R.id.top_text)!!.text.endsWith("currently available:"))

        // the first row is selected; Open launches its screen
        EventBus.getDefault().register(launches)
        dialog.findViewById<android.view.View>(R.id.open_button)!!.performClick()
        // Only the click's launch is recorded, since the listener was registered after the list's
        // own launch.
        assertEquals(listOf(CoinEvent.DialogType.SURVEYS), launches.seen)
    }
}

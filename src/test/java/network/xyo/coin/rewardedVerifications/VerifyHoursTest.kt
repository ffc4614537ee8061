package network.xyo.coin.rewardedVerifications

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import network.xyo.coin.CoinEvent
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VerifyHoursTest {
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        // Registered before any dialog opens so every alert is recorded.
        EventBus.getDefault().register(alerts)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    /**
     * Opens the time picker behind a layout and sets the given hour at minute 0. Hours are 0–23.
     */
    private fun setTime(editor: UpdateBusinessHoursDialog, layout: Int, hour: Int) {
        editor.findViewById<View>(layout)!!.performClick()
        val time = ShellTestSupport.latestDialog()!!
        time.findViewById<TimePicker>(R.id.edit_time_picker)!!.apply { currentHour = hour; currentMinute = 0 }
        time.findViewById<View>(R.id.button_update_edit_time)!!.performClick()
    }

    @Test
    fun aDayWithTwoOpeningSpansIsEditedInTheHoursEditor() {
        val activity = MapTestSupport.launchReady(backend)
        // An empty hours object leaves every day closed.
        val venue = RewardedVerificationLocation("v1", name = "Corner Bakery", address = "1 Main St", hours = JSONObject())
        val verify = VerifyDialog(activity, activity.rewardedVerificationsPresenter, venue)
        verify.show()
        assertEquals("Closed All Day", verify.findViewById<TextView>(R.id.monday_hours)!!.text.toString())

        verify.findViewById<View>(R.id.pencil_monday)!!.performClick()
        val editor = ShellTestSupport.latestDialog() as UpdateBusinessHoursDialog
        // Morning span 7–11, then afternoon span 13–18.
        setTime(editor, R.id.open_layout_1, 7)
        setTime(editor, R.id.close_layout_1, 11)
        setTime(editor, R.id.open_layout_2, 13)
        setTime(editor, R.id.close_layout_2, 18)
        // Update writes both spans back to the verify screen.
        editor.findViewById<View>(R.id.button_update)!!.performClick()

        // With two spans the day name counts them and the first is shown.
        assertEquals("Monday (1 of 2)", verify.findViewById<TextView>(R.id.monday_name)!!.text.toString())
        // Hours 7 and 11 are shown in 12-hour form with AM.
        assertEquals("7:00 AM - 11:00 AM", verify.findViewById<TextView>(R.id.monday_hours)!!.text.toString())
    }
}

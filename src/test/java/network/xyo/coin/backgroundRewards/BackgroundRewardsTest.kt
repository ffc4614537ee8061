package network.xyo.coin.backgroundRewards

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.NotificationPublisher
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundRewardsTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        // Starts the backend with a user already signed in.
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun leavingTheAppSetsTheChargeAlarmWhoseBroadcastPostsTheNotification() {
        // an hour of background rewards is charged on the server
        backend.users.getOrPut(FirebaseAuth.getInstance().uid!!) { BackendStandIn.User(FirebaseAuth.getInstance().uid!!) }.backgroundCharge = 3600
        val controller = MapTestSupport.launch()
        val activity = controller.get()
        // the ring adds the seconds spent in the app since it started
        ShellTestSupport.waitFor("the charge from the ring") { activity.backgroundRewardsPresenter.chargeCurrent >= 3600 }
        val charge = activity.backgroundRewardsPresenter.chargeCurrent

        // Pausing the activity stands for leaving the app, which is when the alarm is set.
        controller.pause()
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // Exactly one scheduled alarm must carry the full-charge request code.
        val charged = alarms.single {
            shadowOf(it.operation).savedIntent.getIntExtra("requestCode", 0) == NotificationPublisher.REQUEST_CODE_BACKGROUND_REWARDS_FULL
        }
        // it fires when the charge would be used up
        assertEquals(charge * 1000.0, (charged.triggerAtTime - android.os.SystemClock.elapsedRealtime()).toDouble(), 1000.0)

        // The broadcast is delivered by hand. Its intent alone produces the notification.
        NotificationPublisher().onReceive(app, shadowOf(charged.operation).savedIntent)
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals("Background Rewards Ready", shadowOf(posted.single()).contentTitle)
    }

    @Test
    fun collectingAddsToTheTotalAndThePlanTabAboveTheUsersPlanShowsItsLongerMaximumAndTheUpgrade() {
        // 30 COIN collected before; an hour away on half an hour's charge brings 30 more, and uses the charge up
        val uid = FirebaseAuth.getInstance().uid!!
        backend.users.getOrPut(uid) { BackendStandIn.User(uid) }.apply { backgroundRewardsCollected = 30.0; backgroundCharge = 1800 }
        // The hour away is added before launch, so the first ring finds 3,600 seconds against
        // 1,800 of charge: 50%.
        MainApplication.addBackgroundSeconds(3600)
        val activity = MapTestSupport.launchReady(backend)
        // The clock is advanced in steps until the collect offer appears.
        ShellTestSupport.waitFor("the collect offer") { MapTestSupport.advance(100); ShellTestSupport.latestDialog()?.findViewById<View>(R.id.collect_button_white) != null }
        val offer = ShellTestSupport.latestDialog()!!
        assertTrue(offer.findViewById<TextView>(R.id.background_reward_text)!!.text.contains("in the background for 50% of that time period"))
        offer.findViewById<View>(R.id.collect_button_white)!!.performClick()
        ShellTestSupport.waitFor("the total from the next ring") { MapTestSupport.advance(1_000); activity.backgroundRewardsPresenter.getTotalBackgroundRewardsCollected() == 60.0 }
        assertTrue(activity.backgroundRewardsPresenter.chargeCurrent < 1800)
        // 28,800 seconds is the 8 hour maximum of the user's own plan.
        ShellTestSupport.waitFor("the plan maximum from the ring") { activity.backgroundRewardsPresenter.chargeMax == 28800 }
        CoinEvent.LaunchDialog(CoinEvent.DialogType.BACKGROUND_REWARDS).sendEvent()
        val dialog = ShellTestSupport.latestDialog() as BackgroundChargeDialog
        assertEquals("60.00 COIN", dialog.findViewById<TextView>(R.id.total_collected_text)!!.text.toString().trim())

        // a basic user's 8 hours hold three times as long on pro
        dialog.findViewById<View>(R.id.plan_menu_type_layout_3)!!.performClick()
        // The third tab is pro: 8 hours × 3 = 24.0 hours. Being above the user's plan, it shows
        // the upgrade and hides the same-plan note.
        assertEquals("24.0 hours", dialog.findViewById<TextView>(R.id.plan_maximum_text)!!.text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.plan_upgrade)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.plan_same)!!.visibility)
    }
}

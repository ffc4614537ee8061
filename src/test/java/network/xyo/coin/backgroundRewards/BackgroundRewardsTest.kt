package network.xyo.coin.backgroundRewards

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.MapTestSupport
import network.xyo.coin.NotificationPublisher
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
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
        ShellTestSupport.waitFor("the charge from the ring") { activity.backgroundRewardsPresenter.chargeCurrent == 3600 }

        controller.pause()
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        val charged = alarms.single {
            shadowOf(it.operation).savedIntent.getIntExtra("requestCode", 0) == NotificationPublisher.REQUEST_CODE_BACKGROUND_REWARDS_FULL
        }
        // it fires when the charge would be used up
        assertEquals(3_600_000.0, (charged.triggerAtTime - android.os.SystemClock.elapsedRealtime()).toDouble(), 1000.0)

        NotificationPublisher().onReceive(app, shadowOf(charged.operation).savedIntent)
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals("Background Rewards Ready", shadowOf(posted.single()).contentTitle)
    }
}

package network.xyo.coin

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric gives a NotificationManager whose shadow records every posted notification, so
 * titles and content intents can be read back without a device.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPublisherTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Calls onReceive directly rather than sending a broadcast, so each notification is posted
     * before the next line runs.
     */
    private fun publish(requestCode: Int) =
        NotificationPublisher().onReceive(context, Intent(context, NotificationPublisher::class.java).putExtra("requestCode", requestCode))

    private fun titles() = shadowOf(manager).allNotifications.map { shadowOf(it).contentTitle.toString() }

    @Test
    fun eachAlarmCodePostsItsNotificationUnlessTheUserTurnedItOff() {
        publish(NotificationPublisher.REQUEST_CODE_BACKGROUND_REWARDS_FULL)
        publish(NotificationPublisher.REQUEST_CODE_PRIZE_WHEEL_2)
        // An unknown request code must post nothing: the title check below expects exactly two
        // notifications.
        publish(NotificationPublisher.REQUEST_CODE_UNKNOWN)
        // Both sides are sorted so the check does not depend on the order the shadow lists
        // notifications in.
        assertEquals(listOf("Background Rewards Ready", "Wheel Spin Found!!").sorted(), titles().sorted())

        val wheel = shadowOf(manager).allNotifications.first { shadowOf(it).contentTitle == "Wheel Spin Found!!" }
        val opened = shadowOf(wheel.contentIntent).savedIntent
        assertEquals(LoginActivity::class.java.name, opened.component?.className)
        assertEquals("wheelSpin", opened.getStringExtra("fromNotification"))

        // The flag is a process-wide global. It is left true at the end so later tests in the same
        // process still get this notification.
        MainApplication.receiveBonusDropNotifications = false
        publish(NotificationPublisher.REQUEST_CODE_BONUS_DROP_READY)
        assertTrue("Bonus Drop Ready" !in titles())
        MainApplication.receiveBonusDropNotifications = true
        publish(NotificationPublisher.REQUEST_CODE_BONUS_DROP_READY)
        assertTrue("Bonus Drop Ready" in titles())
    }
}

/*
 * Robolectric tests of the daily reminder. With the reminder on, pausing the app schedules seven
 * alarms a day apart, and each alarm's broadcast, passed to ReminderPublisher, posts the reminder
 * notification. Resuming clears both the alarms and the notifications; with the reminder off,
 * pausing schedules nothing. Koin is stopped before the class and after each test so app starts in
 * other tests do not find it already running.
 */
package network.xyo.coin.reminders

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import network.xyo.coin.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aDailyReminderAlarmPostsTheReminderNotification() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val reminders = RemindersManager()
        // The channel is created first so the publisher's notifications have a channel to post to.
        reminders.createNotificationChannel(app)
        MainApplication.reminderEnabled = true
        // The reminder time is set to 9:30 through the app's static settings.
        MainApplication.setReminderHH(9)
        MainApplication.setReminderMM(30)

        reminders.onPause(app)
        // one alarm a day for the next week, a day apart
        val scheduled = alarms.scheduledAlarms.sortedBy { it.triggerAtTime }
        assertEquals(7, scheduled.size)
        // 86,400,000 ms is 24 hours, so consecutive alarms are exactly one day apart.
        assertEquals(86_400_000L, scheduled[1].triggerAtTime - scheduled[0].triggerAtTime)

        // the alarm's broadcast reaches the receiver, which posts the reminder
        val broadcast = shadowOf(scheduled[0].operation).savedIntent
        ReminderPublisher().onReceive(app, broadcast)
        val posted = notifications.allNotifications
        assertEquals(1, posted.size)
        assertEquals("Reminder to use COIN App", shadowOf(posted[0]).contentTitle)
        // the other six days' alarms post the same reminder, none the driving one
        for (alarm in scheduled.drop(1)) {
            ReminderPublisher().onReceive(app, shadowOf(alarm.operation).savedIntent)
        }
        val titles = notifications.allNotifications.map { shadowOf(it).contentTitle.toString() }
        // Seven identical titles show that each day's alarm carries an intent the publisher turns
        // into the same reminder.
        assertEquals(List(7) { "Reminder to use COIN App" }, titles)

        // coming back to the app drops the pending alarms and the notification
        reminders.onResume(app)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun noAlarmsWhileTheReminderIsOff() {
        val app = RuntimeEnvironment.getApplication()
        // reminderEnabled is static and the other test sets it true, so it is set false explicitly
        // here.
        MainApplication.reminderEnabled = false
        RemindersManager().onPause(app)
        assertTrue(shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.isEmpty())
    }
}

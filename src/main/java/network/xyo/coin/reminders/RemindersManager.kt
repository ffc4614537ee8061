package network.xyo.coin.reminders

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import network.xyo.coin.MainApplication
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import java.util.Calendar

/**
 * Schedules a week of daily reminder alarms while the app is paused and clears them on resume.
 */
class RemindersManager {

    private fun cancelAllNotifications(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }

    fun cancelNotificationAlarm(context: Context, requestCode: Int){
        val pendingIntent = getNotificationIntent(context, requestCode)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "App Reminder "
            val descriptionText = "Reminder to use COIN"
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(ReminderPublisher.CHANNEL_APP_REMINDER, name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system
            info("notfication creating app reminder channel")
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }


    /**
     * The broadcast carries its request code so ReminderPublisher can pick the text; the same code
     * and target are needed for a later cancel to match this alarm.
     */
    fun getNotificationIntent(context: Context, requestCode: Int): PendingIntent {

        // Set an alarm to get notification
        val intent = Intent(context, ReminderPublisher::class.java)  // the class that receives the notification
        intent.putExtra("requestCode", requestCode)
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * Both the settings switch and the user's reminder flag must be on before anything is
     * scheduled.
     */
    fun onPause(context: Context) {
        if(!MainApplication.settings.allowAppReminderNotifications) {
            info("reminder notifications are disabled")
            return
        }

        if(!MainApplication.reminderEnabled) {
            info("reminder not enabled")
            return
        }

        val hours = MainApplication.reminderHH.toInt()
        val minutes = MainApplication.reminderMM.toInt()

        val cal = Calendar.getInstance()
        val calConverted = cal.clone() as Calendar
        calConverted.set(Calendar.HOUR_OF_DAY, hours)
        calConverted.set(Calendar.MINUTE, minutes)
        calConverted.set(Calendar.SECOND, 0)
        calConverted.set(Calendar.MILLISECOND, 0)
        // A time already passed today, or exactly now, moves to tomorrow. Example: at 10:30 with a
        // 9:00 reminder, the target is tomorrow 9:00 and the delay is 81,000,000 ms (22.5 h).
        if(calConverted <= cal)
        {
            calConverted.add(Calendar.DAY_OF_MONTH,1)
        }

        var delay = calConverted.timeInMillis - cal.timeInMillis

        //Repeat notification alarm in a 7 day window; ids 101 to 107 stay clear of the driving
        //reminder's code and of the other notification ids
        for(id in 101..107) {

            scheduleNotification(context, id, delay)

            // Adds 86,400,000 ms, so alarms 101 to 107 fire on seven consecutive days at the chosen
            // time.
            delay += 24*60*60*1000 //Same time next day
        }
    }

    /**
     * Cancels the alarms scheduled in onPause with the same ids 101 to 107, and removes every
     * notification this app has posted.
     */
    fun onResume(context: Context) {

        for(id in 101..107) {

            cancelNotificationAlarm(context, id) //Cancel any pending alarms
        }

        cancelAllNotifications(context) //cancel all notifications

        if (MainApplication.reminderEnabled) {
            Lumberjack.setAnalyticsUserProperty("AppReminder", "true")
        } else {
            Lumberjack.setAnalyticsUserProperty("AppReminder", "false")
        }
    }

    fun scheduleNotification(context: Context, requestCode: Int, delay: Long) {
        info("notification scheduleNotification ms: " + delay.toString())
        val pendingIntent = getNotificationIntent(context, requestCode)
        // The delay is added to elapsed realtime, so a change of the wall clock after scheduling
        // does not move the alarm.
        val futureInMillis = SystemClock.elapsedRealtime() + delay

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // WAKEUP lets the alarm fire while the device sleeps; each call replaces any earlier alarm
        // with a matching pending intent.
        alarmManager[AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis] = pendingIntent
    }
}

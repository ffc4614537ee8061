/*
 * A broadcast receiver that the alarms set by RemindersManager trigger. It reads the requestCode
 * extra and chooses a title and a message from it. It then posts a quiet notification on the
 * reminder channel that opens LoginActivity.
 */
package network.xyo.coin.reminders

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import network.xyo.coin.LoginActivity
import network.xyo.coin.R
import network.xyo.coin.util.info

class ReminderPublisher : BroadcastReceiver() {

    /**
     * These codes are used both as PendingIntent request codes and as notification ids.
     */
    companion object {
        val REQUEST_CODE_UNKNOWN = 0
        val CHANNEL_APP_REMINDER = "reminder"
        val REQUEST_CODE_APP_REMINDER = 5
        val REQUEST_CODE_GALLEVO_REMINDER = 6
    }

    /**
     * Because requestCode is also the notification id, a new post with the same code replaces the
     * earlier one, and FLAG_UPDATE_CURRENT gives the existing PendingIntent the new extras.
     */
    fun appReminderNotification(context: Context, requestCode: Int, title: String, message: String) {
        info("reminder appReminderNotification called")

        val intent = Intent(context, LoginActivity::class.java)
        // LoginActivity starts in a new task, and any existing task is cleared first.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("notificationTitle", title)
        intent.putExtra("fromNotification", "reminder")

        val pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(context, CHANNEL_APP_REMINDER)
            .setSmallIcon(R.drawable.ic_coin_bigwin_stars)
            .setDefaults(0)
            .setSound(null)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // An empty message leaves the notification with a title only.
        if(!message.isEmpty())
            builder.setContentText(message)

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(requestCode, builder.build())
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // If the extra is missing, the code is 0 and the default text is used.
            val requestCode  = intent.getIntExtra("requestCode", REQUEST_CODE_UNKNOWN);

            info("ReminderPublisher called onReceive requestCode "+requestCode.toString())

            var title = "Reminder to use COIN App"
            var message = "Click to open COIN"

            // Only REQUEST_CODE_GALLEVO_REMINDER changes the text; the daily ids 101 to 107 from
            // RemindersManager keep the default COIN reminder.
            when(requestCode)
            {
                REQUEST_CODE_GALLEVO_REMINDER -> {
                    title = "Driving Analysis"
                    message = "Just a friendly reminder to drive so that you can successfully complete your Driving Analysis!"
                }
            }

            appReminderNotification(context, requestCode, title, message)
        } catch(e:Exception){
            info("ReminderPublisher.onReceive exception: " + e.message)
        }
    }

}

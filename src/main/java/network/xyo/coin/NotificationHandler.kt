package network.xyo.coin

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import network.xyo.coin.util.info

/**
 * Posts the reward notifications NotificationPublisher's alarms ask for. Each opens LoginActivity,
 * telling it (fromNotification, notificationTitle) which notification it came from.
 */
class NotificationHandler(private val context: Context) {
    companion object {
        const val CHANNEL_BACKGROUND_REWARDS = "backgroundRewards"
        const val CHANNEL_BONUS_DROPS = "bonusDrops"
        const val CHANNEL_WHEEL_SPIN = "wheelSpin"

        /**
         * One fixed id per kind: a new post replaces only the earlier one of the same kind. The id
         * is also the PendingIntent request code, so kinds keep separate intents.
         */
        const val ID_BACKGROUND_REWARDS_FULL = 10
        const val ID_BONUS_DROP_READY = 11
        const val ID_WHEEL_SPIN_READY = 12
    }

    fun sendBackgroundRewardsFullNotification() {
        if (!MainApplication.receiveRewardNotifications) return
        send(CHANNEL_BACKGROUND_REWARDS, "Background Rewards", ID_BACKGROUND_REWARDS_FULL, "backgroundRewards",
            "Background Rewards Ready", "Your Background Rewards are fully charged. Tap here to collect them.")
    }

    fun sendBonusDropReadyNotification() {
        if (!MainApplication.receiveBonusDropNotifications) return
        send(CHANNEL_BONUS_DROPS, "Bonus Drops", ID_BONUS_DROP_READY, "bonusDrop",
            "Bonus Drop Ready", "Your Bonus Drop is ready. Tap here to collect it.")
    }

    /**
     * Unlike the other two kinds, wheel spins have no opt-out check, and the caller's message
     * becomes the title.
     */
    fun sendWheelSpinReadyNotification(message: String) {
        send(CHANNEL_WHEEL_SPIN, "Wheel Spins", ID_WHEEL_SPIN_READY, "wheelSpin", message, "Tap here to spin the wheel.")
    }

    private fun send(channelId: String, channelName: String, id: Int, from: String, title: String, text: String) {
        info("NotificationHandler send $from $title")
        // Channels exist only from API 26. Creating an existing channel again does not reset the
        // user's settings for it, so doing it on every send is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
        val intent = Intent(context, LoginActivity::class.java)
        // CLEAR_TASK with NEW_TASK makes a tap start a fresh task at LoginActivity, dropping any
        // screens already open.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("fromNotification", from)
        intent.putExtra("notificationTitle", title)
        // FLAG_UPDATE_CURRENT makes a repeat post of one kind carry the newest title.
        // FLAG_IMMUTABLE is required from API 31.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_coin_notification_logo)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }
}

/*
 * Turns an alarm-style broadcast into a user notification by reading the int extra "requestCode"
 * and calling the matching NotificationHandler method. The companion constants are the codes it
 * recognises. A missing extra reads as REQUEST_CODE_UNKNOWN (0), and that code, like any other
 * unlisted one, posts nothing. Any exception during handling is logged and not rethrown.
 */
package network.xyo.coin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import network.xyo.coin.util.info

class NotificationPublisher : BroadcastReceiver() {
    companion object {
        val REQUEST_CODE_UNKNOWN = 0
        val REQUEST_CODE_BACKGROUND_REWARDS_FULL = 1
        val REQUEST_CODE_BONUS_DROP_READY = 2
        val REQUEST_CODE_PRIZE_WHEEL = 3
        val REQUEST_CODE_PRIZE_WHEEL_2 = 4
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val requestCode = intent.getIntExtra("requestCode", REQUEST_CODE_UNKNOWN)
            info("NotificationPublisher called onReceive requestCode $requestCode")
            val nh = NotificationHandler(context)
            if (requestCode == REQUEST_CODE_BACKGROUND_REWARDS_FULL) {
                nh.sendBackgroundRewardsFullNotification()
            } else if (requestCode == REQUEST_CODE_BONUS_DROP_READY) {
                nh.sendBonusDropReadyNotification()
            } else if (requestCode == REQUEST_CODE_PRIZE_WHEEL) {
                // Both wheel-spin codes post the same notification and differ only in the message,
                // which has one or two exclamation marks.
                val message = "Wheel Spin Found!"
                nh.sendWheelSpinReadyNotification(message)
            } else if (requestCode == REQUEST_CODE_PRIZE_WHEEL_2) {
                val message = "Wheel Spin Found!!"
                nh.sendWheelSpinReadyNotification(message)
            }
        } catch (e: Exception) {
            info("NotificationPublisher.onReceive exception: $e")
        }
    }
}

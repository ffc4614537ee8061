/*
 * Builds the notifications the Gallevo SDK shows while it watches for or records a drive. The SDK
 * asks for a container per drive state, and each container pairs one fixed notification ID with a
 * notification built on the Foreground channel. On Android O and later the channels are registered
 * first, so that channel exists before the notification is built. Tapping any of these
 * notifications opens LoginActivity.
 */
package network.xyo.coin.gallevo

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.gallevo.sdk.GallevoNotificationContainer
import com.gallevo.sdk.GallevoNotificationProvider

import network.xyo.coin.LoginActivity
import network.xyo.coin.R
import network.xyo.coin.util.info

class MyGallevoNotificationProvider : GallevoNotificationProvider {
  /**
   * The in-drive and maybe-in-drive containers both carry this ID, so the two states use one
   * notification ID rather than two.
   */
  val FOREGROUND_MODE_NOTIFICATION_ID = 98

  private val FOREGROUND_CHANNEL_KEY = "Foreground"
  private val SETTINGS_CHANNEL_KEY = "Settings"
  private val COLLISION_CHANNEL_KEY = "Collision"

  /**
   * Runs before every notification build. Re-creating a channel with the same ID and values leaves
   * the existing channel as it is. Foreground uses minimum importance and no badge, so the drive
   * notice stays quiet.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private fun createNotificationChannels(context: Context) {
    val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    var notificationChannel: NotificationChannel

    notificationChannel = NotificationChannel(FOREGROUND_CHANNEL_KEY, "Driving Analysis", NotificationManager.IMPORTANCE_MIN)
    notificationChannel.setShowBadge(false)
    notificationManager.createNotificationChannel(notificationChannel)

    notificationChannel = NotificationChannel(SETTINGS_CHANNEL_KEY, "Driving Problems", NotificationManager.IMPORTANCE_HIGH)
    notificationChannel.setShowBadge(true)
    notificationManager.createNotificationChannel(notificationChannel)

    notificationChannel = NotificationChannel(COLLISION_CHANNEL_KEY, "Collision Detected", NotificationManager.IMPORTANCE_HIGH)
    notificationChannel.setShowBadge(false)
    notificationManager.createNotificationChannel(notificationChannel)
  }

  private fun getNotificationClickIntent(context: Context): PendingIntent {
    val intent = Intent(context.applicationContext, LoginActivity::class.java)
    // SINGLE_TOP reuses LoginActivity if it is already on top of the task, instead of stacking a
    // new copy.
    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    // Request code 0, so every notification here shares one PendingIntent for LoginActivity
    // (immutable: the app targets Android 12 and later, which require the mutability flag).
    return PendingIntent.getActivity(context.applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
  }

  /**
   * No priority is set here, so before Android O this notification keeps the default priority;
   * from O on, the Foreground channel's minimum importance applies instead.
   */
  fun createInDriveNotification(context: Context): Notification {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannels(context)
    }

    return NotificationCompat.Builder(context, FOREGROUND_CHANNEL_KEY)
       .setSmallIcon(R.drawable.ic_coin_notification_logo)
       .setContentTitle("Driving Analysis")
       .setCategory(NotificationCompat.CATEGORY_SERVICE)
       .setContentText("Drive started")
       .setContentIntent(getNotificationClickIntent(context))
       .build()
  }

  fun createMaybeInDriveNotification(context: Context): Notification {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannels(context)
    }

    return NotificationCompat.Builder(context, FOREGROUND_CHANNEL_KEY)
      .setSmallIcon(R.drawable.ic_coin_notification_logo)
      .setContentTitle("Driving Analysis")
      .setDefaults(0).setPriority(NotificationCompat.PRIORITY_MIN).setCategory(NotificationCompat.CATEGORY_SERVICE)
      .setContentText("Detecting possible drive")
      .setContentIntent(getNotificationClickIntent(context))
      .build()
  }

  override fun getInDriveNotificationContainer(context: Context): GallevoNotificationContainer {
    info("gallevo getInDriveNotificationContainer")
    return GallevoNotificationContainer(FOREGROUND_MODE_NOTIFICATION_ID, createInDriveNotification(context))
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  override fun getMaybeInDriveNotificationContainer(context: Context): GallevoNotificationContainer {
    info("gallevo getMaybeInDriveNotificationContainer")
    return GallevoNotificationContainer(FOREGROUND_MODE_NOTIFICATION_ID, createMaybeInDriveNotification(context))
  }

  /**
   * Returning null gives the SDK no notification for the waiting-for-drive state.
   */
  override fun getWaitingForDriveNotificationContainer(context: Context): GallevoNotificationContainer? {
    info("gallevo getWaitingForDriveNotificationContainer")
    return null
  }
}

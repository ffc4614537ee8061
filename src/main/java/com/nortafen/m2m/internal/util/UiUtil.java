/*
 * Helpers for this service's notifications. getTitle cuts a long message down to a short title,
 * and getMessage drops as many leading characters as the title has. sendNotification builds and
 * posts a notification whose tap starts NotificationActionService with the id, title, text and
 * type as extras. It reads the icon and channel from M2MSvcConfig and the sound from the shared
 * soundResId field.
 */
package com.nortafen.m2m.internal.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.services.NotificationActionService;

public class UiUtil {

    private static final int MAX_TITLE_CHARS = 30;

    /**
     * The raw resource id placed in the sound URI for notifications that are not once-per-session;
     * if never assigned it stays 0.
     */
    public static int soundResId;

    private UiUtil() {
    }

    public static void dismissNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static String getMessage(String source, String title) {
        // title must be non-null. For example, source "Sale! 20% off" with title "Sale!" gives "
        // 20% off", keeping the leading space; a title longer than the source yields "".
        if (source == null || title.length() > source.length()) {
            return "";
        } else {
            return source.substring(title.length(), source.length());
        }
    }

    public static String getTitle(String fullMessage) {
        if (fullMessage == null) {
            return "";
        }
        // Notification titles limited by device to 30 chars.
        if (fullMessage.length() <= MAX_TITLE_CHARS) {
            return fullMessage;
        }
        // Try to split along commas first.
        String[] titles = fullMessage.split("[,!.]");
        // If the first segment is over 30 characters, the title is the first 30 characters cut
        // back to the last space, so a partial word is dropped; with no space, the hard
        // 30-character cut stays.
        if (titles[0].length() > MAX_TITLE_CHARS) {
            String title = fullMessage.substring(0, MAX_TITLE_CHARS);
            int splitIndex = title.lastIndexOf(" ");
            if (splitIndex != -1) {
                title = title.substring(0, splitIndex);
            }
            return title;
        } else if (fullMessage.length() > titles[0].length()) {
            String title = fullMessage.substring(0, titles[0].length() + 1);
            return title;
        } else {
            return fullMessage;
        }
    }

    public static void toast(Context context, String message) {
    }

    private static void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    @SuppressLint("InlinedApi")
    public static void sendNotification(
            Context context,
            int notificationId,
            String notificationTitle,
            String notificationTxt,
            boolean oncePerSession,
            String notificationType)
            throws ClassNotFoundException {
        NotificationCompat.Builder builder;
        Context appContext = context.getApplicationContext();
        M2MSvcConfig m2mSvcConfig = M2MSvcConfig.instance(appContext);
        int drawableId = m2mSvcConfig.getNotificationDrawableId();
        M2MSvcConfig channelInstance = M2MSvcConfig.instance(context);
        String channelId = channelInstance.getNotificationChannelId();
        // The warning depends only on the app's target SDK, so it fires even on devices older than
        // O.
        if (channelId == null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            Log.PUB_INFO.w("WARN", "M2MBeaconMonitor.setNotificationChannelId() must be called when targeting Android O and greater, " +
                    "in order to receive notifications on Android O devices");
        }
        // The channel constructor is used only when both the device and the target are O or later,
        // and a missing id then falls back to the fixed "m2m_channel_id_notset" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            if (channelId == null) {
                channelId = "m2m_channel_id_notset";
            }
            builder = new NotificationCompat.Builder(appContext, channelId);
        } else {
            builder = new NotificationCompat.Builder(appContext);
        }
        Intent intent = new Intent(context, NotificationActionService.class);
        intent.putExtra("id", notificationId);
        intent.putExtra("m2m_entry", true);
        intent.putExtra("message", notificationTxt);
        intent.putExtra("title", notificationTitle);
        intent.putExtra("notificationType", notificationType);
        // PendingIntent matching ignores extras, so using the notification id as the request code
        // keeps one intent per id. FLAG_UPDATE_CURRENT refreshes the extras when an id is reused,
        // and FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getService(
                context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        builder.setContentTitle(notificationTitle)
                .setContentIntent(pendingIntent)
                .setSmallIcon(drawableId)
                .setContentText(notificationTxt);

        final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(notificationTxt);
        builder.setStyle(style);

        // Once-per-session notifications get default lights only; others add default vibration and
        // the custom sound built from soundResId.
        if (oncePerSession) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        } else {
            builder.setSound(
                    Uri.parse("android.resource://" + appContext.getPackageName() + "/" + UiUtil.soundResId)
            );
            builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true);

        M2MServiceUtil.sendDeviceLogEntry(context, "log", "Notification Attempt:" + notificationTitle);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already in use replaces the earlier notification with that id.
        notificationManager.notify(notificationId, notification);
    }

}

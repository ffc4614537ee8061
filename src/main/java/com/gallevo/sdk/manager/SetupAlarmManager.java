package com.gallevo.sdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.gallevo.sdk.receiver.WakeupReceiver;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PendingIntents;

/**
 * The repeating alarm that wakes the SDK (WakeupReceiver) so its trip service is kept running.
 * Scheduling again replaces the alarm.
 */
public final class SetupAlarmManager {
    /**
     * The fixed request code and FLAG_UPDATE_CURRENT make every call reuse the same PendingIntent.
     * The new alarm therefore replaces the old one instead of adding a second.
     */
    private static final int REQUEST_CODE = 1001;

    private SetupAlarmManager() {
    }

    public static void scheduleSetupAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent wakeup = PendingIntents.create(context, WakeupReceiver.class, REQUEST_CODE,
                PendingIntent.FLAG_UPDATE_CURRENT, false);
        long interval = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
        // Elapsed realtime is immune to wall-clock changes, and WAKEUP wakes the device. Inexact
        // lets the system batch alarms. The first wakeup comes one interval from now.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, wakeup);
        Logger2.log("SetupAlarmManager", "scheduleSetupAlarm", "Wakeup alarm every %d ms", interval);
    }
}

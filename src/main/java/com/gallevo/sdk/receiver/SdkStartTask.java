/*
 * Schedules the setup alarm with the application context when CallbackDispatcher runs it;
 * SetupReceiver posts it for every broadcast.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;

import com.gallevo.sdk.manager.SetupAlarmManager;

class SdkStartTask implements Runnable {
    public final Context context;

    public SdkStartTask(SetupReceiver that, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SetupAlarmManager.scheduleSetupAlarm(context.getApplicationContext());
    }
}

/*
 * Reschedules the setup alarm for each broadcast, with or without a partial trip, since both hooks
 * call runTask and ignore the trip flags.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.manager.SetupAlarmManager;

public class SetupReceiver extends BaseSetupReceiver {

    private void runTask(Context rawContext) {
        final Context context = rawContext.getApplicationContext();
        // On the dispatcher looper the alarm is scheduled at once and then again when the posted
        // SdkStartTask runs.
        if (Looper.myLooper() == CallbackDispatcher.getLooper()) {
            SetupAlarmManager.scheduleSetupAlarm(context);
        }
        CallbackDispatcher.postWithContext(
                context,
                new SdkStartTask(this, context));
    }

    @Override
    public void handleReceive(Context context, Intent intent, boolean isTripActive, boolean unlock) {
        runTask(context);
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        runTask(context);
    }

}

/*
 * Posted by BaseSetupReceiver after it had to start the trip service for a partial trip; run
 * performs runSetup.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.detection.TaskRunnable;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.services.GallevoServiceManager;

class TripServiceFallbackTask extends TaskRunnable {
    public final BaseSetupReceiver that;
    public final Context context;
    public final Intent intent;

    public TripServiceFallbackTask(BaseSetupReceiver that, Context context, Intent intent) {
        this.that = that;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        BaseSetupReceiver.runSetup(that, context, intent);
    }

    @Override
    public void execute() {
        // execute falls back to monitoring when there is no API instance or it still has no drive
        // manager.
        GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(context);
        if (gallevoApi == null || gallevoApi.getDriveManager() == null) {
            GallevoServiceManager.startMonitoring(context);
        }
    }
}

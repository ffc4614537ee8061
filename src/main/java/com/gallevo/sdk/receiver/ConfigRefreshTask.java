/*
 * Collects SDK health data at the interval set in the stored SDK config; BaseSetupReceiver posts
 * it for activity and geofence broadcasts.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.services.SdkHealthTask;

class ConfigRefreshTask implements Runnable {

    public final BaseSetupReceiver that;
    public final Context context;

    public ConfigRefreshTask(BaseSetupReceiver that, Context context) {
        this.that = that;
        this.context = context;
    }

    @Override
    public void run() {
        GallevoCore core = GallevoCore.getInstance(context);
        Integer intervalSeconds = SdkConfigHelpers.getIntervalSeconds(core.getSdkConfig());
        // A config with no interval gives null, and no health data is collected.
        if (intervalSeconds != null) {
            SdkHealthTask.Companion.collectSdkHealthData(context, intervalSeconds, core, false);
        }
    }
}

/*
 * Starts monitoring with the application context for any broadcast, with or without a partial
 * trip, since handleReceive just delegates to handleIntent.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.services.GallevoServiceManager;

public class WakeupReceiver extends BaseSetupReceiver {

    @Override
    public void handleReceive(Context context, Intent intent, boolean isTripActive, boolean unlock) {
        handleIntent(context, intent);
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        // Runs at once on the dispatcher looper; from any other thread the call is posted there.
        if (Looper.myLooper() == CallbackDispatcher.getLooper()) {
            GallevoServiceManager.startMonitoring(appContext);
        } else {
            CallbackDispatcher.postWithContext(
                context,
                new Runnable() {
                    @Override
                    public void run() {
                        GallevoServiceManager.startMonitoring(appContext);
                    }
                }
            );
        }
    }
}

/*
 * Startup runnable that, when run, first sends an SDK callback refresh for the stored app context
 * and then handles any partial trip left at process start.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.manager.PartialTripFixer;
import com.gallevo.sdk.receiver.SdkCallbackManager;

final class ServiceStartupTask implements Runnable {
    public final Context appContext;

    public ServiceStartupTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void run() {
        SdkCallbackManager.notifyRefresh(appContext);
        PartialTripFixer.handlePartialTripOnProcessStart(appContext);
    }
}

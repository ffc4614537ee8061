/*
 * Dispatcher task posted by NoPowerLocationUpdateReceiver after it starts the trip service off the
 * dispatcher looper; run logs and starts the receiver's trip manager.
 */
package com.gallevo.sdk.receiver;

import com.gallevo.sdk.detection.TaskRunnable;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Logger2;

class NoPowerTripStarter extends TaskRunnable {
    public final NoPowerLocationUpdateReceiver that;

    public NoPowerTripStarter(NoPowerLocationUpdateReceiver that) {
        this.that = that;
    }

    @Override
    public void run() {
        Logger2.logInfo("NoPowerLocationUpdateReceiver$1", "run", "Detected potential auto trip using NoPowerUpdate");
        NoPowerLocationUpdateReceiver.startTripManagerFor(that);
    }

    @Override
    public void execute() {
        // If there is no API instance or drive manager, monitoring is started with the receiver's
        // saved context.
        GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(NoPowerLocationUpdateReceiver.getContext(that));
        if (gallevoApi == null
                || gallevoApi.getDriveManager() == null) {
            GallevoServiceManager.startMonitoring(NoPowerLocationUpdateReceiver.getContext(that));
        }
    }
}

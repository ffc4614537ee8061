/*
 * Runs on CallbackDispatcher for broadcasts with no partial trip. It refreshes callbacks if the
 * manager is absent and wakes the API when the trip service is enabled. It then asks for a
 * settings check, refreshes trips and makes sure the appContext instance has a drive manager.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.services.GallevoServiceManager;

class BaseSetupTask implements Runnable {

    public final BaseSetupReceiver that;
    public final Context context;
    public final Context appContext;

    public BaseSetupTask(
            BaseSetupReceiver that, Context context, Context appContext) {
        this.that = that;
        this.context = context;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        if (SdkCallbackManager.isManagerAbsent()) {
            SdkCallbackManager.notifyRefresh(context);
        }
        GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(context);
        if (GallevoServiceManager.isTripServiceEnabled()) {
            // The returned flag is not used; the call is made only for its effect.
            gallevoApi.isStarted(context, 5);
        }
        gallevoApi.getSettingsManager().requestSettingsCheck(context, null);
        GallevoBaseApi baseApi = GallevoBaseApi.getOrCreateInstance(appContext);
        if (baseApi != null) {
            baseApi.getTripManager().refresh(appContext);
            if (baseApi.getDriveManager() == null) {
                baseApi.createDriveManager();
            }
            SdkConfigHelpers.logPowerSaverMode(appContext);
        }
    }
}

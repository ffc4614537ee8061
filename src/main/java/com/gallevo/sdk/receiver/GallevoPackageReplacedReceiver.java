/*
 * Reacts when this app's package is replaced by checking the SDK setup on CallbackDispatcher and
 * restarting what is needed. The app must still provide its broadcast receiver and notification
 * support, otherwise the SDK is shut down. A config that meets the minimum schema version just
 * restarts services. An older one starts the trip service and launches a PackageReplacedJobRunner
 * on the drive manager store.
 */
package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.TaskRunnable;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Logger2;

public class GallevoPackageReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // Other actions are ignored and goAsync is not called for them, so the broadcast ends
        // normally.
        if ((Intent.ACTION_MY_PACKAGE_REPLACED).equals(intent.getAction())) {
            // Holds the broadcast open until execute finishes it.
            final PendingResult pendingResult = goAsync();
            Logger2.logInfo("GallevoPackageReplacedReceiver", "onReceive", "Received package updated intent");
            CallbackDispatcher.postWithContext(
                    context,
                    new TaskRunnable() {

                        @Override
                        public void run() {
                            checkSdkConfigSchemaVersionAndSetupConnections(context);
                        }

                        @Override
                        public void execute() {
                            pendingResult.finish();
                        }
                    });
        }
    }

    /**
     * Each failed check returns right after shutdown, so the later steps never run on a torn-down
     * SDK.
     */
    void checkSdkConfigSchemaVersionAndSetupConnections(Context rawContext) {
        Context context = rawContext.getApplicationContext();
        GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(context);
        // No API instance means there is nothing to set up.
        if (gallevoApi == null) {
            return;
        }
        GallevoCore store = gallevoApi.getSessionStore();
        if (!store.usesDefaultAppIntentService()) {
            Logger2.logWarning("GallevoPackageReplacedReceiver", "checkSdkConfigSchemaVersionAndSetupConnections", "Unable to instantiate GallevoBroadcastReceiver class. Tearing down the sdk.");
            gallevoApi.shutdown(rawContext);
            return;
        }
        if (!store.canShowNotifications(rawContext)) {
            Logger2.logWarning("GallevoPackageReplacedReceiver", "checkSdkConfigSchemaVersionAndSetupConnections", "Unable to instantiate GallevoNotificationProvider class. Tearing down the sdk.");
            gallevoApi.shutdown(rawContext);
            return;
        }
        boolean hasRequiredSdkConfigSchemaVersion =
                SdkConfigHelpers.hasMinimumVersion(store.getSdkConfig());
        // A current schema ends here after startServices; only an outdated one reaches the trip
        // service start and the job launch below.
        if (hasRequiredSdkConfigSchemaVersion) {
            gallevoApi.startServices();
            return;
        }
        Logger2.logInfo("GallevoPackageReplacedReceiver",
                "checkSdkConfigSchemaVersionAndSetupConnections",
                "SdkConfig schema version invalid, starting trip service");

        GallevoServiceManager.startTripService(rawContext, 4);
        gallevoApi.getDriveManagerStore().launch(
            new PackageReplacedJobRunner(this, context));
    }
}

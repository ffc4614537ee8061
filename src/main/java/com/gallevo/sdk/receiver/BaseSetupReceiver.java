/*
 * Base broadcast receiver that moves each broadcast onto the BaseSetupHandler thread, keeps it
 * alive with goAsync, and then routes it to one of two subclass hooks. Work starts only when the
 * stored SDK config meets SdkConfigHelpers.hasMinimumVersion. With a partial trip recorded,
 * runSetup is posted to CallbackDispatcher, after the trip service is started if it was not
 * running, and runSetup ends in handleReceive. Without one, BaseSetupTask is posted and
 * handleIntent is called at once on the handler thread. Activity and geofence receivers also get a
 * ConfigRefreshTask posted first.
 */
package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.TaskRunnable;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.manager.PartialTripFixer;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.Logger2;

public abstract class BaseSetupReceiver extends BroadcastReceiver {

    /**
     * Handles the intent after setup when a partial trip exists, given whether a trip is
     * active and whether the current drive was started automatically.
     */
    public abstract void handleReceive(Context context, Intent intent, boolean isTripActive, boolean unlock);

    /**
     * Handles the intent when no partial trip exists.
     */
    public abstract void handleIntent(Context context, Intent delayedIntent);

    @Override
    public void onReceive(Context context, Intent intent) {
        // goAsync keeps the broadcast open after onReceive returns; the PendingResult must be
        // finished, which here happens in the TaskRunnable's execute.
        final PendingResult pendingResult = goAsync();
        final Context appContext = context.getApplicationContext();
        // Captured so the anonymous task can hand this receiver to the posted tasks and call its
        // hooks.
        final BaseSetupReceiver that = this;
        BaseSetupHandler.postToHandler(
                appContext,
                new TaskRunnable() {
                    @Override
                    public void run() {
                        receiveOnBaseReceiverHandler(appContext);
                    }

                    private void receiveOnBaseReceiverHandler(Context appContext) {
                        Context rawContext = appContext.getApplicationContext();
                        GallevoCore core = GallevoCore.getInstance(appContext);
                        boolean hasRequiredSdkConfigSchemaVersion =
                                SdkConfigHelpers.hasMinimumVersion(core.getSdkConfig());
                        // Configs below the minimum schema version drop the broadcast before any
                        // task is posted.
                        if (!hasRequiredSdkConfigSchemaVersion) return;
                        // Exact class comparison: a subclass of one of these receivers does not
                        // match and gets no config refresh.
                        if (that.getClass() == HmsActivityReceiver.class
                                || that.getClass() == UserActivityReceiver.class
                                || that.getClass() == GeofenceReceiver.class) {
                            CallbackDispatcher.postWithContext(
                                    appContext,
                                    new ConfigRefreshTask(that, appContext));
                        }
                        // The partial-trip flag picks the path: runSetup and then handleReceive
                        // when set, BaseSetupTask plus handleIntent when not.
                        if (core.isPartialTripExists()) {
                            if (GallevoServiceManager.isTripServiceRunning()) {
                                // The service is already running, so runSetup is posted without
                                // starting anything.
                                CallbackDispatcher.postWithContext(rawContext,
                                        new BaseSetupRestartTask(that, rawContext, intent));
                            } else {
                                // The service must be up before runSetup is posted; the fallback
                                // task also starts monitoring in execute when no drive manager
                                // exists.
                                boolean serviceStarted = GallevoServiceManager.startTripServiceOrFallback(
                                        appContext, 4);
                                if (!serviceStarted) {
                                    Logger2.logInfo("BaseSetupReceiver", "receiveOnBaseReceiverHandler", "Failed to start the trip service. Ignoring partial trip restart.");
                                    return;
                                }
                                CallbackDispatcher.postWithContext(appContext,
                                        new TripServiceFallbackTask(that, rawContext, intent));
                            }
                        } else {
                            CallbackDispatcher.postWithContext(
                                    appContext,
                                    new BaseSetupTask(that, appContext, rawContext));

                            // Runs synchronously on the BaseSetupHandler thread right after
                            // posting, with no ordering against BaseSetupTask on the dispatcher.
                            that.handleIntent(rawContext, intent);
                        }
                    }

                    @Override
                    public void execute() {
                        // Releases the broadcast taken by goAsync above.
                        pendingResult.finish();
                    }

                });
    }

    /**
     * Answers differently by thread: on the CallbackDispatcher looper it checks for a drive
     * manager on the API instance; on any other thread it only checks whether the trip service is
     * running.
     */
    public boolean isTripActive(Context context) {
        if (Looper.myLooper() == CallbackDispatcher.getLooper()) {
            GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(context);
            return gallevoApi != null && gallevoApi.getDriveManager() != null;
        }
        return GallevoServiceManager.isTripServiceRunning();
    }

    /**
     * Brings the SDK into a working state before a partial trip is handled: refreshes callbacks
     * and settings, lets PartialTripFixer handle the partial trip, refreshes trips, makes sure a
     * drive manager exists, then computes the two flags passed to handleReceive. Called from the
     * posted restart and fallback tasks.
     */
    public static void runSetup(BaseSetupReceiver that, Context receiverContext, Intent intent) {
        if (SdkCallbackManager.isManagerAbsent()) {
            SdkCallbackManager.notifyRefresh(receiverContext);
        }
        GallevoBaseApi settingsApi = GallevoBaseApi.getOrCreateInstance(receiverContext);
        if (settingsApi != null) {
            settingsApi.getSettingsManager().requestSettingsCheck(receiverContext, null);
        }
        PartialTripFixer.handlePartialTripOnProcessStart(receiverContext);
        GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(receiverContext);
        if (gallevoApi != null) {
            gallevoApi.getTripManager().refresh(receiverContext);
            if (gallevoApi.getDriveManager() == null) {
                gallevoApi.createDriveManager();
            }
            SdkConfigHelpers.logPowerSaverMode(receiverContext);
        }
        GallevoCore core = GallevoCore.getInstance(receiverContext);
        // Evaluated only after the drive manager may have been created above, so on the dispatcher
        // looper its result reflects that creation.
        boolean isTripActive = that.isTripActive(receiverContext);
        // With detection AUTO_OFF and a stationary device, an existing partial trip counts as
        // active even if isTripActive said no, so subclasses treat it as an ongoing trip.
        if (core.getDriveDetectionMode() == GallevoDriveDetectionMode.AUTO_OFF
                && DeviceUtils.isDeviceStationary(receiverContext)) {
            if (core.isPartialTripExists()) {
                isTripActive = true;
            }
        }
        boolean isAutoStartTrip = false;
        // Stays false unless an API instance, a drive manager and an active drive all exist; then
        // it takes the active trip's auto-start flag.
        GallevoBaseApi gallevoApiInstance = GallevoBaseApi.peekInstance();
        if (gallevoApiInstance != null
                && gallevoApiInstance.getDriveManager() != null
                && gallevoApiInstance.getDriveManager().getActiveDrive() != null) {
            isAutoStartTrip =
                    gallevoApiInstance.getDriveManager().getActiveDrive().trip.isAutoStart();
        }

        // The auto-start flag arrives in the hook's parameter named unlock.
        that.handleReceive(receiverContext, intent, isTripActive, isAutoStartTrip);
    }

}

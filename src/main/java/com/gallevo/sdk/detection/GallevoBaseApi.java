package com.gallevo.sdk.detection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoErrorCode;
import com.gallevo.sdk.GallevoMockAccidentConfiguration;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.GallevoPauseAutoTrackingResult;
import com.gallevo.sdk.GallevoRefreshBusinessHoursCallback;
import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.GallevoResumeAutoTrackingResult;
import com.gallevo.sdk.GallevoSettingsCallback;
import com.gallevo.sdk.GallevoState;
import com.gallevo.sdk.GallevoStateCallback;
import com.gallevo.sdk.GallevoVehicleInfo;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;

import java.util.List;

/**
 * The core behind the public API (com.gallevo.sdk.Gallevo): the static entry points check their
 * arguments and the setup state, and hand the work to the one implementation instance (GallevoImpl
 * in production, TestingGallevoImpl in the testing library).
 */
public abstract class GallevoBaseApi {
    /**
     * instanceLock guards creating instance. sessionLock keeps the stored session id and the live
     * instance's session id changing together.
     */
    public static final Object instanceLock = new Object();
    public static final Object stateLock = new Object();
    public static final Object sessionLock = new Object();
    public static final Object teardownLock = new Object();

    /**
     * Volatile so peekInstance, which reads without a lock, sees an instance that was created
     * under instanceLock.
     */
    public static volatile GallevoBaseApi instance;

    // ---- the implementation's surface

    public abstract Context getContext();

    public abstract void initialize(String applicationId, GallevoConfiguration configuration,
                                    String sessionId, DeviceInfo deviceInfo, String hostAppVersion);

    public abstract DataStore getStateStore();

    public abstract com.gallevo.sdk.manager.ActiveDriveInfoHolder getPeriodStore();

    public abstract com.gallevo.sdk.manager.TaskScheduler getDriveManagerStore();

    public abstract com.gallevo.sdk.manager.DebugDataManager getAccountManager();

    public abstract GeofenceManager getGeofenceManager();

    public abstract com.gallevo.sdk.manager.DriveDetectionController getVehicleManager();

    public abstract com.gallevo.sdk.manager.TripManager getDriveManager();

    public abstract com.gallevo.sdk.manager.DriveDetectionController getSensorManager();

    public abstract com.gallevo.sdk.manager.LocationStateTracker getTripManager();

    public abstract com.gallevo.sdk.manager.TripLifecycle getDebugManager();

    public abstract void stopServices();

    public abstract void pauseServices();

    public abstract void resumeServices();

    public abstract void releaseResources();

    public abstract boolean isStarted(Context context, int requestCode);

    public abstract GallevoOperationResult shutdown(Context context);

    public abstract boolean isSessionActive();

    public abstract boolean isPaused();

    public abstract GallevoOperationResult stopInsurancePeriodOnImpl();

    public abstract boolean startDriveDetection(Context context, GallevoRegion region, boolean conserveData);

    public abstract GallevoOperationResult startDriveOnImpl(Context context, String activityType);

    public abstract GallevoOperationResult setDriveDetectionModeOnImpl(Context context,
                                                                       GallevoDriveDetectionMode driveDetectionMode);

    public abstract void flushData();

    public abstract void startServices();

    public abstract List<String> getVehiclesByDriver(String driverId);

    public abstract void clearState();

    public abstract void setDriverAttributes(GallevoDriverAttributes attributes);

    public abstract void setSessionId(String sessionId);

    public abstract void handlePartialTrip(DriveState driveStateType, String driveId,
                                           ActivityResult activityResult);

    public abstract GallevoOperationResult addEventFeedback(EventFeedback eventFeedback);

    public abstract GallevoOperationResult addDriveFeedback(TripFeedback tripFeedback);

    public abstract GallevoOperationResult triggerMockAccident(Context context,
                                                               GallevoMockAccidentConfiguration mockConfiguration);

    public abstract void setActiveDriveHolder(com.gallevo.sdk.manager.ActiveDriveInfoHolder activeDriveInfoHolder);

    public abstract void setAssociatedVehicles(List<GallevoVehicleInfo> vehicles);

    public abstract GallevoOperationResult stopManualDrive2(Context context);

    public abstract Long getStartTime();

    @NonNull
    public abstract GallevoCore getSessionStore();

    public abstract com.gallevo.sdk.manager.SettingsManager getSettingsManager();

    public abstract ActiveDriveInfo getActiveDrive();

    /** Starts the drive manager once the SDK is set up (process start, wake-ups). */
    public void createDriveManager() {
    }

    /** Feeds a detected drive state change to the drive manager. */
    public void updateDriveState(DriveState driveStateType, String driveId, ActivityResult activityResult) {
        handlePartialTrip(driveStateType, driveId, activityResult);
    }

    // ---- instance lookup

    public static GallevoBaseApi peekInstance() {
        // Never creates an instance. Returns null until one has been created.
        return instance;
    }

    /** The instance, made when the SDK is set up and none exists yet; null when not set up. */
    public static GallevoBaseApi getOrCreateInstance(Context context) {
        // The null check and the assignment share instanceLock, so two concurrent callers of this
        // method cannot both create an instance.
        synchronized (instanceLock) {
            if (instance == null && isSetup(context)) {
                // Holds the application context rather than the caller's, so the long-lived
                // instance does not keep an Activity alive.
                instance = GallevoImpl.create(context.getApplicationContext());
            }
            return instance;
        }
    }

    public static void checkContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }

    /** Throws when the SDK is not set up. */
    public static void requireInitialized(Context context) {
        checkContext(context);
        if (!isSetup(context)) {
            throw new IllegalStateException("Gallevo SDK is not set up");
        }
    }

    /** Set up means: a setup call was accepted by the SDK's server and not torn down since. */
    public static boolean isSetup(Context context) {
        // Reads stored core state only, so it needs no instance.
        return GallevoCore.getInstance(context).isSdkSetupExternally();
    }

    public static boolean isSdkSetUp(Context context) {
        return isSetup(context);
    }

    // ---- public API entry points

    public static void setup(final Context context, final GallevoConfiguration configuration,
                             @Nullable final Class<? extends GallevoBroadcastReceiver> receiverClass,
                             @Nullable final Class<? extends GallevoNotificationProvider> notificationProviderClass,
                             @Nullable final GallevoOperationCallback callback) {
        GallevoImpl.setup(context, configuration, receiverClass, notificationProviderClass, callback);
    }

    public static void teardown(Context context, @Nullable GallevoOperationCallback callback) {
        GallevoImpl.teardown(context, callback);
    }

    /** Tears down and deletes every file the SDK keeps. */
    public static void wipeOut(Context context, @Nullable GallevoOperationCallback callback) {
        // Teardown gets no callback, so its outcome never reaches the caller. The caller always
        // gets success once the files and stored core state are cleared.
        GallevoImpl.teardown(context, null);
        DriveSdkUtil.deleteRecursively(DriveSdkUtil.getSdkDirectory(context));
        GallevoCore.getInstance(context).clear();
        report(callback, GallevoOperationResult.createSuccess());
    }

    public static void getSettings(final Context context, final GallevoSettingsCallback callback) {
        GallevoBaseApi api = getOrCreateInstance(context);
        if (api == null) {
            // Before setup the callback gets null directly on the calling thread, not posted to
            // the main thread.
            callback.onComplete(null);
            return;
        }
        // Wrapped so the settings result reaches the app on the main thread.
        api.getSettingsManager().requestSettingsCheck(context, new MainThreadSettingsCallback(callback));
    }

    public static void getState(Context context, final GallevoStateCallback callback) {
        final GallevoCore core = GallevoCore.getInstance(context);
        // Built from stored state alone, so this works before setup. The callback always runs
        // later on the main thread, never inside this call.
        final GallevoState state = new GallevoState(core.getDriveDetectionMode(),
                PauseManager.Companion.isAutoTripTrackingPaused(context));
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(state));
    }

    /** Fetches the driver's business hours from the SDK's server on a worker thread. */
    public static void refreshBusinessHours(final Context context, GallevoRefreshBusinessHoursCallback callback) {
        final GallevoRefreshBusinessHoursCallback mainThreadCallback = new MainThreadBusinessHoursCallback(callback);
        // With no network the method fails at once, without starting a thread.
        if (!com.gallevo.sdk.utilities.NetworkUtils.isNetworkConnected(context)) {
            mainThreadCallback.onCompletion(null, com.gallevo.sdk.GallevoBusinessHoursOperationResult.NO_NETWORK);
            return;
        }
        new Thread(() -> {
            com.gallevo.sdk.GallevoShiftDetail shiftDetail =
                    BusinessHoursManager.fetchBusinessHours(context, false);
            // Any null result from the fetch is reported as REQUEST_TIMEOUT, whatever caused it.
            mainThreadCallback.onCompletion(shiftDetail, shiftDetail == null
                    ? com.gallevo.sdk.GallevoBusinessHoursOperationResult.REQUEST_TIMEOUT
                    : com.gallevo.sdk.GallevoBusinessHoursOperationResult.SUCCESS);
        }, "GallevoBusinessHours").start();
    }

    public static GallevoOperationResult startSession(Context context, String tag) {
        // Tags that fail isValidInputParameter are rejected here. Clearing the session goes
        // through stopSession, which passes null and skips this check.
        if (!DriveSdkUtil.isValidInputParameter(tag)) {
            return GallevoOperationResult.createError(GallevoErrorCode.INVALID_PARAMETER,
                    "Invalid session id: " + tag);
        }
        return applySessionId(context, tag);
    }

    public static GallevoOperationResult stopSession(Context context) {
        return applySessionId(context, null);
    }

    private static GallevoOperationResult applySessionId(Context context, @Nullable String tag) {
        // Stored even before setup. When an instance exists, it gets the same id inside the same
        // lock, so concurrent start and stop calls cannot leave the two disagreeing.
        synchronized (sessionLock) {
            GallevoCore.getInstance(context).setSessionIdValue(tag);
            GallevoBaseApi api = getOrCreateInstance(context);
            if (api != null) {
                api.setSessionId(tag);
            }
        }
        return GallevoOperationResult.createSuccess();
    }

    public static GallevoOperationResult uploadAllDebugDataAndLogs(Context context) {
        // Always returns success. The upload itself runs later as a scheduled UPLOAD job.
        GallevoCore.getInstance(context).setDebugTimestamp(Clock.now());
        com.gallevo.sdk.services.PreferentialJobScheduler.getInstance(context)
                .scheduleJob(com.gallevo.sdk.services.PreferentialJobScheduler.JobType.UPLOAD, null, true);
        return GallevoOperationResult.createSuccess();
    }

    public static void triggerMockAccident(Context context, GallevoMockAccidentConfiguration configuration,
                                           @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi api = getOrCreateInstance(context);
        if (api == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.SDK_NOT_SETUP,
                    "Cannot trigger a mock accident before setup."));
            return;
        }
        report(callback, api.triggerMockAccident(context, configuration));
    }

    public static ActiveDriveInfo getActiveDriveInfo(Context context) {
        GallevoBaseApi api = getOrCreateInstance(context);
        return api == null ? null : api.getActiveDrive();
    }

    public static boolean isAutoTripTrackingPaused(Context context) {
        return PauseManager.Companion.isAutoTripTrackingPaused(context);
    }

    /** Pauses auto tracking for the given duration (ms) from now. */
    public static GallevoPauseAutoTrackingResult pauseAutoTracking(Context context, Long duration) {
        // A null duration becomes -1 and is passed as the end time. Otherwise the end time is now
        // plus duration: now 1,000,000 with duration 60,000 gives 1,060,000. A duration near
        // Long.MAX_VALUE wraps the sum negative.
        long till = duration == null ? -1L : Clock.now() + duration;
        return PauseManager.Companion.pauseAutoTracking(context, till, ScheduleType.User);
    }

    public static GallevoResumeAutoTrackingResult resumeAutoTracking(Context context) {
        return PauseManager.Companion.resumeAutoTracking(context);
    }

    public static void setDriveDetectionMode(Context context, GallevoDriveDetectionMode mode,
                                             @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi api = getOrCreateInstance(context);
        if (api == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.SDK_NOT_SETUP,
                    "Cannot set the drive detection mode before setup."));
            return;
        }
        report(callback, api.setDriveDetectionModeOnImpl(context, mode));
    }

    public static void startDrive(Context context, @Nullable String trackingId,
                                  @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi api = getOrCreateInstance(context);
        if (api == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.SDK_NOT_SETUP,
                    "Cannot start a drive before setup."));
            return;
        }
        // A null tracking id is allowed; only a non-null id is validated.
        if (trackingId != null && !DriveSdkUtil.isValidInputParameter(trackingId)) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.INVALID_PARAMETER,
                    "Invalid tracking id: " + trackingId));
            return;
        }
        // Stored only after both checks pass, and before the implementation starts the drive.
        GallevoCore.getInstance(context).setTrackingId(trackingId);
        report(callback, api.startDriveOnImpl(context, trackingId));
    }

    public static void stopManualDrive(Context context, @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi api = getOrCreateInstance(context);
        if (api == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.SDK_NOT_SETUP,
                    "Cannot stop a drive before setup."));
            return;
        }
        report(callback, api.stopManualDrive2(context));
    }

    public static void startInsurancePeriod(Context context, SignalPeriod period,
                                            @Nullable GallevoOperationCallback callback) {
        if (getOrCreateInstance(context) == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.SDK_NOT_SETUP,
                    "Cannot start an insurance period before setup."));
            return;
        }
        // This only stores the period. Success is reported without calling into the implementation
        // instance.
        GallevoCore.getInstance(context).setInsurancePeriod(period);
        report(callback, GallevoOperationResult.createSuccess());
    }

    public static void startDriveWithPeriod(Context context, String trackingId, SignalPeriod period,
                                            @Nullable GallevoOperationCallback callback) {
        if (getOrCreateInstance(context) == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.SDK_NOT_SETUP,
                    "Cannot start an insurance period before setup."));
            return;
        }
        // The period is stored before startDrive runs, so it stays set even when startDrive then
        // rejects the tracking id.
        GallevoCore.getInstance(context).setInsurancePeriod(period);
        startDrive(context, trackingId, callback);
    }

    public static void stopInsurancePeriod(Context context, @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi api = getOrCreateInstance(context);
        if (api == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.SDK_NOT_SETUP,
                    "Cannot stop an insurance period before setup."));
            return;
        }
        // Cleared from core first, whatever the implementation's stop returns.
        GallevoCore.getInstance(context).setInsurancePeriod(null);
        report(callback, api.stopInsurancePeriodOnImpl());
    }

    /** Delivers a result to the app's callback on the main thread. */
    static void report(@Nullable final GallevoOperationCallback callback, final GallevoOperationResult result) {
        // Every result goes through reportResult, even when there is no callback.
        DriveSdkUtil.reportResult(result);
        if (callback != null) {
            // Posted to the main looper, so the callback always runs on the main thread and only
            // after this method returns.
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompletion(result));
        }
    }
}

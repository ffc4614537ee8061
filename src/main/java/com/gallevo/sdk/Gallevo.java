/*
 * Static entry point for the SDK's public calls, each handing its work to GallevoBaseApi,
 * GallevoCore, EventManager or DriveSdkUtil. Most methods that take a Context first pass it to
 * GallevoBaseApi.checkContext. Many then pass the application context on, while others pass the
 * context as given. Several ask GallevoBaseApi.isSetup first and, before setup, answer on their
 * own with null, a callback carrying null, SDK_NOT_SETUP or an SDK_NOT_SETUP error result. Most
 * methods are static synchronized, so they lock the Gallevo class object and run one at a time
 * across threads. getBuildVersion, getEventSupportForDevice, isAccidentDetectionSupported,
 * isSDKSetup and isValidInputParameter do not take that lock.
 */
package com.gallevo.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallevo.sdk.detection.EventManager;
import com.gallevo.sdk.detection.ScheduleType;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.utilities.DriveSdkUtil;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class Gallevo {

    /**
     * With the class abstract and this constructor private, no instance can be created and no
     * subclass outside this class can call a constructor, so only the static methods are used.
     */
    private Gallevo() {
    }

    @Nullable
    public static synchronized GallevoPauseAutoTrackingReason getAutoTrackingPauseReason(final Context context) {
        GallevoBaseApi.checkContext(context);
        // Here the context as passed, not its application context, goes to isSetup, and before
        // setup the result is null rather than SDK_NOT_PAUSED.
        if (!GallevoBaseApi.isSetup(context)) {
            return null;
        }
        final ScheduleType type = GallevoCore.getInstance(context).getPauseReason();
        if (type != null) {
            // The first two schedule types map to a user pause and a business hours pause.
            int ordinal = type.ordinal();
            // The mapping rests on the declaration order of ScheduleType, so reordering its
            // constants changes which reason is returned. Any other ordinal, for example 2, falls
            // through to SDK_NOT_PAUSED, as does a null pause reason.
            if (ordinal == 0) {
                return GallevoPauseAutoTrackingReason.USER;
            }
            if (ordinal == 1) {
                return GallevoPauseAutoTrackingReason.BUSINESS_HOURS;
            }
        }
        return GallevoPauseAutoTrackingReason.SDK_NOT_PAUSED;
    }

    public static synchronized void getGallevoSettings(@NonNull final Context context,
                                                        @NonNull final GallevoSettingsCallback gallevoSettingsCallback) {
        GallevoBaseApi.checkContext(context);
        // Before setup the callback is called at once on the calling thread, still inside the
        // class lock, with null, so the callback must accept a null value.
        if (!GallevoBaseApi.isSetup(context.getApplicationContext())) {
            gallevoSettingsCallback.onComplete(null);
        } else {
            GallevoBaseApi.getSettings(context.getApplicationContext(), gallevoSettingsCallback);
        }
    }

    public static synchronized void getGallevoState(@NonNull final Context context,
                                                     @NonNull final GallevoStateCallback gallevoStateCallback) {
        GallevoBaseApi.checkContext(context);
        // Same pattern as getGallevoSettings: before setup the state callback receives null
        // synchronously instead of reaching GallevoBaseApi.getState.
        if (!GallevoBaseApi.isSetup(context.getApplicationContext())) {
            gallevoStateCallback.onComplete(null);
        } else {
            GallevoBaseApi.getState(context.getApplicationContext(), gallevoStateCallback);
        }
    }

    public static boolean isAccidentDetectionSupported(@NonNull final Context context) {
        GallevoBaseApi.checkContext(context);
        // The COLLISION value from the device's event-support map is unboxed into the primitive
        // result, so the answer comes entirely from EventManager.getEnabledEventTypes.
        return Gallevo.getEventSupportForDevice(context.getApplicationContext())
                .get(GallevoEventType.COLLISION);
    }

    public static synchronized void refreshBusinessHours(@NonNull Context context,
                                                         @NonNull final GallevoRefreshBusinessHoursCallback callback) {
        GallevoBaseApi.checkContext(context);
        // The context as passed goes to both isSetup and GallevoBaseApi.refreshBusinessHours.
        // Before setup the callback gets a null first argument and SDK_NOT_SETUP, synchronously.
        if (!GallevoBaseApi.isSetup(context)) {
            callback.onCompletion(null, GallevoBusinessHoursOperationResult.SDK_NOT_SETUP);
        } else {
            GallevoBaseApi.refreshBusinessHours(context, callback);
        }
    }

    @NonNull
    public static synchronized GallevoOperationResult startSession(@NonNull final Context context,
                                                                    @NonNull final String tag) {
        GallevoOperationResult operationResult;
        GallevoBaseApi.checkContext(context);
        // Before setup an SDK_NOT_SETUP error result is built, passed to DriveSdkUtil.reportResult
        // and returned, so the tag never reaches GallevoBaseApi.startSession.
        if (!GallevoBaseApi.isSetup(context.getApplicationContext())) {
            operationResult = GallevoOperationResult
                    .createError(GallevoErrorCode.SDK_NOT_SETUP,
                            "Cannot call startSession before setup.");
            DriveSdkUtil.reportResult(operationResult);
            return operationResult;
        }
        return GallevoBaseApi.startSession(context.getApplicationContext(), tag);
    }

    @NonNull
    public static synchronized GallevoOperationResult stopSession(@NonNull Context context) {
        GallevoOperationResult operationResult;
        GallevoBaseApi.checkContext(context);
        // Mirrors startSession: before setup the error is reported through reportResult and
        // returned instead of being forwarded.
        if (!GallevoBaseApi.isSetup(context.getApplicationContext())) {
            operationResult = GallevoOperationResult
                    .createError(GallevoErrorCode.SDK_NOT_SETUP,
                            "Cannot call stopSession before setup.");
            DriveSdkUtil.reportResult(operationResult);
            return operationResult;
        }
        return GallevoBaseApi.stopSession(context.getApplicationContext());
    }

    public static synchronized void triggerMockAccident(@NonNull final Context context,
                                                        @NonNull final GallevoAccidentConfidence finalCallbackConfidence,
                                                        @Nullable final GallevoOperationCallback callback) {
        GallevoBaseApi.checkContext(context);

        // Builds a mock configuration with only the final callback confidence set, then delegates
        // to the configuration overload. The nested call to another synchronized method succeeds
        // because the class lock is reentrant.
        final GallevoMockAccidentConfiguration configuration = new GallevoMockAccidentConfiguration();
        configuration.setFinalCallbackConfidence(finalCallbackConfidence);

        triggerMockAccident(context, configuration, callback);
    }

    @NonNull
    public static synchronized GallevoOperationResult uploadAllDebugDataAndLogs(@NonNull Context context) {
        GallevoBaseApi.checkContext(context);
        // Unlike startSession and stopSession, the not-set-up error here is returned without being
        // passed to reportResult.
        if (!GallevoBaseApi.isSetup(context.getApplicationContext())) {
            return GallevoOperationResult
                    .createError(GallevoErrorCode.SDK_NOT_SETUP,
                            "Cannot call send debug report before setup.");
        } else {
            return GallevoBaseApi.uploadAllDebugDataAndLogs(context.getApplicationContext());
        }
    }

    public static synchronized void triggerMockAccident(@NonNull final Context context,
                                                        @NonNull final GallevoMockAccidentConfiguration mockAccidentConfiguration,
                                                        @Nullable final GallevoOperationCallback callback) {
        GallevoBaseApi.checkContext(context);

        // No isSetup check runs before delegating, and the context goes on as passed rather than
        // as the application context.
        GallevoBaseApi.triggerMockAccident(context, mockAccidentConfiguration, callback);
    }

    @Nullable
    public static synchronized ActiveDriveInfo getActiveDriveInfo(@NonNull final Context context) {
        GallevoBaseApi.checkContext(context);

        // As the Nullable mark shows, the result may be null. The context is passed through
        // without an isSetup check.
        return GallevoBaseApi.getActiveDriveInfo(context);
    }

    /**
     * Returns the build version of the SDK.
     */
    public static String getBuildVersion() {
        return DriveSdkUtil.getBuildVersion();
    }

    /**
     * Returns a map telling which events, such as GallevoEventType.COLLISION,
     * are supported on this device.
     */
    @NonNull
    public static Map<GallevoEventType, Boolean> getEventSupportForDevice(
            @NonNull final Context context) {
        GallevoBaseApi.checkContext(context);

        // Takes no class lock and asks EventManager with the application context, so
        // isAccidentDetectionSupported reads the same map.
        return EventManager.getEnabledEventTypes(context.getApplicationContext());
    }

    /**
     * Returns whether auto trip tracking is paused.
     */
    public static synchronized boolean isAutoTripTrackingPaused(@NonNull final Context context) {
        GallevoBaseApi.checkContext(context);

        return GallevoBaseApi.isAutoTripTrackingPaused(context);
    }

    public static boolean isSDKSetup(final @NonNull Context context) {
        GallevoBaseApi.checkContext(context);

        // Not synchronized, so this check does not wait for a synchronized call running on another
        // thread.
        return GallevoBaseApi.isSetup(context.getApplicationContext());
    }

    public static boolean isValidInputParameter(@Nullable final String input) {
        return DriveSdkUtil.isValidInputParameter(input);
    }

    /**
     * Pauses auto trip tracking for the given duration.
     */
    @NonNull
    public static synchronized GallevoPauseAutoTrackingResult pauseAutoTracking(
            @NonNull Context context, @NonNull Long duration) {
        GallevoBaseApi.checkContext(context);

        // The boxed duration is passed on unchanged. Its unit and range are not checked here.
        return GallevoBaseApi.pauseAutoTracking(context, duration);
    }

    // Resumes auto trip tracking.
    public static synchronized GallevoResumeAutoTrackingResult resumeAutoTracking(@NonNull Context context) {
        GallevoBaseApi.checkContext(context);

        return GallevoBaseApi.resumeAutoTracking(context);
    }

    public static synchronized void setGallevoDriveDetectionMode(@NonNull final Context context,
                                                                  @NonNull final GallevoDriveDetectionMode gallevoDriveDetectionMode,
                                                                  @Nullable final GallevoOperationCallback callback) {
        GallevoBaseApi.checkContext(context);

        // The new detection mode goes to GallevoBaseApi with the application context, and the
        // optional callback may be null.
        GallevoBaseApi
                .setDriveDetectionMode(context.getApplicationContext(), gallevoDriveDetectionMode, callback);
    }

    public static synchronized void setup(
            @NonNull final Context context, @NonNull final GallevoConfiguration gallevoConfig,
            @Nullable Class<? extends GallevoBroadcastReceiver> gallevoBroadcastReceiverClass,
            Class<? extends GallevoNotificationProvider> customNotificationProviderClass,
            @Nullable GallevoOperationCallback callback) {
        // No checkContext or isSetup gate runs here. The application context, configuration,
        // optional receiver class, notification provider class and optional callback all go
        // straight to GallevoBaseApi.setup.
        GallevoBaseApi
                .setup(context.getApplicationContext(), gallevoConfig, gallevoBroadcastReceiverClass,
                        customNotificationProviderClass,
                        callback);
    }

    public static synchronized void startDrive(@NonNull final Context context,
                                               @Nullable final String vehicleTag,
                                               @Nullable final GallevoOperationCallback callback) {
        GallevoBaseApi.checkContext(context);

        // vehicleTag may be null and is passed on without a call to isValidInputParameter.
        GallevoBaseApi.startDrive(context.getApplicationContext(), vehicleTag, callback);
    }

    public static synchronized void stopManualDrive(@NonNull final Context context,
                                                    @Nullable final GallevoOperationCallback callback) {
        GallevoBaseApi.checkContext(context);

        GallevoBaseApi.stopManualDrive(context.getApplicationContext(), callback);
    }

    public static synchronized void teardown(
            @NonNull final Context context, @Nullable GallevoOperationCallback callback) {
        // Like setup, teardown and wipeOut skip checkContext and call getApplicationContext
        // directly on the passed context.
        GallevoBaseApi.teardown(context.getApplicationContext(), callback);
    }

    public static synchronized void wipeOut(@NonNull final Context context,
                                            @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi.wipeOut(context.getApplicationContext(), callback);
    }
}

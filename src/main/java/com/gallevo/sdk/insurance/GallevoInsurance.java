package com.gallevo.sdk.insurance;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.detection.SignalPeriod;
import com.gallevo.sdk.detection.GallevoBaseApi;

/**
 * Static entry points for insurance periods; every method checks initialization first and passes
 * on only the application context, so a short-lived activity is never held by the call.
 */
public final class GallevoInsurance {

    /**
     * Private constructor: this class only groups static methods and is never instantiated.
     */
    private GallevoInsurance() {
    }

    /**
     * Starts insurance period 1.
     *
     * @param context  the calling context
     * @param callback optional callback for the result of the operation
     */
    public static void startPeriod1(@NonNull Context context,
                                    @Nullable GallevoOperationCallback callback) {
        // Must run before the start call so that an uninitialized SDK fails here instead of inside
        // the insurance call.
        GallevoBaseApi.requireInitialized(context);
        GallevoBaseApi.startInsurancePeriod(
                context.getApplicationContext(),
                SignalPeriod.Period1,
                callback);
    }

    /**
     * Starts a drive in insurance period 1.
     *
     * @param context  the calling context
     * @param callback optional callback for the result of the operation
     */
    public static void startDriveWithPeriod1(@NonNull Context context,
                                    @Nullable GallevoOperationCallback callback
    ) {
        GallevoBaseApi.requireInitialized(context);
        // Period 1 takes no caller tracking id, so this fixed internal id is passed in its place.
        GallevoBaseApi.startDriveWithPeriod(
            context.getApplicationContext(),
            "com.gallevo.sdk.internal",
            SignalPeriod.Period1,
            callback
        );
    }

    /**
     * Starts a drive in insurance period 2.
     *
     * @param context the calling context
     * @param trackingId tracking id the drive is associated with
     * @param callback optional callback for the result of the operation
     */
    public static void startDriveWithPeriod2(@NonNull Context context,
                                             @NonNull String trackingId,
                                             @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi.requireInitialized(context);
        GallevoBaseApi.startDriveWithPeriod(
                context.getApplicationContext(),
                trackingId,
                SignalPeriod.Period2,
                callback
        );
    }

    /**
     * Starts a drive in insurance period 3 under the given tracking id; otherwise the same as
     * period 2.
     */
    public static void startDriveWithPeriod3(@NonNull Context context,
                                             @NonNull String trackingId,
                                             @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi.requireInitialized(context);
        GallevoBaseApi.startDriveWithPeriod(
            context.getApplicationContext(),
            trackingId,
            SignalPeriod.Period3,
            callback
        );
    }

    /**
     * Stops an insurance period
     *
     * @param context  the calling context
     * @param callback optional callback for the result of the operation
     */
    public static void stopPeriod(@NonNull Context context,
                                  @Nullable GallevoOperationCallback callback) {
        GallevoBaseApi.requireInitialized(context);
        // No period is passed in; whichever insurance period is active is the one stopped.
        GallevoBaseApi.stopInsurancePeriod(
                context.getApplicationContext(),
                callback);
    }
}

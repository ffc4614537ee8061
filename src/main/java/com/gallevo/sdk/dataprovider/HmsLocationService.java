package com.gallevo.sdk.dataprovider;

import android.content.Context;
import android.os.Looper;

import com.gallevo.sdk.GallevoOperationCallback;

/**
 * Location updates from Huawei Mobile Services, for devices without Play services.
 */
public interface HmsLocationService {
    /**
     * intervalMillis is in milliseconds, unlike HmsActivityService. Fixes go to handler, which may
     * receive null.
     */
    void startLocationUpdates(Context context, long intervalMillis, Looper looper, LocationHandler handler,
                              GallevoOperationCallback callback);

    void stopLocationUpdates(Context context, GallevoOperationCallback callback);

    void teardownLocationUpdates(Context context, GallevoOperationCallback callback);
}

package com.gallevo.sdk.dataprovider;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.Nullable;

import com.gallevo.sdk.GallevoOperationCallback;

/**
 * Activity recognition from Huawei Mobile Services, for devices without Play services.
 */
public interface HmsActivityService {
    @Nullable
    PendingIntent getPendingIntentIfExists(Context context);

    /**
     * intervalSeconds is in seconds, while HmsLocationService takes milliseconds. The outcome is
     * reported through callback.
     */
    void startActivityUpdates(Context context, int intervalSeconds, GallevoOperationCallback callback);

    void stopActivityUpdates(Context context, GallevoOperationCallback callback);

    void teardownActivityUpdates(Context context, GallevoOperationCallback callback);

    void startActivityTransitionUpdates(Context context, GallevoOperationCallback callback);

    void stopActivityTransitionUpdates(Context context, GallevoOperationCallback callback);
}

package com.gallevo.sdk;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Implemented by the app (with a no-argument constructor, it is created by class name) to hand the
 * SDK's foreground services their notifications.
 */
public interface GallevoNotificationProvider {
    GallevoNotificationContainer getInDriveNotificationContainer(Context context);

    GallevoNotificationContainer getMaybeInDriveNotificationContainer(Context context);

    /**
     * Only this method is marked nullable; the in-drive and maybe-in-drive methods are not.
     */
    @Nullable
    GallevoNotificationContainer getWaitingForDriveNotificationContainer(Context context);
}

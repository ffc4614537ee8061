package com.gallevo.sdk.utilities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/**
 * What the host app and device let the SDK do: network access, uploads, its trip service and
 * notifications.
 */
public final class AppCapabilityUtil {
    private AppCapabilityUtil() {
    }

    /** True when the device has no connected network. */
    public static boolean isOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager the device counts as offline, so uploads are skipped.
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** True when data saver keeps this app from using the network in the background. */
    public static boolean isNetworkAccessRestricted(Context context) {
        // getRestrictBackgroundStatus needs API 24 (N). Older devices are reported unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Data saver only counts on a metered network, so unmetered Wi-Fi is never reported
        // restricted.
        return cm != null && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** Uploads are skipped while offline or while background data is restricted. */
    public static boolean isUploadDisabled(Context context) {
        return isOffline(context) || isNetworkAccessRestricted(context);
    }

    public static boolean isAllUploadDisabled(Context context) {
        return isUploadDisabled(context);
    }

    /** Cleanup runs whenever the app's files directory can be written. */
    public static boolean isCleanupAllowed(Context context) {
        // A null files directory counts as not allowed.
        return context.getFilesDir() != null && context.getFilesDir().canWrite();
    }

    /** The device can detect drives for this app: it may use fine location. */
    public static boolean isAppCapable(Context context) {
        // Coarse location alone does not count.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the app's manifest declares the SDK's trip service. */
    public static boolean isTripServiceEnabled(Context context) {
        try {
            // The class name must match the service entry in the host app's manifest. A missing
            // entry throws, which is reported as false.
            context.getPackageManager().getServiceInfo(
                    new ComponentName(context, "com.gallevo.sdk.services.TripService"), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasNotificationSupport(Context context) {
        // False when the user turned off this app's notifications.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

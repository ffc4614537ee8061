/*
 * Asks Android for single runtime permissions and hands each answer back to a listener supplied by
 * the caller. askForPermission answers at once when the permission is already held. Otherwise it
 * stores the listener under the permission name, records the request time and makes the request
 * with REQUEST_CODE. The host activity must forward its permission results to
 * onActivityPermissionsResult, which finds the stored listener, reports the result and removes the
 * entry. The listener map and the request time are static, so every activity shares them.
 */
package com.nortafen.m2mss.utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class Permissions {
    /**
     * Milliseconds; a result that arrives sooner than this after the latest request is reported
     * with deniedInstantly set.
     */
    private static final long INSTANT_DENY_DURATION = 200L;
    /**
     * onActivityPermissionsResult ignores results carrying any other request code.
     */
    public static final int REQUEST_CODE = 130;
    /**
     * Holds one listener per permission name, so a second request for the same permission before
     * its result replaces the first listener.
     */
    private static Map<String, Listener> listeners = new HashMap();
    /**
     * A single timestamp shared by all requests, so overlapping requests are all timed from the
     * latest one.
     */
    private static long askedAt = 0;

    public interface Listener {
        /**
         * The second flag reflects only the elapsed time, not the grant, so a grant that arrives
         * within 200 ms also has it set.
         */
        void onResult(boolean isGranted, boolean deniedInstantly);
    }

    private static void askForPermission(Activity activity, String str, Listener listener) {
        // A permission that is already granted is reported synchronously as (true, false) and no
        // system request is made.
        if (hasPermission(activity, str)) {
            if (listener != null) {
                listener.onResult(true, false);
                return;
            }
            return;
        }
        // With a null listener the request is still made, but its result is only removed from the
        // map and reported to no one.
        if (listener != null) {
            listeners.put(str, listener);
        }
        askedAt = System.currentTimeMillis();
        ActivityCompat.requestPermissions(activity, new String[]{str}, REQUEST_CODE);
    }

    public static void onActivityPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == REQUEST_CODE) {
            for (int i2 = 0; i2 < strArr.length; i2++) {
                String str = strArr[i2];
                Listener listener = listeners.get(str);
                boolean z = true;
                // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
                boolean z2 = iArr[i2] == 0;
                // For example, 150 ms after the request z stays true, and after 250 ms it becomes
                // false.
                if (System.currentTimeMillis() - askedAt >= INSTANT_DENY_DURATION) {
                    z = false;
                }
                if (listener != null) {
                    listener.onResult(z2, z);
                }
                // The entry is removed after every result, so each stored listener is called at
                // most once.
                listeners.remove(str);
            }
        }
    }

    public static void askForCallLogsPermission(Activity activity, Listener listener) {
        askForPermission(activity, "android.permission.READ_CALL_LOG", listener);
    }

    public static void askForCameraPermission(Activity activity, Listener listener) {
        askForPermission(activity, "android.permission.CAMERA", listener);
    }

    public static void askForLocationPermission(Activity activity, Listener listener) {
        askForPermission(activity, "android.permission.ACCESS_FINE_LOCATION", listener);
    }

    public static void askForPhoneCallPermisison(Activity activity, Listener listener) {
        askForPermission(activity, "android.permission.CALL_PHONE", listener);
    }

    public static void askForSms(Activity activity, Listener listener) {
        askForPermission(activity, "android.permission.READ_SMS", listener);
    }

    public static boolean hasCallLogsPermission(Activity activity) {
        return hasPermission(activity, "android.permission.READ_CALL_LOG");
    }

    public static boolean hasCameraPermission(Activity activity) {
        return hasPermission(activity, "android.permission.CAMERA");
    }

    public static boolean hasLocationPermission(Activity activity) {
        return hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
    }

    private static boolean hasPermission(Activity activity, String str) {
        // A null activity counts as not granted without asking the system.
        return activity != null && ContextCompat.checkSelfPermission(activity, str) == 0;
    }

    public static boolean hasPhoneCallPermission(Activity activity) {
        return hasPermission(activity, "android.permission.CALL_PHONE");
    }

    public static boolean hasSmsPermission(Activity activity) {
        return hasPermission(activity, "android.permission.READ_SMS");
    }
}

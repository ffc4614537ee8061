package com.gallevo.sdk.utilities;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.DeadSystemException;

/**
 * A helper class to handle network related stuff.
 */
public class NetworkUtils {
    /**
     * @return whether the current connected connection is not metered.
     */
    public static boolean isUnmetered(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the active network only; when there is no network the platform's answer decides the
        // result.
        return !connectivityManager.isActiveNetworkMetered();
    }

    /**
     * @return whether the device is connected to any network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so this returns false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @return whether the wifi is enabled.
     */
    public static boolean isWifiEnabled(Context context) {
        // Check whether we have access to ACCESS_WIFI_STATE permission.
        if (!DeviceUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            // if we don't have access, assume that wifi is on.
            return true;
        }

        // DeadSystemException only exists from API 24, so the catch is limited to those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                WifiManager wifiManager = (WifiManager)
                        context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return wifiManager.isWifiEnabled();
            } catch (Exception ex) {
                // The exact class is compared, so subclasses are rethrown; only a dead system
                // service reads as wifi off.
                if (ex.getClass() != DeadSystemException.class) {
                    throw ex;
                }
                return false;
            }
        } else {
            WifiManager wifiManager = (WifiManager)
                    context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager.isWifiEnabled();
        }
    }
}

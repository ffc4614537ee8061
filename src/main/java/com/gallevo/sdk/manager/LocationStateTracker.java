/*
 * Reacts to location and connectivity changes by comparing current device state with stored state
 * and asking the SettingsManager for a settings check. Location permission is stored in
 * GallevoCore and decides whether GallevoImpl services are stopped or resumed. A Wi-Fi enabled
 * flag is kept in this object and triggers a check only when it flips.
 */
package com.gallevo.sdk.manager;

import android.content.Context;

import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.NetworkUtils;

/**
 * This class tracks changes in location state and causes appropriate actions
 * (start/stop)
 */

public class LocationStateTracker {

    /**
     * Holds the last Wi-Fi enabled state read from NetworkUtils, starting from the value read at
     * construction.
     */
    private boolean permissionGranted;
    private GallevoCore settings;
    private SettingsManager callback;

    public LocationStateTracker(Context context,
            GallevoCore settings,
            SettingsManager callback) {
        permissionGranted = NetworkUtils.isWifiEnabled(context);
        this.settings = settings;
        this.callback = callback;
    }

    public void onLocationEnabled(Context context) {
        if(DeviceUtils.hasLocationPermission(context)) {
            // Acts only when the device grants permission but the stored state says it was not
            // granted; the stored state itself is left unchanged here.
            if(!settings.isLocationPermissionGranted()) {
                // If permission was not granted earlier, clean up and bail out
                GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
                if (gallevo == null) {
                    return;
                }

                gallevo.releaseResources();
                gallevo.stopServices();

                return;
            }
        }
    }

    public void onLocationModeChanged(Context context) {
        boolean perm = DeviceUtils.hasLocationPermission(context);
        if(settings.isLocationPermissionGranted() != perm) {
            // Permission state changed
            settings.setLocationPermissionState(perm);
            // Services are resumed only on a change to granted, while a change to denied just
            // stores the new state. Every call then ends with a settings check.
            if(settings.isLocationPermissionGranted()) {
                // Location permission was granted
                GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
                if (gallevo != null) {
                    gallevo.releaseResources();
                    gallevo.resumeServices();
                }
            }
        }
        callback.requestSettingsCheck(context, null);
    }

    public void onPermissionChanged(Context context) {
        boolean perm = NetworkUtils.isWifiEnabled(context);
        if(permissionGranted == perm) {
            return;
        }

        permissionGranted = perm;

        callback.requestSettingsCheck(context, null);
    }

    public void refresh(Context context) {
        callback.requestSettingsCheck(context, null);
    }
}

package com.nortafen.m2m.internal.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.geofence.LocationCallbackAdapter;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import org.altbeacon.beacon.BeaconManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * The M2MUtil class provides supporting utilities
 */
public class M2MUtil {

    private static final String LOG_TAG = "inmarket." + M2MUtil.class.getSimpleName();
    public Context context;
    public M2MUtil(Context context) {
        this.context = context;
    }


    /**
     * Requests the location service for a new location estimate
     */
    private void doLocationUpdate(GeofenceConfig geofenceConfig) {
        LocationManager lm = LocationManager.singleton(context);
        // The fix arrives asynchronously through the callback adapter; this method returns before
        // any location is known.
        lm.getFreshLocation(context.getApplicationContext(), geofenceConfig.desiredAccuracyTimeout, geofenceConfig.desiredAccuracy, new LocationCallbackAdapter(lm, 1));
    }

    private static void fireFreshLocation(final LocationManager lm, final Location location) {
        Log.v(LOG_TAG, "doLocationUpdate() - AlarmBroadcastReceiver has location " + location);
        lm.fireLocationChange(new UserLocation(location));
    }

    /**
     * Check if push notifications are enabled (used by the SDK to properly handle triggers)
     * @return if notifications are enabled
     */
    public boolean areNotificationsEnabled() {
        //havePushForCurrentApiLevel
        Boolean havePush = false;

        // From Oreo on, a notification is shown only if its channel's importance is not NONE, so
        // the configured channel is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            M2MSvcConfig config = M2MSvcConfig.instance(context);
            if(config != null) {
                String channelId = config.getNotificationChannelId();
                // With no channel id configured, the result stays false on Oreo and later.
                if(!TextUtils.isEmpty(channelId)) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel notificationChannelSet = notificationManager.getNotificationChannel(channelId);
                    // getNotificationChannel returns null when no channel with this id was
                    // created, and the result then stays false.
                    int importance = notificationChannelSet != null ? notificationChannelSet.getImportance() : NotificationManager.IMPORTANCE_NONE;
                    if (importance != NotificationManager.IMPORTANCE_NONE) {
                        havePush = true;
                    }
                }
            }
        } else {
            //pre Oreo
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            try {
                // The method is looked up by reflection, so a support library without
                // areNotificationsEnabled gives false instead of failing.
                Method areNotificationsEnabled = notificationManagerCompat.getClass().getMethod("areNotificationsEnabled");
                havePush = (Boolean) areNotificationsEnabled.invoke(notificationManagerCompat);
            } catch (NoSuchMethodException e) {
                havePush = false;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        return havePush;
    }

    /**
     * The forceRefreshLocation method is used to force the refresh of the location services.
     */
    public void forceRefreshLocation() {

        // ensure M2M has been initialized
        if (!M2MBeaconMonitor.isServiceInitialized()) {
            // Returns early only when the handler returns true; otherwise a location update is
            // still requested.
            if (M2MServiceUtil.handleServiceNotInitialized(context, getClass(), "onReceive")) return;
        }

        GeofenceConfig geofenceConfig = GeofenceConfig.load(context);
        // The refreshed timeout and accuracy are what the location request below uses.
        geofenceConfig.refresh();

        // Request a new coordinate fix
        Log.v(LOG_TAG, "onReceive() - fetching an initial fix");
        doLocationUpdate(geofenceConfig); // start another initial ping
    }

    /**
     * Verify Bluetooth settings
     * @return a failure cause (or true) if successful
     */
    public Object verifyBluetooth() {
        // Returns true when Bluetooth is available, false when it is not, or the exception thrown
        // while checking, so callers must check the type.
        try {
            BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
            boolean isBluetoothAvailable = beaconManager.checkAvailability();
            if (!isBluetoothAvailable) {
                return false;
            }
        } catch (Exception fault) {
            return fault;
        }
        return true;
    }

    /***
     * Sets the fresh location on the provided location manager
     * @param lm a location manager
     * @param freshLocation a location observation
     */
    public static void onFreshLocation(final LocationManager lm, final Location freshLocation) {
        fireFreshLocation(lm, freshLocation);
    }
}

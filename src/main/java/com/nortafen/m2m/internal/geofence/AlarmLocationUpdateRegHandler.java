/*
 * Schedules one-shot exact alarms that wake the app to fetch a fresh location, as the alarm-driven
 * LocationUpdateRegistrationHandler. registerForLocationUpdates arms an alarm whose PendingIntent
 * targets AlarmBroadcastReceiver. When the alarm fires, the receiver has the singleton's handler
 * start a fix through getFreshLocation and, when the config prefers alarms, re-arms the alarm.
 * Register, unregister and the status check all rebuild the same intent and request code, so
 * whether a loop is scheduled depends only on whether that PendingIntent exists. Fixes reach the
 * app through notifyLocationUpdate, which wraps them in UserLocation.
 */
package com.nortafen.m2m.internal.geofence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import java.util.Date;

public class AlarmLocationUpdateRegHandler implements LocationUpdateRegistrationHandler {

    private final static String LOG_TAG = "inmarket.AlarmLocationUpdateRegHandler";

    /**
     * PendingIntent matching compares the intent action, so changing this value makes lookups miss
     * alarms already scheduled under the old one.
     */
    public static final String IM_LFP_ACTION = AlarmLocationUpdateRegHandler.class.getCanonicalName() + ".IM_LFP_ACTION";

    /**
     * Performs a location update when the alarm fires.
     */
    public static class AlarmBroadcastReceiver extends BroadcastReceiver {

        private final static String LOG_TAG = "inmarket." + AlarmBroadcastReceiver.class.getSimpleName();

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only a true result from the helper drops this broadcast; otherwise handling
            // continues with the uninitialized service.
            if (!M2MBeaconMonitor.isServiceInitialized()) {
                if (M2MServiceUtil.handleServiceNotInitialized(
                    context, getClass(), "onReceive")) {
                    return;
                }
            }
            Log.v(LOG_TAG, "onReceive() - received intent = " + intent);
            LocationManager locationManager = LocationManager.singleton(context);
            LocationUpdateRegistrationHandler locUpRegHandler = locationManager.locUpRegHandler;
            GeofenceConfig geofenceConfig = GeofenceConfig.load(context);
            geofenceConfig.refresh();

            // Acts only when the singleton's active handler is this alarm type or a subclass; with
            // any other handler the broadcast does nothing.
            if (AlarmLocationUpdateRegHandler.class.isAssignableFrom(locUpRegHandler.getClass())) {
                Log.v(LOG_TAG, "onReceive() - fetching an initial fix");
                ((AlarmLocationUpdateRegHandler) locUpRegHandler).doLocationUpdate(geofenceConfig);

                // A fired alarm leaves its PendingIntent in place, so registerForLocationUpdates
                // would find it and return early; unregistering first cancels it so the next alarm
                // is armed.
                if (geofenceConfig.alarmsOverLocationUpdate) {
                    locUpRegHandler.unregisterForLocationUpdates();
                    locUpRegHandler.registerForLocationUpdates();
                }
            }
        }
    }

    /**
     * Public entry for delivering a fix from outside this class; it forwards to
     * onLocationReceived.
     */
    public static void notifyLocationUpdate(LocationManager locationManager, Location location) {
        onLocationReceived(locationManager, location);
    }

    private Context context;
    private LocationManager locationManager;

    public AlarmLocationUpdateRegHandler(Context context, LocationManager locationManager) {
        // Keeps only the application context, so the PendingIntent is always built from one
        // long-lived context.
        this.context = context.getApplicationContext();
        this.locationManager = locationManager;
    }

    /**
     * Starts an asynchronous fix with the configured accuracy and timeout; the result goes to the
     * LocationCallbackAdapter, not back to this method.
     */
    private void doLocationUpdate(GeofenceConfig geofenceConfig) {
        LocationManager locationManager = LocationManager.singleton(context);
        locationManager.sendDeviceLogEntry("AlarmBroadcastReceiver at " + new Date());

        locationManager.getFreshLocation(
                    context.getApplicationContext(),
                    geofenceConfig.desiredAccuracyTimeout,
                    geofenceConfig.desiredAccuracy,
                    new LocationCallbackAdapter(locationManager, 0)
                );
    }

    // Retrieve a PendingIntent that will perform s location update.
    private PendingIntent getLocationRequestPendingIntent(Context context, int flag) {
        final String intentAction = IM_LFP_ACTION;
        Intent intent = new Intent(intentAction);
        intent.setPackage(context.getPackageName());
        // The explicit package and class pin the broadcast to AlarmBroadcastReceiver; with
        // FLAG_NO_CREATE the lookup returns null when no matching intent exists, which the
        // registration checks rely on.
        intent.setClass(context, AlarmBroadcastReceiver.class);

        // The receiver class hash serves as the request code for this pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(), AlarmBroadcastReceiver.class.hashCode(),
                intent, flag);

        Log.GEO.v(LOG_TAG, "getLocationRequestPendingIntent() - Getting pending intent " + intentAction + " for sleep interval " + locationManager.getCurrentInterval(context));

        return pendingIntent;
    }

    @Override
    public boolean isRegisteredForLocationUpdates() {
        PendingIntent pendingIntent = getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        Log.GEO.v(LOG_TAG, "isRegisteredForLocationUpdates() - pendingIntent = " + pendingIntent);

        return pendingIntent != null;
    }

    @Override
    public void registerForLocationUpdates() {
        // Leaves an existing alarm alone, so repeated calls do not push its wake time further out.
        if (getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE) != null) {
            // It's already scheduled, so we don't want to overwrite the existing one.
            Log.v(LOG_TAG, "registerForLocationUpdates() - loop is already scheduled");
            return;
        }

        GeofenceConfig geofenceConfig = GeofenceConfig.load(context);
        geofenceConfig.refresh();
        locationManager.setCurrentInterval(context, geofenceConfig.sleepSeconds);

        Log.GEO.d(LOG_TAG, "registerForLocationUpdates() - geofence_normal_sleep: " + locationManager.getCurrentInterval(context));

        // Adds a broadcast receiver request for location updates
        PendingIntent pendingIntent = getLocationRequestPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager =
                (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        long wakeTime;

        // Without a known location, wake up soon; otherwise wait the current interval
        if (locationManager.persistentState.getLastUserLocation() == null) {
            wakeTime = System.currentTimeMillis() + 5000;
        } else {
            // The interval is in seconds; for example, 600 gives now plus 600000 ms, ten minutes
            // ahead.
            wakeTime = System.currentTimeMillis() + (1000 * locationManager.getCurrentInterval(context));
        }

        Log.v(LOG_TAG, "registerForLocationUpdates() - currentInterval is " + locationManager.getCurrentInterval(context) + ", currentTime is " + new Date() + ", wakeTime is " + new Date(wakeTime));

        // setExactAndAllowWhileIdle exists from API 23 and can fire during Doze; older releases
        // use setExact. RTC_WAKEUP takes wall-clock time, matching currentTimeMillis.
        if (Build.VERSION.SDK_INT < 23)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, wakeTime, pendingIntent);
        else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeTime, pendingIntent);
        }
    }

    @Override
    public void unregisterForLocationUpdates() {
        PendingIntent pendingIntent = getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            Log.v(LOG_TAG, "unregisterForLocationUpdates() -already unregistered for location updates");
            return;
        }

        Log.GEO.v(LOG_TAG, "unregisterForLocationUpdates() -canceling pending intent " + pendingIntent);

        AlarmManager alarmManager =
                (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling the PendingIntent as well as the alarm makes later FLAG_NO_CREATE lookups
        // return null, so the handler reads as unregistered and can schedule again.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    @Override
    public void unregisterForLocationUpdates(Runnable onUnregisterRunnable) {
        // The runnable runs even when nothing was registered.
        unregisterForLocationUpdates();
        if (onUnregisterRunnable != null) {
            onUnregisterRunnable.run();
        }
    }

    /*
     * we've got a new location on our hands, so hand it to the location updated handler
     */
    private static void onLocationReceived(LocationManager locationManager, Location location) {
        Log.v(LOG_TAG, "doLocationUpdate() - AlarmBroadcastReceiver has location " + location);

        // Wraps the platform Location in UserLocation before passing it to the shared
        // location-updated handler.
        locationManager.locationUpdatedHandler.onLocationChange(new UserLocation(location));
    }
}

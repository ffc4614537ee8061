/*
 * Registers a PendingIntent with the fused location provider so the platform broadcasts periodic
 * locations to LocationBroadcastReceiver. registerForLocationUpdates builds a LocationRequest from
 * GeofenceConfig (priority, interval, fastest interval, smallest displacement) and attaches the
 * PendingIntent. For each broadcast, the receiver either passes a LocationResult to
 * M2MLocationCallBack or treats an availability notice as a cue to query the last location.
 * Registration state is just the existence of that PendingIntent, found with FLAG_NO_CREATE. When
 * the config switches to alarm-based updates, the receiver removes this registration instead of
 * handling the fix.
 */
package com.nortafen.m2m.internal.geofence;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;

import javax.inject.Inject;

public class FusedApiLocationUpdateRegHandler implements LocationUpdateRegistrationHandler {

    private static final String LOG_TAG = "inmarket.FusedApiLocationUpdateRegHandler";

    /**
     * The receiver only processes intents carrying this action; anything else is logged as a bad
     * intent.
     */
    private static final String IM_LFP_ACTION = FusedApiLocationUpdateRegHandler.class.getCanonicalName() + ".IM_LFP_ACTION";

    public static class LocationBroadcastReceiver extends BroadcastReceiver {

        private static final String TAG = "inmarket." + LocationBroadcastReceiver.class.getSimpleName();

        /**
         * This field stays null until onReceive injects it, because the platform creates receivers
         * through the no-argument constructor.
         */
        @Inject
        public AnalyticsManager analyticsManager;

        /**
         * The platform needs this no-argument constructor to instantiate the receiver.
         */
        public LocationBroadcastReceiver() {

        }



        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!M2MBeaconMonitor.isServiceInitialized()) {
                if (M2MServiceUtil.handleServiceNotInitialized(
                        context, getClass(), "onReceive")) {
                    return;
                }
            }

            // Injects only on first use; an instance that already holds the manager is not
            // injected again.
            if (analyticsManager == null) {
                ComponentManager.instance.getAppComponent(context).inject(this);
            }
            analyticsManager.fireEvent("location_on_receive");
            final String deviceLogSuffix = " - " + intent;
            final LocationManager locationManager =
                    LocationManager.singleton(context);

            final LocationUpdatedHandler locationUpdatedHandler = locationManager.locationUpdatedHandler;
            // One callback instance serves both the direct LocationResult path and the
            // asynchronous last-location path.
            final M2MLocationCallBack m2MLocationCallBack = new M2MLocationCallBack(context);
            OnSuccessListener<Location> successListener =
                    new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {

                            // getLastLocation can succeed with a null value even after
                            // availability was reported; such a result is logged and dropped.
                            if (location == null) {
                                Log.GEO.d(LOG_TAG, "LocationBroadcastReceiver.onReceive() - Google lied.  We don't actually have a location available.");
                            } else {
                                String locationDesc = "" + location.getLatitude() + "," + location.getLongitude() + "; acc:" + location.getAccuracy();

                                locationManager.sendDeviceLogEntry("Location Update had LocationAvailability indicated true so from Fused " + locationDesc + deviceLogSuffix);
                                Log.GEO.d(LOG_TAG, "LocationBroadcastReceiver.onReceive() - Location Update had LocationAvailability indicated true so from Fused " + locationDesc + deviceLogSuffix);

                                m2MLocationCallBack.useLocation(location);
                            }
                        }
                    };

            // The action is null-checked first because equals is called on it.
            if (intent.getAction() != null && intent.getAction().equals(IM_LFP_ACTION)) {
                GeofenceConfig geofenceConfig = GeofenceConfig.load(context);
                geofenceConfig.refresh();

                // A fresh handler can unregister here because the PendingIntent depends only on
                // the context and the fixed intent, not on instance state.
                if (geofenceConfig.alarmsOverLocationUpdate) {
                    Log.v(LOG_TAG, "LocationBroadcastReceiver.onReceive() - we should be using the alarm based location update registration handler; exiting");
                    new FusedApiLocationUpdateRegHandler(context, locationManager).unregisterForLocationUpdates();
                } else {
                    if (intent.getAction().equals(IM_LFP_ACTION)) {
                        Log.GEO.v(LOG_TAG, "LocationBroadcastReceiver.onReceive() - LOCATION INTENT " + deviceLogSuffix);
                        try {

                            // A LocationResult takes precedence; availability is checked only when
                            // no result is attached.
                            if (LocationResult.hasResult(intent)) {
                                m2MLocationCallBack.onLocationResult(LocationResult.extractResult(intent));
                            } else if (LocationAvailability.hasLocationAvailability(intent)) {
                                LocationAvailability locationAvailability = LocationAvailability.extractLocationAvailability(intent);

                                // An availability notice carries no fix, so an available provider
                                // triggers an asynchronous last-location query whose listeners
                                // handle the outcome.
                                if (locationAvailability.isLocationAvailable()) {
                                    // getLastLocation needs the permission at call time; without
                                    // it the broadcast ends here.
                                    if (!M2MBeaconMonitor.checkLocationPermission(context)) {
                                        Log.GEO.d(LOG_TAG, "LocationBroadcastReceiver.onReceive() - No Location Permissions");
                                        return;
                                    }

                                    LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                                            .addOnSuccessListener(successListener)
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    locationManager.sendDeviceLogEntry("Location Update had exception " + deviceLogSuffix);
                                                    Log.GEO.e(LOG_TAG, "LocationBroadcastReceiver.onReceive() - Location Update had exception " + deviceLogSuffix, e);
                                                }
                                            });

                                } else {
                                    locationManager.sendDeviceLogEntry("Location Update intent LocationAvailability indicated no location " + deviceLogSuffix);
                                    Log.GEO.d(LOG_TAG, "LocationBroadcastReceiver.onReceive() - No location location result " + deviceLogSuffix);
                                }
                            } else {
                                locationManager.sendDeviceLogEntry("Location Update had neither LocationAvailability nor LocationResult " + deviceLogSuffix);
                                Log.GEO.d(LOG_TAG, "LocationBroadcastReceiver.onReceive() - Location Update had neither LocationAvailability nor LocationResult " + deviceLogSuffix);
                            }
                        } catch (Exception e) {
                            // Catches exceptions thrown synchronously while extracting or
                            // dispatching; failures of the asynchronous query go to the failure
                            // listener instead.
                            locationManager.sendDeviceLogEntry("Location Update had exception " + deviceLogSuffix);
                            Log.GEO.e(LOG_TAG, "LocationBroadcastReceiver.onReceive() - Location Update had exception " + deviceLogSuffix, e);
                        }
                    }
                }
            } else {
                Log.GEO.d(LOG_TAG, "LocationBroadcastReceiver.onReceive() - Bad intent" + deviceLogSuffix);
                locationManager.sendDeviceLogEntry("Bad intent" + deviceLogSuffix);
            }
        }


    }

    private Context context;
    private LocationManager locationManager;

    public FusedApiLocationUpdateRegHandler(Context context, LocationManager locationManager) {
        // The helper always builds the PendingIntent from the application context, so lookups
        // match whichever context is stored here.
        this.context = context;
        this.locationManager = locationManager;
    }

    // Retrieve a PendingIntent that will perform s location update.
    private PendingIntent getLocationRequestPendingIntent(Context context, int flag) {
        final String intentAction = IM_LFP_ACTION;
        Intent intent = new Intent(intentAction);
        intent.setPackage(context.getPackageName());
        // The fixed action, explicit target and class-hash request code make every call describe
        // the same PendingIntent; FLAG_NO_CREATE returns null when it does not exist.
        intent.setClass(context, LocationBroadcastReceiver.class);

        // The receiver class hash serves as the request code for this pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(), LocationBroadcastReceiver.class.hashCode(),
                intent, flag);

        Log.GEO.v(LOG_TAG, "getLocationRequestPendingIntent() - Getting pending intent " + intentAction + " for sleep interval " + locationManager.getCurrentInterval(context));

        return pendingIntent;
    }

    @Override
    public boolean isRegisteredForLocationUpdates() {
        PendingIntent pendingIntent = getLocationRequestPendingIntent(
                context, PendingIntent.FLAG_NO_CREATE);

        Log.GEO.v(LOG_TAG, "isRegisteredForLocationUpdates() - pendingIntent = " + pendingIntent);

        return pendingIntent != null;
    }

    @Override
    @SuppressWarnings({"MissingPermission", "deprecation"})
    public void registerForLocationUpdates() {
        // Without location permission nothing is requested and no PendingIntent is created, so the
        // handler still reads as unregistered.
        if (!M2MBeaconMonitor.checkLocationPermission(context)) {
            Log.GEO.d(LOG_TAG, "registerForLocationUpdates() - No Location Permissions, Hence No Intents registered for Location Updates");
            return;
        }

        // An existing PendingIntent counts as registered, and the current request is left as it
        // is.
        if (isRegisteredForLocationUpdates()) {
            Log.GEO.v(LOG_TAG, "registerForLocationUpdates() - Already registered, so returning");
            return;
        }

        Context applicationContext = context.getApplicationContext();
        GeofenceConfig geofenceConfig = GeofenceConfig.load(applicationContext);
        FusedLocationProviderClient fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(applicationContext);

        // do a location update at the low power sleep period
        locationManager.setCurrentInterval(applicationContext, geofenceConfig.sleepSeconds);

        Log.GEO.d(LOG_TAG, "registerForLocationUpdates() - geofence_normal_sleep: " + locationManager.getCurrentInterval(applicationContext));

        // first remove the callback if it's already scheduled
        PendingIntent pendingIntent = getLocationRequestPendingIntent(applicationContext, PendingIntent.FLAG_UPDATE_CURRENT);
        // Clears any fused request still tied to this PendingIntent so the new request starts from
        // a clean state.
        fusedLocationProviderClient.removeLocationUpdates(pendingIntent);

        // create a new location request
        LocationRequest locationRequest = new LocationRequest();

        Log.GEO.v(LOG_TAG, "registerForLocationUpdates() - LocationRequest.setPriority at " + geofenceConfig.locationUpdatePriority);
        locationRequest.setPriority(geofenceConfig.locationUpdatePriority);

        // Converts seconds to milliseconds: a 300-second sleep gives 300000.
        long currentInterval = (1000 * locationManager.getCurrentInterval(applicationContext));
        Log.GEO.v(LOG_TAG, "registerForLocationUpdates() - LocationRequest.setInterval at " + currentInterval);

        // set the update interval
        locationRequest.setInterval(currentInterval);

        // a positive configured fastest interval replaces the update interval; -1 skips setting it entirely
        int fastestInterval = geofenceConfig.locationUpdateFastestInterval;
        // A positive value such as 60 sets 60000 ms; 0 or a negative value other than -1 reuses
        // the update interval (300000 in the example); -1 leaves the provider default.
        if (fastestInterval > 0) {
            currentInterval = (1000 * fastestInterval);
        }
        if (fastestInterval != -1) {
            locationRequest.setFastestInterval(currentInterval);
            Log.GEO.v(LOG_TAG, "registerForLocationUpdates() - LocationRequest.setFastestInterval at " + currentInterval);
        } else {
            Log.GEO.v(LOG_TAG, "registerForLocationUpdates() - LocationRequest.setFastestInterval entirely disabled");
        }


        // The same long holds the displacement setting: 0 falls back to
        // minDistanceForLocationUpdate, a positive value is used as is, and a negative value
        // leaves displacement unset.
        currentInterval = geofenceConfig.smallestDisplacementForLocationUpdate;
        if (currentInterval == 0) {
            Log.GEO.v(LOG_TAG, "registerForLocationUpdates() - LocationRequest.setSmallestDisplacement at " + geofenceConfig.minDistanceForLocationUpdate);
            locationRequest.setSmallestDisplacement(geofenceConfig.minDistanceForLocationUpdate);
        } else if (currentInterval > 0) {
            locationRequest.setSmallestDisplacement(geofenceConfig.smallestDisplacementForLocationUpdate);
        } else {
            Log.GEO.v(LOG_TAG, "registerForLocationUpdates() - LocationRequest.setSmallestDisplacement not enabled");
        }

        // Updates arrive as broadcasts to LocationBroadcastReceiver through the PendingIntent,
        // independent of this handler instance.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, pendingIntent);
    }


    @Override
    public void unregisterForLocationUpdates() {
        // Delegates with no callback.
        unregisterForLocationUpdates(null);
    }

    @Override
    @SuppressWarnings({"MissingPermission", "deprecation"})
    public void unregisterForLocationUpdates(Runnable onUnregisterRunnable) {
        PendingIntent pendingIntent = getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        // When nothing is registered it returns early, and the callback is not run.
        if (pendingIntent == null) {
            Log.GEO.v(LOG_TAG, "unregisterForLocationUpdates() - already unregistered for location updates");
            return;
        }

        Log.GEO.v(LOG_TAG, "unregisterForLocationUpdates() - attempting to unregister for location updates");

        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(pendingIntent);
        // Cancelling the PendingIntent makes the next FLAG_NO_CREATE lookup return null, so
        // registerForLocationUpdates can register again.
        pendingIntent.cancel();

        if (onUnregisterRunnable != null) {
            onUnregisterRunnable.run();
        }
    }

}

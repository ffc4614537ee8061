/*
 * Receives fused location results from Google Play services and logs each fix to the device log
 * through LocationManager. It then wraps the fix as a UserLocation and passes it to the
 * LocationUpdatedHandler held by the LocationManager singleton. notifyLocationUpdatedHandler
 * offers the same hand-off as a static entry point, used by case 0 of DelegatingRunnable.
 */
package com.nortafen.m2m.internal.geofence;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

public class M2MLocationCallBack extends LocationCallback {
    private static final String LOG_TAG = "inmarket.M2MLocationCallBack";
    private Context context;
    public LocationUpdatedHandler locationUpdatedHandler;
    public LocationManager locationManager;

    public M2MLocationCallBack(Context context) {
        this.context  =  context;
        this.locationManager  = LocationManager.singleton(context);
        // The handler is read once here; if the manager's locationUpdatedHandler is replaced
        // later, this callback keeps using the one it captured.
        this.locationUpdatedHandler = this.locationManager.locationUpdatedHandler;


    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        // Only the most recent location in the result is used; earlier ones delivered in the same
        // batch are ignored.
        this.useLocation(locationResult.getLastLocation());
    }


    /**
	 * Does the work for when a location update is received.
	 *
	 * @param location           the location
	 */
    public void useLocation(final Location location)
    {

        // getLastLocation can return null, so the update is logged as empty and dropped without
        // calling the handler.
        if (location == null)
        {
            Log.GEO.d(LOG_TAG,
                      "Google lied.  We don't actually have a location result.");
            locationManager.sendDeviceLogEntry("Location Update - Google lied.  We don't actually have a location result.");
            return;
        }
        // Formatted as lat,lon; acc:accuracy, for example 40.1,-75.2; acc:12.0, and used for both
        // the device log and the debug log.
        String devLoc = location.getLatitude()
                        + "," + location.getLongitude()
                        + "; acc:" + location.getAccuracy();
        this.locationManager.sendDeviceLogEntry("Location Update had LocationResult " + devLoc);
        Log.GEO.d(LOG_TAG,
                  "Location Update had LocationResult " + devLoc);
        final UserLocation inLocation = new UserLocation(location);

        Log.GEO.v(LOG_TAG, "about to call locationUpdateHandler at location lat/lon " + location.getLatitude() + "," + location.getLongitude());
        new Thread(() -> {
            Log.GEO.v(LOG_TAG, "calling locationUpdatedHandler onLocationChange " + this.locationUpdatedHandler);
            this.locationUpdatedHandler.onLocationChange(inLocation);
        }).run();
    }

    /**
     * Passes the location on to the callback's location updated handler.
     */
    public static void notifyLocationUpdatedHandler(M2MLocationCallBack callBack, UserLocation location) {
        Log.GEO.v(LOG_TAG, "calling locationUpdatedHandler onLocationChange " + callBack.locationUpdatedHandler);
        // Requires the callback's handler to be non-null, since it is dereferenced without a
        // check.
        callBack.locationUpdatedHandler.onLocationChange(location);
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        super.onLocationAvailability(locationAvailability);
    }
}

/*
 * Reacts to each new user location. It records the location and estimated speed in the persisted
 * LocationManagerState, finds the nearest known store location through the LocationManager
 * singleton, and decides whether to fetch a new batch of store locations. A non-null update with
 * no previous location or no nearest store always triggers a fetch. Later updates trigger one only
 * when a successful request has been recorded and the LocationManager's refresh rule agrees, and
 * then all geofences are removed before the fetch. onLocationChange is synchronized, so updates
 * are handled one at a time per handler.
 */
package com.nortafen.m2m.internal.geofence;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.LocationUtil;

import javax.inject.Inject;

public class LocationUpdatedHandler {

    private static String LOG_TAG = "inmarket.LocationUpdatedHandler";
    private Context context;
    private LocationManagerState persistentState;
    private GeofenceConfig geofenceConfig;
    @Inject
    public AnalyticsManager analyticsManager;


    private LocationManager mService = null;

    /**
     * The Location updated handler.
     *  @param context    the context
     * @param m2mService the location manager that manages the relationship between locations and geofences
     */
    public LocationUpdatedHandler(final Context context, final LocationManager m2mService)
    {
        // Injection runs first so that analyticsManager is set before any onLocationChange call
        // uses it.
        ComponentManager.instance.getAppComponent(context).inject(this);
        this.context = context;
        this.mService = m2mService;

        this.geofenceConfig = GeofenceConfig.load(context);
        this.persistentState = LocationManagerState.singleton(context);

        // An interval of 0 is treated as unset and seeded from the geofence config's sleepSeconds;
        // a nonzero stored interval is kept.
        if (m2mService.getCurrentInterval(context) ==0)
        {
            m2mService.setCurrentInterval(context, this.geofenceConfig.sleepSeconds);
        }
    }

    /**
     * Reset retry count.
     */
    private void resetRetryCount()
    {
        // The retry budget is reset to the configured refresh-retry count and committed to the
        // cache file at once.
        Integer geofenceRefreshRetries = M2MSvcConfig.instance(context.getApplicationContext()).getGeofenceLocRefreshRetries();
        this.persistentState.setLocationRefreshRetryCount(geofenceRefreshRetries).commit();
    }
    
    /**
     * Handles a newly received user location.
     *
     * @param inLocation Location
     */
    public synchronized void onLocationChange(final UserLocation inLocation)
    {
        // Fire Analytics Event when Location is updated
        analyticsManager.handleDailyPresenceEvent();
        // Both analytics calls run before the null check, so even a null location is counted.
        analyticsManager.fireEvent("on_location_change");
        if (inLocation == null)
        {

            Log.GEO.d(LOG_TAG,
                      "onLocationChange() - no inLocation at onLocationChange");
            return;
        }

        boolean newLocIsIncr = true;
        UserLocation lastLocation = null;
        StoreLocation nearestLoc = null;
        // Starts at 1,000,000 metres so that, without a nearest store, the distance reads as far
        // away; it is used only in the log line below.
        double distanceToNearestM = 1000 * 1000; //default 1000 km

        Log.GEO.d(LOG_TAG,
                  "onLocationChange() - onLocationChange lat/lon " + inLocation.getLatitude() + ","
                  + inLocation.getLongitude());

        Log.PUB_INFO.i("inmarket.M2M", "onLocationChange() - Actively Monitoring for Location Changes");


        if (this.context == null ) {

                Log.PUB_INFO.i("inmarket.M2M", "onLocationChange() - Need to close the Location Updates or give it a new context");

        }
        this.geofenceConfig.refresh();
        // restore() rereads the state file only when its modification time has changed, picking up
        // anything written since the last load.
        this.persistentState.restore();
        final UserLocation newLocation = new UserLocation(inLocation);

        // Read before the overwrite below; swapping these steps would compare the new location
        // with itself.
        lastLocation = this.persistentState.getLastUserLocation();


        this.persistentState.setLastUserLocation(inLocation).commit();
        LocationManagerCallbacks.userLocationUpdated(inLocation);

        if (lastLocation != null)
        {
            // Equal timestamps mean the same fix was delivered again; this flag is passed on to
            // the refresh rule.
            newLocIsIncr = !newLocation.getTimestamp().equals(lastLocation.getTimestamp());
            // meters changed.
            double distChanged = Math.abs(LocationUtil.distance(newLocation, lastLocation));
            // distance per sec
            Double metersPerSec = distChanged / Math.abs((newLocation.getTimestamp().longValue()
                                                          - lastLocation.getTimestamp().longValue()) / 1000.0
            );

            // Divide by zero
            if (metersPerSec.isNaN() || metersPerSec.isInfinite())
            {
                // A zero time gap gives Infinity, or NaN when the distance is also 0, and both
                // become 0. Example: 150 m between fixes 30,000 ms apart gives 150 / 30 = 5 m/s.
                metersPerSec = 0d;
            }

            Log.v(LOG_TAG, "onLocationChange() - newLocation = " + newLocation);
            Log.v(LOG_TAG, "onLocationChange() - lastLocation = " + lastLocation);

            Log.v(LOG_TAG, "onLocationChange() - distance = " + distChanged);
            Log.v(LOG_TAG, "onLocationChange() - metersPerSec = " + metersPerSec);

            Log.v(LOG_TAG, "onLocationChange() - milesPerHour = " + LocationUtil.metersPerSecondToMilesPerHour(metersPerSec));

            this.persistentState.setLastUserSpeed(metersPerSec).commit();
        }

        // Find the nearest known store location.
        nearestLoc = LocationManager.singleton(context).getClosestTo(context, inLocation);

        if (nearestLoc != null)
        {
            distanceToNearestM = LocationUtil.distanceToUserLocation(inLocation, nearestLoc);
        }

        if (nearestLoc != null)
        {
            Log.GEO.d(LOG_TAG,
                      "onLocationChange() - Closest Location is lat/lon "
                      + nearestLoc.getLatitude() + ","
                      + nearestLoc.getLongitude() + "; dist=" + distanceToNearestM
            );
        }


        // A decision needs both a previous location and a known nearest store; otherwise the else
        // branch resets retries and fetches straight away.
        if (nearestLoc != null && lastLocation != null)
        {
            // Until a locations request has succeeded, this branch only logs and takes no action.
            if (this.persistentState.getLastSuccessfulLocationsRequestedAt() != null)
            {
                Log.GEO.d(LOG_TAG,
                          "onLocationChange() - Evaluating whether we should refresh locations at lat/lon "
                          + newLocation.getLatitude() + ","
                          + newLocation.getLongitude());

                if (this.mService.evaluateLocationRefreshRequirement(newLocation, newLocIsIncr))
                {

                    Log.GEO.d(LOG_TAG, "onLocationChange() - intending now to refresh locations");

                    // The fetch runs inside the completion callback, so it starts only after the
                    // removal has finished.
                    this.mService.removeAllGeofences(() -> {

                        Log.v(LOG_TAG, "onLocationChange() - removed all geofences, before New LocationsFetch");

                        mService.initiateLocationsFetch(context, newLocation);
                    });


                }
                else
                {
                    // Each update that fails the refresh rule adds 1 to this persisted counter;
                    // nothing in this class resets it.
                    this.persistentState.setLocationUpdatesFailingToTriggerFetch(this.persistentState.getLocationUpdatesFailingToTriggerFetch() + 1).commit();

                    Log.GEO.d(LOG_TAG,
                              "onLocationChange() - new location did not meet requirements for refresh");

                    Log.GEO.d(LOG_TAG, "onLocationChange() - active GeoFences size =" +this.mService.getGeofenceList().size());

                }

            }
            else
            {
                Log.GEO.d(LOG_TAG,
                          "onLocationChange() - No action will be taken at lat/lon "
                          + newLocation.getLatitude() + ","
                          + newLocation.getLongitude());

            }

        }
        else
        {
            // Reset the countdown on reattempting the refresh.
            resetRetryCount();
            Log.GEO.d(LOG_TAG,
                      "onLocationChange() - Rest Kicking off first location fetch with lat/lon "
                      + newLocation.getLatitude() + ","
                      + newLocation.getLongitude());
            // Uses the copy newLocation, while the persisted state holds the original inLocation
            // object.
            mService.initiateLocationsFetch(context, newLocation);

        }
    }
}

package com.nortafen.m2m.internal.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.nortafen.m2m.internal.BeaconServiceControl;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.LocationNotifyExitNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Geofence transitions of the store geofences LocationManager registers: an entry or dwell is
 * reported to /location/notify, an exit to /location/notify-exit, and leaving the boundary
 * geofence fetches the stores around the new position.
 */
public class GeofencingBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "inmarket.GeofencingBroadcastReceiver";
    private static final String BOUNDARY_ID = "m2m-locations-batch-boundary";

    @Inject
    public AnalyticsManager analyticsManager;

    @Inject
    public Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTaskProvider;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system creates receivers itself, so fields are injected on first use;
        // analyticsManager being null stands for "not injected yet".
        if (analyticsManager == null) {
            ComponentManager.instance.getAppComponent(context).inject(this);
        }
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An intent without geofencing data yields no event and is ignored.
        if (event == null) {
            return;
        }
        if (event.hasError()) {
            Log.GEO.e(TAG, "onReceive() - " + LocationUtil.getErrorString(context, event.getErrorCode()));
            analyticsManager.fireEvent("geofence_error");
            return;
        }
        int transition = event.getGeofenceTransition();
        Location location = event.getTriggeringLocation();
        LocationManager locationManager = LocationManager.singleton(context);
        List<String> locationIds = new ArrayList<>();
        List<Geofence> storeGeofences = new ArrayList<>();
        boolean leftBoundary = false;
        // The boundary geofence is kept apart from the store ones: only leaving it matters, and
        // its id is never reported to the server.
        if (event.getTriggeringGeofences() != null) {
            for (Geofence geofence : event.getTriggeringGeofences()) {
                if (BOUNDARY_ID.equals(geofence.getRequestId())) {
                    leftBoundary = transition == Geofence.GEOFENCE_TRANSITION_EXIT;
                } else {
                    locationIds.add(geofence.getRequestId());
                    storeGeofences.add(geofence);
                }
            }
        }
        Log.GEO.d(TAG, "onReceive() - transition " + transition + " for " + locationIds + (leftBoundary ? " and the boundary" : ""));
        // Without a triggering location no new batch of stores is fetched, even after leaving the
        // boundary.
        if (leftBoundary && location != null) {
            locationManager.initiateLocationsFetch(context, new UserLocation(location));
        }
        // A transition of only the boundary geofence stops here, after any fetch above.
        if (locationIds.isEmpty()) {
            return;
        }
        LocationNotifyNetTask task;
        if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            // The entered list follows the store geofences the device is inside: exit removes
            // them, enter and dwell add them.
            locationManager.getEnteredGeofenceList().removeAll(storeGeofences);
            task = new LocationNotifyExitNetTask();
            task.transition = "exit";
        } else {
            locationManager.getEnteredGeofenceList().addAll(storeGeofences);
            BeaconServiceControl.resetSleepTime(context);
            AbTestLocationNotifyNetTask abTestTask = abTestLocationNotifyNetTaskProvider.get();
            // The A/B test task replaces the plain one only while its test runs; both are
            // LocationNotifyNetTasks, so the fields below apply to either.
            task = abTestTask.isTestRunning() ? abTestTask : new LocationNotifyNetTask();
            // Any non-exit transition other than dwell is reported as "enter".
            task.transition = transition == Geofence.GEOFENCE_TRANSITION_DWELL ? "dwell" : "enter";
        }
        task.location = location;
        task.locationIds = locationIds;
        // The event name follows the transition: geofence_enter, geofence_dwell or geofence_exit.
        analyticsManager.fireEvent("geofence_" + task.transition);
        ExecutorUtil.executeNetworkTask(task);
    }
}

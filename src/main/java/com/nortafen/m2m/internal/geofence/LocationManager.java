/*
 * Keeps one process-wide manager that turns device location fixes into store geofences. Broadcasts
 * sent by startService, stopService and restartService reach LocationManagerBroadcastReceiver,
 * which passes them to handleIntent. handleIntent then registers, unregisters or re-registers for
 * location updates through a handler picked from the geofence config. When a fix arrives,
 * evaluateLocationRefreshRequirement decides whether a refresh is due. initiateLocationsFetch then
 * may wait for a more accurate fix and runs GetLocationsNetTask; on success geofenceList is
 * rebuilt from the returned stores plus an exit boundary around the user and registered with the
 * geofencing client. The flag locationFetchRunning, geofenceList and persistentState are shared
 * across these steps, and the constructor is private, so callers reach the object only through
 * singleton(context), which also rebinds its context and handlers.
 */
package com.nortafen.m2m.internal.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.FailedLocLogger;
import com.nortafen.m2m.internal.util.LocationUtil;
import com.nortafen.m2m.internal.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class LocationManager {
	public static final String LOG_TAG = "inmarket.LocationManager";

	/**
	 * handleIntent accepts only these three actions and logs and drops any other, so any new
	 * action must also be added to its filter.
	 */
	public static final String LOCATION_REQUEST_ACTION = LocationManager.class.getCanonicalName() + ".LOCATION_REQUEST_ACTION";
	public static final String LOCATION_STOP_SERVICE = LocationManager.class.getCanonicalName() + ".LOCATION_STOP_SERVICE";
	public static final String LOCATION_RESTART_SERVICE = LocationManager.class.getCanonicalName() + ".LOCATION_RESTART_SERVICE";

	/**
	 * Static, so a later getFreshLocation call can remove the previous request's callback before
	 * it registers a new one; it is set to null once a fix of the desired accuracy has stopped the
	 * updates.
	 */
	public static com.google.android.gms.location.LocationCallback locationCallback;

	@Inject
	public AnalyticsManager analyticsManager;
	private Context context;

	private ArrayList<Geofence> enteredGeofenceList = new ArrayList<>();
	public LocationUpdateRegistrationHandler locUpRegHandler;

	public LocationUpdatedHandler locationUpdatedHandler;

	/**
	 * Stops fetches from overlapping. initiateLocationsFetch sets it. It is cleared on fetch
	 * success, on fetch error, when neither a fresh nor a passed-in location exists, or by the
	 * delayed clearStalledFetch task.
	 */
	private boolean locationFetchRunning = false;

	/**
	 * Created once by singleton; every later singleton call reuses it but rebinds its context,
	 * state and handlers.
	 */
	private static LocationManager instance;

	public LocationManagerState persistentState;

	private FailedLocLogger logger;

	/**
	 * Holds the geofences of the latest batch only. getGeofencingRequest reads it, updateGeofences
	 * replaces it, and removeAllGeofences empties it when removal succeeds or nothing was
	 * registered.
	 */
	private ArrayList<Geofence> geofenceList = new ArrayList<>();

	private LocationManager() { }


	/**
	 * Receiver for the start, stop and restart intents of the location service
	 */
	public static class LocationManagerBroadcastReceiver extends BroadcastReceiver {
		private static final String TAG = "inmarket."+LocationManagerBroadcastReceiver.class.getSimpleName();

		@Override
		public void onReceive(Context context, Intent intent) {

			if(!M2MBeaconMonitor.isServiceInitialized()) {
				// If the m2m service is not initialized, and the service cannot
				// restart itself, just return.
				if(M2MServiceUtil.handleServiceNotInitialized(context, this.getClass(), "onReceive")) {
					return;
				}
			}

			// singleton(context) rebinds context, persistent state and the registration handler
			// before the intent is handled, so handleIntent sees the current config.
			LocationManager.singleton(context).handleIntent(intent);
		}
	}

	/**
	 * Reports a geofencing API Status. On success it toasts and logs msg; otherwise it logs the
	 * text LocationUtil gives for the status code. It reads mgr's private context, which a nested
	 * class may access.
	 */
	public static class GeofenceApiResultCallback implements ResultCallback<Status> {

		private String msg;
		private LocationManager mgr;

		public GeofenceApiResultCallback(LocationManager mgr, String msg) {
			this.msg = msg;
			this.mgr = mgr;
		}

		@Override
		public void onResult(@NonNull Status status) {
			if (status.isSuccess()) {
 				UiUtil.toast(mgr.context, msg);
				Log.GEO.d(LOG_TAG, "Success on ResultCallback, " + msg);
			} else {
				String errorMessage = LocationUtil.getErrorString(mgr.context, status.getStatusCode());
				Log.GEO.e(LOG_TAG, errorMessage);
			}
		}
	}

	/**
	 * Builds one geofence per store, keyed by its location id, and tracks the store furthest from
	 * lastLocation. If boundaryRegionRadius > 0 it then appends one exit-only boundary centred on
	 * lastLocation and persists it, so lastLocation must be non-null on that path. A store that
	 * makes the builder throw is logged and skipped, so the result can be shorter than locations.
	 */
	private List<Geofence> buildGeofenceList(UserLocation lastLocation, List<StoreLocation> locations) {
		List<Geofence> geofenceList = new ArrayList<>();

		StoreLocation furthestLocation = null;

		if(context==null) {
			context = State.singleton().getContext().getApplicationContext();
		}
		GeofenceConfig geofenceConfig = GeofenceConfig.load(context);

		Log.GEO.v(LOG_TAG, "buildGeofenceList() - geofenceConfig.locationExitsEnabled = " + geofenceConfig.locationExitsEnabled);

		Log.GEO.v(LOG_TAG, "buildGeofenceList() - geofenceConfig.minDwellTimeForValidEntry = " + geofenceConfig.minDwellTimeForValidEntry);

		for(StoreLocation loc : locations) {

			// A store without its own radius takes topOppRange, which is already in meters.
			if (loc.getRadius() == 0) {
				// The radius is written into the caller's StoreLocation object, so the list the
				// caller holds keeps the filled-in value.
				loc.setRadius(geofenceConfig.topOppRange);
			}

			furthestLocation = updateFurthestLocation(lastLocation, loc, furthestLocation);

			Log.GEO.d(LOG_TAG, "buildGeofenceList() - geofence for "+
					loc.getChainName() + " lat/lon " + loc.getLatitude() + "," + loc.getLongitude() +
					" radius " + loc.getRadius() + " location id " + loc.getLocationId());

			try {
				// With minDwellTimeForValidEntry > 0, DWELL replaces ENTER; EXIT is added only
				// when locationExitsEnabled. For example, a dwell of 60 with exits on gives
				// DWELL|EXIT, and a dwell of 0 with exits off gives ENTER alone.
				Geofence.Builder builder = new Geofence.Builder()
						.setRequestId(Long.toString(loc.getLocationId()))
						.setExpirationDuration(Geofence.NEVER_EXPIRE)
						.setCircularRegion(loc.getLatitude(), loc.getLongitude(), loc.getRadius())
						.setTransitionTypes((geofenceConfig.minDwellTimeForValidEntry > 0
								? 0 : Geofence.GEOFENCE_TRANSITION_ENTER)
								| (geofenceConfig.locationExitsEnabled ? Geofence.GEOFENCE_TRANSITION_EXIT : 0)
								| (geofenceConfig.minDwellTimeForValidEntry > 0
								? Geofence.GEOFENCE_TRANSITION_DWELL : 0));

				if(geofenceConfig.minDwellTimeForValidEntry > 0) {
					// The config value is in seconds and the loitering delay in milliseconds, so
					// 60 becomes 60000.
					builder.setLoiteringDelay(geofenceConfig.minDwellTimeForValidEntry*1000);
				}

				geofenceList.add(builder.build());
			}
			catch(Exception ex) {
				Log.e(LOG_TAG, "buildGeofenceList() - exception", ex);
			}
		}

		if(geofenceConfig.boundaryRegionRadius>0) {
			// The boundary is sized from the furthest store so that leaving it signals that the
			// batch may no longer cover the user.
			int distanceInMeters = getBoundaryRadiusFor(lastLocation, furthestLocation);
			StoreLocation storeLocation = new StoreLocation()
					.setChainName("m2m-locations-batch-boundary")
					.setLatitude(lastLocation.getLatitude())
					.setLongitude(lastLocation.getLongitude())
					.setRadius(distanceInMeters);
			Log.GEO.v(LOG_TAG, "buildGeofenceList() - GEOFENCE_EXIT_BOUNDARY is " + storeLocation);
			Geofence geofenceBoundary = new Geofence.Builder().setRequestId("m2m-locations-batch-boundary")
					.setExpirationDuration(Geofence.NEVER_EXPIRE).setCircularRegion(lastLocation.getLatitude().doubleValue(), lastLocation.getLongitude().doubleValue(), distanceInMeters)
					.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).build();
			geofenceList.add(geofenceBoundary);
			// Persisted so getLastBoundaryRegion can report the region even after the process
			// restarts.
			persistentState.setLastBoundaryRegion(storeLocation).commit();
		}
		else {
			Log.GEO.v(LOG_TAG, "buildGeofenceList() - GEOFENCE_EXIT_BOUNDARY is disabled");
		}

		return geofenceList;
	}

	/**
	 * Tests whether our last known user speed falls within the
	 * results we are enabled to geofence upon.  If it does not,
	 * the function removes all geofences and returns false,
	 * and if it does this function returns true.
	 *
	 * The return result of this function can be thought of as
	 * AND-ed with other conditions required for continuing to
	 * execute the location refresh
	 */
	private boolean evaluateUserSpeed() {
		// Each speed band maps to one bit: upper 4, middle 2, lower 1. The bit is ANDed with
		// speedBoundsFlags. For example, flags 3 (lower and middle), a stored speed of 30 m/s and
		// an upper bound of 25 give 4 & 3 = 0, so every geofence is removed and false is returned.
		// With no stored speed or flags of 0, the check is skipped and true is returned.
		GeofenceConfig geofenceConfig = GeofenceConfig.load(context);

		Double lastUserSpeed = persistentState.getLastUserSpeed();
		Log.v(LOG_TAG, "evaluateUserSpeed() - lastUserSpeed (m/s) = " + lastUserSpeed);

		if(lastUserSpeed!=null && geofenceConfig.speedBoundsFlags!=0) {
			Log.v(LOG_TAG, "evaluateUserSpeed() - lastUserSpeed (mph) = " +
					LocationUtil.metersPerSecondToMilesPerHour(lastUserSpeed.doubleValue()));

			int geofencingValue;
			String userSpeedString;
			// The upper bound is tested first, so a speed equal to both bounds counts as upper.
			if (lastUserSpeed.doubleValue() >= geofenceConfig.speedBoundsUpper) {
				geofencingValue = 4;
				userSpeedString = "in the upper partition";
			} else if (lastUserSpeed.doubleValue() <= geofenceConfig.speedBoundsLower) {
				geofencingValue = 1;
				userSpeedString = "in the lower partition";
			} else if (lastUserSpeed > geofenceConfig.speedBoundsLower && lastUserSpeed < geofenceConfig.speedBoundsUpper) {
				geofencingValue = 2;
				userSpeedString = "in the middle partition";
			} else {
				geofencingValue = 0;
				userSpeedString = "not in a partition";
			}
			String boundaryString = " lower = " + LocationUtil.metersPerSecondToMilesPerHour(geofenceConfig.speedBoundsLower) + " and upper = " + LocationUtil.metersPerSecondToMilesPerHour(geofenceConfig.speedBoundsUpper);
			Log.v(LOG_TAG, "evaluateUserSpeed() - the speed " +
					LocationUtil.metersPerSecondToMilesPerHour(lastUserSpeed.doubleValue()) +
					" mph was " + userSpeedString + " of the boundaries " + boundaryString);

			if ((geofencingValue & geofenceConfig.speedBoundsFlags) == 0) {
				Log.v(LOG_TAG, "evaluateUserSpeed() - geofencing is disabled when user speed is " + userSpeedString);
				removeAllGeofences(null);
				return false;
			}
			// Passing the speed check resets the counter that evaluateLocationRefreshRequirement
			// raises on each update that does not start a fetch.
			persistentState.setLocationUpdatesFailingToTriggerFetch(0).commit();
			Log.v(LOG_TAG, "evaluateUserSpeed() - geofencing is enabled when user speed is " + userSpeedString);
		}

		return true;
	}

	/**
	 * Uses 75% of the distance to the furthest store only when that distance lies strictly between
	 * boundaryRegionRadius and five times it. For example, with a radius of 1000 m, a furthest
	 * store at 3000 m gives 2250 m, while one at 800 m or 6000 m gives 1000 m. A null furthest
	 * store, which means the batch was empty, also gives 1000 m.
	 */
	private int getBoundaryRadiusFor(UserLocation lastLocation, StoreLocation furthestLocation) {
		GeofenceConfig geofenceConfig = GeofenceConfig.load(context);

		int distanceInMeters;
		if (furthestLocation != null) {
			double distanceToFurthest = LocationUtil.distanceToUserLocation(lastLocation, furthestLocation);
			if ((distanceToFurthest > geofenceConfig.boundaryRegionRadius) &&
					(distanceToFurthest < geofenceConfig.boundaryRegionRadius * 5)) {
				distanceInMeters = (int)(distanceToFurthest * .75);
			}
			else {
				distanceInMeters = geofenceConfig.boundaryRegionRadius;
			}
		}
		else {
			distanceInMeters = geofenceConfig.boundaryRegionRadius;
		}
		return distanceInMeters;
	}

	private PendingIntent getGeofencePendingIntent(Context context) {
		// FLAG_UPDATE_CURRENT creates the PendingIntent or reuses the existing one.
		// removeAllGeofences instead probes with FLAG_NO_CREATE.
		return getGeofencePendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private GeofencingRequest getGeofencingRequest() {
		GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
		// ENTER is always an initial trigger, and DWELL is added when a dwell time is set, so a
		// geofence that already contains the device fires as soon as it is registered.
		builder.setInitialTrigger((GeofenceConfig.load(context).minDwellTimeForValidEntry > 0 ?
				GeofencingRequest.INITIAL_TRIGGER_DWELL : 0) | GeofencingRequest.INITIAL_TRIGGER_ENTER);
		builder.addGeofences(geofenceList);
		return builder.build();
	}

	private void handleIntent(Intent intent) {
		// Switches to the application context so the stored context does not hold a short-lived
		// receiver or activity context.
		Context ctx = this.context.getApplicationContext();

		this.context = ctx;
		String logMessageSuffix = " - " + intent;

		if(intent == null) {
			Log.GEO.d(LOG_TAG, "handleIntent() - Received null intent" + logMessageSuffix);
			sendDeviceLogEntry("Received null intent" + logMessageSuffix);
			return;
		}

		if(!((intent.getAction()!=null &&
					(intent.getAction().equals(LOCATION_REQUEST_ACTION)
							|| intent.getAction().equals(LOCATION_STOP_SERVICE)
							|| intent.getAction().equals(LOCATION_RESTART_SERVICE)))
				)) {
			Log.GEO.d(LOG_TAG, "handleIntent() - Bad intent" + logMessageSuffix);
			sendDeviceLogEntry("Bad intent" + logMessageSuffix);
			return;
		}

		// Refreshes the handler first, so a config switch between alarm-based and fused-API
		// updates takes effect before the action runs.
		singleton(context).updateLocationUpdateRegistrationHandler();

		if(intent.getAction()!=null && intent.getAction().equals(LOCATION_REQUEST_ACTION)) {
			Log.GEO.d(LOG_TAG, "handleIntent() - Interpreting as a start intent; registered for loc: "+locUpRegHandler.isRegisteredForLocationUpdates()+logMessageSuffix);
			sendDeviceLogEntry("Interpreting as a start intent; registered for loc: "+locUpRegHandler.isRegisteredForLocationUpdates()+logMessageSuffix);
			locUpRegHandler.registerForLocationUpdates();
		}
		else if(intent.getAction()!=null && intent.getAction().equals(LOCATION_STOP_SERVICE)) {
			Log.GEO.d(LOG_TAG, "handleIntent() - Interpreting as a stop intent; registered for loc: "+locUpRegHandler.isRegisteredForLocationUpdates()+logMessageSuffix);
			sendDeviceLogEntry("Interpreting as a stop intent; registered for loc: "+locUpRegHandler.isRegisteredForLocationUpdates()+logMessageSuffix);
			// A stop removes the geofences first and then unregisters from location updates; the
			// removal call runs without a completion callback.
			removeAllGeofences(null);
			locUpRegHandler.unregisterForLocationUpdates();
		}
		else if(intent.getAction()!=null && intent.getAction().equals(LOCATION_RESTART_SERVICE)) {
			Log.GEO.d(LOG_TAG, "handleIntent() - Interpreting as a restart intent"+logMessageSuffix);
			sendDeviceLogEntry("Interpreting as a restart intent"+logMessageSuffix);
			//To restart, unregister for location updates and register again once that has completed
			locUpRegHandler.unregisterForLocationUpdates(() -> registerLocationUpdatesNow());
		}
	}


	/**
	 * Acts only while a fetch is still marked running, so when the delayed safety task fires after
	 * a normal finish it does nothing and sends no second finished event.
	 */
	private void clearStalledFetch() {
		if(locationFetchRunning) {
			Log.GEO.v(LOG_TAG, "locationFetchRunning safety flag reset enacted");
			locationFetchRunning = false;
			analyticsManager.fireEvent("location_fetch_finished");
		}
	}


	/**
	 * Prefers the fresh Location and falls back to the passed-in UserLocation. When both are null,
	 * the fetch ends here and no network task is started. The task's success and error handlers
	 * capture lastLocation and logPrefix for the result callbacks.
	 */
	private void whenWeHaveLocation(String callerPrefix, UserLocation userLocation, Location location) {
		final String logPrefix = callerPrefix+" - whenWeHaveLocation - ";
		Log.GEO.v(LOG_TAG, logPrefix + "entering");

		if(!LocationUtil.isLocationEnabled(context)){
			// This only logs; the fetch still goes on with whatever location it was given.
			Log.PUB_INFO.e("inmarket.M2M", "LOCATION is Disabled");
		}

		if (location == null && userLocation == null) {
			Log.w(LOG_TAG, logPrefix + "location and _imLocation was null.  Location fetch has failed, finally.  Returning.");
			locationFetchRunning = false;
			analyticsManager.fireEvent("location_fetch_finished");
			return;
		}

		final UserLocation lastLocation;
		if (location == null) {
			Log.w(LOG_TAG, logPrefix + "location was null.  Falling back to passed in location");
			lastLocation = new UserLocation(userLocation);
		} else {
			lastLocation = new UserLocation(location);
		}


		final GetLocationsNetTask getLocationsNetTask = new GetLocationsNetTask(lastLocation);
		getLocationsNetTask.setSuccessListener(() -> handleLocationsFetchSuccess(lastLocation, getLocationsNetTask, logPrefix));
		getLocationsNetTask.setErrorListener(error -> handleLocationsFetchError(logPrefix, getLocationsNetTask, lastLocation, error));
		analyticsManager.fireEvent("on_get_locations_net_task");
		// The retry value in State is reset before the first attempt. handleLocationsFetchError
		// increments it and retries while getRetryLocationLoc() stays above zero.
		State.singleton().resetRetryLocationLoc();
		// A delay of 0 runs the task right away; the retry path uses the same call with a 30
		// second delay.
		ExecutorUtil.executeNetworkTask(getLocationsNetTask, 0);
	}

	/**
	 * Ends the fetch and records where and when it succeeded. evaluateLocationRefreshRequirement
	 * later reads these values for its distance and expiry checks. The retry and failing-trigger
	 * counters are reset in the same commit.
	 */
	private void handleLocationsFetchSuccess(UserLocation location, GetLocationsNetTask getLocationsNetTask, String s) {
		locationFetchRunning = false;
		analyticsManager.fireEvent("location_fetch_finished");
		Context context = this.context;
		persistentState
				.setLocationRefreshRetryCount(-1)
				.setLocationUpdatesFailingToTriggerFetch(0)
				.setLastSuccessfulLocationsRequestedAt(location)
				.setLastSuccessfulLocationsRequestTime(System.currentTimeMillis()).commit();

		// A null or empty result leaves the registered geofences unchanged and does not persist a
		// batch.
		if(getLocationsNetTask.locations !=null && getLocationsNetTask.locations.size()>0) {
			Log.GEO.v(LOG_TAG, s + "locations have size " + getLocationsNetTask.locations.size());
			LocationManagerCallbacks.storeLocationsRefreshed(location, getLocationsNetTask.locations);
			// The persisted batch is what getClosestTo sorts against a new user location.
			setLastNetworkRequestedBatch(this.context, getLocationsNetTask.locations);
			analyticsManager.fireEvent("on_get_locations_net_task_success");
			updateGeofences(location, getLocationsNetTask.locations);
		}
		else {
			analyticsManager.fireEvent("on_get_locations_net_task_bad_data");
			Log.GEO.v(LOG_TAG, s + "locations apparently unavailable");
		}

		//We can get here without being registered for location updates,
		//in which case the location service is started now.
		if(!locUpRegHandler.isRegisteredForLocationUpdates()) {
			Log.GEO.v(LOG_TAG, s+"we are not registered for location updates, so STARTING LOCATION SERVICE FROM RECEIVER");
			LocationManager.startService(context.getApplicationContext());
		}
		else {
			Log.GEO.v(LOG_TAG, s+"already registered for location updates");
		}
	}


	/**
	 * Each failure marks the fetch finished before any retry. A retry reuses the same task object
	 * with a 30 second delay. Once no retries are left, the location is added to FailedLocLogger.
	 */
	private void handleLocationsFetchError(String s, GetLocationsNetTask getLocationsNetTask, UserLocation lastLocation, M2MError error) {
		Log.GEO.v(LOG_TAG, s + "there was an error in the locations fetch request " + error.toString());
		locationFetchRunning = false;
		analyticsManager.fireEvent("location_fetch_finished");
		State state = State.singleton();
		state.incrementRetryLocationCount();
		if (state.getRetryLocationLoc() > 0) {
			//Retry the fetch again in 30s.
			ExecutorUtil.executeNetworkTask(getLocationsNetTask, 30);
		}else {
			analyticsManager.fireEvent("on_get_locations_net_task_error");
			// No more retries, so record the failed location
			FailedLocLogger.logger(context).addLocation(lastLocation);
		}
	}

	/**
	 * Restarts location updates
	 */
	public static void restartService(Context context) {
		// Sets the State context if it is missing; otherwise nothing is broadcast without location
		// permission. The intent is limited to this app's package and handled by
		// LocationManagerBroadcastReceiver.
		if(State.singleton().getContext()==null) {
			State.singleton().setContext(context);
		}

		if(!M2MBeaconMonitor.checkLocationPermission()) {
			return;
		}

		Intent intent = new Intent(context, LocationManagerBroadcastReceiver.class);
		intent.setPackage(context.getPackageName());
		intent.setAction(LOCATION_RESTART_SERVICE);
		context.sendBroadcast(intent);
	}

	private void setLastNetworkRequestedBatch(Context context, List<StoreLocation> locations) {

		// Copies the batch into an ArrayList because the persistent-state setter takes that type.
		ArrayList<StoreLocation> list = new ArrayList<>();
		list.addAll(locations);
		persistentState.setLastNetworkRequestedBatch(list).commit();

	}

	/**
	 * Synchronized so concurrent first calls create and inject only one instance. Every call, not
	 * just the first, rebinds persistentState, context and logger. Every call also builds a new
	 * LocationUpdatedHandler and re-checks the registration handler, so calling it often has side
	 * effects.
	 */
	public static synchronized LocationManager singleton(Context context) {
		if(instance==null) {
			instance = new LocationManager();
			// Injection fills analyticsManager, which the fetch methods use right away.
			ComponentManager.instance.getAppComponent(context).inject(instance);
		}
		instance.persistentState = LocationManagerState.singleton(context);
		instance.context = context.getApplicationContext();
		instance.locationUpdatedHandler = new LocationUpdatedHandler(context, instance);
		instance.updateLocationUpdateRegistrationHandler();
		instance.logger = FailedLocLogger.logger(context);

		return instance;
	}

	public static void registerLocationUpdatesFromIntent(LocationManager instance) {
		instance.registerLocationUpdatesNow();
	}

	private void registerLocationUpdatesNow() {
		locUpRegHandler.registerForLocationUpdates();
	}

	/**
	 * Set when the start broadcast is sent and cleared only by stopService. Repeated startService
	 * calls in one process therefore send at most one start until a stop.
	 */
	private static boolean startingUpInThisProcess = false;
	public static void startService(Context context) {
		if(context==null)
			return;

		if(State.singleton().getContext()==null) {
			State.singleton().setContext(context);
		}

		// Without the geofencing opt-in, a start turns into a stop, which also ends any running
		// updates.
		if(!M2MSvcConfig.instance(context).isOptedInForGeofencing()) {
			Log.GEO.w(LOG_TAG, "startService() - isOptedInForGeofencing==false, so not actually starting service");
			stopService(context);
			return;
		}

		LocationManager.singleton(context).updateLocationUpdateRegistrationHandler();
		// Checked before permission and the process flag, so an already registered handler returns
		// quietly.
		if(LocationManager.singleton(context).locUpRegHandler.isRegisteredForLocationUpdates()) {
			Log.GEO.v(LOG_TAG, "startService() - location fix service already kicked off... returning");
			return;
		}

		if(!M2MBeaconMonitor.checkLocationPermission()) {
			//We are not permitted to use the location service
			Log.GEO.w(LOG_TAG, "startService() - location permissions are not yet granted");
			return;
		}

		if(startingUpInThisProcess) {
			//We asked for this already
			//Prevents startService from being called multiple
			//times in the same process
			Log.GEO.w(LOG_TAG, "startService() - already doing this for this process");
			return;
		}

		startingUpInThisProcess = true;
		Log.GEO.v(LOG_TAG, "startService() - kicking off the location fix service");
		Intent intent = new Intent(context, LocationManagerBroadcastReceiver.class);
		intent.setPackage(context.getPackageName());
		intent.setAction(LOCATION_REQUEST_ACTION);
		intent.putExtra("fromStartService", true);
		context.sendBroadcast(intent);
	}

	public static void stopService(Context context) {
		if(State.singleton().getContext()==null) {
			State.singleton().setContext(context);
		}

		// Cleared before the early returns, so even a stop that sends nothing lets the next
		// startService broadcast again.
		startingUpInThisProcess = false;
		LocationManager.singleton(context).updateLocationUpdateRegistrationHandler();
		if(!LocationManager.singleton(context).locUpRegHandler.isRegisteredForLocationUpdates()) {
			Log.GEO.v(LOG_TAG, "stopService() - location fix service already stopped... returning");
			return;
		}

		// Without permission the stop broadcast is not sent, so registered updates and geofences
		// stay in place.
		if(!M2MBeaconMonitor.checkLocationPermission()) {
			//We are not permitted to use the location service
			return;
		}

		Intent intent = new Intent(context, LocationManagerBroadcastReceiver.class);
		intent.setPackage(context.getPackageName());
		intent.setAction(LOCATION_STOP_SERVICE);
		context.sendBroadcast(intent);
	}

	/**
	 * Replaces geofenceList with the new batch and asks the geofencing client to register it
	 * through the shared PendingIntent. Because the request reuses the PendingIntent from
	 * getGeofencePendingIntent, the same intent is used for add and remove.
	 */
	private void updateGeofences(UserLocation lastLocation, List<StoreLocation> locations) {
		Log.GEO.v(LOG_TAG, "updateGeofences() -  - entering with last location at " +
				lastLocation + " and " + locations.size() + " locations");

		// geofenceList holds this batch only, so the request sent below does not carry the stores
		// and boundary of earlier refreshes.
		geofenceList.clear();
		geofenceList.addAll(buildGeofenceList(
				lastLocation,
				locations));
		GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);
		// Without permission the new list stays in geofenceList but is not registered, and only an
		// error is logged.
		if (M2MBeaconMonitor.checkLocationPermission(context)) {
			geofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent(context))
					.addOnSuccessListener(new OnSuccessListener<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							// Reads geofenceList when the callback runs, so the count reflects any
							// later change made before then.
							Log.GEO.d(LOG_TAG, "updateGeofences() - geofence request for " + geofenceList.size() + " geofences created");
							UiUtil.toast(context, "Geofence Updated." + geofenceList.size() + " geofence created");
						}
					}).addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(@NonNull Exception e) {

							M2MServiceUtil.sendDeviceLogEntry(context, "log", e);
							Log.GEO.e(LOG_TAG, "updateGeofences() - Failure to create GeoFences, message=" + e.getLocalizedMessage());
						}
					});
		} else {
			Log.GEO.e(LOG_TAG, "updateGeofences() -  NO Fine Access location.");
		}
	}


	/**
	 * Chooses AlarmLocationUpdateRegHandler or FusedApiLocationUpdateRegHandler from
	 * alarmsOverLocationUpdate. An existing handler of that class, or of a subclass, is kept.
	 * Otherwise the old handler is unregistered, if it is registered, before it is replaced, so
	 * updates never come from two handlers at once.
	 */
	private void updateLocationUpdateRegistrationHandler() {
		GeofenceConfig geofenceConfig = GeofenceConfig.load(context);

		Class<? extends LocationUpdateRegistrationHandler> handlerClass = geofenceConfig.alarmsOverLocationUpdate ?
				AlarmLocationUpdateRegHandler.class :
				FusedApiLocationUpdateRegHandler.class;
		Log.v(LOG_TAG, "updateLocationUpdateRegistrationHandler() -  using " + handlerClass.getSimpleName());
		boolean makeANewHandler = true;
		if(locUpRegHandler!=null) {
			if(handlerClass.isAssignableFrom(locUpRegHandler.getClass())) {
				makeANewHandler = false;
			}
			else {
				// Unregister for the former, and create the new one
				if(locUpRegHandler.isRegisteredForLocationUpdates()) {
					locUpRegHandler.unregisterForLocationUpdates();
				}
			}
		}

		if(makeANewHandler) {
			// Passes the static instance, which singleton assigns before its first call here, so
			// both refer to the same object.
			locUpRegHandler = geofenceConfig.alarmsOverLocationUpdate ? new AlarmLocationUpdateRegHandler(context, instance) :
					new FusedApiLocationUpdateRegHandler(context, instance);
		}
	}


	/**
	 * A refresh is due when there is no earlier successful request, when the user has moved more
	 * than minDistanceForLocationUpdate (only if that is > 0), or when geofenceExpiryInterval
	 * seconds have passed. For example, with an interval of 3600 and a last success at T, it is
	 * due once now exceeds T + 3,600,000 ms. A running fetch returns false straight away. After
	 * that, the speed check must also pass.
	 */
	public boolean evaluateLocationRefreshRequirement(UserLocation userLocation, boolean shouldLog) {
		boolean shouldRefreshLocations = false;
		GeofenceConfig geofenceConfig = GeofenceConfig.load(context);

		long now = System.currentTimeMillis();
		String logPrefix = "evaluateLocationRefreshRequirement(" + userLocation + ") - ";
		// The read lock covers every read of persistent state in the block; the finally below
		// releases it on each path, including the early return.
		persistentState.getReadWriteLock().readLock().lock();
		try {
			if (persistentState.getLastSuccessfulLocationsRequestedAt() == null) {
				Log.GEO.d(LOG_TAG, logPrefix + "there is no last successful locations request location, so returning true");
				shouldRefreshLocations = true;
			} else {
				double distanceFromPreviousLocation = LocationUtil.userDistance(userLocation, persistentState.getLastSuccessfulLocationsRequestedAt());
				Log.GEO.d(LOG_TAG, logPrefix + "distance from previous location " + distanceFromPreviousLocation);

				if ((geofenceConfig.minDistanceForLocationUpdate > 0) && (geofenceConfig.minDistanceForLocationUpdate < distanceFromPreviousLocation)) {
					Log.GEO.d(LOG_TAG, logPrefix + "distance from last location " + distanceFromPreviousLocation +
							" is greater than minDistanceForLocationUpdate " + geofenceConfig.minDistanceForLocationUpdate);
					shouldRefreshLocations = true;
				} else if ((persistentState.getLastSuccessfulLocationsRequestTime() + geofenceConfig.geofenceExpiryInterval * 1000) < now) {
					Log.GEO.d(LOG_TAG, logPrefix + "locations refresh last at " + (persistentState.getLastSuccessfulLocationsRequestTime() + geofenceConfig.geofenceExpiryInterval * 1000) +
							" is greater than now, at " + now);
					shouldRefreshLocations = true;
				}
			}

			if (shouldLog) {
				// With shouldLog, every evaluated location is handed to FailedLocLogger, whether
				// or not a refresh turns out to be due.
				if (logger != null && userLocation != null) {
					logger.addLocation(userLocation);
				}
			} else {
				Log.GEO.d(LOG_TAG, logPrefix + "GOGOGO.  Not Logging as this location already exists.");
			}

			// Checks both the flag and any active GetLocationsNetTask, so a retry scheduled after
			// an error also blocks a new fetch.
			if (locationFetchRunning || ExecutorUtil.isNetworkTaskActive(GetLocationsNetTask.class)) {
				UiUtil.toast(context, logPrefix + "STOPPED.  Last location refresh is still running.");
				Log.GEO.d(LOG_TAG, logPrefix + "STOPPED.  Last location refresh is still running.");
				return false;
			}
			Log.GEO.d(LOG_TAG, logPrefix + "GOGOGO.  Last location refresh is NOT running.");
		}
		finally {
			// Always release the read lock, even if the evaluation fails midway
			persistentState.getReadWriteLock().readLock().unlock();
		}

		// Runs after the read lock is released; it may remove all geofences and commit state.
		boolean speedOK = this.evaluateUserSpeed();
		if(speedOK && shouldRefreshLocations) {
			return true;
		}
		else {
			LocationManagerState persist = this.persistentState;
			// Counts updates that did not lead to a fetch; the early return for a running fetch
			// skips this count.
			persist.setLocationUpdatesFailingToTriggerFetch(persist.getLocationUpdatesFailingToTriggerFetch( )+1);
			return false;
		}
	}

	public void fireLocationChange(UserLocation location) {
		// locationUpdatedHandler is set by singleton, so it is null only before the first
		// singleton call.
		if(locationUpdatedHandler!=null) {
			locationUpdatedHandler.onLocationChange(location);
		}
		else {
			Log.GEO.w(LOG_TAG, "fireLocationChange locationUpdatedHandler is null so no location change event was fired");
		}
	}



	/**
	 * A single-method interface, so callers pass lambdas; initiateLocationsFetch and
	 * getLocationUpdate both use it.
	 */
	public interface LocationCallback {
		void onLocation(Location location);
	}

	public void initiateLocationsFetch(Context context, UserLocation userLocation) {
		// Returns before the null-context check, so a fetch already in flight wins even if a
		// different context is passed.
		if(locationFetchRunning) {
			Log.GEO.w(LOG_TAG, "initiateLocationsFetch() - already running");
			return;
		}
		Log.GEO.v(LOG_TAG, "initiateLocationsFetch() - kicking off a new location refresh");

		if(context==null) {
			Log.GEO.v(LOG_TAG, "initiateLocationsFetch() - context is null, so returning");
			return;
		}

		Log.GEO.v(LOG_TAG, "initiateLocationsFetch() - context is " + context);

		this.context = context;
		final GeofenceConfig geofenceConfig = GeofenceConfig.load(context);

		// The flag is set before any async work. The safety task scheduled next clears it after
		// desiredAccuracyTimeout + 30 seconds if nothing else has; with a timeout of 20 that is 50
		// seconds.
		locationFetchRunning = true;
		analyticsManager.fireEvent("location_fetch_started");

		// Safety reset of the running flag in case the fetch never finishes
		ExecutorUtil.executeNetworkTask(() -> clearStalledFetch(), geofenceConfig.desiredAccuracyTimeout+30);

		// The callback always receives the original userLocation too, so whenWeHaveLocation can
		// fall back to it when the fresh fix is null.
		LocationCallback locationCallback = location -> whenWeHaveLocation("initiateLocationsFetch() - ", userLocation, location);

		//Here we check if the accuracy of the incoming location fix was insufficient,
		//and if that is the case we will wait a little longer to see if we can get better.
		if(geofenceConfig.locationRefreshAccuracyCheckEnabled &&
				geofenceConfig.desiredAccuracy>0 &&
				geofenceConfig.desiredAccuracyTimeout>0 &&
				userLocation.getAccuracy()>geofenceConfig.desiredAccuracy) {
			Log.GEO.v(LOG_TAG, "initiateLocationsFetch() - " + userLocation.getAccuracy() + " accuracy was less than desired " + geofenceConfig.desiredAccuracy + ", so fetching high accuracy fix ");
			getFreshLocation(this.context,
					geofenceConfig.desiredAccuracyTimeout, geofenceConfig.desiredAccuracy,
					location -> deliverLocation(locationCallback, location));
		}
		else {
			Log.GEO.v(LOG_TAG, "initiateLocationsFetch() - accuracy was fine, so moving forward");
			// Without a wait, the incoming fix's own Location goes straight on to the network
			// fetch.
			locationCallback.onLocation(userLocation.getLocation());
		}
	}

	public static void finishStalledLocationFetch(LocationManager instance) {
		// A static entry point into the private clearStalledFetch.
		instance.clearStalledFetch();
	}


	/**
	 * Currently used for the side service fix.
	 */
	@SuppressLint("MissingPermission")
	public void getFreshLocation(final Context context, final int timeout, final long desiredAccuracy, final LocationCallback callback) {


		// Requests high-accuracy fused updates that expire after timeout seconds. A fallback task
		// at timeout + 1 seconds calls getLastLocation unless an accurate enough fix has arrived.
		// The client is built from the stored context, while the parameter is passed only to the
		// fallback.
		final String logPrefix = "getLocationUpdate(appContext,"+timeout+","+desiredAccuracy+","+callback+") - ";

		FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);

		Log.GEO.v(LOG_TAG, "location update for side service");

		Log.GEO.v(LOG_TAG, logPrefix + "timeout in Secs: " + timeout);

		LocationRequest mLocationRequest = new LocationRequest();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);  // Set high Accuracy
		// Fixes may be delivered as often as every 100 ms.
		mLocationRequest.setFastestInterval(100);  // Set Avg time in between location updates.
		// Timeout is in seconds and the request expiry in milliseconds, so 20 becomes 20000.
		mLocationRequest.setExpirationDuration(timeout * 1000);

		// Shared between the update callback and the fallback task; setting it to true stops the
		// fallback from delivering a second location.
		final AtomicBoolean locationFound = new AtomicBoolean(false);

		final LocationManager manager = this;
		// Start a task.  If locationFound gets set, it will halt.  Otherwise,
		// it will return last location.
		ExecutorUtil.executeNetworkTask(() -> {
            if(!locationFound.get()) {
                Log.GEO.v(LOG_TAG, "Using Last Location after " + timeout + " secs");
                manager.getLastLocation(context, callback);
            }
        }, timeout + 1);

		final long startLocationRequestTime = System.currentTimeMillis();

		if(locationCallback!=null) {
			// Removes the previous request's updates before the static field is overwritten, so
			// only one request stays active.
			mFusedLocationClient.removeLocationUpdates(locationCallback);
		}

		locationCallback = new com.google.android.gms.location.LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);
				Log.GEO.v(LOG_TAG, logPrefix + "location update :onLocationChanged:" + locationResult.toString());
				if (locationResult.getLastLocation() != null) {
					Location location = locationResult.getLastLocation();
					if (location == null) {
						Log.PUB_INFO.e("inmarket.M2M", logPrefix + "locationResult.getLastLocation() returns null");
						return;
					}

					UserLocation lastUserLocation = persistentState.getLastUserLocation();

					//Just update State's Last Location once.
					if(lastUserLocation == null) {
						locationUpdatedHandler.onLocationChange(new UserLocation(location));
					}

					// Only a fix tighter than desiredAccuracy ends the wait. It is delivered only
					// within timeout; for example, with a timeout of 20 it must arrive within
					// 20000 ms of the request. Either way, updates are stopped once such a fix
					// arrives.
					if (location.getAccuracy() < desiredAccuracy) {
						Log.PUB_INFO.i("inmarket.M2M", logPrefix + "onLocationChanged:Accuracy is " + location.getAccuracy());
						long currentTimeMillis = System.currentTimeMillis();
						long diffInMS = currentTimeMillis - startLocationRequestTime;
						if (diffInMS < (timeout * 1000)) {
							Log.PUB_INFO.i("inmarket.M2M", logPrefix + "callback.onLocation - got desired accuracy");
							locationFound.set(true);
							callback.onLocation(location);
						}else{
							Log.PUB_INFO.i("inmarket.M2M", logPrefix + "Fetch Location is taking longer than," + timeout + " seconds");
						}
						//Stop the location updates once the desired accuracy was reached.
						if(locationCallback!=null) {
							mFusedLocationClient.removeLocationUpdates(locationCallback)
									.addOnSuccessListener(new OnSuccessListener<Void>() {
										@Override
										public void onSuccess(Void aVoid) {
											Log.PUB_INFO.i("inmarket.M2M", logPrefix + "Success RemovingLocationUpdates ");
										}
									}).addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(@NonNull Exception e) {
									Log.PUB_INFO.i("inmarket.M2M", logPrefix + "Failure RemovingLocationUpdates" + e.getLocalizedMessage());
								}
							});

							// Cleared so a later call does not try to remove a request that is
							// already gone.
							locationCallback = null;
						}
					} else {
						// A looser fix keeps the updates running and leaves the fallback free to
						// deliver the last known location.
						locationFound.set(false);
						Log.PUB_INFO.i("inmarket.M2M", logPrefix + "Accuracy is " + location.getAccuracy());
					}
				}
			}


		};
		// Updates are delivered on the main looper, so the callback above runs on the main thread.
		mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());

	}


	/**
	 * call this method only for permission is granted.
	 */
	@SuppressLint("MissingPermission")
	public void getLastLocation(Context context, LocationCallback callback) {
		// The fused last location can be null; whenWeHaveLocation then falls back to the passed-in
		// UserLocation.
		FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
		mFusedLocationClient.getLastLocation()
				.addOnSuccessListener(new OnSuccessListener<Location>() {
					@Override
					public void onSuccess(Location location) {
						Log.GEO.v(LOG_TAG, "location update :Using Last Location");
						callback.onLocation(location);

					}
				}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
			}
		});
	}

	/**
	 * A value of 0 asks for the last known location. Any other value becomes the timeout in
	 * seconds for a fresh fix with a fixed 50 m accuracy. Returns false, and never calls the
	 * callback, when permission is missing.
	 */
	public boolean getLocationUpdate(Context context, int fetchLocationWithinAccuracy, LocationCallback callback) {
		if(M2MBeaconMonitor.checkLocationPermission()) {
			if(fetchLocationWithinAccuracy==0) {
				getLastLocation(context, callback);
			}else{
				getFreshLocation(context, fetchLocationWithinAccuracy, 50, callback);
			}
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Runs onCompletion in every branch: no PendingIntent, success, failure and no permission.
	 * geofenceList is cleared only when nothing was registered or the removal succeeded.
	 */
	public void removeAllGeofences(final Runnable onCompletion) {
		final String logPrefix = "removeAllGeofences(" + onCompletion + ") - ";
		Log.GEO.d(LOG_TAG, logPrefix + " entered");
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so no geofences were
		// registered through it and only the local list needs clearing.
		if (this.getGeofencePendingIntent(context, PendingIntent.FLAG_NO_CREATE) == null) {
			Log.GEO.d(LOG_TAG, logPrefix + "no geofence pending intent exists");
			geofenceList.clear();
			if (onCompletion != null) {
				onCompletion.run();
			}
			return;
		}

		GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);
		if (M2MBeaconMonitor.checkLocationPermission(context)) {
			geofencingClient.removeGeofences(getGeofencePendingIntent(context))
					.addOnSuccessListener(new OnSuccessListener<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							// Reports to the callbacks that geofencing is off before the list is
							// cleared.
							LocationManagerCallbacks.geofencingStateChange(false, null, null);
							UiUtil.toast(context, "geofences removed");
							Log.GEO.d(LOG_TAG, "Success on ResultCallback, " + "geofences removed");
							geofenceList.clear();
							if (onCompletion != null) {
								onCompletion.run();
								return;
							}
						}
					})
					.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(@NonNull Exception e) {
							if (onCompletion != null) {
								onCompletion.run();
							}
							Log.GEO.d(LOG_TAG, logPrefix + "Failure to remove GeoFences, message=" + e.getLocalizedMessage());
						}
					});

		} else {
			Log.GEO.d(LOG_TAG, logPrefix + " NO Fine Access location.");
			if (onCompletion != null) {
				onCompletion.run();
			}
		}
	}




	/**
	 * The request code comes from the receiver class hash and the intent targets the same
	 * receiver, so add, probe and remove all resolve to the same PendingIntent.
	 */
	private PendingIntent getGeofencePendingIntent(Context context, int flags) {
		Log.GEO.d(LOG_TAG, "getGeofencePendingIntent() - context is " + this);
		Intent intent = new Intent(this.context, GeofencingBroadcastReceiver.class);
		intent.setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(this.context, GeofencingBroadcastReceiver.class.hashCode(), intent, flags);
	}

	/**
	 * A static entry point into the private success handler, which sets the same state as a
	 * network success.
	 */
	public static void onLocationsFetchSucceeded(LocationManager m, UserLocation location, GetLocationsNetTask getLocationsNetTask, String s) {
		m.handleLocationsFetchSuccess(location, getLocationsNetTask, s);
	}

	public static void notifyLocationCallback(LocationCallback callback, Location location) {
		deliverLocation(callback, location);
	}

	/**
	 * A static entry point into the private whenWeHaveLocation, so a location can start the
	 * network fetch from outside.
	 */
	public static void onLocationForFetch(LocationManager instance, String s, UserLocation userLocation, Location location) {
		instance.whenWeHaveLocation(s, userLocation, location);
	}

	/**
	 * A static entry point into the private error handler, with its retry and failed-location
	 * logging.
	 */
	public static void onLocationsFetchFailed(LocationManager instance, String s, GetLocationsNetTask getLocationsNetTask, UserLocation loc, M2MError error) {
		instance.handleLocationsFetchError(s, getLocationsNetTask, loc, error);
	}

	private static void deliverLocation(LocationCallback locationCallback, Location location) {
		locationCallback.onLocation(location);
	}

	private void logSecurityException(SecurityException ex) {
		Log.GEO.e(LOG_TAG, "Invalid location permission. You need to use ACCESS_FINE_LOCATION with geofences", ex);
	}


	/**
	 * Here we decide which one was the furthest from the user location, and return it
	 */
	private StoreLocation updateFurthestLocation(UserLocation lastLocation, StoreLocation loc, StoreLocation furthestLocation) {
		if((furthestLocation==null) ||
				LocationUtil.distanceToUserLocation(lastLocation, loc) >
						LocationUtil.distanceToUserLocation(lastLocation, furthestLocation)) {
			furthestLocation = loc;
		}
		return furthestLocation;
	}

	/**
	 * Returns the live list, not a copy, unlike getGeofenceList.
	 */
	public List<Geofence> getEnteredGeofenceList() {
		return enteredGeofenceList;
	}


	public List<Geofence> getGeofenceList() {
		// never return the actual geofenceList, so callers cannot modify it
		return new ArrayList<>(this.geofenceList);
	}

	public StoreLocation getLastBoundaryRegion() {
		return persistentState.getLastBoundaryRegion();
	}

	public List<StoreLocation> getLastNetworkRequestedBatch() {
		return persistentState.getLastNetworkRequestedBatch();
	}

	public long getLastSuccessfulLocationsRequestTime() {
		return persistentState.getLastSuccessfulLocationsRequestTime();
	}

	public UserLocation getLastSuccessfulLocationsRequestedAt() {
		return persistentState.getLastSuccessfulLocationsRequestedAt();
	}

	/**
	 * Holds both this object's monitor and the state's read lock while the persisted batch is
	 * read. The result is the first element after LocationUtil.sortRelativeTo has been applied to
	 * the batch against newUserLocation. Returns null when the batch is empty.
	 */
	public synchronized StoreLocation getClosestTo(Context context, UserLocation newUserLocation) {
		String s = "getClosestTo(context, newUserLocation:" + newUserLocation + ") - ";
		StoreLocation location = null;

		persistentState.getReadWriteLock().readLock().lock();
		try {
			List<StoreLocation> locs = null;
			synchronized (this.getLastNetworkRequestedBatch()) {
				locs = persistentState.getLastNetworkRequestedBatch();
			}
			Log.GEO.d(LOG_TAG, s + "we have " + locs.size() + " StoreLocations to eval");

			if (locs.size() > 0) {
				LocationUtil.sortRelativeTo(locs, newUserLocation);
				location = locs.get(0);
				Log.GEO.d(LOG_TAG, s + "returning StoreLocation:" + location);
			} else {
				Log.GEO.d(LOG_TAG, s + "no locations available to evaluate");
			}
		}
		finally {
			persistentState.getReadWriteLock().readLock().unlock();
		}
		return location;
	}

	public UserLocation lastUserLocation() {
		return persistentState.getLastUserLocation();
	}

	public void sendDeviceLogEntry(String message) {
		M2MServiceUtil.sendDeviceLogEntry(this.context, "location-manager", message);
	}

	/**
	 * Read from the shared preferences under "currentInterval"; it is 0 until setCurrentInterval
	 * has stored a value.
	 */
	public int getCurrentInterval(Context context){
		return M2MServiceUtil.getSharedPrefs(context)
				.getInt("currentInterval", 0);
	}

	/**
	 * apply() writes asynchronously, so a read right after this returns the new value from memory
	 * while the write to disk happens later.
	 */
	public void setCurrentInterval(Context context, int val){
		M2MServiceUtil.getSharedPrefs(context)
				.edit()
				.putInt("currentInterval", val)
				.apply();
	}

}

/*
 * Performs publisher initialization. The constructor captures app and device facts; callers set
 * the public flags and ids before the request is built, and postBody adds all of them to the
 * shared PostNetworkTask body. parseJson applies the response settings to M2MSvcConfig and
 * GeofenceConfig and stores the instance id and signature that later PostNetworkTask requests
 * send. It commits these changes, restarts the location service when the geofence settings
 * changed, and posts the init result. onError marks the init as failed instead.
 */
package com.nortafen.m2m.internal.network;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.LocationUtil;
import com.nortafen.m2m.internal.util.M2MUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublisherInitNetTask extends PostNetworkTask {

    /**
     * Kept so that parseJson, postBody and onError can reach preferences and system services after
     * construction.
     */
    public Context context;

    /**
     * The public fields below are copied into the request body as they stand when buildRequest
     * runs; caller-set ones such as applicationUuid and publisherUserId must be assigned before
     * that.
     */
    public String versionCode;
    public String applicationUuid;
    public String publisherUserId;
    public boolean geofencingEnabled;
    public boolean demoModeOn;
    public boolean enablePushMessage;
    public boolean stopped;
    public String applicationName;
    public String packageName;
    public String versionName;
    public String carrier;
    public String uuid;
    public String uuidType;
    public float batteryLevel;
    /**
     * Overwritten in the constructor by LocationUtil, so this default only shows if that call is
     * skipped.
     */
    public String locationPermissionString = "notDetermined";
    /**
     * Captured at construction, so later changes to the config value do not affect this request.
     */
    public boolean waitForReady;

    public PublisherInitNetTask(Context context) {
        this.context = context;
        PackageManager packageManager = null;

        // If the package lookup fails, the app fields stay null; org.json's put with a null value
        // removes the key, so those fields are left out of the body.
        try{
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            applicationName = (String) packageInfo.applicationInfo.loadLabel(packageManager);
            packageName = packageInfo.packageName;
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Leave attributes null
        }

        // Carrier name of the current network operator; it can be empty when there is no cellular
        // network.
        TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        carrier = telMgr.getNetworkOperatorName();

        batteryLevel = getBatteryLevel(context);

        uuid = State.singleton().getDeviceUuid();
        uuidType = State.singleton().getDeviceUuidSource();

        locationPermissionString = LocationUtil.getLocationPermissionString(context);

        waitForReady = M2MSvcConfig.instance(context).isWaitForReady();
    }

    /**
     * Passing a null receiver returns the last sticky battery broadcast without registering
     * anything. The level is scaled to a percentage, for example level 45 of scale 50 gives 90.0.
     * The method returns -1 when there is no broadcast or either extra is missing.
     */
    public float getBatteryLevel(Context context) {

        Intent batteryStatus = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = -1;
        int scale = -1;
        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }

        if(level != -1 && scale != -1) {
            return ((float)level / (float)scale) * 100.0f;
        }

        return -1f;
    }

    /**
     * After the base handling, marks the init as failed in the config and broadcasts the failure.
     */
    @Override
    public void onError(M2MError error){
        super.onError(error);
        M2MSvcConfig.instance(State.singleton().getContext()).onInitFailed(State.singleton().getContext());
        M2MServiceUtil.postInitFailure(context);
    }

    /**
     * The order is: record the init time, apply the config, store the identity and uuids, commit,
     * signal success, restart location if needed, then post the init.
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        Log.NETWORK.v("sampleco.M2M-Network","parseJson() - Parsing json for Publisher Init: " + json.toString());

        // record the time of this publisher init
        State.setInitIntervalPreference(context, System.currentTimeMillis() / 1000);

        // store values
        M2MSvcConfig config = M2MSvcConfig.instance(context.getApplicationContext());
        // The hash is taken before any change, so the comparison near the end can tell whether
        // this response altered the geofence settings.
        GeofenceConfig geofenceConfig = GeofenceConfig.load(context.getApplicationContext());
        int hashCode = geofenceConfig.hashCode();

        if(json.has("config")) {
            JSONObject jsonConfig = json.getJSONObject("config");

            // optInt falls back to the given default when a key is missing, so a response without
            // beacon_optin leaves opt-in enabled (1).
            config.setBeaconOptin(jsonConfig.optInt("beacon_optin", 1) == 1);

            config.setForeground(jsonConfig.optInt("foreground", 1) == 1);
            config.setBackground(jsonConfig.optInt("background", 1) == 1);
            config.setSessionTime(jsonConfig.optInt("session_time", 15));
            config.setDecisionInterval(jsonConfig.optInt("decision_interval", 5));
            config.setIBeaconCooldown(jsonConfig.optInt("ibeacon_cooldown", 120));
            config.setFeralBeaconCooldown(jsonConfig.optInt("feral_beacon_cooldown", 120));
            config.setMonitorSessionTime(jsonConfig.optInt("monitor_session_time", 10));
            config.setMonitorSleepInterval(jsonConfig.optInt("monitor_sleep_interval", 60));
            config.setMonitorMaxSleepInterval(jsonConfig.optInt("monitor_max_sleep_interval", 180));
            config.setMonitorPercentageDecay(jsonConfig.optInt("monitor_decay_percentage", 20));
            config.setMonitorExpireSeconds(jsonConfig.optInt("monitor_expire_seconds", 30));
            config.setInitInterval(jsonConfig.optInt("init_interval", 600));
            config.setDemoModeOn(jsonConfig.optInt("demo_mode",0) == 1);
            config.setWebviewDebugging(jsonConfig.optInt("webview_debugging",0) == 1);
            config.setOptInForPush(jsonConfig.optInt("local_push_optin", 1) == 1);
            config.setOptInForGeofencing(jsonConfig.optInt("geofence_optin", 1) == 1);
            config.setGeofenceLocRefreshRetries(jsonConfig.optInt("geofence_loc_refresh_retries", 3));
            // No default is given, so a missing key sets the timeout to 0.
            config.setRefreshLocationTimeout(jsonConfig.optInt("beacon_location_refresh_timeout"));
            config.setWaitForReady(jsonConfig.optInt("wait_for_ready", 0) == 1);
            config.setMoatEnabled(jsonConfig.optInt("enable_moat", 0) == 1);
            config.setScanSyncEnabled(jsonConfig.optInt("scan_sync_enabled", 1) == 1);
            config.setScheduledScanJobsEnabled(jsonConfig.optInt("scheduled_scan_jobs_enabled", 0) == 1);
            config.setAndroidLScanningDisabled(jsonConfig.optInt("android_l_scanning_disabled", 1) == 1);
            config.setLocationLogInterval(jsonConfig.optInt("location_log_interval", 1200));
            config.setLogRequestUrlRegex(jsonConfig.optString("log_request_url_regex", "http[s]://(dt.adsafeprotected.com|px.moatads.com).*"));

            // The four fixed log types always come first and the server's comma list is appended;
            // an absent value splits to a single empty string, which is appended too.
            String[] deviceLogTypes = jsonConfig.optString("device_log_types", "").split(",");
            List<String> list = new ArrayList<>();
            list.add("location-manager");
            list.add("geo-region-entry");
            list.add("geo-region-exit");
            list.add("log");
            Collections.addAll(list, deviceLogTypes);
            config.setDeviceLogTypes(list);

            config.setAnalyticsProviders(jsonConfig.optString("analytics", "none"));
            // A missing ad_url keeps the value already configured.
            config.setAdUrl(jsonConfig.optString("ad_url", config.getAdUrl()));

            if(jsonConfig.has("abTests"))
                config.setAbTestsConfigJsonString(jsonConfig.getJSONArray("abTests").toString());

            // Location/geofence config
            geofenceConfig.sleepSeconds = jsonConfig.optInt("geofence_normal_sleep", 300);
            // Distances arrive in feet and are stored in meters, truncated by the int cast.
            geofenceConfig.topOppRange = (int) LocationUtil.convertFeetToMeters(jsonConfig.optDouble("geofence_topopps_dist", 300));
            geofenceConfig.desiredAccuracy = (int) LocationUtil.convertFeetToMeters(jsonConfig.optInt("geofence_desired_accuracy", 100));
            // The cast drops the fraction, for example 10.9 becomes 10.
            geofenceConfig.desiredAccuracyTimeout = (int) jsonConfig.optDouble("geofence_desired_accuracy_timeout", 10);
            geofenceConfig.locationRefreshAccuracyCheckEnabled = jsonConfig.optInt("location_refresh_accuracy_check_enabled", 0) == 1;
            geofenceConfig.locationUpdatePriority = jsonConfig.optInt("location_update_priority", 102);
            geofenceConfig.minDistanceForLocationUpdate = jsonConfig.optInt("min_distance_location_update", 1000);
            geofenceConfig.smallestDisplacementForLocationUpdate = jsonConfig.optInt("smallest_displacement_location_update", 0);
            // Default of 1 * 60 * 60 = 3600.
            geofenceConfig.geofenceExpiryInterval = jsonConfig.optInt("geofence_expiry_interval", 1 * 60 * 60);
            geofenceConfig.minDwellTimeForValidEntry = jsonConfig.optInt("dwell_time", 0);
            geofenceConfig.boundaryRegionRadius = jsonConfig.optInt("boundary_region_radius", 500);
            geofenceConfig.locationExitsEnabled = jsonConfig.optInt("location_exits_enabled", 0) == 1;
            geofenceConfig.locationUpdateFastestInterval = jsonConfig.optInt("fastest_update_interval", 0);
            geofenceConfig.alarmsOverLocationUpdate = jsonConfig.optInt("alarms_over_location_update", 1) == 1;
            // Speeds arrive in miles per hour and are stored in meters per second.
            geofenceConfig.speedBoundsLower = LocationUtil.milesPerHourToMetersPerSecond(jsonConfig.optInt("geofence_speed_bounds_lower", 1));
            geofenceConfig.speedBoundsUpper = LocationUtil.milesPerHourToMetersPerSecond(jsonConfig.optInt("geofence_speed_bounds_upper", 10));
            geofenceConfig.speedBoundsFlags = jsonConfig.optInt("geofence_speed_bounds_flags", 3);
            geofenceConfig.noMovementTolerance = jsonConfig.optInt("geofence_no_movement_tolerance", 1);
            // Saves the geofence settings only when a config object was present; otherwise the
            // earlier values remain and the hash check below finds no change.
            geofenceConfig.save();
        }

        if(json.has("instance")) {
            JSONObject instance = json.getJSONObject("instance");
            Log.v("sampleco.M2M-Network", "parseJson() - PublisherInit: Got instance object: " + instance.toString());

            // optString returns an empty string rather than null when the key is absent.
            String id = instance.optString("id");
            config.setInstanceId(id);

            String sig = instance.optString("signature");
            config.setInstanceIdSignature(sig);
        }

        if(json.has("proximity_uuids")
                ) {
            // When the key is present, the list from getProximityUuids is cleared and refilled in
            // place with upper-cased entries; when it is absent, the previous uuids remain.
            JSONArray uuids = json.getJSONArray("proximity_uuids");

            List<String> proximityUuids = config.getProximityUuids();
            proximityUuids.clear();

            for (int i = 0; i < uuids.length(); i++)
                proximityUuids.add(uuids.getString(i).toUpperCase());
        }


        // commit sharedPreferences changes
        config.commit(context);

        config.onInitSuccess(context);

        Log.PUB_INFO.i("sampleco.M2M", "Successful PublisherInit");

        // The location service restarts only when the geofence settings changed and the beacon
        // monitor service is already running.
        if (hashCode != geofenceConfig.hashCode()) {
            if (M2MBeaconMonitor.isServiceInitialized())
                LocationManager.restartService(context);
        }

        M2MServiceUtil.postInit(context);
    }

    @Override
    public String baseUrl() {
        return "m2m-api.sampleco.example";
    }

    @Override
    public String urlPath() {
        return "/publisher/init";
    }

    /**
     * Most values are sent as strings, and booleans are encoded as "1"/"0". m2m_rels and
     * client_timestamp replace the values the base class set, and here client_timestamp becomes a
     * string of seconds.
     */
    @Override
    public JSONObject postBody(JSONObject body) throws JSONException {
        body.put("uuid", uuid);
        body.put("uuid_type", uuidType);
        body.put("platform","android");
        body.put("device_model", Build.MODEL);
        body.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        body.put("carrier",carrier);
        body.put("battery_level", String.valueOf(batteryLevel));
        body.put("remote_notifications_enabled", String.valueOf(new M2MUtil(context).areNotificationsEnabled()));

        // Bluetooth state is read only when the BLUETOOTH permission is granted. bluetooth_enabled
        // is omitted when there is no adapter, and it is sent as "false" if isEnabled throws
        // SecurityException.
        boolean bluetoothPermission = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        body.put("bluetooth_permission", String.valueOf(bluetoothPermission));
        if(bluetoothPermission) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (null != adapter) {
                String enabled = "false";
                try {
                    enabled = String.valueOf(adapter.isEnabled());
                } catch(SecurityException e) {
                }
                body.put("bluetooth_enabled", enabled);
            }
        }

        // Null ids set by the caller remove these keys, because org.json's put with a null value
        // removes the mapping.
        body.put("app_uuid", this.applicationUuid);
        body.put("pub_uid", this.publisherUserId);
        body.put("enable_local_push", this.enablePushMessage ? "1" : "0");
        body.put("demo_mode",this.demoModeOn ? "1" : "0");
        body.put("geofencing_enabled", this.geofencingEnabled ? "1" : "0");
        body.put("stopped", this.stopped ? "1" : "0");
        body.put("m2m_rels", "361");
        body.put("app_name", this.applicationName);
        body.put("app_pkg", this.packageName);
        body.put("app_build", this.versionName);
        body.put("app_rels", this.versionCode);
        body.put("client_timestamp",String.valueOf(new Date().getTime() / 1000));
        body.put("location_permission", locationPermissionString);
        body.put("limit_ad_tracking", State.singleton().getLimitAdTracking() ? "1" : "0");
        body.put("wait_for_ready", waitForReady ? "1" : "0");

        return body;
    }
}

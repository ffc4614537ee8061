/*
 * Fixed build settings: the build and release numbers, the environment name, the API host and
 * scheme, debug switches and the request paths that are joined to the host.
 */
package com.nortafen.m2m.data;

/**
 * A set of build information
 */
public class Constants_BuildGenerated {

	/**
	 * The build number is an int, while the release number below is kept as a string.
	 */
	public static final int BUILDNO = 567;
	public static final String RELSNO = "361";
	public static final String ENV = "PROD";
	  // domain name (no path component) where the API lives
	public static final String API_HOST = "" + "m2m-api.vendor.example";
	public static final String API_SCHEME = "https://";
	/**
	 * This is a string holding the word null, not a null reference, so comparing it to null gives
	 * false.
	 */
	public static final String SS_API_HOST = "null";
	public static final String API_HOST_FOR_X509VERIFIER = "" + "verifier.vendor.example";
	public static final boolean API_SECURE = true;
	/**
	 * Debug switches, all false in this build.
	 */
	public static final boolean DEBUG_NETWORK = false;
	public static final boolean DEBUG_BT = false;
	public static final boolean DEBUG_GEO = false;
	public static final boolean DEBUG_NOTIFS = false;
	public static final boolean DEBUG_LOGGING = false;
	/**
	 * Build time in milliseconds since the Unix epoch.
	 */
	public static final long buildTime = 1620923139763L;

	/**
	 * Each path starts with a slash and carries no host, so it joins directly after API_HOST with
	 * no extra separator.
	 */
	public static final String PUBLISHER_INIT_PATH = "/publisher/init";
	public static final String DEVICE_INIT_PATH = "/device/init";
	public static final String GEOFENCE_LOGGING_REACTIONS_PATH = "/location/debug";
	public static final String GEOFENCE_GETLOCATIONS_PATH = "/location/loc";
	public static final String ADVERTISER_DECISION_PATH = "/advertiser/decision";
	public static final String LOCATION_NOTIFY_PATH = "/location/notify";
	public static final String LOCATION_NOTIFYEXIT_PATH = "/location/notify-exit";
	public static final String LOCATION_LOG_PATH = "/location/log";
	public static final String CHECKIN_LOCATIONS_AVAILABLE_PATH = "/location/check-in-available";
	public static final String IBEACON_NOTIFY_PATH = "/i-beacon/notify";
	public static final String IBEACON_NOTIFYEXIT_PATH = "/i-beacon/notify-exit";
	public static final String IBEACON_NOTIFYWILD_PATH = "/i-beacon/notify-wild";
	public static final String DEVICELOG_ENTRY_PATH = "/device-log/entry";
	public static final String CHECKIN_PATH = "/advertiser/checkin";
	public static final String CLIENT_READY_PATH = "/advertiser/client-ready";
	public static final String QA_STATE_CHANGE_PATH = "/qa/state-change";
}

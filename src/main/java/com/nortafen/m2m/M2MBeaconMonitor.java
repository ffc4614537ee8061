package com.nortafen.m2m;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iab.omid.library.inmarket.Omid;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.AnalyticsUserParameters;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.ClientReadyNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.LocationUtil;
import com.nortafen.m2m.internal.util.StringUtil;
import com.nortafen.m2m.internal.util.UiUtil;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;
import network.xyo.coin.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Main Java external Interface class for the M2M library.
 * This is the entry point for applications using the M2M library
 */

public final class M2MBeaconMonitor {

    // Whether the M2M service has been started
    private static boolean started = false;

    // Is initialized, if we've been fully initialized
    private static boolean initialized = false;

    // activity is a reference to the activity passed in when calling requestLocationPermission()
    private static Activity activity = null;

    // Flag to only start the M2M service on permits grant if true.
    private static boolean startServiceOnGrant = true;

    // Request code used for location permission requests
    private final static int LOCATION_PERMISSION_CODE = 107;

    // Dependency injected dependencies
    private static M2MBeaconMonitorDependencies dependencies;

    private static String TAG = "inmarket.M2MBeaconMonitor";

    // Exception strings
    private static String INVALID_APP_UUID = ": Application UUID is invalid.";
    private static String EMPTY_CONTEXT = "The Context cannot be NULL.";
    private static String DEPR_PUBINIT = "The method M2MBeaconMonitor.init() has been deprecated." +
            "  Please obtain an application uuid for this application in your Examplecorp dashboard " +
            "and use M2MBeaconMonitor.initApplication() instead.";

    private static String bgLocationPermissionRationaleText;
    private static boolean showRequestBgLocation;
    private static Runnable bgLocationPermissionRationaleRunnable;

    /**
     * Private constructor
     */
    private M2MBeaconMonitor() {

    }


    /**
     * Utility method to check if the current permission for ACCESS_BACKGROUND_LOCATION is not denied.
     * On Android 10 and higher ACCESS_BACKGROUND_LOCATION is checked, on Marshmallow+
     * ACCESS_FINE_LOCATION is checked.
     *
     * @param context Android context used for the permission check
     * @return true if the relevant permission is granted, always true below Android 23.
     */
    public static boolean checkBackgroundLocationPermission(Context context) {
        // On Android 6 to 9 there is no separate background permission, so fine location is what
        // background use depends on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Utility method to check if the current permission for ACCESS_FINE_LOCATION is not denied.
     *
     * @return true if ACCESS_FINE_LOCATION is granted. Below Android 23 this will always be true.
     */
    public static boolean checkLocationPermission() {
        return checkLocationPermission(getContext());
    }

    /**
     * Utility method to check if ACCESS_FINE_LOCATION is granted for the given context.
     *
     * @param context Android context used for the permission check
     * @return true if ACCESS_FINE_LOCATION is granted. Below Android 23 this will always be true.
     */
    public static boolean checkLocationPermission(Context context) {
        // On Android 10+ both branches of the ternary check only ACCESS_FINE_LOCATION. Background
        // permission therefore never changes the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Fine location decides the result whether or not background location is granted
            boolean hasBackgroundPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            return hasBackgroundPermission
                    ? ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    : ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v(TAG, "Not marshmallow SDK");
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * All no-argument helpers depend on this context. It is set only by initApplication(), so
     * calling them earlier throws.
     */
    private static Context getContext() {
        Context c = State.singleton().getContext();
        if (c == null) {
            throw new RuntimeException("M2MBeaconMonitor.setContext() must be called first.");
        }
        return c;
    }

    /**
     * Utility method to get the current API version and build version id
     * @return String in the format vX.YY.BBB(YYYY-MM-DDTHH:mmZ) in UTC
     */
    public static String getVersion() {
        // The fixed epoch-millis value is formatted as yyyy-MM-dd'T'HH:mmZ in UTC. It is
        // independent of the device time zone.
        Date releaseDate = new Date(1620923139763L);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String buildTime = df.format(releaseDate);
        // The string "361" divided by 100.0 gives 3.61, so the result reads "v3.61.567(...)". The
        // same "361" and 567 are passed to AnalyticsUserParameters in initApplication().
        return "v" + (float) (Integer.valueOf("361") / 100.0) + "." + 567 +
        "(" + buildTime + ")";
    }

    /**
     * Deprecated, always throws. Use initApplication() instead.
     * @param context
     * @param identifier
     * @param listener
     */
    public static void init(Context context, String identifier, M2MListenerInterface listener)
    {
        throw new RuntimeException(DEPR_PUBINIT);
    }

    /**
     * Initialize the M2M SDK using this call.
     * Registers the listener and then initializes the application.
     * 
     * @param context  Android application context.
     * @param listener Your listener to be called within initApplication()
     * @param applicationUuid Application uuid.
     */
    public static void initApplication(Context context, String applicationUuid,
            M2MListenerInterface listener) {

        State.singleton().getListenerManager().register(listener);
        initApplication(context, applicationUuid);
    }

    /**
     * Set the PublisherUserId.
     * @param value Publisher supplied user identifier.
     *
     */
    public static void setPublisherUserId(String value) {
        M2MSvcConfig config = M2MSvcConfig.instance(getContext());
        M2MServiceUtil.addActivityLifecycleCallback();

        // An unchanged id (null equal to null) returns early, so no commit and no re-init are
        // triggered.
        final String curVal = config.getPublisherUserId();

        if (StringUtil.nullSafeEquals(curVal, value, false)) {
            return;
        }

            // Analytics are updated only if initApplication() has already created the
            // dependencies. Otherwise only the config is updated.
            AnalyticsManager analyticsManager = dependencies != null
                    ? dependencies.getAnalyticsManager() : null;

            if (analyticsManager != null) {
                AnalyticsUserParameters userParams = analyticsManager.getUserParameters();
                userParams.setPublisherUserId(value);
                analyticsManager.setUserParameters(userParams);
            }
            config.setPublisherUserId(value);
            config.commit(getContext());
            State.singleton().setReason(M2mConstants.initReason.M2M_PUBLISHER_USER_ID);
            // The reason is set before doInit() so the init call carries this reason.
            M2MServiceUtil.doInit(getContext());
    }

    /**
     * Set the WaitForReady setting.
     * Indicate if the decision data should be sent when there are no
     * Engagement Message is ready or immediately.
     * @param value if true, then decision data will be sent when
     * an Engagement Message is ready. If false the decision data is sent
     * immediately.
     */
    public static void setWaitForReady(boolean value) {
        M2MSvcConfig config = M2MSvcConfig.instance(getContext());

        // Ready-for-engagement is the inverse of wait-for-ready. It is applied even when the
        // stored value is unchanged, and only a change triggers commit and re-init.
        State.singleton().setReadyForEngagement(!value);
        if (value == config.isWaitForReady()) {
            return;
        }

        config.setWaitForReady(value);
        config.commit(getContext());
        State.singleton().setReason(M2mConstants.initReason.M2M_WAIT_FOR_READY);
        M2MServiceUtil.doInit(getContext());
    }

    /**
     * Set the NotificationDrawableId which the M2M Server will send with
     * notification requests.
     * @param value Android drawable resource id
     */
    public static void setNotificationDrawableId(int value) {
        M2MSvcConfig config = M2MSvcConfig.instance(getContext());
        config.setNotificationDrawableId(value);
        config.commit(getContext());
    }

    /**
     * A Helper method to Allow low level access for the Notification Channel
     * Id to the M2M Server to set when posting.
     * @param value Channel Id
     *
     */
    @RequiresApi(26)
    public static void setNotificationChannelId(String value) {
        M2MSvcConfig config = M2MSvcConfig.instance(getContext());
        config.setNotificationChannelId(value);
        config.commit(getContext());
    }

    /**
     * This should be called from any publisher Launcher Activity
     * before starting M2M or after handling the intent.
     */
    public static void readyForEngagement() {
        org.json.JSONObject interstitialActionHandler;

        // The ready flag is set first, so an engagement that arrives later is not held back.
        // With no interstitial handler in the decision data there is nothing to show yet.
        State.singleton().setReadyForEngagement(true);
        if (!isEngagementReady()) {
            return;
        }

        // From DecisionData populate parameters for event transmission
        interstitialActionHandler = State.singleton().getDecisionData().getInterstitialActionHandler();

        // Process any ActionHandlers in the interstitial

        if (interstitialActionHandler.length() > 0) {
            try {
                // The factory's result is cast to DisplayInterstitialActionHandler. A different
                // handler type would throw ClassCastException, which the catch below does not
                // handle.
                DisplayInterstitialActionHandler called
                        = (DisplayInterstitialActionHandler)
                        ActionHandler.Type.factoryObject(
                                interstitialActionHandler);
                Log.v(TAG, "Attempting to launch interstitial page");

                ActionHandlerContext context = new ActionHandlerContext();
                context.androidContext(getContext());
                called.setContext(context).run();
                ClientReadyNetTask clientReadyNetTask = new ClientReadyNetTask();
                clientReadyNetTask.location = LocationManager.singleton(getContext()).lastUserLocation();
                // The client-ready report needs the impression_id from the handler config. If that
                // key is missing, only the network report is skipped; the interstitial has already
                // been run.
                try {
                    clientReadyNetTask.impressionId = called.getConfig().getString("impression_id");
                    ExecutorUtil.executeNetworkTask(clientReadyNetTask);
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
            } catch (ActionHandlerFactoryException e) {
                Log.w(TAG, "ActionHandlerFactoryException", e);
            }
        }
    }

    public static void requestForegroundLocationPermission(Activity activity) {
        requestForegroundLocationPermission(activity, true);
    }

    public static void requestLocationPermission(Activity activity) {
        requestLocationPermission(activity, true);
    }

    public static void requestLocationPermission(Activity activity, Runnable runnable) {
        requestLocationPermission(activity,true, null, runnable);
    }

    public static void requestLocationPermission(Activity activity, String bgLocationPermissionRationaleText) {
        requestLocationPermission(activity, true, bgLocationPermissionRationaleText, null);
    }

    public static void requestLocationPermission(Activity activity, boolean startOnGrant) {
        // An empty rationale text counts as no text, so on Android 10+ background location is
        // requested without a dialog.
        requestLocationPermission(activity, startOnGrant, "");
    }

    public static void requestLocationPermission(Activity activity, boolean startOnGrant, Runnable runnable) {
        requestLocationPermission(activity, startOnGrant, null, runnable);
    }

    public static void requestLocationPermission(Activity activity, boolean startOnGrant, String bgLocationPermissionRationaleText) {
        requestLocationPermission(activity, startOnGrant, bgLocationPermissionRationaleText, null);
    }

    /**
     * Request ACCESS_FINE_LOCATION permission. Starts the service directly when it is already granted.
     * @param activity
     * @param startOnGrant
     */
    public static void requestFineLocationPermission(Activity activity, boolean startOnGrant) {
        // This overload does not store the activity. A result delivered after only this call
        // reaches onRequestPermissionResult() with whatever activity was set earlier.
        startServiceOnGrant = startOnGrant;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService();
        } else if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
        } else {
            startService();
        }
    }

    /**
     * Request permission to scan for geofences. The user must reply affirmatively to this request before
     * M2M Geofencing will begin to work.
     * @param activity
     * @param startOnGrant
     */
    public static void requestForegroundLocationPermission(Activity activity, boolean startOnGrant) {
        startServiceOnGrant = startOnGrant;

        M2MBeaconMonitor.activity = activity;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService();
        } else if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
        } else {
            startService();
        }
    }

    /**
     * Request permission to collect location information from the user - ACCESS_FINE_LOCATION at an Android < 10
     * and ACCESS_FINE_LOCATION followed by ACCESS_BACKGROUND_LOCATION on Android 10 and higher for Geofencing on Android.
     * The user must reply affirmatively to at least ACCESS_FINE_LOCATION
     *
     * @param activity to push the permissions alert
     * @param bgLocationPermissionRationaleText message shown before requesting background location
     * @param bgLocationPermissionRationaleRunnable to configure the explanation why the application needs location at the Background either like an alert or other UI
     * @param startOnGrant
     */
    private static void requestLocationPermission(final Activity activity, boolean startOnGrant, String bgLocationPermissionRationaleText, Runnable bgLocationPermissionRationaleRunnable) {

        // Check if request for background location permission is denied at Android 10+
        //then ask for permission request or if you have an explanation to the user, we will show the dialog
        startServiceOnGrant = startOnGrant;

        // These statics carry state from the request into onRequestPermissionResult(), which only
        // receives codes and arrays. A later request overwrites them, so only the most recent
        // caller's activity, text and runnable are used.
        M2MBeaconMonitor.activity = activity;
        M2MBeaconMonitor.bgLocationPermissionRationaleText = bgLocationPermissionRationaleText;
        M2MBeaconMonitor.bgLocationPermissionRationaleRunnable = bgLocationPermissionRationaleRunnable;

        // Below Android 6 permissions are granted at install, so the service starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
            } else {
                startService();
            }
        } else if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // This check is always true inside this branch, because lower SDKs were handled above.
            // So on Android 10+ only ACCESS_FINE_LOCATION is requested here, and background
            // location follows from onRequestPermissionResult().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showRequestBgLocation = true;
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
            }

        } else {
            startService();
        }
    }

    /**
     * Method that you can handle the requestPermissionResult calls from the activity +
     * We can handle whether the permission is granted or not and display rationale.
     * The user must reply affirmatively to at least ACCESS_FINE_LOCATION at an below Android 10 version
     * to let the app work or ACCESS_BACKGROUND_LOCATION for the M2M GeoFences.
     */
    public static boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean result = false;

        if (requestCode == LOCATION_PERMISSION_CODE) {
            // A result whose first entry is ACCESS_BACKGROUND_LOCATION comes from
            // requestBackgroundLocationPermission(), which asks for that permission alone on
            // request code 107. Success then also needs fine location, so it is checked separately
            // here.
            if (permissions.length > 0 && permissions[0].equals(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // This uses the activity stored by the last permission request. If no request
                // method ran in this process, activity is still null when this check runs.
                boolean hasFinePermission = ContextCompat.checkSelfPermission(activity,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasFinePermission) {
                        Log.PUB_INFO.i("inmarket.M2M", "Has background and Fine Location permission");
                        result = true;
                    } else {
                        Log.PUB_INFO.e("inmarket.M2M", "Has background Permission But NO Fine Location permission."
                                + "M2M GeoFences will not work");
                    }
                } else {
                    if (hasFinePermission) {
                        Log.PUB_INFO.e("inmarket.M2M", "NO background permission and but has Fine Location permission. M2M GeoFences will not work in background");
                        result = true;
                    } else {
                        Log.PUB_INFO.e("inmarket.M2M", "No location permission");

                    }
                }
            } else if (permissions.length > 0 && permissions[0].equals(
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                    // This is the second stage of the Android 10+ flow.
                    // requestLocationPermission() asked only for fine location and set
                    // showRequestBgLocation. Once fine location is granted, background location is
                    // asked for here. The flag is cleared first, so a later fine-location result
                    // does not prompt again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && showRequestBgLocation) {
                        showRequestBgLocation = false;
                        // The rationale runnable takes precedence over the rationale text. If
                        // neither is given, the background request goes straight to the system
                        // dialog.
                        if (bgLocationPermissionRationaleRunnable != null) {
                            bgLocationPermissionRationaleRunnable.run();
                        } else if (!TextUtils.isEmpty(bgLocationPermissionRationaleText)) {
                            new android.app.AlertDialog.Builder(activity)
                                    .setMessage(bgLocationPermissionRationaleText)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton(android.R.string.yes,
                                            (dialog, which) -> requestBackgroundLocationPermission(activity))
                                    .setNegativeButton(android.R.string.no, null)
                                    .show();
                        } else {
                            requestBackgroundLocationPermission(activity);
                        }
                    }
                }
            }

            // A disabled location setting is only logged. It does not change the result.
            if(!LocationUtil.isLocationEnabled(getContext())) {
                Log.PUB_INFO.e("inmarket.M2M", "LOCATION is Disabled");
            }

            // The service starts only if the last request left startServiceOnGrant true. Any
            // failure is reported to listeners as error -12 rather than thrown.
            if (result) {
                if (startServiceOnGrant) {
                    startM2MService(null);
                }
            } else {
                M2MError e = new M2MError(-12, "No Locations Permission");
                Log.PUB_INFO.e("inmarket.M2M", "Error:" + e.toJson().toString());
                State.singleton().getListenerManager().onError(e.toJson());
            }
        }
        return result;
    }

    /**
     *  Request background location permission from the user (Android 10 and higher) for Geofencing.
     *
     *  @param activity - This is the activity that is actually running at runtime. we need it for startActivityForResult
     */
    @TargetApi(29)
    public static void requestBackgroundLocationPermission(Activity activity) {
        requestBackgroundLocationPermission(activity, null);
    }

    @TargetApi(29)
    public static void requestBackgroundLocationPermission(Activity activity, Runnable bgLocationPermissionRationaleRunnable) {
        M2MBeaconMonitor.activity = activity;
        // When the system will not show a rationale, the permission is requested directly. The
        // request code 107 equals LOCATION_PERMISSION_CODE, so the answer is routed through
        // onRequestPermissionResult().
        if (!activity.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)){
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.ACCESS_BACKGROUND_LOCATION },
                    107);
            return;
        }

        // When a rationale should be shown and no runnable is given, the user is sent to location
        // settings instead of a permission dialog.
        if (bgLocationPermissionRationaleRunnable == null) {
            // Redirect user to the location settings
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        } else {
            bgLocationPermissionRationaleRunnable.run();
        }
    }

    /**
     * Register a listener for callbacks
     *
     * @param listener
     */
    public static void registerListener(M2MListenerInterface listener) {
        State.singleton().getListenerManager().register(listener);
    }

    /**
     * Unregister a previous
     * listener for callbacks
     *
     * @param listener
     */
    public static void unregisterListener(M2MListenerInterface listener) {
        State.singleton().getListenerManager().unregister(listener);
    }

    /**
     * Return the current config record.
     * @return The current config
     */
    public static M2MConfig getConfig() {
        return M2MSvcConfig.instance(getContext());
    }

    /**
     * Determine if this activity was started from
     * an m2m entry action ( tap or interstitial ).
     * @param intent
     * @return True if the intent is starting this activity.
     */
    public static boolean isM2MIntent(Intent intent) {
        return intent.getBooleanExtra("m2m_entry", false);
    }

    /**
     * Manually check in to the given opportunity.
     *
     * @param opp
     */
    public static void checkInToOpp(String opp) {
        M2MServiceUtil.manualCheckin(opp);
    }

    /**
     * Request the available check-in locations.
     */
    public static void getAvailableOpps() {
        M2MServiceUtil.getAvailableCheckinLocations();
    }

    /**
     * Turn on/off local notifications
     *
     * @param localNotificationEnabled
     */
    public static void setLocalNotificationEnabled(Boolean localNotificationEnabled) {
        State.singleton().setLocalNotificationEnabled(localNotificationEnabled);
    }

    /**
     * Get the current local notification enabled state
     */
    public static void getLocalNotificationEnabled() {
        State.singleton().getLocalNotificationEnabled();
    }

    /**
     * Get all datamap tag/keywords obtained from last publisher init/init call
     *
     */
    public static HashMap<String, String> getTagKeywords() {
        return State.singleton().getM2mKeywords();
    }

    /**
     * Set all datamap tag/keywords obtained from the last publisher init call
     *
     * @param 'tagKeywords': A key-value pair of datamap 'tags' and 'keywords'
     */
    public static void setTagKeywords(HashMap<String, String> tagKeywords) {
        State.singleton().setM2mKeywords(tagKeywords);
    }

    /**
     * Set the Push message token.
     * This is required to be set in order to engage with targeted push.
     * @param context Android application context, can be null.
     * @param token Push Notification Token (e.g. FireBase)
     */
    public static void setPushToken(Context context, String token) {
        State.singleton().setPushToken(context, token);
    }

    /**
     * Deliver a Push Message Intent to the M2M subsystem.
     * The service will respond with true if the intent is an M2M
     * push, false when it is not.
     * @param intent That was passed to the application.
     * @return True if the M2M subsystem handled the intent.
     */
    public static boolean handlePushMessage(Intent intent) {
        return M2MServiceUtil.handlePushMessage(intent);
    }

    /**
     * Is the service running.
     *
     * @return True if running, false if not
     */
    public static boolean isServiceStarted() {
        return started;
    }

    public static boolean isServiceInitialized() {return initialized; }

    /**
     * Convenience method to check whether an interstitial
     * engagement is waiting in the decision data.
     *
     * @return True if an interstitial action handler is present
     */
    public static boolean isEngagementReady() {
        return State.singleton().getDecisionData().getInterstitialActionHandler().length() > 0;
    }

    /**
     * Deprecated, always throws. Use initApplication() instead.
     *
     * @param context
     * @param identifier
     */
    public static void init(Context context, String identifier) {
        throw new RuntimeException(DEPR_PUBINIT);
    }

    /**
     * Stop the service completely, ie. do not receive messages but service messages.
     * @param ctx The Android application context.
     */
    public static void stopService(Context ctx) {
        M2MSvcConfig config = M2MSvcConfig.instance(ctx);
        // Only a change from running to stopped is persisted and reported with M2M_STOP. The
        // in-memory started flag is cleared in every case.
        if (!config.isStopped()) {
            config.setStopped(true);
            config.commit(ctx);
            State.singleton().setReason(M2mConstants.initReason.M2M_STOP);
            M2MServiceUtil.doInit(ctx);
        }
        started = false;
    }

    /**
     * Start the service if it was previously stopped.
     *
     * @return True if the service was started.
     */
    public static boolean startService() {
        return startM2MService(null);
    }

    /**
     * A null listener is passed on to register() unchanged by startService(), so what happens to
     * it depends on the listener manager.
     */
    public static boolean startM2MService(M2MListenerInterface listener) {
        State.singleton().getListenerManager().register(listener);
        Log.d("M2MBEACONMONITOR", "START M2M SERVICE");
        // If the service is already started, listeners are notified again and true is returned,
        // without rechecking permission.
        if (started) {
            State.singleton().getListenerManager().onStartM2MService();
            return true;
        }

        // Without fine location the service is not started and started stays false. No error is
        // raised here.
        if (!checkLocationPermission()) {
            return false;
        }

        Log.d("M2MBEACONMONITOR", "PASSED PERMISSION");
        M2MServiceUtil.validateConfig(getContext());
        started = _start(getContext());
        return started;
    }


    /**
     * Validate the configured application uuid and start the M2M service.
     *
     * @param ctx
     */
    private static boolean _start(Context ctx) {
        // An invalid or missing stored uuid throws instead of returning false, so
        // startM2MService() propagates it to the caller.
        if(ctx == null) {
            throw new RuntimeException(M2MBeaconMonitor.EMPTY_CONTEXT);
        }
        String applicationUuid = M2MSvcConfig.instance(ctx).getApplicationUuid();
        if (applicationUuid != null && isApplicationUuidValid(applicationUuid)) {
            M2MSvcConfig config = M2MSvcConfig.instance(ctx);
            Log.PUB_INFO.i("inmarket.M2M", "Start Service with Application Uuid " + applicationUuid);
            // The stopped state is read before it is cleared, so that doInit() with M2M_START runs
            // only when restarting from a stop.
            boolean isStopped = config.isStopped();
            if (isStopped) {
                Log.PUB_INFO.i("inmarket.M2M", "Reset Stopped Flag. Publisher Init soon.");
            }
            config.setStopped(false);

            // The config is committed before the service starts, so the service reads
            // stopped=false and didEverStart=true.
            config.setDidEverStart(true);
            config.commit(getContext());
            M2MServiceUtil.startM2MService(ctx);

            if (isStopped) {
                State.singleton().setReason(M2mConstants.initReason.M2M_START);
                M2MServiceUtil.doInit(ctx);
            }

            return true;
        } else {
            throw new RuntimeException(applicationUuid + M2MBeaconMonitor.INVALID_APP_UUID);
        }
    }

    private static boolean isApplicationUuidValid(String applicationUuid) {
        // This matches the 8-4-4-4-12 hexadecimal UUID layout, in either case. Pattern.matches
        // needs the whole string to match, so surrounding whitespace fails; trim() is used only
        // for the emptiness test.
        if (applicationUuid != null && 0 < applicationUuid.trim().length()) {
            String regex =
                    "[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}";
            return Pattern.matches(regex, applicationUuid);
        }
        return false;
    }

    private static void initDependencyInjection(Context ctx) {
        dependencies = new M2MBeaconMonitorDependencies();
        ComponentManager.instance
                .getAppComponent(ctx)
                .inject(dependencies);
    }

    public static void initApplication(Context ctx, String applicationUuid) {
        if (ctx == null) {
            throw new RuntimeException(M2MBeaconMonitor.EMPTY_CONTEXT);
        }

        // The uuid is validated before any state is touched, so a rejected call leaves the context
        // and config unchanged.
        if (!isApplicationUuidValid(applicationUuid)) {
            throw new RuntimeException(applicationUuid + M2MBeaconMonitor.INVALID_APP_UUID);
        }
        
        // Dependencies must exist before the analytics calls below. setPublisherUserId() also
        // treats null dependencies as not yet initialized.
        initDependencyInjection(ctx);

        
        M2MWebViewActivity.slideUpId = R.anim.slide_up;
        M2MWebViewActivity.slideDownId = R.anim.slide_down;
        UiUtil.soundResId = R.raw.two;

        Log.PUB_INFO.i("inmarket.M2M", "Setting ApplicationUuid " + applicationUuid);
        // The context is stored before any call that goes through getContext(), such as
        // checkLocationPermission() below.
        State.singleton().setContext(ctx);
        M2MSvcConfig config = M2MSvcConfig.instance(ctx);
        config.setApplicationUuid(applicationUuid);
        config.commit(ctx);

        // The providers and user parameters are set before the install and init events fire, so
        // those events carry them.
        dependencies.getAnalyticsManager().setAnalyticsProviders(config.getAnalyticsProviders());
        dependencies.getAnalyticsManager().setUserParameters(new AnalyticsUserParameters(
                applicationUuid,
                "361",
                567,
                State.singleton().getDeviceUuid()
        ));

        String abTestsConfigJsonString = config.getAbTestsConfigJsonString();
        dependencies.getAbTestsConfigManager().init(abTestsConfigJsonString);

        dependencies.getAnalyticsManager().handleUniqueInstallEvent();
        
        if (checkLocationPermission()) {
            dependencies.getAnalyticsManager().fireEvent("on_app_init_with_loc_permission");
        }

        M2MServiceUtil.addActivityLifecycleCallback();


        // The flag is set before service initialisation, so isServiceInitialized() is true even if
        // a later step throws.
        initialized = true;

        M2MServiceUtil.getSharedPrefs(ctx).getString("m2m-api-host",null);

        M2MServiceUtil.initialise(ctx, false);


        // An IllegalArgumentException from OMSDK activation is printed and swallowed, so init
        // still completes without measurement.
        try{
            Omid.activate(ctx.getApplicationContext());
            if (!Omid.isActive()) {
                Log.PUB_INFO.i("inmarket.M2M", "Problems starting The OMSDK ");
            }
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }
}

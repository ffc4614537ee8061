/*
 * Coordinates the SDK's lifecycle through static calls. Initialisation resolves a device id on a
 * background thread and then runs the publisher-init network request. Foreground and background
 * transitions update beacon scanning, the location service and restored push notifications.
 * Check-in and nearby-location requests first get a location fix, then run a network task whose
 * outcome reaches the listener manager. The code shares the State singleton's context, decision
 * data and listener manager, and the isInitActive flag, which doInit sets and postInit or
 * postInitFailure clear. The State context must be set before most calls, and startM2MService and
 * onForeground set it first.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.beaconservice.BeaconService;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.CheckInNetTask;
import com.nortafen.m2m.internal.network.DeviceLogEntryNetTask;
import com.nortafen.m2m.internal.network.GetCheckInLocationNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.IoUtil;
import com.nortafen.m2m.internal.util.LocationUtil;
import com.nortafen.m2m.internal.util.M2MUtil;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.m2m.internal.util.UiUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import static com.nortafen.m2m.internal.State.singleton;
import static com.nortafen.m2m.internal.util.ExecutorUtil.executeDeferredActionHandlersSynchronous;
import static com.nortafen.m2m.internal.util.ExecutorUtil.executeNetworkTask;
import static com.nortafen.m2m.internal.util.ExecutorUtil.executeTask;
import static com.nortafen.m2m.internal.util.ExecutorUtil.isNetworkTaskActive;

/**
 * Static members only; the private constructor at the bottom prevents instances, so all state
 * lives in the static fields below.
 */
public final class M2MServiceUtil {
    public static final String TAG;
    /**
     * Log tag for handlePushMessage, built from TAG with a suffix so push handling can be filtered
     * apart from the rest.
     */
    public static final String TAG_HPM;
    /**
     * True from the moment doInit starts its task until postInit or postInitFailure clears it;
     * _initialise and initialiseForScanSense refuse to start a second init while it is set. It is
     * a plain public static, so any thread calling these methods reads and writes it directly.
     */
    public static boolean isInitActive;
    /**
     * Created and injected on the first initDependencies call and reused afterwards.
     */
    private static M2MServiceUtilDependencies dependencies;
    /**
     * The last dialog shown by setupForQa; its item click listener dismisses it through this
     * field.
     */
    private static AlertDialog qaApiHostDialog;
    /**
     * Non-null once the callbacks object has been registered with the Application, which is how
     * addActivityLifecycleCallback avoids registering it twice.
     */
    private static ActivityLifecycleCallbacks activityLifecycleCallbacks;

    static {
        TAG = "inmarket.M2MServiceUtil";
        TAG_HPM = TAG + "-HPM";
        qaApiHostDialog = null;
    }

    /**
     * Lazily builds the dependency holder and has the app component inject into it on the first
     * call only. Later calls return the same object even if the context differs. onForeground
     * catches anything this throws.
     */
    private static M2MServiceUtilDependencies initDependencies(Context context) {
        if (M2MServiceUtil.dependencies == null) {
            M2MServiceUtil.dependencies = new M2MServiceUtilDependencies();
            ComponentManager.instance.getAppComponent(context).inject(M2MServiceUtil.dependencies);
        }
        return M2MServiceUtil.dependencies;
    }


    /**
     * Prefers the advertising id, lower-cased and recorded with source label ANDROID_ADID. When
     * getAdvertisingId returns null, it falls back to the Secure ANDROID_ID setting with label
     * ANDROID_ID. Both values are stored on State and also returned. This blocks on the
     * advertising id lookup, so it is run from the init task's background step.
     */
    private static String determineUuid(final Context context) {
        final String adId = getAdvertisingId(context);

        final String uuid;
        if (adId != null) {
            uuid = adId.toLowerCase();
            singleton().setDeviceUuid("ANDROID_ADID", uuid);
        } else {
            uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            singleton().setDeviceUuid("ANDROID_ID", uuid);
        }

        return uuid;
    }

    /**
     * Starts an init with no success or error listener, so the publisher-init task is given nulls
     * for both.
     */
    public static void doInit(final Context context) {
        doInit(context, null, null);
    }

    /**
     * Wraps runPublisherInit so the init task can call it from onPostExecute with the listeners
     * captured here.
     */
    private static Runnable getInitRunnable(final Context context, final OkNetworkTask.SuccessListener allCheckins, final OkNetworkTask.ErrorListener qaErrorListener) {
        return () -> runPublisherInit(context, allCheckins, qaErrorListener);
    }

    private static Runnable getUuidRunnable(final Context context) {
        return () -> runDetermineUuid(context);
    }

    private static void runDetermineUuid(final Context context) {
        Log.v(M2MServiceUtil.TAG, "doInit() - determining uuid");
        M2MServiceUtil.determineUuid(context);
    }

    /**
     * Any exception from _initialise is logged and dropped, so a failure on an executor thread
     * does not propagate to the caller.
     */
    private static void initialiseLogged(final Context context, final boolean force) {
        try {
            _initialise(context, force);
        } catch (Exception e) {
            Log.e(M2MServiceUtil.TAG, e.getMessage(), e);
        }
    }

    private static AsyncTask<Void, Void, Void> newInitTask(final Context context, final OkNetworkTask.SuccessListener successListener, final OkNetworkTask.ErrorListener errorListener) {
        final Runnable getUuid = getUuidRunnable(context);
        final Runnable doInit = getInitRunnable(context, successListener, errorListener);
        // resolve the device id off the main thread, then start the publisher init
        return new AsyncTask<Void, Void, Void>() {
            // Runs on the AsyncTask background thread, where the blocking advertising id lookup is
            // allowed.
            protected Void doInBackground(final Void... params) {
                getUuid.run();
                return null;
            }

            // Runs on the main thread only after doInBackground returns, so the publisher-init
            // request is built after a device id has been stored on State.
            protected void onPostExecute(final Void result) {
                doInit.run();
            }
        };
    }

    /**
     * Sets isInitActive before the task starts, so an _initialise call arriving meanwhile takes
     * its no-init path. Nothing here clears the flag; postInit or postInitFailure must run
     * afterwards or later forced inits are skipped too.
     */
    public static void doInit(final Context context, final OkNetworkTask.SuccessListener successListener, final OkNetworkTask.ErrorListener errorListener) {
        Log.v(M2MServiceUtil.TAG, "doInit() - entering");
        M2MServiceUtil.isInitActive = true;
        newInitTask(context, successListener, errorListener).execute(new Void[0]);
    }

    /**
     * Inits when forced or when State reports the init interval expired, and only if no init is
     * already running. Example: force false, interval expired, isInitActive false leads to a
     * doInit with reason M2M_START. Force true but isInitActive true leads to updateServiceState
     * instead. The lifecycle callback is registered on both paths.
     */
    private static void _initialise(final Context context, final boolean forceInitFlag) {
        final boolean expiredInit = State.isInitIntervalExpired(context);
        final String M2M_INITIALISE_DEBUG_MSG = "_initialise(context,forceInitFlag:" + forceInitFlag + ") - ";
        final boolean doInit = forceInitFlag || expiredInit;
        addActivityLifecycleCallback();
        Log.v("inmarket.M2MServiceUtil", M2M_INITIALISE_DEBUG_MSG + "!isInitActive? " + Boolean.toString(!M2MServiceUtil.isInitActive) + ", expiredInit? " + expiredInit);
        if (doInit && !M2MServiceUtil.isInitActive) {
            Log.d("inmarket.M2MServiceUtil", M2M_INITIALISE_DEBUG_MSG + "WILL INIT");
            Log.d(M2MServiceUtil.class.getCanonicalName(), "DO init, forceInitFlag " + forceInitFlag);
            singleton().setReason(M2mConstants.initReason.M2M_START);
            doInit(context);
        } else {
            Log.v("inmarket.M2MServiceUtil", M2M_INITIALISE_DEBUG_MSG + "WILL NOT INIT");
            // Without a new init, services are refreshed from the config already stored.
            updateServiceState(context.getApplicationContext());
        }
    }

    /**
     * Only the first location delivered for a task starts the request; a task that already holds a
     * location just logs and returns. On success, the response's "data" object has its "actions"
     * key removed in place, is wrapped as {"data": ...} and is passed to onAvailableOpps.
     */
    private static void handleCheckinLocation(final GetCheckInLocationNetTask task, final Location location) {
        if (task.location == null) {
            task.location = location;
            task.setSuccessListener(() -> {
                final JSONObject data = new JSONObject();
                try {
                    if (task.responseJson.has("data")) {
                        if (task.responseJson.get("data") instanceof JSONObject) {
                            final JSONObject json = (JSONObject) task.responseJson.get("data");
                            json.remove("actions");
                            data.put("data", json);
                        } else {
                            final JSONObject json = (JSONObject) task.responseJson.get("data");
                            json.remove("actions");
                            data.put("data", json);
                        }
                        singleton().getListenerManager().onAvailableOpps(data);
                    } else {
                        final M2MError status = new M2MError(-100, "M2M Server has responded with improper JSON");
                        Log.PUB_INFO.e("inmarket.M2M", "Error:" + status.toJson().toString());
                        singleton().getListenerManager().onError(status.toJson());
                    }
                } catch (JSONException ex) {
                    final M2MError status2 = new M2MError(-100, "M2M Server has responded with improper JSON");
                    status2.toJson();
                    ex.printStackTrace();
                    singleton().getListenerManager().onError(status2.toJson());
                }
            });
            // Network-level failures pass the task's own M2MError straight to the listener.
            task.setErrorListener(status -> {
                Log.PUB_INFO.e("inmarket.M2M", "Error:" + status.toJson().toString());
                singleton().getListenerManager().onError(status.toJson());
            });
            executeNetworkTask(task);
        } else {
            Log.PUB_INFO.e("inmarket.M2M", "Just did a GetCheckInLocationNetTask with location");
        }
    }

    /**
     * Copies the current config values onto the request fields just before it runs, so the request
     * reflects settings at the time the device id was resolved, not when doInit was called. The
     * listeners are passed through unchanged and may be null.
     */
    private static void runPublisherInit(final Context context, final OkNetworkTask.SuccessListener successListener, final OkNetworkTask.ErrorListener errorListener) {
        Log.v(M2MServiceUtil.TAG, "doInit() - got uuid, so executing publisher init");
        final M2MSvcConfig config = M2MSvcConfig.instance(context);
        final PublisherInitNetTask pubInitRequest = new PublisherInitNetTask(context);
        pubInitRequest.setSuccessListener(successListener);
        pubInitRequest.setErrorListener(errorListener);
        pubInitRequest.applicationUuid = config.getApplicationUuid();
        pubInitRequest.publisherUserId = config.getPublisherUserId();
        pubInitRequest.enablePushMessage = config.isOptedInForPush();
        pubInitRequest.demoModeOn = config.isDemoModeOn();
        pubInitRequest.geofencingEnabled = config.isOptedInForGeofencing();
        pubInitRequest.stopped = config.isStopped();
        executeNetworkTask(pubInitRequest);
    }

    /**
     * Sends the error's JSON form to the listener manager and to the publisher log.
     */
    private static void logCheckinError(final M2MError er) {
        final JSONObject checkin = er.toJson();
        Log.PUB_INFO.e("inmarket.M2M", "onError For Checkin:" + er.toJson().toString());
        singleton().getListenerManager().onError(checkin);
    }

    /**
     * Only a negative status result is reported, as an M2MError with the same code and message;
     * zero or positive results produce no callback here. Example: result -5, message "x" becomes
     * onError for M2MError(-5, "x").
     */
    private static void checkinStatusResult(final CheckInNetTask checkInNetTask) {
        final OkNetworkTask.Status status = checkInNetTask.status;
        if (status.result < 0) {
            final M2MError er = new M2MError(status.result, status.message);
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + er.toJson().toString());
            singleton().getListenerManager().onError(er.toJson());
        }
    }

    /**
     * The place id is written every time, but the request runs only for the first location
     * delivered. A later callback for a task that already has a location does nothing, not even a
     * log entry.
     */
    private static void manualCheckinTask(final CheckInNetTask task, final String placeId, final Location location) {
        task.placeId = placeId;
        if (task.location == null) {
            task.location = location;
            task.setSuccessListener(() -> checkinStatusResult(task));
            task.setErrorListener(M2MServiceUtil::logCheckinError);
            executeNetworkTask(task);
        }
    }

    /**
     * Runs deferred action handlers on the calling thread and blocks until they finish. An
     * interrupt while waiting is logged under the name of maybeShowInterstitial, which queues this
     * call.
     */
    private static void runDeferredActionsSynchronously(final Context context) {
        try {
            executeDeferredActionHandlersSynchronous(context);
        } catch (InterruptedException e) {
            Log.e(M2MServiceUtil.TAG, "maybeShowInterstitial() - InterruptedException waiting for \"deferred\" ActionHandler objects to execute.", e);
        }
    }

    /**
     * Synchronised on the class so two threads cannot both see null and register twice. It
     * requires the State context to be set already, because its application context is cast to
     * Application.
     */
    public static void addActivityLifecycleCallback() {
        synchronized (M2MServiceUtil.class) {
            if (M2MServiceUtil.activityLifecycleCallbacks == null) {
                final Application app = (Application) singleton().getContext().getApplicationContext();
                app.registerActivityLifecycleCallbacks(M2MServiceUtil.activityLifecycleCallbacks = new ActivityLifecycleCallbacks());
            }
        }
    }

    /**
     * Returns without doing anything when the WebView package is missing or getting the instance
     * throws. Otherwise it adds a one-shot listener: the first loadFinished triggers preload and
     * then removes the listener, so later loads do not preload again. restorePushNotification
     * posts this to the main looper.
     */
    private static void preloadWebViewImpl(final Context context) {
        M2MWebView m2MWebView;
        try {
            if (!PackageUtil.isWebViewPackageInstalled(context)) {
                return;
            }
            m2MWebView = M2MWebView.instance(context);
        } catch (Exception e) {
            return;
        }
        m2MWebView.getWebViewClient().addListener(new GenericM2MWebViewClientListener() {
            public void loadFinished(final M2MWebView view) {

                view.preload();
                if (view.getWebViewClient() != null) {
                    view.getWebViewClient().removeListener(this);
                }
            }
        });
    }

    /**
     * Rejects the call with error -222 while any CheckInNetTask is active. Otherwise it asks the
     * location manager for a fix within the configured timeout and hands that fix to
     * manualCheckinTask. It reads the context from State, so the SDK must have set one first.
     */
    public static void manualCheckin(final String placeId) {
        final Context context = singleton().getContext();
        final M2MSvcConfig config = M2MSvcConfig.instance(context.getApplicationContext());

        if (isNetworkTaskActive(CheckInNetTask.class)) {
            M2MError er = new M2MError(-222, "Already have an active CheckIn Request");
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + er.toJson().toString());
            singleton().getListenerManager().onError(er.toJson());
        } else {
            final CheckInNetTask task = new CheckInNetTask();
            LocationManager.singleton(context).getLocationUpdate(context.getApplicationContext(), config.getRefreshLocationTimeout(), location -> manualCheckinTask(task, placeId, location));
        }
    }

    /**
     * Does nothing while the web view is SHOWING or PRELOADING. Otherwise it launches the
     * interstitial only when State is ready for engagement and the decision data's interstitial
     * object has type display_interstitial, compared case-insensitively. In every other case the
     * deferred action handlers run instead on the executor.
     */
    private static void maybeShowInterstitial(Context context) {
        final M2MWebView.State stateBefore = M2MWebView.getState();
        Log.v(M2MServiceUtil.TAG, "maybeShowInterstitial() - M2MWebView.state == " + stateBefore + ".");
        if (stateBefore == M2MWebView.State.SHOWING || stateBefore == M2MWebView.State.PRELOADING) {
            Log.v(M2MServiceUtil.TAG, "maybeShowInterstitial() - M2MWebView.state == " + stateBefore + ", so not going to try anything redundant");
        } else {
            final JSONObject object = singleton().getDecisionData().getInterstitialActionHandler();
            Log.v(M2MServiceUtil.TAG, "maybeShowInterstitial() - interstitial object from decision data: " + object);
            if (singleton().isReadyForEngagement() && object.opt("type") != null && object.optString("type").equalsIgnoreCase("display_interstitial")) {
                try {
                    // The cast relies on the factory returning a DisplayInterstitialActionHandler
                    // for a display_interstitial type; a factory failure is logged and nothing
                    // else runs.
                    final DisplayInterstitialActionHandler action = (DisplayInterstitialActionHandler) ActionHandler.Type.factoryObject(object);
                    Log.v(M2MServiceUtil.TAG, "maybeShowInterstitial() - Attempting to launch interstitial page");
                    final ActionHandlerContext handlerContext = new ActionHandlerContext();
                    handlerContext.androidContext(context);
                    executeTask(action.setContext(handlerContext));
                } catch (ActionHandlerFactoryException ex) {
                    Log.w(M2MServiceUtil.TAG, "maybeShowInterstitial() - ActionHandlerFactoryException", (Throwable) ex);
                }
            } else {
                Log.v(M2MServiceUtil.TAG, "maybeShowInterstitial() - No interstitial page, instead executing the deferred actions");
                // Queued rather than run inline because runDeferredActionsSynchronously blocks
                // until the handlers complete.
                executeTask(() -> runDeferredActionsSynchronously(context));
            }
        }
    }

    /**
     * The methods from here to initPublisher are public entry points that delegate to the private
     * helpers above with the same arguments.
     */
    public static void reportCheckinStatus(final CheckInNetTask task) {
        checkinStatusResult(task);
    }

    public static void reportCheckinError(final M2MError er) {
        logCheckinError(er);
    }

    public static void resolveUuid(final Context context) {
        runDetermineUuid(context);
    }

    public static void executeDeferredActions(Context context) {
        runDeferredActionsSynchronously(context);
    }

    public static void applyManualCheckin(CheckInNetTask task, String placeId, Location location) {
        manualCheckinTask(task, placeId, location);
    }

    public static void applyCheckinLocations(GetCheckInLocationNetTask task, Location location) {
        handleCheckinLocation(task, location);
    }

    public static void preloadWebView(final Context context) {
        preloadWebViewImpl(context);
    }

    public static void initPublisher(final Context context, final OkNetworkTask.SuccessListener successListener, final OkNetworkTask.ErrorListener errorListener) {
        runPublisherInit(context, successListener, errorListener);
    }

    /**
     * Queues the init decision on the executor and returns at once; initialiseSafely makes the
     * same decision on the caller's thread. Both log and swallow exceptions.
     */
    public static void initialise(final Context context, final boolean force) {
        executeTask(() -> initialiseLogged(context, force));
    }

    public static void initialiseSafely(final Context context, final boolean force) {
        initialiseLogged(context, force);
    }

    /**
     * Makes the same init decision as _initialise but records reason M2M_SCANSENSE and does not
     * register the lifecycle callback. When it does not init, it only stores the context on State
     * and checks that config exists; it does not call updateServiceState.
     */
    public static void initialiseForScanSense(Context context, boolean flag) {
        final boolean expiredInit = State.isInitIntervalExpired(context);
        final String M2M_INITIALISE_DEBUG_MSG = "_initialise(context,forceInitFlag:" + flag + ") - ";
        final boolean doInit = flag || expiredInit;
        Log.v("inmarket.M2MServiceUtil", M2M_INITIALISE_DEBUG_MSG + "!isInitActive? " + Boolean.toString(!M2MServiceUtil.isInitActive) + ", expiredInit? " + expiredInit);
        if (doInit && !M2MServiceUtil.isInitActive) {
            Log.d("inmarket.M2MServiceUtil", M2M_INITIALISE_DEBUG_MSG + "WILL INIT");
            Log.d(M2MServiceUtil.class.getCanonicalName(), "DO init, forceInitFlag " + flag);
            singleton().setReason(M2mConstants.initReason.M2M_SCANSENSE);
            doInit(context);
        } else {
            Log.v("inmarket.M2MServiceUtil", M2M_INITIALISE_DEBUG_MSG + "WILL NOT INIT");
            singleton().setContext(context);
            final M2MSvcConfig config = M2MSvcConfig.instance(context);
            if (config.getInstanceId() == null || config.getApplicationUuid() == null) {
                Log.v("inmarket.M2MServiceUtil", M2M_INITIALISE_DEBUG_MSG + "M2M never started, so returning");
                return;
            }
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. setupForQa keeps the selected API host here under key
     * m2m-api-host.
     */
    public static SharedPreferences getSharedPrefs(final Context context) {
        return context.getApplicationContext().getSharedPreferences("m2m_misc", 0);
    }

    /**
     * Reports missing Play services as error -2 and missing Bluetooth LE as error -3 but continues
     * in both cases. It then takes the foreground or background path based on State. The
     * application context is stored first, because addActivityLifecycleCallback reads it.
     */
    public static void startM2MService(final Context context) {
        singleton().setContext(context.getApplicationContext());
        addActivityLifecycleCallback();
        final GoogleApiAvailability googleSvc = GoogleApiAvailability.getInstance();
        final int statusCode = googleSvc.isGooglePlayServicesAvailable(context);
        // A status of 0 is ConnectionResult.SUCCESS; any other code means Play services cannot be
        // used, and getErrorString gives its readable reason.
        if (statusCode != 0) {
            Log.w(M2MServiceUtil.TAG, "inMarket Mobile-to-Mortar unable to start any geofencing services because Google Play Services is not available.  Reason: \"" + googleSvc.getErrorString(statusCode) + "\"");
            final M2MError status = new M2MError(-2, "GOOGLE PLAY SERVICES UNAVAILABLE");
            Log.PUB_INFO.i("inmarket.M2M", "Error:" + status.toJson().toString());
            singleton().getListenerManager().onError(status.toJson());
        }
        // verifyBluetooth returns an Object, and only the Boolean.TRUE instance counts as
        // available; null or any other value leads to the -3 error.
        final Object bleAvailable = new M2MUtil(context).verifyBluetooth();
        if (bleAvailable != Boolean.TRUE) {
            Log.e(M2MServiceUtil.TAG, "inMarket Mobile-to-Mortar unable to start any iBeacon monitoring services because BluetoothLE is unavailable");
            M2MError status = new M2MError(-3, "BLE is Unavailable");
            Log.PUB_INFO.i("inmarket.M2M", "Error:" + status.toJson().toString());
            singleton().getListenerManager().onError(status.toJson());
        }
        if (singleton().isForeground(context)) {
            onForeground(context);
        } else {
            onBackground(context);
        }
    }

    private static boolean isIBeaconServiceStarted() {
        return BeaconServiceControl.isStarted();
    }

    /**
     * Posts to the main looper so the listener's onDetection always runs on the main thread,
     * whichever thread found the beacon.
     */
    public static void notifyAMIBeacon(final JSONObject payload) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("inmarket.M2M", "Notifying delegate of beacon!");
                singleton().getListenerManager().onDetection(payload);
            }
        });
    }

    private static void startIBeaconService(final Context context) {
        BeaconServiceControl.start(context);
    }

    public static void stopIBeaconService(final Context context) {
        BeaconServiceControl.stop(context);
    }


    /**
     * Scanning is wanted when (foreground and monitorInForeground) or (background and
     * monitorInBackground), and only if beacon opt-in is set and Bluetooth reports Boolean.TRUE.
     * Example: foreground, monitorInForeground true, opt-in true and Bluetooth TRUE start
     * scanning. The same case with opt-in false stops it. Start or stop is issued on every call,
     * whatever the current state.
     */
    public static void updateBeaconScanningState(final Context context) {
        final M2MUtil m2MUtil = new M2MUtil(context);
        final M2MSvcConfig config = M2MSvcConfig.instance(context);

        final State state = singleton();
        boolean startBeaconScanning =
                (
                        (state.isForeground(context) && config.monitorInForeground()) ||
                                (state.isBackground(context) && config.monitorInBackground())
                );

        startBeaconScanning = (config.getBeaconOptin() && (startBeaconScanning));

        final boolean needBeacons = m2MUtil.verifyBluetooth() == Boolean.TRUE && startBeaconScanning;

        // Gives BeaconService the application context before it is started or stopped below.
        BeaconService.setContext(context.getApplicationContext());

        if (needBeacons) {
            Log.v("inmarket.M2MServiceUtil", "updateBeaconScanningState() - starting beacon scanning due to init flags (may already be on)");
            BeaconServiceControl.start(context.getApplicationContext());
        } else {
            Log.v("inmarket.M2MServiceUtil", "updateBeaconScanningState() - stopping beacon scanning due to init flags (may already be off)");
            BeaconServiceControl.stop(context.getApplicationContext());
        }
    }

    /**
     * Renders the exception's full stack trace into a string and sends it with flags 0. Any
     * failure, including a null exception, is logged instead of thrown.
     */
    public static void sendDeviceLogEntry(final Context context, final String type, final Exception exceptionIn) {
        try {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            exceptionIn.printStackTrace(pw);
            sendDeviceLogEntry(context, type, sw.toString(), 0);
        } catch (Exception ex) {
            Log.e("inmarket.M2MServiceUtil", "Unable to create device log entry", ex);
        }
    }

    public static void sendDeviceLogEntry(final Context context, final String type, final String data) {
        sendDeviceLogEntry(context, type, data, 0);
    }

    /**
     * Sends only when debug logging is enabled and the type is listed in the config's device log
     * types. If debug logging is off, nothing is logged at all. The request runs on a new
     * dedicated thread rather than the executor, and any Throwable from it is logged. The
     * application context is also stored on State as a side effect.
     */
    public static void sendDeviceLogEntry(final Context context, final String type, final String data, final int flags) {
        Log.v("inmarket.M2MServiceUtil", "sendDeviceLogEntry(context, type:\"" + type + "\", data:\"" + data + "\", flags:" + flags + ")");
        try {
            final Context appContext = context.getApplicationContext();
            singleton().setContext(appContext);
            final M2MSvcConfig config = M2MSvcConfig.instance(appContext);
            if (config.isEnableDebugLog()) {
                if (config.getDeviceLogTypes().contains(type)) {
                    final DeviceLogEntryNetTask req = new DeviceLogEntryNetTask();
                    req.data = data;
                    req.type = type;
                    req.flags = flags;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                req.run();
                            } catch (Throwable t) {
                                Log.e(M2MServiceUtil.TAG, "sendDeviceLogEntry() - M2M Task Uncaught exception", t);
                            }
                        }
                    }.start();
                } else {
                    Log.v("inmarket.M2MServiceUtil", "sendDeviceLogEntry() - Not sending sendDeviceLogEntry for " + type);
                }
            }
        } catch (Exception ex) {
            Log.e(M2MServiceUtil.TAG, "sendDeviceLogEntry() - M2M Task Uncaught exception", ex);
        }
    }

    /**
     * The success counterpart of doInit: it clears isInitActive before updateServiceState, then
     * tells the listener whether the service started or is stopped according to config.
     */
    public static void postInit(final Context context) {
        Log.PUB_INFO.i("inmarket.M2M", "M2MSDK " + M2MBeaconMonitor.getVersion() + " initialised with ApplicationUuid " + M2MSvcConfig.instance(context).getApplicationUuid());
        Log.v(M2MServiceUtil.TAG, "postInit() - entering");
        M2MServiceUtil.isInitActive = false;
        updateServiceState(context.getApplicationContext());
        if (!M2MSvcConfig.instance(context).isStopped()) {
            singleton().getListenerManager().onStartM2MService();
        } else {
            singleton().getListenerManager().onM2MServiceStopped();
        }
    }

    /**
     * Clears the init flag and refreshes services without notifying any listener, so a later
     * _initialise may try again.
     */
    public static void postInitFailure(final Context context) {
        Log.v(M2MServiceUtil.TAG, "postInitFailure() - entering");
        M2MServiceUtil.isInitActive = false;
        updateServiceState(context.getApplicationContext());
    }

    /**
     * The analytics event is best effort; a dependency failure is only logged. Without location
     * permission it returns after storing the context and registering callbacks, skipping the
     * interstitial, the notification dismissal and the init check.
     */
    public static void onForeground(final Context context) {
        try {
            initDependencies(context).getAnalyticsManager().fireEvent("on_app_foreground");
        } catch (Exception ex) {
            Log.e(M2MServiceUtil.TAG, "onForeground() - can't init dependencies");
        }

        singleton().setContext(context);
        addActivityLifecycleCallback();
        if (!M2MBeaconMonitor.checkLocationPermission()) {
            return;
        }
        maybeShowInterstitial(context);
        UiUtil.dismissNotification(context, 323000002);
        Log.v(M2MServiceUtil.TAG, "entering onForeground()");
        context.getApplicationContext();
        // Not forced, so a new init happens only when the init interval has expired and none is
        // running.
        _initialise(context, false);
    }

    public static void onBackground(final Context context) {
        updateServiceState(context.getApplicationContext());
    }

    /**
     * Returns early without location permission or when config lacks an instance id or application
     * uuid, meaning the SDK never started. Push restore and beacon scanning each have their own
     * try, so a failure in one still lets the other and the location service start. Failures are
     * sent as device log entries of type "log".
     */
    public static void updateServiceState(final Context context) {
        Log.v(M2MServiceUtil.TAG, "updateServiceState() - entered");
        singleton().setContext(context);
        if (!M2MBeaconMonitor.checkLocationPermission()) {
            Log.v(M2MServiceUtil.TAG, "updateServiceState() - no location perm, so returning");
            return;
        }
        final M2MSvcConfig config = M2MSvcConfig.instance(context);
        if (config.getInstanceId() == null || config.getApplicationUuid() == null) {
            Log.v(M2MServiceUtil.TAG, "updateServiceState() - M2M never started, so returning");
            return;
        }
        if (M2MBeaconMonitor.isServiceInitialized()) {
            addActivityLifecycleCallback();
            try {
                restorePushNotification();
            } catch (Exception e) {
                sendDeviceLogEntry(context, "log", e);
                Log.e(M2MServiceUtil.TAG, "Exception occurred in restorePushNotification()", e);
            }
            try {
                updateBeaconScanningState(context);
            } catch (Exception e) {
                sendDeviceLogEntry(context, "log", e);
                Log.e(M2MServiceUtil.TAG, "Exception occurred in updateBeaconScanningState()", e);
            }
            Log.v(M2MServiceUtil.TAG, "updateServiceState() - START LOCATION FIX SERVICE FROM UPDATE");
            LocationManager.startService(context.getApplicationContext());
        } else {

            // When the monitor reports the service is not initialised, no services are started;
            // the code only logs.
            Log.PUB_INFO.d("inmarket.M2M", "ScanSense Running");

        }
    }

    /**
     * Re-runs the last local push handler silently, but only if its stored JSON has a type. It
     * then preloads the web view when engagement is ready or the web view state is still
     * UNDEFINED. A factory failure skips the preload step too, since both share one try block.
     */
    public static void restorePushNotification() {
        try {
            final DecisionData decisionData = singleton().getDecisionData();
            final boolean hasLastLocalPush = decisionData.getLastLocalPushHandler().opt("type") != null;
            Log.v(M2MServiceUtil.TAG, "restorePushNotification() - lastLocalPushHandler.type != null? " + hasLastLocalPush);
            if (hasLastLocalPush) {
                final LocalPushActionHandler lastLocalPushHandler = (LocalPushActionHandler) ActionHandler.Type.factoryObject(decisionData.getLastLocalPushHandler());
                lastLocalPushHandler.setContext(new ActionHandlerContext(singleton().getContext()));
                lastLocalPushHandler.setSilent(true);
                executeTask(lastLocalPushHandler);
            }
            final boolean engagementReady = M2MBeaconMonitor.isEngagementReady();
            Log.v(M2MServiceUtil.TAG, "restorePushNotification() - engagementReady? " + engagementReady);
            final boolean webviewStateUndefined = M2MWebView.getState() == M2MWebView.State.UNDEFINED;
            Log.v(M2MServiceUtil.TAG, "restorePushNotification() - webviewStateUndefined? " + webviewStateUndefined);
            if (engagementReady || webviewStateUndefined) {
                Log.v(M2MServiceUtil.TAG, "restorePushNotification() - obtaining an M2MWebView instance to trigger preloading");
                final Context context = singleton().getContext();
                final Handler handler = new Handler(Looper.getMainLooper());
                // Posted to the main looper because a WebView must be created and used on the UI
                // thread.
                handler.post(() -> preloadWebViewImpl(context));
            }
        } catch (ActionHandlerFactoryException ex) {
            Log.w(M2MServiceUtil.TAG, "ActionHandlerFactoryException", (Throwable) ex);
        }
    }

    /**
     * Parses the "message" extra as JSON. A full "impression" object has its actions handled
     * directly. An "impression_id" starts an advertiser decision request. A message with neither
     * key returns false. Any Throwable, such as a missing extra or malformed JSON, is logged and
     * also returns false; true means a path was dispatched.
     */
    public static boolean handlePushMessage(final Intent intent) {
        final boolean result = false;
        final String message = intent.getStringExtra("message");
        try {
            final JSONObject full_message = new JSONObject(message);
            if (full_message.has("impression")) {
                final JSONObject impressionJson = full_message.getJSONObject("impression");
                Log.i(M2MServiceUtil.TAG_HPM, String.format("handlePushMessage() - entering with full impression: %s", new Object[]{impressionJson.toString()}));
                OkNetworkTask.handleActionsInJson(impressionJson);
            } else {
                if (!full_message.has("impression_id")) {
                    return false;
                }
                final String impressionId = full_message.getString("impression_id");
                Log.i(M2MServiceUtil.TAG_HPM, String.format("handlePushMessage() - entering with impression_id: %s", new Object[]{impressionId}));
                final AdvertiserDecisionNetTask task = new AdvertiserDecisionNetTask();
                // The decision request flags come from State: a publisher link present, a
                // publisher notification title present, and the advertiser-notify setting.
                task.publisherLink = (State.singleton().getPublisherLink() != null);
                task.publisherPush = (State.singleton().getPublisherNotifyTitle() != null);
                task.advertiserPush = State.singleton().isAdNotify();
                task.impressionId = impressionId;
                ExecutorUtil.executeNetworkTask(task, 0);
            }
            return true;
        } catch (Throwable th) {
            Log.v(M2MServiceUtil.TAG_HPM, "exception " + th.getLocalizedMessage());
            return result;
        }
    }

    /**
     * Only warns; API level 26 is Android O, where notifications need a channel id, and startup
     * continues either way.
     */
    public static void validateConfig(final Context context) {
        final M2MSvcConfig config = M2MSvcConfig.instance(context);
        if (context.getApplicationInfo().targetSdkVersion >= 26 && config.getNotificationChannelId() == null) {
            Log.PUB_INFO.w("inmarket.M2MServiceUtil", "M2MBeaconMonitor.setNotificationChannelId() must be called when targeting Android O and greater, in order to receive notifications on Android O devices");
        }
    }

    /**
     * Always returns true after logging and sending an "uninitialized" device log entry. Example:
     * clazz M2MBeaconMonitor and methodName "start" give the location text
     * "M2MBeaconMonitor::start".
     */
    public static boolean handleServiceNotInitialized(final Context appContext, final Class clazz, final String methodName) {
        final String where = clazz.getSimpleName() + "::" + methodName;
        Log.e("inmarket.M2MServiceUtil", "In " + where + ": The M2M Service is not initialized.  Make sure to call M2MBeaconMonitor.initApplication in the Application.onCreate() method.");
        sendDeviceLogEntry(appContext, "uninitialized", where);
        return true;
    }

    /**
     * A dialog needs an Activity context; any other context just triggers a non-forced initialise.
     * The host list comes from IoUtil storage, with the built-in array used when storage returns
     * an empty list.
     */
    public static void setupForQa(final Context context) {
        final SharedPreferences sp = getSharedPrefs(context);
        if (context instanceof Activity) {
            final AlertDialog.Builder supportsDialogBuilder = new AlertDialog.Builder(context);
            final String[] urls = {"qa.api.example", "dev.api.example", "api.example", "dev1.api.example", "dev2.api.example", "dev3.api.example", "dev4.api.example", "dev5.api.example", "dev6.api.example"};
            ArrayList<String> m2mUrls = new ArrayList<>();
            m2mUrls = IoUtil.loadUrlArray(context);
            if (m2mUrls.size() == 0) {
                m2mUrls = new ArrayList<>(Arrays.asList(urls));
            }
            final int baseCount = 7;
            final TextView currentUrl = new TextView(context);
            final String m2mDefaultUrl = "m2m-url:https://" + sp.getString("m2m-api-host", "api.example");
            currentUrl.setText(m2mDefaultUrl);
            final EditText enterUrlEditText = new EditText(context);
            final ListView urlList = new ListView(context);
            final LinearLayout qaDialogLayout = new LinearLayout(context);
            // Orientation 1 is LinearLayout.VERTICAL, so the current host text sits above the
            // list.
            qaDialogLayout.setOrientation(1);
            qaDialogLayout.addView(currentUrl);
            qaDialogLayout.addView(urlList);
            supportsDialogBuilder.setView((View) qaDialogLayout);
            final ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, android.R.id.text1, m2mUrls);
            urlList.setAdapter(modeAdapter);
            // A final reference the anonymous listeners below can capture; all three share and
            // change this same list.
            final ArrayList<String> m2mUrls2 = m2mUrls;
            urlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    final String url = (String) m2mUrls2.get(position);
                    final SharedPreferences.Editor ed = sp.edit();
                    ed.putString("m2m-api-host", url);
                    // commit writes synchronously, so the new host is stored before the forced
                    // initialise below is queued.
                    ed.commit();
                    M2MServiceUtil.qaApiHostDialog.dismiss();
                    UiUtil.toast(context, "m2mUrl:https://" + url);
                    initialise(context, true);
                }
            });
            urlList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // Entries at index baseCount or below, the first eight, cannot be removed.
                    // Example: a long press at position 7 returns false, while position 8 is
                    // removed and the shortened list is saved.
                    if (position > baseCount) {
                        m2mUrls2.remove(position);
                        modeAdapter.notifyDataSetChanged();
                        IoUtil.saveUrlArray(context, m2mUrls2);
                        return true;
                    }
                    return false;
                }
            });
            enterUrlEditText.addTextChangedListener((TextWatcher) new TextWatcher() {
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                }

                public void afterTextChanged(final Editable s) {
                    m2mUrls2.add(s.toString());
                    IoUtil.saveUrlArray(context, m2mUrls2);
                    initialise(context, false);
                }
            });
            supportsDialogBuilder.setNegativeButton((CharSequence) "cancel", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            // show returns the created dialog, which is kept so the item click listener can
            // dismiss it.
            M2MServiceUtil.qaApiHostDialog = supportsDialogBuilder.show();
        } else {
            initialise(context, false);
            Log.d("inmarket.M2MServiceUtil", "Not an Activity Context ");
        }
    }

    /**
     * Signs an intent with a fresh random UUID and its HMAC-SHA1, keyed by the notification
     * secret. validateIntentSignature recomputes the HMAC from the same extras to check them.
     */
    public static void addIntentSignature(Context context, Intent intent) {
        final M2MSvcConfig config = M2MSvcConfig.instance(context);
        final String uuid = UUID.randomUUID().toString();
        final String uuidHash = hash_hmac("HmacSHA1", uuid, config.getNotificationSecret());
        intent.putExtra("m2m.sign.uuid", uuid);
        intent.putExtra("m2m.sign.hmac", uuidHash);
    }

    /**
     * A missing uuid extra is hashed as the text "null", so it still gets a digest. An empty
     * expected digest, which hash_hmac returns when it fails, never matches, so a failed
     * computation always rejects the intent.
     */
    public static boolean validateIntentSignature(final Context context, final Intent intent) {
        final M2MSvcConfig config = M2MSvcConfig.instance(context);
        final String uuid = intent.getStringExtra("m2m.sign.uuid");
        final String hmac = intent.getStringExtra("m2m.sign.hmac");
        final String hmacExpected = hash_hmac("HmacSHA1", uuid, config.getNotificationSecret());
        return !hmacExpected.isEmpty() && hmacExpected.equals(hmac);
    }

    /**
     * Returns null when Play services is unavailable, when the lookup throws one of the listed
     * exceptions, or when no info comes back. On success it also records the limit-ad-tracking
     * setting on State. The lookup blocks, so callers must be off the main thread.
     */
    private static String getAdvertisingId(final Context context) {
        final GoogleApiAvailability googleSvc = GoogleApiAvailability.getInstance();
        final int statusCode = googleSvc.isGooglePlayServicesAvailable(context);
        if (statusCode != 0) {
            return null;
        }
        try {
            final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {
                singleton().setLimitAdTracking(adInfo.isLimitAdTrackingEnabled());
                return adInfo.getId();
            }
        } catch (IOException ignored) {
        } catch (GooglePlayServicesNotAvailableException ignored3) {
        } catch (GooglePlayServicesRepairableException ignored4) {
        }
        return null;
    }

    /**
     * Checks run in order: an active request gives error -221, a missing State context gives -98,
     * and disabled location gives -11. Otherwise a location fix within the configured timeout is
     * passed to handleCheckinLocation.
     */
    public static void getAvailableCheckinLocations() {
        final Context context = singleton().getContext();
        if (isNetworkTaskActive(GetCheckInLocationNetTask.class)) {
            M2MError e = new M2MError(-221, "Already have an active CheckinOpps Request");
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + e.toJson().toString());
            singleton().getListenerManager().onError(e.toJson());
        } else if (context != null) {
            if (LocationUtil.isLocationEnabled(context)) {
                final M2MSvcConfig config = M2MSvcConfig.instance(context.getApplicationContext());
                final GetCheckInLocationNetTask getAvailableOppsTask = new GetCheckInLocationNetTask();
                LocationManager.singleton(context).getLocationUpdate(context.getApplicationContext(), config.getRefreshLocationTimeout(), location -> handleCheckinLocation(getAvailableOppsTask, location));
            } else {
                M2MError status = new M2MError(-11, "Location is Disabled");
                Log.PUB_INFO.e("inmarket.M2M", "Error:" + status.toJson().toString());
                singleton().getListenerManager().onError(status.toJson());
            }
        } else {
            M2MError status = new M2MError(-98, "Make sure that the M2M SDK is initialized");
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + status.toJson().toString());
            singleton().getListenerManager().onError(status.toJson());
        }
    }

    // Hex-encoded HMAC of value; an empty string when the digest cannot be computed
    private static String hash_hmac(final String type, final String value, final String key) {
        String result = "";
        try {
            final Mac mac = Mac.getInstance(type);
            // key.getBytes uses the platform default charset; a null key throws here and ends in
            // the empty-string result.
            final SecretKeySpec key_spec = new SecretKeySpec(key.getBytes(), type);
            mac.init(key_spec);
            byte[] bytes;
            if (value != null) {
                bytes = value.getBytes();
            } else {
                // A null value is hashed as the four-character text "null", so a missing input
                // still yields a digest.
                bytes = "null".getBytes();
            }
            final byte[] rawHmac = mac.doFinal(bytes);
            final StringBuilder hex = new StringBuilder(rawHmac.length * 2);
            byte[] array;
            for (int length = (array = rawHmac).length, i = 0; i < length; ++i) {
                byte b = array[i];
                // Masking with 255 turns the signed byte into 0 to 255. Example: byte -1 becomes
                // 255 and then "ff"; byte 10 becomes "a", padded below to "0a", so every byte adds
                // exactly two hex characters.
                final String hexNumber = Integer.toHexString(255 & b);
                if (hexNumber.length() == 1) {
                    hex.append('0');
                }
                hex.append(hexNumber);
            }
            result = hex.toString();
        } catch (Exception ex) {
            // Any failure leaves result empty; it is logged directly through android.util.Log
            // rather than the SDK's Log wrapper.
            android.util.Log.v("inmarket.M2MServiceUtil", "Exception [" + ex.getMessage() + "]", (Throwable) ex);
        }
        return result;
    }

    private M2MServiceUtil() {
    }
}

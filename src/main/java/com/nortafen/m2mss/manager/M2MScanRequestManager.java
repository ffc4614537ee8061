/*
 * Starts product and scan-location lookups for a location-aware scan service and hands their
 * results or errors to listeners. Each public entry point refuses to run if a task of the same
 * request class is already active. It then checks the service config, asks LocationManager for a
 * fresh location and, through a callback object, attaches that location to the request and runs it
 * as a network task. When the task succeeds, the same kind of callback routes back here to unpack
 * the response's "data" object and pass one array from it on. A scan-location lookup made before
 * an instance id exists is parked in a static flag and retried when the service reports it has
 * started.
 */
package com.nortafen.m2mss.manager;

import android.content.Context;
import android.location.Location;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2mss.M2MScanSense;
import com.nortafen.m2mss.M2MScanSenseListener;
import com.nortafen.m2mss.data.M2MScanState;
import com.nortafen.m2mss.network.ScanSense.SSProductRequest;
import com.nortafen.m2mss.network.ScanSense.SSScanLocationRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M2MScanRequestManager {
    /**
     * Set only when a scan-location lookup finds no instance id; the listener at the end of the
     * class reads and clears it, so each service-start event triggers at most one retry.
     */
    private static boolean isPendingScanLocationRequest = false;

    /**
     * Needs both a config and an instance id; the location timeout comes from the config, and the
     * callback holds the request and location id until a location arrives.
     */
    private static void beginProductRequest(String locationId) {
        Context context = State.singleton().getContext();
        final M2MSvcConfig config = M2MSvcConfig.instance(context.getApplicationContext());
        if (config != null) {
            if (config.getInstanceId() != null) {
                SSProductRequest request = new SSProductRequest(locationId);
                // The callback serves here as the location callback; onProductLocation later makes
                // a second callback instance the task's success listener.
                LocationManager.singleton(context).getLocationUpdate(context.getApplicationContext(), config.getRefreshLocationTimeout(), new ProductLocationCallback(request, locationId));
                return;
            }
            // Without an instance id the product lookup is not retried; an error with code -98
            // goes to the general State listener manager instead.
            M2MError error = new M2MError(-98, "M2M Server has responded with improper JSON");
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
            State.singleton().getListenerManager().onError(error.toJson());
            return;
        }
        // A null config is only logged at debug level, and no listener hears about it.
        Log.PUB_INFO.d("inmarket.M2M", "Cannot Retreive M2MSvcConfig: Check if the InitApplication is called");
    }

    /**
     * Runs the same checks as the product path, but a missing instance id leads to a deferred
     * retry instead of an error.
     */
    private static void beginScanLocationRequest() {
        Context context = State.singleton().getContext();
        final M2MSvcConfig config = M2MSvcConfig.instance(context.getApplicationContext());
        if (config != null) {
            if (config.getInstanceId() != null) {
                final SSScanLocationRequest request = new SSScanLocationRequest();
                LocationManager.singleton(context).getLocationUpdate(context.getApplicationContext(), config.getRefreshLocationTimeout(), new ScanLocationCallback(request));
                return;
            }
            // No instance id yet: start the service and retry once it has started
            isPendingScanLocationRequest = true;
            // The listener is registered before the service is initialised, so it is already in
            // place when the start is reported.
            M2MScanSense.registerListener(m2mScanSenseListener);
            M2MServiceUtil.initialiseForScanSense(context, false);
            return;
        }
        Log.PUB_INFO.d("inmarket.M2M", "Cannot Retreive M2MSvcConfig: Check if the InitApplication is called");
    }

    /**
     * Only one product task may be active at a time, and this is checked by class rather than by
     * location id, so a second call for a different location is also refused with code -230.
     */
    public static void getProducts(String locationId) {
        if (ExecutorUtil.isNetworkTaskActive(SSProductRequest.class)) {
            M2MError error = new M2MError(-230, "Already have an active Product Request");
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
            M2MScanState.singleton().getListenerManager().onError(error.toJson());
            return;
        }
        beginProductRequest(locationId);
    }

    /**
     * Applies the same single-active-task rule to scan-location tasks.
     */
    public static void getScanLocations() {
        if (ExecutorUtil.isNetworkTaskActive(SSScanLocationRequest.class)) {
            M2MError error = new M2MError(-230, "Already have an active Scan Location Request");
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
            M2MScanState.singleton().getListenerManager().onError(error.toJson());
            return;
        }
        beginScanLocationRequest();
    }

    /**
     * Called from ProductLocationCallback once a location is known. The location must be set here
     * because postBody reads it while the request is built. Failures go to reportProductError.
     */
    public static void onProductLocation(SSProductRequest request, String locationId, Location location) {
        request.location = location;
        request.setSuccessListener(new ProductLocationCallback(request, locationId));
        request.setErrorListener(M2MScanRequestManager::reportProductError);
        ExecutorUtil.executeNetworkTask(request);
    }

    /**
     * Scan-location counterpart of onProductLocation; failures go to reportScanLocationError.
     */
    public static void onScanLocation(SSScanLocationRequest request, Location location) {
        request.location = location;
        request.setSuccessListener(new ScanLocationCallback(request));
        request.setErrorListener(M2MScanRequestManager::reportScanLocationError);
        ExecutorUtil.executeNetworkTask(request);
    }

    /**
     * A negative status result is passed on as an error carrying that code and message; otherwise
     * the response must contain "data".
     */
    public static void handleScanLocationResponse(SSScanLocationRequest request) {
        OkNetworkTask.Status status = request.status;
        if (status.result < 0) {
            M2MError error = new M2MError(status.result, status.message);
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
            M2MScanState.singleton().getListenerManager().onError(error.toJson());
            return;
        }
        JSONObject response = new JSONObject();
        if (request.responseJson.has("data")) {
            try {
                // A non-object "data" is kept as it is, so no locations are read from it below.
                if (request.responseJson.get("data") instanceof JSONObject) {
                    JSONObject data = (JSONObject) request.responseJson.get("data");
                    // The "actions" entry is removed from the response's own data object, which is
                    // changed in place.
                    data.remove("actions");
                    response.put("data", data);
                } else {
                    response.put("data", request.responseJson.get("data"));
                }
            } catch (JSONException e) {
                new M2MError(-100, "M2M Server has responded with improper JSON").toJson();
                e.printStackTrace();
                return;
            }
        } else {
            // A missing "data" key goes to the general State listener manager, not the scan-state
            // one used for status errors.
            M2MError error = new M2MError(-100, "M2M Server has responded with improper JSON");
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
            State.singleton().getListenerManager().onError(error.toJson());
            return;
        }
        // If data is not an object or has no "locations" key, an empty array is reported, so a
        // successful call with no locations still reaches the listener.
        JSONObject data = response.optJSONObject("data");
        JSONArray locations = data != null && data.has("locations") ? data.optJSONArray("locations") : new JSONArray();
        M2MScanState.singleton().getListenerManager().onAvailableScanLocations(locations);
    }

    public static void reportScanLocationError(M2MError error) {
        JSONObject json = error.toJson();
        Log.PUB_INFO.e("inmarket.M2M", "onError For Checkin:" + error.toJson().toString());
        M2MScanState.singleton().getListenerManager().onError(json);
    }

    /**
     * Product counterpart of handleScanLocationResponse; the location id carried by the callback
     * is passed along with the products.
     */
    public static void handleProductResponse(SSProductRequest request, String locationId) {
        OkNetworkTask.Status status = request.status;
        if (status.result < 0) {
            M2MError error = new M2MError(status.result, status.message);
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
            M2MScanState.singleton().getListenerManager().onError(error.toJson());
            return;
        }
        JSONObject response = new JSONObject();
        if (request.responseJson.has("data")) {
            try {
                if (request.responseJson.get("data") instanceof JSONObject) {
                    JSONObject data = (JSONObject) request.responseJson.get("data");
                    data.remove("actions");
                    response.put("data", data);
                } else {
                    response.put("data", request.responseJson.get("data"));
                }
            } catch (JSONException e) {
                new M2MError(-100, "M2M Server has responded with improper JSON").toJson();
                e.printStackTrace();
                return;
            }
        } else {
            M2MError error = new M2MError(-100, "M2M Server has responded with improper JSON");
            Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
            State.singleton().getListenerManager().onError(error.toJson());
            return;
        }
        JSONObject data = response.optJSONObject("data");
        // Example: data {"products":[...]} yields that array, and data without a "products" key
        // yields an empty array.
        JSONArray products = data != null && data.has("products") ? data.optJSONArray("products") : new JSONArray();
        M2MScanState.singleton().getListenerManager().onAvailableProducts(locationId, products);
    }

    /**
     * Passes a failed product task to the scan-state listener manager as an error event.
     */
    public static void reportProductError(M2MError error) {
        JSONObject json = error.toJson();
        Log.PUB_INFO.e("inmarket.M2M", "onError For Checkin:" + error.toJson().toString());
        M2MScanState.singleton().getListenerManager().onError(json);
    }

    /**
     * Reacts only when a deferred scan-location lookup is pending. The flag is cleared before the
     * retry, so if the instance id is still missing, beginScanLocationRequest can set it again.
     */
    private static M2MScanSenseListener m2mScanSenseListener = new M2MScanSenseListener() {
        @Override
        public void onStartM2MService() {
            M2MScanSenseListener.super.onStartM2MService();
            if (isPendingScanLocationRequest) {
                isPendingScanLocationRequest = false;
                getScanLocations();
            }
        }
    };
}

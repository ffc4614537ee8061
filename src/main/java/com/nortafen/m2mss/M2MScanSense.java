package com.nortafen.m2mss;

import android.app.Activity;
import android.content.Intent;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2mss.data.M2MScanState;
import com.nortafen.m2mss.manager.M2MScanManager;
import com.nortafen.m2mss.manager.M2MScanRequestManager;
import com.nortafen.m2mss.view.M2MSSActivity;

import org.json.JSONObject;

/**
 * Public entry point of the product-scan add-on: nearby scan locations, their products, and the
 * scanner screen. Results go to the registered M2MScanSenseListeners.
 */
public class M2MScanSense {

    public static void registerListener(M2MScanSenseListener listener) {
        M2MScanState.singleton().getListenerManager().register(listener);
    }

    public static void unregisterListener(M2MScanSenseListener listener) {
        M2MScanState.singleton().getListenerManager().unregister(listener);
    }

    public static void setPublisherUserId(String publisherUserId) {
        M2MBeaconMonitor.setPublisherUserId(publisherUserId);
    }

    /** The scan locations near the device arrive in onAvailableScanLocations. */
    public static void getScanLocations(Activity activity, M2MScanSenseListener listener) {
        // Sets the context only when none is set, so the first application context stays.
        if (State.singleton().getContext() == null) {
            State.singleton().setContext(activity.getApplicationContext());
        }
        // The listener is registered before the request goes out, so an early answer still reaches
        // it.
        registerListener(listener);
        M2MScanRequestManager.getScanLocations();
    }

    /** The products of a scan location arrive in onAvailableProducts. */
    public static void getProducts(String locationId, M2MScanSenseListener listener) {
        // Register first, then request, as in getScanLocations.
        registerListener(listener);
        M2MScanRequestManager.getProducts(locationId);
    }

    /** Opens the scanner for one product of one scan location (both as the server sent them). */
    public static void showScanner(Activity activity, JSONObject location, JSONObject product) {
        Intent intent = new Intent(activity, M2MSSActivity.class);
        intent.putExtra("action", M2MScanManager.START_SCANSENSE);
        // String.valueOf turns a null object into the text "null", so the extra is never missing.
        intent.putExtra("location", String.valueOf(location));
        intent.putExtra("product", String.valueOf(product));
        activity.startActivity(intent);
        // Listeners hear didShowScanner right after the start request, before the activity
        // appears.
        M2MScanState.singleton().getListenerManager().didShowScanner();
    }
}

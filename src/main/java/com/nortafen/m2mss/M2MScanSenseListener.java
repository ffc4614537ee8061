package com.nortafen.m2mss;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callbacks of the product-scan add-on; a listener overrides the ones it needs.
 */
public interface M2MScanSenseListener {
    /**
     * Default empty bodies, so adding a callback here does not break existing listeners.
     */
    default void didShowScanner() { }

    default void onSuccessfulScan(String locationId, JSONObject productJson) { }

    default void onFailedScan(String locationId, JSONObject productJson, JSONObject errorJson) { }

    default void onScanSenseDismissed() { }

    default void onAvailableProducts(String locationId, JSONArray productsJson) { }

    default void onError(JSONObject errorJson) { }

    default void onAvailableScanLocations(JSONArray locationsJson) { }

    default void onStartM2MService() { }
}

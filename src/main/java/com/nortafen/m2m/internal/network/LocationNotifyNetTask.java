package com.nortafen.m2m.internal.network;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Tells the server that the device entered (or dwells in) the geofences of the given store
 * locations; the answer may hold actions.
 */
public class LocationNotifyNetTask extends PostNetworkTask {
    /**
     * Public fields the caller sets before the task runs.
     */
    public Location location;
    public List<String> locationIds;
    public String transition;

    @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/location/notify";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        // A null location adds no coordinates; the rest of the body is still sent.
        Json.androidLocationJson(json, location);
        // Every body build draws a new id, so building the body twice sends different ids.
        json.put("location_request_id", RequestID.getNextLocationRequestId());
        json.put("location_ids", new JSONArray(locationIds));
        json.put("transition", transition);
        return json;
    }
}

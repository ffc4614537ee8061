/*
 * Asks whether check-in is available at the given Android location, with the publisher flags fixed
 * at 0.
 */
package com.nortafen.m2m.internal.network;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckInLocationNetTask extends PostNetworkTask {
    public Location location;

        @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/location/check-in-available";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        json.put("pub_push", 0);
        json.put("pub_link", 0);
        Json.androidLocationJson(json, location);
        // A new id is requested from RequestID each time the body is built.
        json.put("location_request_id", RequestID.getNextLocationRequestId());
        return json;
    }
}

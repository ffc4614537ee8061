/*
 * Posts a check-in at a place, made of the device location, the placeId and publisher push and
 * link flags, which are fixed at 0.
 */
package com.nortafen.m2m.internal.network;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInNetTask extends PostNetworkTask {
    public Location location;
            @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/advertiser/checkin";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        Json.androidLocationJson(json, location);
        json.put("place_id", placeId);
        // Here the flags are numeric 0, while AdvertiserDecisionNetTask sends them as the strings
        // "0" or "1".
        json.put("pub_push", 0);
        json.put("pub_link", 0);
        return json;
    }

    public String placeId;

    /**
     * Every check-in task sets this inherited flag when it is built.
     */
    public CheckInNetTask() {
        shouldFireEngagementNotAvailable = true;
    }
}

/*
 * Tells the client-ready endpoint that a given impression is ready, along with the user location.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.UserLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientReadyNetTask extends PostNetworkTask {
    public UserLocation location;
    public String impressionId;

    @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/advertiser/client-ready";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        // The location is a UserLocation, written through locationJson and not
        // androidLocationJson.
        Json.locationJson(json, location);
        json.put("m2m_impr_id", impressionId);
        return json;
    }
}

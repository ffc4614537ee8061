/*
 * Requests the scan locations near the device. The request sends the location set by
 * M2MScanRequestManager and a fresh location request id to the fixed path /location, with no
 * location id.
 */
package com.nortafen.m2mss.network.ScanSense;

import android.location.Location;

import com.nortafen.m2m.internal.network.Json;
import com.nortafen.m2m.internal.network.RequestID;

import org.json.JSONException;
import org.json.JSONObject;

public class SSScanLocationRequest extends SSGetRequest {

    private static final String TAG = "inmarket.SSScanLocationRequest";

    public SSScanLocationRequest() {
        super();
    }

    public Location location;

    @Override
    public JSONObject postBody(JSONObject post) throws JSONException {
        // Reads the location field, so it must be set before buildRequest runs.
        Json.androidLocationJson(post, this.location);
        post.put("location_request_id", RequestID.getNextLocationRequestId());
        return post;
    }

    @Override
    public String urlPath() {
       return "/location";
    }
}

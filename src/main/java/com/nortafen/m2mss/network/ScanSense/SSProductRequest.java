/*
 * Requests the products of one location. The location id goes into both the URL path and the query
 * fields, together with the device location that M2MScanRequestManager sets before the request is
 * built and a fresh location request id.
 */
package com.nortafen.m2mss.network.ScanSense;

import android.location.Location;

import com.nortafen.m2m.internal.network.Json;
import com.nortafen.m2m.internal.network.RequestID;

import org.json.JSONException;
import org.json.JSONObject;

public class SSProductRequest extends SSGetRequest {

    public SSProductRequest(String locationId) {
        super();
        this.locationId = locationId;
    }

    private String locationId;
    public Location location;

    @Override
    public JSONObject postBody(JSONObject post) throws JSONException {
        // Reads the location field, so that field must be assigned before buildRequest runs.
        Json.androidLocationJson(post, this.location);
        post.put("location_request_id", RequestID.getNextLocationRequestId());
        post.put("location_id", locationId);
        return post;
    }

    @Override
    public String urlPath() {
        return "/location/" + locationId + "/product";
    }

}

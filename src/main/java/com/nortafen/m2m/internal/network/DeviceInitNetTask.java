package com.nortafen.m2m.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device's push token with the server.
 */
public class DeviceInitNetTask extends PostNetworkTask {
    public String pushToken;

    @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/device/init";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        // JSONObject.put with a null value removes the key, so a null pushToken sends no
        // push_token field.
        json.put("push_token", pushToken);
        json.put("platform", "android");
        return json;
    }
}

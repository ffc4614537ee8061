/*
 * Reports the user's decision for one impression to the advertiser decision endpoint, sending each
 * push or link choice as a flag.
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiserDecisionNetTask extends PostNetworkTask {
    public String impressionId;
    public boolean advertiserPush;
    public boolean publisherPush;
    public boolean publisherLink;

    @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/advertiser/decision";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        // The booleans are sent as the strings "1" or "0", so advertiserPush true becomes
        // "ad_push":"1". On Android's org.json, a null impressionId removes the impression_id key
        // instead of sending null.
        json.put("ad_push", String.valueOf(advertiserPush ? 1 : 0));
        json.put("pub_push", String.valueOf(publisherPush ? 1 : 0));
        json.put("pub_link", String.valueOf(publisherLink ? 1 : 0));
        json.put("impression_id", impressionId);
        return json;
    }
}

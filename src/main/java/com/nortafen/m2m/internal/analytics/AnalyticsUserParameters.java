package com.nortafen.m2m.internal.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User parameters sent with the analytics events: app, SDK release and build, device and
 * publisher user.
 */
public class AnalyticsUserParameters {
    private final String appUuid;
    private final String rels;
    private final int build;
    private final String deviceUuid;
    /**
     * Null until set after construction.
     */
    private String publisherUserId;

    public AnalyticsUserParameters(String appUuid, String rels, int build, String deviceUuid) {
        this.appUuid = appUuid;
        this.rels = rels;
        this.build = build;
        this.deviceUuid = deviceUuid;
    }

    public void setPublisherUserId(String publisherUserId) {
        this.publisherUserId = publisherUserId;
    }

    public String getJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_uuid", appUuid);
            json.put("m2m_rels", rels);
            json.put("m2m_build", build);
            json.put("device_uuid", deviceUuid);
            // JSONObject.put with a null value removes the key, so pub_uid is left out until set.
            json.put("pub_uid", publisherUserId);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}

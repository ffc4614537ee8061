/*
 * Sends a beacon sighting to the wild endpoint, adding survey_id before the parent body when a
 * survey is given.
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

public class IBeaconNotifyWildNetTask extends IBeaconNotifyNetTask {
    public String surveyId;

    public IBeaconNotifyWildNetTask(String surveyId) {
        isWild = true;
        this.surveyId = surveyId;
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        if (surveyId != null) {
            json.put("survey_id", surveyId);
        }
        // The parent adds the location, request id and beacon data after the survey id.
        return super.postBody(json);
    }
}

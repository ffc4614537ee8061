/*
 * Builds the POST body that network tasks share and attaches it to an OkHttp request. buildRequest
 * first fills a JSON object with the instance id and signature, keywords, optional beacon range
 * data, app-state flags and a request id, all read from the State singleton and M2MSvcConfig. It
 * then passes that object to the subclass's postBody to add its own fields, and sends the result
 * as JSON or form data.
 */
package com.nortafen.m2m.internal.network;

import android.content.Context;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostNetworkTask extends OkNetworkTask {
    private static final String INST_ID_KEY = "inst_id";
    private static final String INST_SIG_KEY = "inst_sign";

    /**
     * Public and mutable: when true the body is form-encoded with the inherited FORM media type,
     * otherwise it is sent as JSON text.
     */
    public boolean keyValueFormat = false;

    @Override
    public Request.Builder buildRequest(Request.Builder requestBuilder) {
        JSONObject postBody = new JSONObject();
        try {
            M2MSvcConfig config = M2MSvcConfig.instance();
            if (config != null) {
                String instanceId = config.getInstanceId();
                if (instanceId != null) {
                    // The instance id comes from an earlier publisher init response, so only
                    // PublisherInitNetTask is expected to run without one.
                    postBody.put(INST_ID_KEY, config.getInstanceId());
                    postBody.put(INST_SIG_KEY, config.getInstanceIdSignature());
                } else {
                    // Don't log error for PublisherInitNetTask because it receives the instance id
                    if (!(this instanceof PublisherInitNetTask))
                        Log.NETWORK.e("sampleco.M2M-Network", "instanceId is null");
                }
            } else {
                Log.NETWORK.e("sampleco.M2M-Network", "Config is null");
            }

            // Add keywords request parameter
            if (State.singleton().getM2mKeywords() != null) {
                JSONObject keywordsPostBody = new JSONObject(State.singleton().getM2mKeywords());
                postBody.put("keywords", keywordsPostBody.toString());
            }

            // Add range date request parameters for IBeaconNotifyWildNetTask
            if (this instanceof IBeaconNotifyWildNetTask) {
                // A start time of zero or less counts as unset, and the key is left out; for
                // example 5000 ms becomes "5".
                if(State.singleton().getRangeStartTime() > 0) {
                    // Timestamp is sent in seconds, not milliseconds since epoch
                    long rangeStartTime = State.singleton().getRangeStartTime() / 1000;
                    postBody.put("range_start_time", String.valueOf(rangeStartTime));
                }
                if(State.singleton().getRangeEndTime() > 0) {
                    // Timestamp is sent in seconds, not milliseconds since epoch
                    long rangeEndTime = State.singleton().getRangeEndTime() / 1000;
                    postBody.put("range_end_time", String.valueOf(rangeEndTime));
                }
                if (State.singleton().getWildRangeNum() > 0)
                    postBody.put("range_num", String.valueOf(State.singleton().getWildRangeNum()));
            }

            // Add isBackground
            Context context = State.singleton().getContext();
            // "0" when the app is in the foreground, "1" otherwise.
            postBody.put("isBackground", State.singleton().isForeground(context) ? "0" : "1");

            postBody.put("client_timestamp", System.currentTimeMillis() / 1000);
            postBody.put("m2m_rels", "361");
            postBody.put("m2m_build", String.valueOf(567));
            // Each request takes the next id from RequestID, so every request carries its own
            // number.
            postBody.put("request_id", RequestID.getNextRequestId());

            JSONObject clientStatus = new JSONObject();
            clientStatus.put("bt_broken", State.singleton().isBtBroken());
            postBody.put("client_status", clientStatus);

            // The subclass hook runs after every common field is set, so any key it puts again
            // replaces the value written above.
            postBody(postBody);
        } catch (Exception e) {
            Log.NETWORK.e("sampleco.M2M-Network", "Error buiding post for " + getClass().getSimpleName());
            Log.NETWORK.e("sampleco.M2M-Network", "Error " + e.getMessage() + ":" + e.getCause());
            e.printStackTrace();
        }
        // This still runs after an exception, so a partly filled body is posted instead of the
        // request being dropped.
        String body = keyValueFormat ? Json.jsonToForm(postBody) : postBody.toString();
        Log.NETWORK.v("sampleco.M2M-Network", this.getClass().getSimpleName() + ":Request body: " + body);
        RequestBody requestBody = RequestBody.create(keyValueFormat ? FORM : JSON, body);
        requestBuilder.post(requestBody);
        return requestBuilder;
    }

    @Override
    public abstract JSONObject postBody(JSONObject postBody) throws JSONException;
}

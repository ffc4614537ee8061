/*
 * Base for scan-service requests sent as POST. buildRequest gathers instance, keyword, state,
 * timing, publisher and client-status fields, then lets the subclass add its own through postBody.
 * keyValueFormat decides whether the body is form-encoded or JSON. The URL carries only host and
 * path, and parsed responses update M2MSSConfig first. Unlike the GET base, a failure while
 * building is rethrown as IOException.
 */
package com.nortafen.m2mss.network.ScanSense;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.Json;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.RequestID;
import com.nortafen.m2mss.data.models.M2MSSConfig;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SSRequest extends OkNetworkTask {

    /**
     * When false, sends a JSON body with an application/json header; when true, sends form-encoded
     * pairs with the task's FORM media type.
     */
    public boolean keyValueFormat = false;

    @Override
    public Request.Builder buildRequest(Request.Builder requestBuilder) throws IOException {

        JSONObject post = new JSONObject();
        try {
            M2MSvcConfig config = M2MSvcConfig.instance();
            if (config != null) {
                if (config.getInstanceId() != null) {
                    // The instance id is sent as a number, so an id that does not parse as a long
                    // throws here and fails the build.
                    post.put("inst_id", Long.parseLong(config.getInstanceId()));
                    post.put("inst_sign", config.getInstanceIdSignature());
                }
            } else {
                Log.NETWORK.e("inmarket.M2M-Network", "Config is null");
            }
            // Send keywords when they are set.
            if (State.singleton().getM2mKeywords() != null) {
                JSONObject keywords = new JSONObject(State.singleton().getM2mKeywords());
                // The keywords travel as a JSON string inside this field, not as a nested object.
                post.put("keywords", keywords.toString());
            }

            post.put("isBackground", State.singleton().isForeground(State.singleton().getContext()) ? "0" : "1");
            post.put("client_timestamp", System.currentTimeMillis() / 1000);
            // These two fields are sent as numbers here, while the GET base adds the same fields
            // as strings.
            post.put("m2m_rels", Long.parseLong("361"));
            post.put("m2m_build", 567);
            post.put("request_id", RequestID.getNextRequestId());

            // Skipped when the config is null.
            if (config != null && config.getPublisherUserId() != null) {
                post.put("pub_uid", config.getPublisherUserId());
            }

            // client_status is a nested object that holds only bt_broken.
            JSONObject clientStatus = new JSONObject();
            clientStatus.put("bt_broken", State.singleton().isBtBroken());
            post.put("client_status", clientStatus);

            // If anything throws above, the subclass fields are skipped, so the request is not sent
            // and the failure goes to the error listener.
            postBody(post);
        } catch (Exception e) {
            Log.NETWORK.e("inmarket.M2M-Network", "Error buiding post for " + getClass().getSimpleName());
            Log.NETWORK.e("inmarket.M2M-Network", "Error " + e.getMessage() + ":" + e.getCause());
            e.printStackTrace();
            // Wrapping the failure in IOException lets it leave through the exception that
            // buildRequest declares.
            throw new IOException(e);
        }

        final String body;

        if (keyValueFormat) {
            body = Json.jsonToForm(post);
        } else {
            body = post.toString();
        }

        // No query string is added: every field travels in the body.
        requestBuilder.url("https://"+baseUrl() + urlPath());
        Log.NETWORK.v("inmarket.M2M-Network", getClass().getSimpleName() + ": Request body: " + body);
        requestBuilder.addHeader("Content-type", keyValueFormat ? FORM.toString() : "application/json" );
        requestBuilder.post(RequestBody.create(
                keyValueFormat ? FORM : JSON,
                body));
        return requestBuilder;
    }

    @Override
    public String baseUrl() {
        return "scan-api.example";
    }

    @Override public void parseJson(JSONObject json) throws JSONException {
        M2MSSConfig.updateFromResponse(json);
        super.parseJson(json);
    }

}

/*
 * Base for scan-service requests sent as GET. buildRequest gathers instance, state, timing and
 * request-id fields into a JSON object and lets the subclass add its own through postBody. It then
 * turns the object into a query string appended to the host and the subclass's urlPath. Parsed
 * responses update M2MSSConfig before the parent's parsing runs.
 */
package com.nortafen.m2mss.network.ScanSense;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.GetNetworkTask;
import com.nortafen.m2m.internal.network.Json;
import com.nortafen.m2m.internal.network.RequestID;
import com.nortafen.m2mss.data.models.M2MSSConfig;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SSGetRequest extends GetNetworkTask {

    private static final String TAG = "inmarket.SSGetRequest";

    @Override
    public Request.Builder buildRequest(Request.Builder requestBuilder) {
        JSONObject post = new JSONObject();
        try {
            // When config is null, pub_uid is left out and the remaining fields are still
            // added to the URL.
            M2MSvcConfig config = M2MSvcConfig.instance();
            if (config != null) {
                if (config.getInstanceId() != null) {
                    post.put("inst_id", config.getInstanceId());
                    post.put("inst_sign", config.getInstanceIdSignature());
                }
            } else {
                Log.NETWORK.e(TAG, "Config is null");
            }

            if (config != null) {
                post.put("pub_uid", config.getPublisherUserId());
            }
            // Set to "0" when the app is in the foreground and "1" otherwise.
            post.put("isBackground", State.singleton().isForeground(State.singleton().getContext()) ? "0" : "1");
            // Sent in seconds, not milliseconds: 12345678 ms becomes 12345.
            post.put("client_timestamp", System.currentTimeMillis() / 1000);
            post.put("m2m_rels", "361");
            post.put("m2m_build", String.valueOf(567));
            post.put("request_id", RequestID.getNextRequestId());

            // Subclass fields are added last, so a subclass field with the same name replaces a
            // common one.
            postBody(post);
        } catch (Exception e) {
            Log.NETWORK.e(TAG, "Error buiding post for " + getClass().getSimpleName());
            Log.NETWORK.e(TAG, "Error " + e.getMessage() + ":" + e.getCause());
            e.printStackTrace();
        }

        String form = Json.jsonToForm(post);

        Log.NETWORK.v(TAG, getClass().getSimpleName() + ":Request body: " + form);

        // For SSProductRequest with location id 42, the path is /location/42/product, followed by
        // "?" and the form string.
        requestBuilder.url("https://"+baseUrl() + urlPath() + "?" + form);
        requestBuilder.method("GET", null);
        return requestBuilder;
    }

    @Override
    public String baseUrl() {
        return "scan-api.example";
    }

    /**
     * Every parsed response updates the scan config first.
     */
    @Override public void parseJson(JSONObject json) throws JSONException {
        M2MSSConfig.updateFromResponse(json);
        super.parseJson(json);
    }

}

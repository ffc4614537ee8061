package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/** One step the SDK took before an error: when, in which category, and what. */
public class Breadcrumb implements JsonSerializable {
    private final long timestamp;
    private final String category;
    private final String message;

    public Breadcrumb(String category, String message) {
        // Seconds since the epoch, not milliseconds, taken when the breadcrumb is made rather than
        // when it is sent.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.category = category;
        this.message = message;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("timestamp", timestamp).put("category", category).put("message", message);
    }
}

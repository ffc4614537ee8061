package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Null and empty count the same.
     */
    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static boolean isEmpty(Map<String, String> value) {
        return value == null || value.isEmpty();
    }

    /**
     * A null map gives an empty object, and null values drop their keys, as JSONObject.put does.
     */
    static JSONObject toJsonMap(Map<String, String> map) throws JSONException {
        JSONObject result = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}

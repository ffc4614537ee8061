package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/** Names the reporting SDK and its version. */
public class SdkInfo implements JsonSerializable {
    @Override
    public JSONObject toJson() throws JSONException {
        // Name and version are literals here, so a release must update them.
        return new JSONObject().put("name", "privonor.android").put("version", "2.0.2");
    }
}

package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/** The reporting install's id. */
public class UserInfo implements JsonSerializable {
    private final String id;

    public UserInfo(DeviceSource ds) {
        // Reading the id may create and store it on first use.
        this.id = ds.getInstallId();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id);
    }
}

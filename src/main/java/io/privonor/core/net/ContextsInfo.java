package io.privonor.core.net;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The device and operating system the error happened on. */
public class ContextsInfo implements JsonSerializable {
    private final DeviceInfo device;

    public ContextsInfo(DeviceSource ds) {
        this.device = new DeviceInfo(ds);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("device", device.toJson())
                .put("os", new JSONObject().put("name", "Android").put("version", Build.VERSION.RELEASE));
    }
}

package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/** A free-text message of an error report. */
public class ErrorMessage implements JsonSerializable {
    private final String message;

    public ErrorMessage(String message) {
        this.message = message;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The text goes under "formatted", and a null message leaves that key out.
        return new JSONObject().put("formatted", message);
    }
}

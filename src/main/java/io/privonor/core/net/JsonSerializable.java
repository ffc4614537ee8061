package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/** A part of an error report that writes itself as JSON. */
public interface JsonSerializable {
    /**
     * Implementations may throw JSONException, which callers must handle or pass on.
     */
    JSONObject toJson() throws JSONException;
}

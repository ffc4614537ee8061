package io.privonor.core.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The breadcrumbs of an error report, in the order they were left. */
public class Breadcrumbs implements JsonSerializable {
    private final List<Breadcrumb> values;

    public Breadcrumbs(Collection<Breadcrumb> breadcrumbs) {
        // Copies the collection, so later changes to the caller's list do not alter the report. A
        // null collection throws.
        values = new ArrayList<>(breadcrumbs);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (Breadcrumb breadcrumb : values) {
            array.put(breadcrumb.toJson());
        }
        return new JSONObject().put("values", array);
    }
}

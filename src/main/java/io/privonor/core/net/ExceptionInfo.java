package io.privonor.core.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The throwable and its causes, innermost first, each with its stack frames oldest first. */
public class ExceptionInfo implements JsonSerializable {
    private final Throwable throwable;

    public ExceptionInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONArray values = new JSONArray();
        java.util.List<JSONObject> chain = new java.util.ArrayList<>();
        Throwable current = throwable;
        // At most ten throwables are written, which also ends any cycle of causes longer than one.
        while (current != null && chain.size() < 10) {
            JSONArray frames = new JSONArray();
            StackTraceElement[] trace = current.getStackTrace();
            // getStackTrace lists the newest frame first, so walking backward writes the oldest
            // first.
            for (int i = trace.length - 1; i >= 0; i--) {
                frames.put(new JSONObject()
                        .put("module", trace[i].getClassName())
                        .put("function", trace[i].getMethodName())
                        .put("lineno", trace[i].getLineNumber()));
            }
            JSONObject value = new JSONObject()
                    .put("type", current.getClass().getSimpleName())
                    .put("module", current.getClass().getPackage() != null ? current.getClass().getPackage().getName() : "")
                    .put("stacktrace", new JSONObject().put("frames", frames));
            if (current.getMessage() != null) {
                value.put("value", current.getMessage());
            }
            // Inserting at the front puts the innermost cause first and the thrown one last.
            chain.add(0, value);
            // A throwable that names itself as its own cause ends the walk.
            current = current.getCause() == current ? null : current.getCause();
        }
        for (JSONObject value : chain) {
            values.put(value);
        }
        return new JSONObject().put("values", values);
    }
}

/*
 * Assembles one error report from a DeviceSource, an optional level, breadcrumbs, message and
 * throwable, and serializes it to a JSON object. The constructor fixes the id, timestamp, platform
 * and several constant header values. It wraps the breadcrumbs, throwable, user and contexts in
 * their own serializable objects and copies defaultTags into tags. addTags can extend the tags
 * after construction, and toJson must be called afterwards to see them. toJson always writes the
 * id, timestamp and platform, and writes the other parts only when they are present and non-empty.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent implements JsonSerializable {

    @NonNull
    private final String platform;

    @NonNull
    private final UUID eventId;

    private final long timestamp;

    @Nullable
    private ErrorLevel level;

    @Nullable
    private String logger;

    @Nullable
    private String release;

    @Nullable
    private Map<String, String> tags;

    @Nullable
    private String serverName;

    @Nullable
    private String environment;

    @Nullable
    private ExceptionInfo exception;

    @Nullable
    private final SdkInfo sdkInfo;

    @Nullable
    private Breadcrumbs breadcrumbs;

    @Nullable
    private UserInfo user;

    @Nullable
    private ContextsInfo contexts;

    @Nullable
    private ErrorMessage message;

    /**
     * Field initializers run before the constructor body, so this map is already allocated when
     * the constructor copies it into tags.
     */
    @NonNull
    private Map<String, String> defaultTags = new HashMap<>();

    public ErrorEvent(@NonNull DeviceSource ds,
                      @Nullable ErrorLevel errorLevel,
                      @Nullable Collection<Breadcrumb> breadcrumbs,
                      @Nullable ErrorMessage message,
                      @Nullable Throwable throwable) {
        platform = "java";
        this.sdkInfo = new SdkInfo();
        eventId = UUID.randomUUID();
        // Whole seconds since the epoch, truncated by integer division; for example 1700000000999
        // ms becomes 1700000000.
        timestamp = System.currentTimeMillis() / 1000;
        level = errorLevel;
        logger = ds.getLoggerName();
        release = "2.0.2";
        tags = new HashMap<>();
        tags.putAll(defaultTags);
        serverName = "https://prod.backend.example";
        environment = "production";
        if (breadcrumbs != null) {
            // Wrapped only when a collection is given; toJson also leaves out breadcrumbs that are
            // empty.
            this.breadcrumbs = new Breadcrumbs(breadcrumbs);
        }

        // User and contexts are always built from ds, so both keys always appear in the JSON.
        user = new UserInfo(ds);
        contexts = new ContextsInfo(ds);
        if (throwable != null) {
            exception = new ExceptionInfo(throwable);
        }
        this.message = message;
    }

    @NonNull
    public ErrorEvent addTags(Map<String, String> tags) {
        // A null map is ignored, and a key that already exists is overwritten by the new value;
        // returns this so calls can be chained before toJson.
        if (tags != null)
            this.tags.putAll(tags);
        return this;
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        // Hyphens are stripped from the id, so a 36-character UUID string becomes 32 hex
        // characters.
        final JSONObject data =
                new JSONObject()
                        .put("event_id", eventId.toString().replace("-", ""))
                        .put("timestamp", timestamp)
                        .put("platform", platform);

        if (level != null) {
            data.put("level", level.toString());
        }

        if (!JsonUtils.isEmpty(logger)) {
            data.put("logger", logger);
        }

        if (!JsonUtils.isEmpty((String) null)) {
            data.put("transaction", null);
        }

        if (!JsonUtils.isEmpty(serverName)) {
            data.put("server_name", serverName);
        }

        if (!JsonUtils.isEmpty(release)) {
            data.put("release", release);
        }

        if (!JsonUtils.isEmpty((String) null)) {
            data.put("dist", null);
        }

        // An empty tag map is left out rather than written as an empty object.
        if (tags != null && !tags.isEmpty()) {
            data.put("tags", JsonUtils.toJsonMap(tags));
        }

        if (!JsonUtils.isEmpty(environment)) {
            data.put("environment", environment);
        }

        if (!JsonUtils.isEmpty((Map<String, String>) null)) {
            data.put("modules", JsonUtils.toJsonMap((Map<String, String>) null));
        }

        if (!JsonUtils.isEmpty((Map<String, String>) null)) {
            data.put("extra", JsonUtils.toJsonMap((Map<String, String>) null));
        }

        // sdkInfo is assigned in the constructor, so the "sdk" key is always written.
        if (sdkInfo != null) {
            data.put("sdk", sdkInfo.toJson());
        }

        if (exception != null) {
            data.put("exception", exception.toJson());
        }

        if (breadcrumbs != null && !breadcrumbs.isEmpty()) {
            data.put("breadcrumbs", breadcrumbs.toJson());
        }

        if (message != null) {
            data.put("message", message.toJson());
        }

        if (user != null) {
            data.put("user", user.toJson());
        }

        if (contexts != null) {
            data.put("contexts", contexts.toJson());
        }

        return data;
    }
}

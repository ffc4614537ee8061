package com.gallevo.sdk.data;

import androidx.annotation.Keep;

import com.gallevo.sdk.detection.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * The upload state of the local data store, per data type: up to when data was uploaded, up to when
 * event data was uploaded, and the newest saved point. A type with no entry reads -1.
 */
public class ClientSnapshot extends DataPoint {
    /**
     * Keyed by EventType name, so renaming a constant leaves its stored entries unread.
     */
    public Map<String, Long> uploadWatermarks = new HashMap<>();
    public Map<String, Long> eventDataUploadWatermarks = new HashMap<>();
    public Map<String, Long> maxSavedTimestamps = new HashMap<>();

    public ClientSnapshot() {
    }

    public ClientSnapshot(ClientSnapshot other) {
        super(other);
        // New maps, so changing the copy's entries leaves the original unchanged.
        this.uploadWatermarks = new HashMap<>(other.uploadWatermarks);
        this.eventDataUploadWatermarks = new HashMap<>(other.eventDataUploadWatermarks);
        this.maxSavedTimestamps = new HashMap<>(other.maxSavedTimestamps);
    }

    private static long read(Map<String, Long> map, EventType type) {
        // A null type or a missing entry reads -1. The setters call type.name() and throw on null.
        Long value = type == null ? null : map.get(type.name());
        return value == null ? -1L : value;
    }

    public long getUploadWatermark(EventType type) {
        return read(uploadWatermarks, type);
    }

    public void setUploadWatermark(EventType type, long watermark) {
        uploadWatermarks.put(type.name(), watermark);
    }

    public long getEventDataUploadWatermark(EventType type) {
        return read(eventDataUploadWatermarks, type);
    }

    public void setEventDataUploadWatermark(EventType type, long watermark) {
        eventDataUploadWatermarks.put(type.name(), watermark);
    }

    public long getMaxSavedTimestamp(EventType type) {
        return read(maxSavedTimestamps, type);
    }

    public void setMaxSavedTimestamp(EventType type, long timestamp) {
        maxSavedTimestamps.put(type.name(), timestamp);
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return ClientSnapshot.class;
    }

    @Override
    public int uploadSizeBytes() {
        // e.g. 2, 1 and 3 entries: 32 + 24 * 6 = 176.
        return 32 + 24 * (uploadWatermarks.size() + eventDataUploadWatermarks.size() + maxSavedTimestamps.size());
    }
}

package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * The upload state of the local data store: how far data was uploaded and saved.
 */
public class ClientSnapshot extends DataPoint {
    public long uploadWatermark = -1L;
    public long eventDataUploadWatermark = -1L;
    public long maxSavedTimestamp = -1L;

    public ClientSnapshot() {
    }

    public ClientSnapshot(ClientSnapshot other) {
        super(other);
        this.uploadWatermark = other.uploadWatermark;
        this.eventDataUploadWatermark = other.eventDataUploadWatermark;
        this.maxSavedTimestamp = other.maxSavedTimestamp;
        this.typeWatermarks = new java.util.HashMap<>(other.typeWatermarks);
    }

    public long getUploadWatermark() {
        return uploadWatermark;
    }

    public void setUploadWatermark(long uploadWatermark) {
        this.uploadWatermark = uploadWatermark;
    }

    /** Per data type upload watermarks (collision uploads); -1 for a type with none. */
    public java.util.Map<String, Long> typeWatermarks = new java.util.HashMap<>();

    public long getUploadWatermark(com.gallevo.sdk.detection.EventType type) {
        Long value = typeWatermarks.get(type.name());
        return value == null ? -1L : value;
    }

    public void setUploadWatermark(com.gallevo.sdk.detection.EventType type, long watermark) {
        typeWatermarks.put(type.name(), watermark);
    }

    public long getEventDataUploadWatermark() {
        return eventDataUploadWatermark;
    }

    public void setEventDataUploadWatermark(long eventDataUploadWatermark) {
        this.eventDataUploadWatermark = eventDataUploadWatermark;
    }

    public long getMaxSavedTimestamp() {
        return maxSavedTimestamp;
    }

    public void setMaxSavedTimestamp(long maxSavedTimestamp) {
        this.maxSavedTimestamp = maxSavedTimestamp;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return ClientSnapshot.class;
    }

    @Override
    public int uploadSizeBytes() {
        return 32;
    }
}

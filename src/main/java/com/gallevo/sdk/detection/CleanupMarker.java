package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

/**
 * Marks the last trip kept by a cleanup: its start timestamp and its tracking id, stored as
 * "timestamp,trackingId".
 */
public class CleanupMarker {
    public final long timestamp;
    @Nullable
    public final String trackingId;

    public CleanupMarker(long timestamp, @Nullable String trackingId) {
        this.timestamp = timestamp;
        this.trackingId = trackingId;
    }

    public static String asString(CleanupMarker marker) {
        return marker.timestamp + "," + (marker.trackingId == null ? "" : marker.trackingId);
    }

    /**
     * Returns null for a string that is not "timestamp,trackingId".
     */
    @Nullable
    public static CleanupMarker fromString(String value) {
        int comma = value.indexOf(',');
        if (comma < 0) {
            return null;
        }
        try {
            long timestamp = Long.parseLong(value.substring(0, comma));
            String trackingId = value.substring(comma + 1);
            return new CleanupMarker(timestamp, trackingId.isEmpty() ? null : trackingId);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

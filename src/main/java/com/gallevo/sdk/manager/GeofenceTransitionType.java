package com.gallevo.sdk.manager;

import androidx.annotation.Nullable;

/**
 * Geofence transitions the SDK reacts to; values are those of Play services' Geofence.
 */
public enum GeofenceTransitionType {
    /**
     * fromValue maps the platform's int by exact match. A combined mask such as 3 (ENTRY | EXIT)
     * gives null.
     */
    ENTRY(1),
    EXIT(2),
    DWELL(4);

    public final int value;

    GeofenceTransitionType(int value) {
        this.value = value;
    }

    /** Null for a missing or unknown transition. */
    @Nullable
    public static GeofenceTransitionType fromValue(@Nullable Integer value) {
        if (value == null) {
            return null;
        }
        for (GeofenceTransitionType type : values()) {
            // value is unboxed here; null was handled above.
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}

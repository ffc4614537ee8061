package com.gallevo.sdk;

import androidx.annotation.Nullable;

/**
 * Server region of the SDK; the values are the ones stored in GallevoConfiguration's JSON.
 */
public enum GallevoRegion {
    US(0),
    EU(1);

    /**
     * Stored number, independent of ordinal(); existing values must not change when regions are
     * added.
     */
    private final int value;

    GallevoRegion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Nullable
    public static GallevoRegion findByValue(int value) {
        for (GallevoRegion region : values()) {
            if (region.value == value) {
                return region;
            }
        }
        return null;
    }
}

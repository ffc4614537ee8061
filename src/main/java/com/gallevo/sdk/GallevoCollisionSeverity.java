package com.gallevo.sdk;

/**
 * Each constant carries an explicit int value, so this value, not the ordinal, is what getValue
 * reports.
 */
public enum GallevoCollisionSeverity implements com.gallevo.sdk.detection.ValueCodeable {
    /**
     * Represents an unknown value for collision severity.
     */
    UNKNOWN(0),

    /**
     * Represents a low value for collision severity.
     */
    LOW(1),

    /**
     * Represents a high value for collision severity.
     */
    HIGH(2);

    private final int value;

    GallevoCollisionSeverity(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

package com.gallevo.sdk;

/**
 * Each constant carries an explicit int value, so this value, not the ordinal, is what getValue
 * reports.
 */
public enum GallevoDirectionOfImpact implements com.gallevo.sdk.detection.ValueCodeable {
    /**
     * Represents an unknown direction of impact of the collision.
     */
    UNKNOWN(0),

    /**
     * Represents a front side impact when the device detects a collision.
     */
    FRONT(1),

    /**
     * Represents a rear side impact when the device detects a collision.
     */
    REAR(2),

    /**
     * Represents a broadside impact when the device detects a collision.
     */
    BROADSIDE(3);

    private final int value;

    GallevoDirectionOfImpact(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

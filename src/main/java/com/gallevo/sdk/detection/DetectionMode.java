/*
 * Three detection policies, each with a fixed integer code from 0 to 2 that getValue returns.
 */
package com.gallevo.sdk.detection;

public enum DetectionMode implements ValueCodeable {

    Never(0),

    SpecialCase(1),

    Always(2);

    public final int value;

    private DetectionMode(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

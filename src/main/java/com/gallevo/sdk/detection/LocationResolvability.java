/*
 * Two-state enum whose integer codes, 0 for Unresolvable and 1 for Resolvable, are exposed through
 * getValue.
 */
package com.gallevo.sdk.detection;

public enum LocationResolvability implements ValueCodeable {
    Unresolvable(0),
    Resolvable(1);

    public final int value;

    LocationResolvability(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

/*
 * Lists trip event kinds, each tied to a fixed integer code that getValue returns, with Invalid as
 * -1.
 */
package com.gallevo.sdk.detection;

public enum TripEventType implements ValueCodeable {
    Invalid(-1),
    Start(1),
    End(2);

    public final int value;
    TripEventType(int value) {
        this.value = value;
    }

    @Override public int getValue() { return this.value; }
}

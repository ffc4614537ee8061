/*
 * Two schedule kinds, each bound to a fixed integer code returned by getValue.
 */
package com.gallevo.sdk.detection;

public enum ScheduleType implements ValueCodeable {

    User(0),

    BusinessHours(1),
    ;

    public final int value;

    ScheduleType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

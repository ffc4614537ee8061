/*
 * Two sensor sources, each bound to a fixed integer code exposed through getValue.
 */
package com.gallevo.sdk.detection;

public enum SensorSource implements ValueCodeable {

    LocationManager(0),

    CollisionCallbackDelay(1),
    ;

    public final int value;

    SensorSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

/*
 * Lists why a trip ended, each reason carrying a fixed integer code from 0 to 13 that getValue
 * returns for encoding.
 */
package com.gallevo.sdk.detection;

public enum TripEndReason implements ValueCodeable {
    AutoOff(0),
    ManualStop(1),
    ManualStart(2),
    Teardown(3),
    WalkingActivity(4),
    WalkingDetector(5),
    DriveTimeout(6),
    PartialTrip(7),
    InvalidTrip(8),
    LowDisplacement(9),
    FalseDetection(10),
    MaxTripTime(11),
    EndedOnPause(12),
    BusinessHours(13);

    public final int code;

    TripEndReason(int code) {
        this.code = code;
    }

    @Override
    public int getValue() {
        return code;
    }
}

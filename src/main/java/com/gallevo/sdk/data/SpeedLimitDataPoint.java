/*
 * Carries a timestamp and a raw speed-limit byte payload; its upload size grows with the payload.
 */
package com.gallevo.sdk.data;

import androidx.annotation.Keep;

public class SpeedLimitDataPoint extends DataPoint {

    public byte[] speedLimitData;

    @Keep
    public SpeedLimitDataPoint() {}

    public SpeedLimitDataPoint(long timestamp, byte[] speedLimitData) {
        this.timestamp = timestamp;
        this.speedLimitData = speedLimitData;
    }

    @Override
    public int uploadSizeBytes() {
        int speedLimitDataSize = 0;
        if (this.speedLimitData != null) {
            speedLimitDataSize = this.speedLimitData.length;
        }
        // For example, a 100-byte payload gives 108, and a null payload gives 8.
        return (8 + speedLimitDataSize);
    }
}

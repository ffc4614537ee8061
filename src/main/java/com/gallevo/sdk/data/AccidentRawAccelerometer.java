package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A raw accelerometer sample kept around a collision.
 */
public class AccidentRawAccelerometer extends DataPoint {
    public double accelerationX;
    public double accelerationY;
    public double accelerationZ;
    /**
     * Reads -1 until a receive time is set.
     */
    public long receivedAtTimestamp = -1L;

    public AccidentRawAccelerometer() {
    }

    /**
     * Every field must be copied here, or build() silently drops it.
     */
    public AccidentRawAccelerometer(AccidentRawAccelerometer other) {
        super(other);
        this.accelerationX = other.accelerationX;
        this.accelerationY = other.accelerationY;
        this.accelerationZ = other.accelerationZ;
        this.receivedAtTimestamp = other.receivedAtTimestamp;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed per-sample estimate; it does not depend on the values.
        return 32;
    }

    public static class Builder extends DataBuilder<AccidentRawAccelerometer> {
        private final AccidentRawAccelerometer value;

        public Builder() {
            this.value = new AccidentRawAccelerometer();
        }

        public Builder(AccidentRawAccelerometer source) {
            this.value = new AccidentRawAccelerometer(source);
        }

        public Builder setTimestamp(long timestamp) {
            value.timestamp = timestamp;
            return this;
        }

        public Builder setAccelerationX(double accelerationX) {
            value.accelerationX = accelerationX;
            return this;
        }

        public Builder setAccelerationY(double accelerationY) {
            value.accelerationY = accelerationY;
            return this;
        }

        public Builder setAccelerationZ(double accelerationZ) {
            value.accelerationZ = accelerationZ;
            return this;
        }

        public Builder setReceivedAtTimestamp(long receivedAtTimestamp) {
            value.receivedAtTimestamp = receivedAtTimestamp;
            return this;
        }

        @Override
        public AccidentRawAccelerometer build() {
            // Returns a copy, so one builder can produce several independent samples.
            return new AccidentRawAccelerometer(value);
        }
    }
}

package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * One motion sample: acceleration, rotation rate and attitude of the phone.
 */
public class Motion extends DataPoint {
    public double accelerationX;
    public double accelerationY;
    public double accelerationZ;
    public double gyroscopeX;
    public double gyroscopeY;
    public double gyroscopeZ;
    /**
     * Both attitude forms are stored side by side; neither is derived from the other here.
     */
    public double roll;
    public double pitch;
    public double yaw;
    public double quaternionW;
    public double quaternionX;
    public double quaternionY;
    public double quaternionZ;
    /**
     * Reads -1 until a receive time is set.
     */
    public long receivedAtTimestamp = -1L;
    /**
     * False until set.
     */
    public boolean proximity;

    public Motion() {
    }

    /**
     * Every field must be copied here. AccidentMotion copies and builds through this constructor.
     */
    public Motion(Motion other) {
        super(other);
        this.accelerationX = other.accelerationX;
        this.accelerationY = other.accelerationY;
        this.accelerationZ = other.accelerationZ;
        this.gyroscopeX = other.gyroscopeX;
        this.gyroscopeY = other.gyroscopeY;
        this.gyroscopeZ = other.gyroscopeZ;
        this.roll = other.roll;
        this.pitch = other.pitch;
        this.yaw = other.yaw;
        this.quaternionW = other.quaternionW;
        this.quaternionX = other.quaternionX;
        this.quaternionY = other.quaternionY;
        this.quaternionZ = other.quaternionZ;
        this.receivedAtTimestamp = other.receivedAtTimestamp;
        this.proximity = other.proximity;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed per-sample estimate, whatever the values.
        return 104;
    }

    public static class Builder extends DataBuilder<Motion> {
        private final Motion value;

        public Builder() {
            this.value = new Motion();
        }

        /**
         * The source is copied, so later changes to it do not reach the builder.
         */
        public Builder(Motion source) {
            this.value = new Motion(source);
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

        public Builder setGyroscopeX(double gyroscopeX) {
            value.gyroscopeX = gyroscopeX;
            return this;
        }

        public Builder setGyroscopeY(double gyroscopeY) {
            value.gyroscopeY = gyroscopeY;
            return this;
        }

        public Builder setGyroscopeZ(double gyroscopeZ) {
            value.gyroscopeZ = gyroscopeZ;
            return this;
        }

        public Builder setRoll(double roll) {
            value.roll = roll;
            return this;
        }

        public Builder setPitch(double pitch) {
            value.pitch = pitch;
            return this;
        }

        public Builder setYaw(double yaw) {
            value.yaw = yaw;
            return this;
        }

        public Builder setQuaternionW(double quaternionW) {
            value.quaternionW = quaternionW;
            return this;
        }

        public Builder setQuaternionX(double quaternionX) {
            value.quaternionX = quaternionX;
            return this;
        }

        public Builder setQuaternionY(double quaternionY) {
            value.quaternionY = quaternionY;
            return this;
        }

        public Builder setQuaternionZ(double quaternionZ) {
            value.quaternionZ = quaternionZ;
            return this;
        }

        public Builder setReceivedAtTimestamp(long receivedAtTimestamp) {
            value.receivedAtTimestamp = receivedAtTimestamp;
            return this;
        }

        /** Whether the proximity sensor reads near. */
        public Builder setProximity(boolean proximity) {
            value.proximity = proximity;
            return this;
        }

        @Override
        public Motion build() {
            // Returns a copy, so one builder can produce several independent samples.
            return new Motion(value);
        }
    }
}

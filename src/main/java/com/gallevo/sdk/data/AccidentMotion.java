package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A motion sample kept around a collision for the accident upload; stored under its own type, it
 * goes wherever a Motion does.
 */
public class AccidentMotion extends Motion {

    public AccidentMotion() {
    }

    public AccidentMotion(AccidentMotion other) {
        super(other);
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    public static class Builder extends DataBuilder<AccidentMotion> {
        private final AccidentMotion value;

        public Builder() {
            this.value = new AccidentMotion();
        }

        public Builder(AccidentMotion source) {
            this.value = new AccidentMotion(source);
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

        @Override
        public AccidentMotion build() {
            return new AccidentMotion(value);
        }
    }
}

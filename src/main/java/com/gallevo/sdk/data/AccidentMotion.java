package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A motion sample kept around a collision for the accident upload; stored under its own type, it
 * goes wherever a Motion does. Its builder sets what the sensor callbacks fill in (attitude and
 * times); the rest of the sample is Motion's.
 */
public class AccidentMotion extends Motion {

    public AccidentMotion() {
    }

    /**
     * Copies every Motion field through the Motion copy constructor.
     */
    public AccidentMotion(AccidentMotion other) {
        super(other);
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    /**
     * Sets only the timestamps and the attitude. All other Motion fields keep their defaults
     * unless the builder starts from a source sample.
     */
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

        public Builder setReceivedAtTimestamp(long receivedAtTimestamp) {
            value.receivedAtTimestamp = receivedAtTimestamp;
            return this;
        }

        @Override
        public AccidentMotion build() {
            // Returns a copy, so later setter calls on this builder do not change samples already
            // built.
            return new AccidentMotion(value);
        }
    }
}

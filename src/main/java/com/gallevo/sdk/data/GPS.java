package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A location fix as the SDK stores and uploads it; speeds in m/s, accuracy in m.
 */
public class GPS extends DataPoint {
    public double latitude;
    public double longitude;
    public double altitude;
    public double course;
    /**
     * No builder setter exists; set only through a copy or directly.
     */
    public double heading;
    public double horizontalAccuracy;
    public double verticalAccuracy;
    public double rawSpeed;
    public double estimatedSpeed;
    public double smoothedLatitude;
    public double smoothedLongitude;
    /**
     * Reads -1 until a receive time is set.
     */
    public long receivedAtTimestamp = -1L;

    public GPS() {
    }

    /**
     * Every field must be copied here, or build(), the builder's source constructor and
     * HighFreqGps lose it.
     */
    public GPS(GPS other) {
        super(other);
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.altitude = other.altitude;
        this.course = other.course;
        this.heading = other.heading;
        this.horizontalAccuracy = other.horizontalAccuracy;
        this.verticalAccuracy = other.verticalAccuracy;
        this.rawSpeed = other.rawSpeed;
        this.estimatedSpeed = other.estimatedSpeed;
        this.smoothedLatitude = other.smoothedLatitude;
        this.smoothedLongitude = other.smoothedLongitude;
        this.receivedAtTimestamp = other.receivedAtTimestamp;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed per-fix estimate, whatever the values.
        return 80;
    }

    /**
     * Has no setter for heading.
     */
    public static class Builder extends DataBuilder<GPS> {
        private final GPS value;

        public Builder() {
            this.value = new GPS();
        }

        /**
         * The source is copied, so later changes to it do not reach the builder.
         */
        public Builder(GPS source) {
            this.value = new GPS(source);
        }

        public Builder setTimestamp(long timestamp) {
            value.timestamp = timestamp;
            return this;
        }

        public Builder setLatitude(double latitude) {
            value.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            value.longitude = longitude;
            return this;
        }

        public Builder setAltitude(double altitude) {
            value.altitude = altitude;
            return this;
        }

        public Builder setCourse(double course) {
            value.course = course;
            return this;
        }

        public Builder setHorizontalAccuracy(double horizontalAccuracy) {
            value.horizontalAccuracy = horizontalAccuracy;
            return this;
        }

        public Builder setVerticalAccuracy(double verticalAccuracy) {
            value.verticalAccuracy = verticalAccuracy;
            return this;
        }

        public Builder setRawSpeed(double rawSpeed) {
            value.rawSpeed = rawSpeed;
            return this;
        }

        public Builder setEstimatedSpeed(double estimatedSpeed) {
            value.estimatedSpeed = estimatedSpeed;
            return this;
        }

        public Builder setSmoothedLatitude(double smoothedLatitude) {
            value.smoothedLatitude = smoothedLatitude;
            return this;
        }

        public Builder setSmoothedLongitude(double smoothedLongitude) {
            value.smoothedLongitude = smoothedLongitude;
            return this;
        }

        public Builder setReceivedAtTimestamp(long receivedAtTimestamp) {
            value.receivedAtTimestamp = receivedAtTimestamp;
            return this;
        }

        @Override
        public GPS build() {
            // Returns a copy, so one builder can produce several independent fixes.
            return new GPS(value);
        }
    }
}

package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A point of a drive at which the speed limit was looked up.
 */
public class SpeedLimitPoint extends DataPoint {
    public double latitude;
    public double longitude;
    public double speedLimit;
    public long speedLimitBeginTimestamp;
    public double speed;
    public double course;

    public SpeedLimitPoint() {
    }

    /**
     * Copies every field declared here, so a Builder never shares its point with a caller.
     */
    public SpeedLimitPoint(SpeedLimitPoint other) {
        super(other);
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.speedLimit = other.speedLimit;
        this.speedLimitBeginTimestamp = other.speedLimitBeginTimestamp;
        this.speed = other.speed;
        this.course = other.course;
    }

    /** Speed scaled by 1e6 and truncated, as the speed limit query sends it. */
    public int getRawSpeed() {
        // Example: 12.3456789 becomes 12345678. The cast clamps, so a speed above about 2147.48
        // gives Integer.MAX_VALUE and NaN gives 0.
        return (int) (speed * 1E06);
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        return 48;
    }

    /**
     * Speed, course and speedLimitBeginTimestamp have no setter here. They come only from the
     * point given to Builder(SpeedLimitPoint).
     */
    public static class Builder extends DataBuilder<SpeedLimitPoint> {
        private final SpeedLimitPoint value;

        public Builder() {
            this.value = new SpeedLimitPoint();
        }

        public Builder(SpeedLimitPoint source) {
            this.value = new SpeedLimitPoint(source);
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

        public Builder setSpeedLimit(double speedLimit) {
            value.speedLimit = speedLimit;
            return this;
        }

        @Override
        public SpeedLimitPoint build() {
            // Returns a copy, so later setter calls on this builder do not change points already
            // built.
            return new SpeedLimitPoint(value);
        }
    }
}

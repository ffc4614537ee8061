package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A point of the simplified trail of a drive.
 */
public class TripTrail extends DataPoint {
    public double latitude;
    public double longitude;
    public double course;
    public boolean isSpeedLimitPoint;

    public TripTrail() {
    }

    public TripTrail(TripTrail other) {
        super(other);
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.course = other.course;
        this.isSpeedLimitPoint = other.isSpeedLimitPoint;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        return 32;
    }

    public static class Builder extends DataBuilder<TripTrail> {
        private final TripTrail value;

        public Builder() {
            this.value = new TripTrail();
        }

        public Builder(TripTrail source) {
            this.value = new TripTrail(source);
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

        public Builder setCourse(double course) {
            value.course = course;
            return this;
        }

        public Builder setIsSpeedLimitPoint(boolean isSpeedLimitPoint) {
            value.isSpeedLimitPoint = isSpeedLimitPoint;
            return this;
        }

        @Override
        public TripTrail build() {
            return new TripTrail(value);
        }
    }
}

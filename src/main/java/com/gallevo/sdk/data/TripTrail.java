package com.gallevo.sdk.data;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The point as the posted speed limit request carries it. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("timestamp", timestamp);
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("course", course);
        json.put("is_speed_limit_point", isSpeedLimitPoint);
        return json;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        return 32;
    }

    /**
     * Edits a private copy, and build() returns another copy. Neither the source nor points
     * already built change after a later setter call.
     */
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

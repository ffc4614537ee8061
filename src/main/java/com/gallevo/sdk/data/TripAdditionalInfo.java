package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * Additional per-drive data saved with the trip for later classification.
 */
public class TripAdditionalInfo extends DataPoint {
    public String tripFeaturesForDvp;

    public TripAdditionalInfo() {
    }

    /**
     * Strings are immutable, so sharing the feature string reference is enough.
     */
    public TripAdditionalInfo(TripAdditionalInfo other) {
        super(other);
        this.tripFeaturesForDvp = other.tripFeaturesForDvp;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        return 64;
    }

    /**
     * Works on its own copy of the source, so setter calls never change the point it started from.
     */
    public static class Builder extends DataBuilder<TripAdditionalInfo> {
        private final TripAdditionalInfo value;

        public Builder() {
            this.value = new TripAdditionalInfo();
        }

        public Builder(TripAdditionalInfo source) {
            this.value = new TripAdditionalInfo(source);
        }

        public Builder setTimestamp(long timestamp) {
            value.timestamp = timestamp;
            return this;
        }

        public Builder setTripFeaturesForDvp(String tripFeaturesForDvp) {
            value.tripFeaturesForDvp = tripFeaturesForDvp;
            return this;
        }

        @Override
        public TripAdditionalInfo build() {
            // Each build() returns a fresh copy, so the builder can keep being used afterwards.
            return new TripAdditionalInfo(value);
        }
    }
}

package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A feature of a drive computed from its location fixes.
 */
public class GPSDerivedFeature extends DataPoint {
    public String name;
    public double value;

    public GPSDerivedFeature() {
    }

    public GPSDerivedFeature(GPSDerivedFeature other) {
        super(other);
        this.name = other.name;
        this.value = other.value;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed estimate, whatever the length of name.
        return 24;
    }

    public static class Builder extends DataBuilder<GPSDerivedFeature> {
        private final GPSDerivedFeature value;

        public Builder() {
            this.value = new GPSDerivedFeature();
        }

        public Builder(GPSDerivedFeature source) {
            this.value = new GPSDerivedFeature(source);
        }

        public Builder setTimestamp(long timestamp) {
            value.timestamp = timestamp;
            return this;
        }

        public Builder setName(String name) {
            value.name = name;
            return this;
        }

        public Builder setValue(double value) {
            // The parameter shadows the field, hence this.value.
            this.value.value = value;
            return this;
        }

        @Override
        public GPSDerivedFeature build() {
            // Returns a copy, so later setter calls do not change built features.
            return new GPSDerivedFeature(value);
        }
    }
}

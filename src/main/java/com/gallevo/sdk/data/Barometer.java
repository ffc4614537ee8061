package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A barometric pressure sample (hPa).
 */
public class Barometer extends DataPoint {
    public double pressure;
    /**
     * Reads -1 until a receive time is set.
     */
    public long receivedAtTimestamp = -1L;

    public Barometer() {
    }

    /**
     * Used by the builder both to start from a source and to hand out copies.
     */
    public Barometer(Barometer other) {
        super(other);
        this.pressure = other.pressure;
        this.receivedAtTimestamp = other.receivedAtTimestamp;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed per-sample estimate.
        return 16;
    }

    public static class Builder extends DataBuilder<Barometer> {
        private final Barometer value;

        public Builder() {
            this.value = new Barometer();
        }

        public Builder(Barometer source) {
            this.value = new Barometer(source);
        }

        public Builder setTimestamp(long timestamp) {
            value.timestamp = timestamp;
            return this;
        }

        public Builder setPressure(double pressure) {
            value.pressure = pressure;
            return this;
        }

        public Builder setReceivedAtTimestamp(long receivedAtTimestamp) {
            value.receivedAtTimestamp = receivedAtTimestamp;
            return this;
        }

        @Override
        public Barometer build() {
            // Returns a copy, so later setter calls do not change built samples.
            return new Barometer(value);
        }
    }
}

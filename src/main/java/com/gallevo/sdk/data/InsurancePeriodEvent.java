package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A change of insurance period recorded for upload.
 */
public class InsurancePeriodEvent extends DataPoint {
    /**
     * Null until set.
     */
    public com.gallevo.sdk.detection.SignalPeriod insurancePeriod;
    public String trackingId;

    public InsurancePeriodEvent() {
    }

    public InsurancePeriodEvent(InsurancePeriodEvent other) {
        super(other);
        this.insurancePeriod = other.insurancePeriod;
        this.trackingId = other.trackingId;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed estimate, whatever the length of trackingId.
        return 32;
    }

    public static class Builder extends DataBuilder<InsurancePeriodEvent> {
        private final InsurancePeriodEvent value;

        public Builder() {
            this.value = new InsurancePeriodEvent();
        }

        public Builder(InsurancePeriodEvent source) {
            this.value = new InsurancePeriodEvent(source);
        }

        public Builder setTimestamp(long timestamp) {
            value.timestamp = timestamp;
            return this;
        }

        public Builder setInsurancePeriod(com.gallevo.sdk.detection.SignalPeriod insurancePeriod) {
            value.insurancePeriod = insurancePeriod;
            return this;
        }

        public Builder setTrackingId(String trackingId) {
            value.trackingId = trackingId;
            return this;
        }

        @Override
        public InsurancePeriodEvent build() {
            // Returns a copy, so later setter calls do not change built events.
            return new InsurancePeriodEvent(value);
        }
    }
}

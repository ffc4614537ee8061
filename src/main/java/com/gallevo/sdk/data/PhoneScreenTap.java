package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A period of screen interaction during a drive.
 */
public class PhoneScreenTap extends DataPoint {
    /**
     * The period runs from timestamp to this end.
     */
    public long timestampEnd;

    public PhoneScreenTap() {
    }

    public PhoneScreenTap(PhoneScreenTap other) {
        super(other);
        this.timestampEnd = other.timestampEnd;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed estimate per period.
        return 16;
    }

    public static class Builder extends DataBuilder<PhoneScreenTap> {
        private final PhoneScreenTap value;

        public Builder() {
            this.value = new PhoneScreenTap();
        }

        public Builder(PhoneScreenTap source) {
            this.value = new PhoneScreenTap(source);
        }

        public Builder setTimestamp(long timestamp) {
            value.timestamp = timestamp;
            return this;
        }

        public Builder setTimestampEnd(long timestampEnd) {
            value.timestampEnd = timestampEnd;
            return this;
        }

        @Override
        public PhoneScreenTap build() {
            // Returns a copy, so later setter calls do not change built periods.
            return new PhoneScreenTap(value);
        }
    }
}

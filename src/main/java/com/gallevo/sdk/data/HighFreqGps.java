package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A location fix of the high frequency stream used for event detection during a drive.
 */
public class HighFreqGps extends GPS {

    public HighFreqGps() {
    }

    /**
     * Takes any GPS, so a one-second fix can be copied into the high frequency type.
     */
    public HighFreqGps(GPS other) {
        super(other);
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    /**
     * Has no setters: values come only from a source fix.
     */
    public static class Builder extends DataBuilder<HighFreqGps> {
        private final HighFreqGps value;

        public Builder() {
            this.value = new HighFreqGps();
        }

        public Builder(GPS source) {
            this.value = new HighFreqGps(source);
        }

        @Override
        public HighFreqGps build() {
            return new HighFreqGps(value);
        }
    }
}

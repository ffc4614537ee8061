package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * Which detector model ran for a drive, whether it is the production model and where it ran.
 */
public class DetectorInfo extends DataPoint {
    public String modelId;
    public boolean isProd;
    /**
     * Not set by the constructor; null until assigned.
     */
    public com.gallevo.sdk.detection.ConnectionRole modelEnvironment;

    public DetectorInfo() {
    }

    public DetectorInfo(String modelId, long timestamp, boolean isProd) {
        this.modelId = modelId;
        this.timestamp = timestamp;
        this.isProd = isProd;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        // Returns the class itself: there is no separate builder.
        return DetectorInfo.class;
    }

    @Override
    public int uploadSizeBytes() {
        return 48;
    }
}

package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * One pause of auto trip tracking, recorded when it ends.
 */
public class PauseTrackingInfo extends DataPoint {
    public long pausedAtTimestamp;
    public long pausedTillTimestamp;
    public com.gallevo.sdk.detection.TripStartMode resumeMode;
    public com.gallevo.sdk.detection.ScheduleType pauseReason;

    public PauseTrackingInfo() {
    }

    public PauseTrackingInfo(PauseTrackingInfo other) {
        super(other);
        this.pausedAtTimestamp = other.pausedAtTimestamp;
        this.pausedTillTimestamp = other.pausedTillTimestamp;
        this.resumeMode = other.resumeMode;
        this.pauseReason = other.pauseReason;
    }

    /**
     * Does not set timestamp.
     */
    public PauseTrackingInfo(long pausedAtTimestamp, long pausedTillTimestamp,
                             com.gallevo.sdk.detection.TripStartMode resumeMode,
                             com.gallevo.sdk.detection.ScheduleType pauseReason) {
        this.pausedAtTimestamp = pausedAtTimestamp;
        this.pausedTillTimestamp = pausedTillTimestamp;
        this.resumeMode = resumeMode;
        this.pauseReason = pauseReason;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return PauseTrackingInfo.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed estimate per pause.
        return 40;
    }

}

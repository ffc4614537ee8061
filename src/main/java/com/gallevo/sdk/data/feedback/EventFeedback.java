package com.gallevo.sdk.data.feedback;

import androidx.annotation.Keep;

import com.gallevo.sdk.data.DataPoint;

/**
 * The driver's feedback on one event of a drive, stored and uploaded like other data points.
 */
public class EventFeedback extends DataPoint {

    public EventFeedback() {
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return EventFeedback.class;
    }

    @Override
    public int uploadSizeBytes() {
        return 48;
    }
}

package com.gallevo.sdk.data.feedback;

import androidx.annotation.Keep;

import com.gallevo.sdk.data.DataPoint;

/**
 * The driver's feedback on a drive, stored and uploaded like other data points.
 */
public class TripFeedback extends DataPoint {

    public TripFeedback() {
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return TripFeedback.class;
    }

    @Override
    public int uploadSizeBytes() {
        return 48;
    }
}

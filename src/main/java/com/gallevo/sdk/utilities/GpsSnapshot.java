/*
 * Groups a GPS fix with its timestamp, confidence and bounds, which default to -1 and -200.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

public class GpsSnapshot {
    public long timestamp;
    public GPS gps;

    public double confidence = -1;

    public double minBound = -200;
    public double maxBound = -200;
}

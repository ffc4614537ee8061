package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;

/**
 * Class for tracking GPS points.
 */
public class GpsTracker {

    /**
     * Timestamps start at -1 and GPS fields at null until the first point arrives.
     */
    public long lastTimestamp = -1;
    public long previousTimestamp = -1;
    public GPS lastGps = null;
    public GPS previousGps = null;

    /**
     * Update the location tracker's state with a new gps point.
     *
     * @param gps last valid gps point
     */
    public void update(GPS gps) {
        this.lastTimestamp = gps.timestamp;
        this.lastGps = gps;
    }
}

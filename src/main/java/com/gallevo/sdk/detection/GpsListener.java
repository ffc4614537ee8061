package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;

/**
 * Receives GPS points, plus a stop notification.
 */
public interface GpsListener {
    void onGps(GPS gps);
    void handleStop();
}

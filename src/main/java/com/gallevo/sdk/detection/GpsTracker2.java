/*
 * Feeds each GPS fix to a SlowSpeedDetector created by start and caches its slow-speed result in
 * active. update fails until start has run, and stop does not clear active.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;

public class GpsTracker2 {

    private boolean active;
    private SlowSpeedDetector session;

    public void start(long timestamp) {
        session = new SlowSpeedDetector(timestamp);
    }

    public void update(GPS gps) {
        session.addGps(gps);

        active = session.isSlowSpeed();
    }

    public boolean isActive() {
        return active;
    }

    public void stop() {
        session = null;
    }

}

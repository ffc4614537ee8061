/*
 * Bridges the SpeedEstimator to trip detection: each estimate is rebuilt into a GPS point carrying
 * the snapshot's values and handed to NoPowerLocationUpdateReceiver.detectTripStart for the
 * receiver it was created for.
 */
package com.gallevo.sdk.receiver;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.GpsSnapshot;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.SpeedEstimator;

import java.util.Locale;

class SpeedSampleListener implements SpeedEstimator.Listener {

    public final NoPowerLocationUpdateReceiver that;

    public SpeedSampleListener(NoPowerLocationUpdateReceiver that) {
        this.that = that;
    }

    @Override
    public void onEstimate(GpsSnapshot snapshot, boolean isLoc) {
        GPS gps = snapshot.gps;
        // Copies the raw location fields but fills estimatedSpeed from snapshot.confidence and the
        // smoothed latitude and longitude from minBound and maxBound; detectTripStart tests that
        // estimatedSpeed against 4.
        gps = new GPS.Builder()
                .setTimestamp(gps.timestamp)
                .setAltitude(gps.altitude)
                .setLatitude(gps.latitude)
                .setLongitude(gps.longitude)
                .setCourse(gps.course)
                .setHorizontalAccuracy(gps.horizontalAccuracy)
                .setRawSpeed(gps.rawSpeed)
                .setEstimatedSpeed(snapshot.confidence)
                .setSmoothedLatitude(snapshot.minBound)
                .setSmoothedLongitude(snapshot.maxBound)
                .build();
        Logger2.logDebug("NoPowerLocationUpdateReceiver$2",
                "processEstimatedSpeed",
                String.format(Locale.US,
                        "ts=%d, rSpeed=%f, estSpeed=%f",
                        gps.timestamp, gps.rawSpeed, gps.estimatedSpeed));
        NoPowerLocationUpdateReceiver.detectTripStart(that, gps);
    }
}

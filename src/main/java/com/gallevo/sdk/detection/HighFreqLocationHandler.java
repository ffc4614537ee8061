/*
 * Turns each location update into a high-frequency GPS record and saves it to the DataStore. The
 * location is converted to GPS, stamped with the current Clock time as its received-at time,
 * wrapped as HighFreqGps, and saved. Stopping does nothing.
 */
package com.gallevo.sdk.detection;

import android.location.Location;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.dataprovider.LocationHandler;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;

import org.jetbrains.annotations.Nullable;

public final class HighFreqLocationHandler implements LocationHandler {

    public final DataStore eventSink;

    public HighFreqLocationHandler(DataStore eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void processLocation(@Nullable Location loc) {
        GPS gps = DriveSdkUtil.toGps(loc);
        long receivedAt = Clock.now();
        // The copy builder is used only to add the received-at timestamp to the converted fix.
        gps =
                new GPS.Builder(gps)
                        .setReceivedAtTimestamp(receivedAt)
                        .build();

        HighFreqGps highFreqGps = new HighFreqGps.Builder(gps).build();
        eventSink.save(highFreqGps, true);
    }

    @Override
    public void handleStop() {
        // no-op
    }
}

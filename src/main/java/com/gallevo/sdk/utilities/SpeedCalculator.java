package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a SpeedEstimator over a finished list of fixes and keeps the snapshots, for the maximum
 * speed of a drive and for speeding detection.
 */
public class SpeedCalculator {
    private final List<GpsSnapshot> snapshots = new ArrayList<>();

    public SpeedCalculator(List<? extends GPS> gpsPoints) {
        // process calls the listener synchronously, so snapshots is complete when the constructor
        // returns.
        SpeedEstimator estimator = new SpeedEstimator((snapshot, isEnd) -> snapshots.add(snapshot));
        for (GPS gps : gpsPoints) {
            estimator.process(gps);
        }
        estimator.close();
    }

    public List<GpsSnapshot> getSnapshots() {
        // This is the live list, not a copy.
        return snapshots;
    }

    /** The highest estimated speed (m/s), or -1 without fixes. */
    public double getMaxSpeed() {
        double max = -1.0;
        for (GpsSnapshot snapshot : snapshots) {
            // confidence holds the estimated speed here, not a probability.
            max = Math.max(max, snapshot.confidence);
        }
        return max;
    }
}

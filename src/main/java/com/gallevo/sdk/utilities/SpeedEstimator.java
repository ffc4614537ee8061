package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

/**
 * Estimates speed and smooths position over a stream of location fixes. For each fix it reports a
 * GpsSnapshot whose confidence holds the estimated speed (m/s) and whose minBound/maxBound hold
 * the smoothed latitude/longitude.
 */
public class SpeedEstimator {
    /** Receives each estimate; the flag is true for the last estimate of the stream. */
    public interface Listener {
        void onEstimate(GpsSnapshot snapshot, boolean isEnd);
    }

    public interface SpeedListener extends Listener {
    }

    public interface EstimateCallback extends Listener {
    }

    public interface ActivityTrackerListener extends Listener {
        void onSpeedEstimate(GpsSnapshot snapshot, boolean isEstimated);

        @Override
        default void onEstimate(GpsSnapshot snapshot, boolean isEnd) {
            // The end flag is handed on as isEstimated.
            onSpeedEstimate(snapshot, isEnd);
        }
    }

    private static final double SMOOTHING = 0.5;
    /**
     * 90 m/s is 324 km/h. A speed derived from position above that is replaced by the fix's own
     * speed.
     */
    private static final double MAX_PLAUSIBLE_SPEED = 90.0;

    private final Listener listener;
    private GPS last;
    private double smoothedLatitude;
    private double smoothedLongitude;
    private boolean closed;

    public SpeedEstimator(Listener listener) {
        this.listener = listener;
    }

    /** Takes one fix and reports its estimate. Fixes older than the last one are dropped. */
    public synchronized void process(GPS gps) {
        // Equal timestamps are dropped too, which keeps the time difference below above zero.
        if (closed || (last != null && gps.timestamp <= last.timestamp)) {
            return;
        }
        double speed;
        if (last == null) {
            smoothedLatitude = gps.latitude;
            smoothedLongitude = gps.longitude;
            // The first fix has nothing to compare with, so it uses its own speed. A negative
            // value means no speed and counts as 0.
            speed = Math.max(gps.rawSpeed, 0.0);
        } else {
            // E.g. fixes 2000 ms and 30 m apart give 2.0 s and a derived 15 m/s.
            double seconds = (gps.timestamp - last.timestamp) / 1000.0;
            double distance = DriveSdkUtil.haversineDistance(last.latitude, last.longitude,
                    gps.latitude, gps.longitude);
            double derived = distance / seconds;
            if (derived > MAX_PLAUSIBLE_SPEED) {
                derived = Math.max(gps.rawSpeed, 0.0);
            }
            // With rawSpeed 13 and derived 15 the estimate is 14. A negative rawSpeed means none,
            // and derived is used alone.
            speed = gps.rawSpeed >= 0 ? (gps.rawSpeed + derived) / 2.0 : derived;
            // Each fix pulls the smoothed position halfway toward itself.
            smoothedLatitude = SMOOTHING * gps.latitude + (1 - SMOOTHING) * smoothedLatitude;
            smoothedLongitude = SMOOTHING * gps.longitude + (1 - SMOOTHING) * smoothedLongitude;
        }
        last = gps;
        GpsSnapshot snapshot = new GpsSnapshot();
        snapshot.timestamp = gps.timestamp;
        snapshot.gps = gps;
        snapshot.confidence = speed;
        snapshot.minBound = smoothedLatitude;
        snapshot.maxBound = smoothedLongitude;
        // isEnd is always false here; close reports nothing.
        listener.onEstimate(snapshot, false);
    }

    public void processGps(GPS gps) {
        process(gps);
    }

    public void enqueue(GPS gps) {
        process(gps);
    }

    /** Ends the stream; later fixes are ignored. */
    public synchronized void close() {
        closed = true;
    }

    public void stop() {
        close();
    }
}

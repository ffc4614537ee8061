/*
 * Judges whether a started trip looks like real driving from its first 8 minutes of GPS. It counts
 * fast points and tracks the farthest distance from the first accurate point. start must come
 * first, and update then records points and fixes a verdict once 8 minutes have elapsed.
 * consumeValidity returns that verdict, or one computed from the points so far, and resets for the
 * next trip.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

public class TripValidator {
    private static final String TAG = "TripValidDetector";

    private static final double SPEED_THRESHOLD = 7.5;
    /**
     * 8 * 60 * 1000 = 480,000 ms.
     */
    private static final long MAX_DRIVE_DURATION_MS = 8 * 60 * 1000;
    private static final double MIN_DISPLACEMENT = 50;
    private static final int MIN_SPEEDY_GPS_POINT = 5;
    private static final double MAX_ACCURACY_METERS = 65;
    private static final double MIN_DISPLACEMENT_FOR_SLOW_TRIPS = 200;

    private long startTimestamp = -1;
    /**
     * Stays null until the 8-minute window finishes.
     */
    @Nullable private Boolean validity = null;

    private boolean finished;

    private int validGpsCount;
    private long elapsedTime;
    private double maxDisplacement;
    private GPS referenceGps;

    public TripValidator() {
        reset();
    }

    private void reset() {
        validGpsCount = 0;
        referenceGps = null;
        maxDisplacement = 0;
        elapsedTime = 0;
        startTimestamp = -1;
        finished = false;
        validity = null;
    }

    public void start(long startTimestamp) {
        reset();
        this.startTimestamp = startTimestamp;
    }

    public boolean consumeValidity() {
        // Before the window finishes, the verdict is computed from the points seen so far.
        boolean val = finished ? validity : checkValid();
        reset();
        return val;
    }

    @Nullable
    public Boolean update(GPS gps) {
        // Not started, do nothing
        if (startTimestamp == -1) {
            return validity;
        }

        // Accuracy is bad or already finished, do nothing
        if (gps.horizontalAccuracy > MAX_ACCURACY_METERS || finished) {
            return validity;
        }

        elapsedTime = gps.timestamp - startTimestamp;

        if (gps.estimatedSpeed >= SPEED_THRESHOLD) {
            validGpsCount += 1;
        }

        // The first accurate point is the reference, and displacement is the largest straight-line
        // haversine distance from it, not path length.
        if (referenceGps == null) {
            referenceGps = gps;
            maxDisplacement = 0;
        } else {
            double delta = DriveSdkUtil.haversineDistance(referenceGps.latitude, referenceGps.
                    longitude, gps.latitude, gps.longitude);
            maxDisplacement = Math.max(maxDisplacement, delta);
        }

        // The window closes at the first accurate point at or after 480,000 ms; later updates
        // return the cached verdict.
        if (elapsedTime >= MAX_DRIVE_DURATION_MS) {
            validity = checkValid();
            finished = true;
        }

        return validity;
    }

    /** Whether the finished window stayed within MIN_DISPLACEMENT of its first accurate point. */
    public boolean isLowDisplacement() {
        return finished && maxDisplacement < MIN_DISPLACEMENT;
    }

    private boolean checkValid() {
        // Filter by displacement
        if (maxDisplacement < MIN_DISPLACEMENT) {
            Logger2.log(TAG, "checkValid", "Trip invalid: maxDisplacement: %f [%d - %d]",
                    maxDisplacement, startTimestamp, startTimestamp + elapsedTime);
            return false;
        }

        // Enough high speed gps points
        if (validGpsCount >= MIN_SPEEDY_GPS_POINT) {
            Logger2.log(TAG, "checkValid", "Trip valid: validGPSCount: %d [%d - %d]",
                    validGpsCount, startTimestamp, startTimestamp + elapsedTime);
            return true;
        }

        // Filter by small displacement for slow trips
        if (maxDisplacement <= MIN_DISPLACEMENT_FOR_SLOW_TRIPS) {
            Logger2.log(TAG, "checkValid", "Trip invalid: maxDisplacement: %f [%d - %d]",
                    maxDisplacement, startTimestamp, startTimestamp + elapsedTime);
            return false;
        }

        // Check the speed of the trip against the displacement
        double expectedTime = 35.6 * (maxDisplacement) - (7000);
        // Integer division truncates to whole seconds.
        long elapsedTimeInS = elapsedTime / 1000;
        Logger2.log(TAG, "checkValid", "Trip validity: expectedTime: %f elapsedTime: %f " +
                        "maxDisplacement: %f [%d - %d]", expectedTime, (double) elapsedTimeInS,
                maxDisplacement, startTimestamp, startTimestamp + elapsedTime);
        return elapsedTimeInS <= expectedTime;
    }
}

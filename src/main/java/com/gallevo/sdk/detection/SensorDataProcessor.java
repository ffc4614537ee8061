/*
 * Merges up to four chronologically ordered streams (GPS, motion, screen taps, high-frequency GPS)
 * into one time-ordered sequence and hands each point to the subclass callback for its type.
 * process keeps one pending point per stream, dispatches the earliest, then refills only that
 * stream. An empty or null stream is parked at Long.MAX_VALUE so it loses every comparison.
 * Per-type counters are reset at the start of each call and logged at the end.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.utilities.Logger2;

// This class is used to process sensor data. It iterates through all the sensor data points in a sorted fashion and calls
// corresponding implementation of various on* methods.
public abstract class SensorDataProcessor {
    /**
     * Counts of points dispatched by the latest process call; each is reset to zero when process
     * starts.
     */
    @VisibleForTesting
    public int motionCount = 0;
    @VisibleForTesting
    public int highFreqGpsCount = 0;
    @VisibleForTesting
    public int gpsCount = 0;
    @VisibleForTesting
    public int tapCount = 0;

    // @param gpsDataSource provides GPS datum in arrival i.e. chronological order
    // @param motionDataSource provides Motion datum in chronological order
    // @param highFreqGpsDataSource provides HighFreqGps datum in chronological order
    // @param phoneScreenTapDataSource provides PhoneScreenTap datum in chronological order
    public void process(
            @Nullable final AccuracyFilterIterator<GPS> gpsDataSource,
            @Nullable final DataPointIterator<Motion> motionDataSource,
            @Nullable final DataPointIterator<PhoneScreenTap> phoneScreenTapDataSource,
            @Nullable final AccuracyFilterIterator<HighFreqGps> highFreqGpsDataSource) {

        motionCount = 0;
        highFreqGpsCount = 0;
        gpsCount = 0;
        tapCount = 0;

        // Long.MAX_VALUE marks a stream with no pending point so it loses every timestamp
        // comparison below.
        long currentGpsTimestamp = Long.MAX_VALUE;
        GPS currentGps = null;
        if (hasMore(gpsDataSource)) {
            currentGps = gpsDataSource.next();
            currentGpsTimestamp = currentGps.timestamp;
        }

        long currentMotionTimestamp = Long.MAX_VALUE;
        Motion currentMotion = null;
        if (hasMore(motionDataSource)) {
            currentMotion = motionDataSource.next();
            currentMotionTimestamp = currentMotion.timestamp;
        }

        long currentPhoneTimestamp = Long.MAX_VALUE;
        PhoneScreenTap currentPhoneTap = null;
        if (hasMore(phoneScreenTapDataSource)) {
            currentPhoneTap = phoneScreenTapDataSource.next();
            currentPhoneTimestamp = currentPhoneTap.timestamp;
        }

        long currentHighFreqGpsTimestamp = Long.MAX_VALUE;
        HighFreqGps currentHighFreqGps = null;
        if (hasMore(highFreqGpsDataSource)) {
            currentHighFreqGps = highFreqGpsDataSource.next();
            currentHighFreqGpsTimestamp = currentHighFreqGps.timestamp;
        }

        // The loop ends only when all four pending slots are null, that is, when every supplied
        // source is drained.
        while ((currentGps != null) || (currentMotion != null) || (currentPhoneTap != null)
                || (currentHighFreqGps != null)) {
            // Comparisons are strict, so equal timestamps fall through to later branches: on a
            // tie, high-frequency GPS goes first, then a tap, then motion, then GPS. E.g. with GPS
            // and motion both at 100 and the others later, motion is dispatched first and GPS at
            // 100 follows on the next pass.
            if (currentGpsTimestamp < currentMotionTimestamp &&
                    currentGpsTimestamp < currentPhoneTimestamp &&
                    currentGpsTimestamp < currentHighFreqGpsTimestamp) {
                gpsCount += 1;
                onGps(currentGps);
                // Only the stream just consumed advances; the other pending points stay buffered
                // for the next comparison.
                if (hasMore(gpsDataSource)) {
                    currentGps = gpsDataSource.next();
                    currentGpsTimestamp = currentGps.timestamp;
                } else {
                    currentGps = null;
                    currentGpsTimestamp = Long.MAX_VALUE;
                }
            } else if (currentMotionTimestamp < currentPhoneTimestamp
                    && currentMotionTimestamp < currentHighFreqGpsTimestamp) {
                motionCount += 1;
                onMotion(currentMotion);
                if (hasMore(motionDataSource)) {
                    currentMotion = motionDataSource.next();
                    currentMotionTimestamp = currentMotion.timestamp;
                } else {
                    currentMotion = null;
                    currentMotionTimestamp = Long.MAX_VALUE;
                }
            } else if (currentPhoneTimestamp < currentHighFreqGpsTimestamp) {
                tapCount += 1;
                onPhoneTap(currentPhoneTap);
                if (hasMore(phoneScreenTapDataSource)) {
                    currentPhoneTap = phoneScreenTapDataSource.next();
                    currentPhoneTimestamp = currentPhoneTap.timestamp;
                } else {
                    currentPhoneTap = null;
                    currentPhoneTimestamp = Long.MAX_VALUE;
                }
            } else {
                // Reached when high-frequency GPS is earliest or tied with the earliest other
                // point.
                highFreqGpsCount += 1;
                onHighFreqGps(currentHighFreqGps);
                if (hasMore(highFreqGpsDataSource)) {
                    currentHighFreqGps = highFreqGpsDataSource.next();
                    currentHighFreqGpsTimestamp = currentHighFreqGps.timestamp;
                } else {
                    currentHighFreqGps = null;
                    currentHighFreqGpsTimestamp = Long.MAX_VALUE;
                }
            }
        }

        // Logs the four counters in GPS, motion, tap, high-frequency order.
        Logger2.log("SensorDataProcessor", "process",
                "Number of gps, motion, tap and high freq gps points processed: %d, %d, %d and %d resp.",
                gpsCount, motionCount, tapCount, highFreqGpsCount);
    }

    /**
     * Treats a null source as empty, which lets process accept any of its four parameters as null.
     */
    private boolean hasMore(final DataPointIterator iter) {
        return iter != null && iter.hasNext();
    }

    /**
     * Subclass hooks called synchronously from process in merged timestamp order, one call per
     * dispatched point.
     */
    public abstract void onGps(final GPS gps);

    public abstract void onMotion(final Motion motion);

    public abstract void onPhoneTap(final PhoneScreenTap phoneTap);

    public abstract void onHighFreqGps(final HighFreqGps highFreqGps);
}

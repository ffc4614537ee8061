package com.gallevo.sdk.detection;

/**
* Tracks GPS movement across time and exposes the active segment of the last GPS
* movement by filtering out segments that were too short.
*/
public class MotionSegmenter {
    // Bounds
    // Minimum segment duration before it is reported as active
    private static final long segmentactiveInterval = 3000;
    // Maximum pause after which a stopped segment is not resumed
    private static final long segmentStrikeTimeout = 15000;

    private GpsTracker current = null;
    private GpsTracker previous = null;


    /**
     * Speeds above 0.2 extend or start a segment; a slower sample closes the current one into
     * previous. If movement resumes within 15000 ms of the previous segment's last moving sample,
     * that segment continues; otherwise a new one starts and the old one is dropped.
     */
    public void update(long timestamp, double speed) {
        if (speed > 0.2) {
            if (current == null && previous == null) {
                current = new GpsTracker();
                current.lastTimestamp = timestamp;
            } else if (current == null) {
                if ((timestamp - previous.previousTimestamp) > segmentStrikeTimeout) {
                    current = new GpsTracker();
                    current.lastTimestamp = timestamp;
                } else {
                    current = previous;
                }
                previous = null;
            }

            // previousTimestamp holds the latest moving sample and lastTimestamp the segment
            // start, despite the names.
            current.previousTimestamp = timestamp;
        } else {
            if (current != null) {
                previous = current;
                current = null;
            }
        }
    }

    /**
     * Prefers the ongoing segment, falling back to the stopped one; returns null when neither
     * spans more than 3000 ms.
     */
    public GpsTracker getActiveSegment() {
        if (current != null && isValidSegment(current)) {
            return current;
        } else if (isValidSegment(previous)) {
            return previous;
        }
        return null;
    }

    private boolean isValidSegment(GpsTracker segment) {
        // Strictly longer than 3000 ms: a segment from 1000 to 4000 does not count, one from 1000
        // to 4001 does.
        return segment != null && ((segment.previousTimestamp - segment.lastTimestamp) > segmentactiveInterval);
    }
}

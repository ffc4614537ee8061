/*
 * Tracks x, y and z readings in three MotionSegmenter windows and keeps the latest span that all
 * three active segments share. addSample feeds every window, then stores the shared span only once
 * the sample is more than 15000 timestamp units past that span's previousTimestamp; refresh stores
 * any current shared span at once. A stored span stays until another replaces it, and getConfirmed
 * returns it.
 */
package com.gallevo.sdk.detection;

public class IntervalIntersector {

    private MotionSegmenter xWindow = new MotionSegmenter();
    private MotionSegmenter yWindow = new MotionSegmenter();
    private MotionSegmenter zWindow = new MotionSegmenter();
    private GpsTracker confirmed;

    public void addSample(long timestamp, double x, double y, double z) {
        xWindow.update(timestamp, x);
        yWindow.update(timestamp, y);
        zWindow.update(timestamp, z);

        GpsTracker intersection = intersect(xWindow.getActiveSegment(), yWindow.getActiveSegment(), zWindow.getActiveSegment());
        // Example: a span with previousTimestamp 400 is stored by a sample at 15401 but not at
        // 15400.
        if (intersection != null && timestamp - intersection.previousTimestamp > 15000) {
            confirmed = intersection;
        }
    }

    public void refresh() {
        GpsTracker intersection = intersect(xWindow.getActiveSegment(), yWindow.getActiveSegment(), zWindow.getActiveSegment());
        if (intersection != null) {
            confirmed = intersection;
        }
    }

    // Overlap of the three segments, or null if any is missing or they don't overlap
    private GpsTracker intersect(GpsTracker xSegment, GpsTracker ySegment, GpsTracker zSegment) {
        if (xSegment == null || ySegment == null || zSegment == null) {
            return null;
        }

        // The span runs from the latest lastTimestamp to the earliest previousTimestamp; e.g.
        // (100, 500), (200, 400) and (150, 600) give 200 to 400, while a start past the end means
        // no shared span.
        long lastTimestamp = Math.max(Math.max(xSegment.lastTimestamp, ySegment.lastTimestamp), zSegment.lastTimestamp);
        long previousTimestamp = Math.min(Math.min(xSegment.previousTimestamp, ySegment.previousTimestamp), zSegment.previousTimestamp);

        GpsTracker intersection = new GpsTracker();
        intersection.lastTimestamp = lastTimestamp;
        intersection.previousTimestamp = previousTimestamp;

        if (lastTimestamp > previousTimestamp) {
            return null;
        }

        return intersection;
    }

    public GpsTracker getConfirmed() {
        return confirmed;
    }
}

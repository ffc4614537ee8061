/*
 * Tracks how far a trip has spread within a recent time window. addPoint files each smoothed GPS
 * point into a minute-long bucket. When a point lands outside that bucket, the bucket's average
 * position is computed, the bucket is stored in a ring buffer if it has samples, and a new bucket
 * is started. Once the trip is longer than the window, each bucket close recomputes the largest
 * haversine distance between any two stored bucket averages and records when it was found.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Timestamped;

import java.util.ArrayList;
import java.util.List;

public class DistanceWindow {

    /**
     * Both stay -1 until a window-length trip closes a bucket. maxDistance also returns to -1 when
     * fewer than two buckets are stored.
     */
    private double maxDistance = -1.0;
    private long maxDistanceTimestamp = -1;
    public double getMaxDistance() {
        return maxDistance;
    }

    private final long startTimestamp;
    /**
     * Store samples from the trip.
     */
    public static class Sample implements Timestamped {
        public double latitude;
        public double longitude;
        public long timestamp;

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    private Bucket currentBucket;
    /**
     * Use 60 second buckets so that we are not dealing with too many samples in the ring buffer.
     */
    public static class Bucket implements Timestamped {
        public double averageLatitude;
        public double averageLongitude;
        public long startTimestamp;
        public List<Sample> samples;

        private Bucket(long startTimestamp) {
            this.startTimestamp = startTimestamp;
            this.averageLatitude = -1.0;
            this.averageLongitude = -1.0;
            samples = new ArrayList<>();
        }

        /**
         * The span is half-open: a bucket starting at 0 holds timestamps 0 through 59999, and
         * 60000 falls outside it.
         */
        private boolean isWithinBucket(long timestamp) {
            return (timestamp >= startTimestamp &&
                    timestamp < (startTimestamp + 60 * 1000));
        }

        /**
         * An out-of-range sample is dropped silently, not moved to another bucket.
         */
        public static void addSample(Bucket bucket, Sample sample) {
            if (bucket.isWithinBucket(sample.timestamp)) {
                bucket.samples.add(sample);
            }
        }

        public static boolean containsTimestamp(Bucket bucket, long timestamp) {
            return bucket.isWithinBucket(timestamp);
        }

        @Override
        public long getTimestamp() {
            return startTimestamp;
        }
    }

    private final RingBuffer<Bucket> buckets;

    private final int windowSeconds;

    public DistanceWindow(long tripStart, int windowMinutes) {
        this.currentBucket = new Bucket(tripStart);
        this.windowSeconds = windowMinutes * 60;
        // windowMinutes of 5 gives windowSeconds 300 and passes 240 as the ring buffer's first
        // argument.
        this.buckets = new RingBuffer<>(windowSeconds - 60, Bucket.class);
        this.startTimestamp = tripStart;
    }

    public synchronized void addPoint(GPS point) {
        Sample sample = new Sample();
        sample.latitude = point.smoothedLatitude;
        sample.longitude = point.smoothedLongitude;
        sample.timestamp = point.timestamp;
        if (!Bucket.containsTimestamp(currentBucket, sample.timestamp)) {
            // Sample falls outside the current bucket: close it and create a new bucket.
            long timestamp = sample.timestamp;
            // Compute other params of current bucket before insertion to ringbuffer.

            // Compute average lat/lon for bucket
            double averageLat = 0.0;
            double averageLon = 0.0;
            for (Sample curr : currentBucket.samples) {
                averageLat += curr.latitude;
                averageLon += curr.longitude;
            }
            int numSamples = currentBucket.samples.size();
            // A bucket with no samples keeps its -1 averages, and the check below uses them to
            // keep that bucket out of the ring buffer.
            if (numSamples > 0) {
                averageLat /= numSamples;
                averageLon /= numSamples;
                currentBucket.averageLatitude = averageLat;
                currentBucket.averageLongitude = averageLon;
            }
            // Put current bucket to ringbuffer only if there is a valid lat/lon
            if (currentBucket.averageLatitude != -1.0 &&
                    currentBucket.averageLongitude != -1.0) {
                buckets.add(currentBucket);
            }

            // Initialize new bucket from timestamp so that all buckets have regular timestamps.
            long bucketTimestamp = currentBucket.startTimestamp;
            // Steps forward whole minutes so bucket starts stay aligned to tripStart: from start
            // 0, a sample at 150000 advances to 60000 then 120000, and bucket 120000 covers it. A
            // sample earlier than the current bucket leaves the start unchanged and is then
            // dropped by addSample.
            while (bucketTimestamp + (60 * 1000) < timestamp) {
                bucketTimestamp += (60 * 1000);
            }
            currentBucket = new Bucket(bucketTimestamp);
            // Compute max distance if the trip contains windowSeconds amount of data.
            if (sample.timestamp > (startTimestamp + windowSeconds * 1000)) {
                // Get a list of buckets.
                List<Bucket> bucketsList = buckets.toList();
                double localMaxDistance = -1.0;
                // Compares every pair once, making n*(n-1)/2 haversine calls for n buckets. With
                // fewer than two buckets the result stays -1.
                for (int iOuter = 0; iOuter < bucketsList.size(); iOuter++) {
                    for (int iInner = iOuter + 1; iInner < bucketsList.size(); iInner++) {
                        Bucket outerBucket = bucketsList.get(iOuter);
                        Bucket innerBucket = bucketsList.get(iInner);
                        double distance = DriveSdkUtil.haversineDistance(
                                outerBucket.averageLatitude, outerBucket.averageLongitude,
                                innerBucket.averageLatitude, innerBucket.averageLongitude);
                        localMaxDistance = Math.max(localMaxDistance, distance);
                    }
                }
                maxDistance = localMaxDistance;
                // Records the start of the newly opened bucket, not the sample's own timestamp.
                maxDistanceTimestamp = currentBucket.startTimestamp;
            }
        }
        Bucket.addSample(currentBucket, sample);
    }

    public long getMaxDistanceTimestamp() {
        return maxDistanceTimestamp;
    }

    public long getWindowStart() {
        if (maxDistanceTimestamp > 0) {
            // A maximum found at bucket start 600000 with a 5-minute window gives 300000.
            return maxDistanceTimestamp - (windowSeconds * 1000);
        }
        return -1;
    }
}

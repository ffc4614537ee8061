/*
 * Detects periods of phone use during a trip from motion and GPS data. onMotion passes gyroscope
 * readings through two stages of sliding windows into an IntervalIntersector: per-axis standard
 * deviations over 5 readings, then averages of those deviations over 10. Each newly confirmed
 * interval becomes a Candidate whose rotation statistics come from buffered orientation samples.
 * onTime adds a last candidate and tests whether candidates cover a small enough share of the
 * trip. If they do, it re-reads the stored Motion and GPS points for each candidate, applies rate,
 * swing, jitter and stability tests, and emits one PhoneUse event per fast-moving GPS segment.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.TimeConstants;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.SlidingPointsWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public
class PhoneUseDetector extends TripEventListener {
    /**
     * Number of gyroscope readings behind each standard deviation. standardDeviation also rejects
     * any list shorter than this.
     */
    private int gyroWindowSize; // in readings
    private SlidingPointsWindow<Double> gyroXWindow; // analysis window
    /**
     * Number of per-reading deviations that are averaged before a sample reaches the tracker.
     */
    private int angleWindowSize;
    private SlidingPointsWindow<Double> rollStdWindow; // analysis window
    private SlidingPointsWindow<Double> yawStdWindow; // analysis window
    private SlidingPointsWindow<Double> pitchStdWindow; // analysis window

    /**
     * Receives the averaged deviations with their timestamps and yields confirmed intervals
     * through getConfirmed. onTime calls refresh before its final read.
     */
    private IntervalIntersector tracker;
    private SlidingPointsWindow<Double> gyroYWindow;
    private SlidingPointsWindow<Double> gyroZWindow;

    // Windows and segments are GpsTracker spans (see MotionSegmenter): lastTimestamp and lastGps
    // hold the start, previousTimestamp and previousGps the end.
    public static class Candidate {
        /**
         * Interval confirmed by the tracker. Its stats are computed once, when the candidate is
         * added.
         */
        public GpsTracker window;
        public MotionStats stats;

        private Candidate() {

        }
    }

    /**
     * Kept in insertion order. isValidCandidate rejects any window that starts before the last one
     * ends, including the same window returned again by getConfirmed, so the list stays
     * time-ordered and non-overlapping.
     */
    private List<Candidate> candidates;

    /**
     * Averages from computeRotationStats: meanAngle and meanJitter are taken over every sample
     * triple in the window, and meanSwing over the large rotations only.
     */
    public static class MotionStats {
        public double meanAngle;
        public double meanJitter;
        public double meanSwing;

        private MotionStats() {

        }
    }

    /**
     * Walks the buffered orientation samples in consecutive triples and takes two relative
     * rotations: first to second sample, and second to third. Each triple adds the first
     * rotation's angle (radians) to the angle sum and the absolute axis dot product of the two
     * rotations to the jitter sum. Rotations above 0.175 rad are chained, and each one after the
     * first adds its absolute axis dot product with the previous large rotation. For example,
     * three large rotations give two similarities divided by a count of three.
     */
    private MotionStats computeRotationStats(GpsTracker window) {
        // first order
        double suffixAngle = 0;
        // second order
        double suffixJitters = 0;
        // Number of windows
        int numWindows = 0;

        // stats for only larger rotations
        int numLargerWindows = 0;
        double suffixSwingSimilarities = 0;
        double[] prevLargeRotation = null;
        double[] currLargeRotation = null;

        int i;
        // With fewer than three buffered samples the loop never runs, and all three stats come out
        // as 0.
        for (i = 0; i < orientationSamples.size() - 2; i++) {
            OrientationSample os1 = orientationSamples.get(i);
            OrientationSample os2 = orientationSamples.get(i + 1);
            OrientationSample os3 = orientationSamples.get(i + 2);

            // The whole triple must lie within [lastTimestamp, previousTimestamp], inclusive at
            // both ends; otherwise it is skipped.
            if (os1.timestamp < window.lastTimestamp
                    || os1.timestamp > window.previousTimestamp
                    || os2.timestamp < window.lastTimestamp
                    || os2.timestamp > window.previousTimestamp
                    || os3.timestamp < window.lastTimestamp
                    || os3.timestamp > window.previousTimestamp)
                continue;

            double[] rotationOne = relativeRotation(os1.rotation, os2.rotation);
            double[] rotationTwo = relativeRotation(os2.rotation, os3.rotation);
            numWindows += 1;

            // Order stats
            double angle = rotationOne[0];
            suffixAngle += angle;

            // perpendicular axis / stability
            double jitter = rotationSimilarity(rotationOne, rotationTwo);
            suffixJitters += Math.abs(jitter);

            // Phone turns over
            if (rotationOne[0] > 0.175) { //10 degrees rotation
                // calculate consecutive phone turns
                if (prevLargeRotation == null) {
                    numLargerWindows++;
                    prevLargeRotation = rotationOne;
                } else {
                    currLargeRotation = rotationOne;
                    double similarity = rotationSimilarity(prevLargeRotation,
                            currLargeRotation);
                    suffixSwingSimilarities += Math.abs(similarity);
                    numLargerWindows += 1;
                    prevLargeRotation = currLargeRotation;
                }
            }
        }

        MotionStats stats = new MotionStats();
        stats.meanAngle = numWindows == 0 ? 0 : suffixAngle / numWindows;
        stats.meanJitter = numWindows == 0 ? 0 : suffixJitters / numWindows;

        stats.meanSwing = numLargerWindows == 0 ? 0 : suffixSwingSimilarities / numLargerWindows;
        return stats;
    }

    /**
     * Rejects null windows, windows whose end comes before their start, and windows that start
     * before the last accepted candidate ends.
     */
    private boolean isValidCandidate(GpsTracker window) {
        if (window == null) {
            return false;
        }

        if (window.previousTimestamp < window.lastTimestamp) {
            return false;
        }

        if (!candidates.isEmpty()) {
            Candidate lastCandidate = candidates.get(candidates.size() - 1);
            if (lastCandidate.window.previousTimestamp > window.lastTimestamp) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized void onMotion(Motion motion) {
        // Readings whose roll, pitch and yaw are all exactly 0 are dropped before any window is
        // touched.
        if (motion == null ||
                (0.0 == motion.roll && 0.0 == motion.pitch && 0.0 == motion.yaw)) {
            return;
        }

        gyroXWindow.add(motion.gyroscopeX);
        gyroYWindow.add(motion.gyroscopeY);
        gyroZWindow.add(motion.gyroscopeZ);
        // Only the X window is checked. The Y and Z windows receive a value on every accepted
        // reading too, so they fill at the same pace.
        if (gyroXWindow.getPoints().size() < gyroWindowSize) {
            return;
        }

        // The deviations are taken from gyroscope X, Y and Z and stored under the names roll,
        // pitch and yaw respectively.
        double rollStd = standardDeviation(gyroXWindow.getPoints());
        double pitchStd = standardDeviation(gyroYWindow.getPoints());
        double yawStd = standardDeviation(gyroZWindow.getPoints());

        rollStdWindow.add(rollStd);
        pitchStdWindow.add(pitchStd);
        yawStdWindow.add(yawStd);

        // This is the second warm-up stage: the tracker gets no sample until the deviation windows
        // hold angleWindowSize values.
        if (rollStdWindow.getPoints().size() < angleWindowSize) {
            return;
        }

        double stdDevRoll = SdkConfigHelpers.computeAverage(rollStdWindow.getPoints());
        double stdDevPitch = SdkConfigHelpers.computeAverage(pitchStdWindow.getPoints());
        double stdDevYaw = SdkConfigHelpers.computeAverage(yawStdWindow.getPoints());

        tracker.addSample(motion.timestamp, stdDevRoll, stdDevPitch, stdDevYaw);

        // isValidCandidate below screens out null or repeated windows returned here.
        GpsTracker window = tracker.getConfirmed();

        Quaternion quaternion = new Quaternion(
                motion.quaternionW,
                motion.quaternionX,
                motion.quaternionY,
                motion.quaternionZ);
        OrientationSample sample = new OrientationSample();
        sample.rotation = quaternion;
        sample.timestamp = motion.timestamp;

        // Clearing the buffer after each new candidate means the next candidate's stats use only
        // samples gathered after this point.
        if (isValidCandidate(window)) {
            Candidate candidate = new Candidate();
            candidate.window = window;
            candidate.stats = computeRotationStats(window);
            candidates.add(candidate);
            orientationSamples.clear();
        }

        // Buffering starts only when all three averaged deviations exceed 0.2. After that it
        // continues on every reading until the next clear. Samples whose quaternion is not
        // reported as non-zero are never stored.
        if (!orientationSamples.isEmpty() || (stdDevRoll > 0.2 && stdDevPitch > 0.2 && stdDevYaw > 0.2)) {
            if (sample.rotation.isNonZero()) {
                orientationSamples.add(sample);
            }
        }
    }

    @Override
    public void onGps(GPS gps) {
    }

    /**
     * Filled by addSegment in onTime. Entries accumulate across all candidates, and each one
     * becomes a PhoneUse event.
     */
    private List<GpsTracker> phoneUseSegments;
    // Highest fraction of trip time covered by candidates that still counts as a phone use
    // trip, indexed by trip duration in 10-minute steps.
    private static double[] thresholds = new double[] {
            0.5459491, 0.4730827, 0.4169170, 0.3807970, 0.3584156,
            0.3030378, 0.2804689, 0.2878930,
            0.2811310, 0.2714341, 0.2558540, 0.2269352, 0.2171674,
            0.2248798, 0.2038208, 0.2255760, 0.2220471
    };
    /**
     * Sample standard deviation with an n-1 denominator, computed from running sums of the values
     * and of their squares. It returns -1 for null or for lists shorter than gyroWindowSize. For
     * example, values 1 to 5 give sum 15 and squares 55, so the numerator is 55-45=10 and the
     * result is sqrt(10/4), about 1.58.
     */
    private double standardDeviation(LinkedList<Double> samples) {
        if (samples == null || samples.size() < gyroWindowSize) {
            return -1;
        }

        double sum = 0.0;
        double sumSq = 0.0;
        for(int i = 0; i < samples.size(); ++i) {
            sumSq += samples.get(i) * samples.get(i);
            sum += samples.get(i);
        }
        double numerator = (sumSq - (sum * sum / samples.size()));
        return Math.sqrt(numerator / (samples.size() - 1.0));
    }

    /**
     * Shared buffer: onMotion adds to it, computeRotationStats reads it, and both onMotion and
     * onTime clear it.
     */
    private List<OrientationSample> orientationSamples = null;
    public static class OrientationSample {
        public long timestamp;
        public Quaternion rotation;

        private OrientationSample() {
        }
    }

    public PhoneUseDetector(long timestamp, DataStore store, boolean replay) {
        super(store, timestamp, replay);

        Logger2.log("PhoneUseDetector", "PhoneUseDetector", "Starting phoneuse detector");

        int period_ms = TimeConstants.ZERO;
        gyroWindowSize = 5;
        angleWindowSize = 10;
        gyroXWindow = new SlidingPointsWindow<Double>(gyroWindowSize, Double.class);
        gyroYWindow = new SlidingPointsWindow<Double>(gyroWindowSize, Double.class);
        gyroZWindow = new SlidingPointsWindow<Double>(gyroWindowSize, Double.class);

        rollStdWindow = new SlidingPointsWindow<Double>(angleWindowSize, Double.class);
        pitchStdWindow = new SlidingPointsWindow<Double>(angleWindowSize, Double.class);
        yawStdWindow = new SlidingPointsWindow<Double>(angleWindowSize, Double.class);
        tracker = new IntervalIntersector();

        candidates = new ArrayList<>();

        phoneUseSegments = new ArrayList<>();

        orientationSamples = new ArrayList<OrientationSample>();
    }

    /**
     * Dot product of the two rotation axes, held in elements 1 to 3. It is 0 unless both angles
     * are positive. A positive value means similar axes turning the same way and a negative value
     * means opposite ways; callers take the absolute value.
     */
    private double rotationSimilarity(double[] rotationOne, double[] rotationTwo) {
        double dotProduct, angle1, angle2;

        angle1 = rotationOne[0];

        angle2 = rotationTwo[0];

        if (angle1 > 0 && angle2 > 0) {
            dotProduct = rotationOne[1] * rotationTwo[1]
                    + rotationOne[2] * rotationTwo[2]
                    + rotationOne[3] * rotationTwo[3];
        } else {
            dotProduct = 0;
        }
        return dotProduct;
    }

    /**
     * Converts the rotation that takes start to end (end times the inverse of start) into
     * axis-angle form: angle = 2·acos(w) in radians, and axis = (x, y, z)/sin(angle/2). For
     * example, w = cos(0.1) gives an angle of 0.2 rad, which is above the 0.175 large-rotation
     * cut.
     */
    private double[] relativeRotation(Quaternion startRotation, Quaternion endRotation) {
        Quaternion inverse = startRotation.inverse();
        Quaternion relativeQuaternion = endRotation.multiply(inverse);
        double angle = Math.acos(relativeQuaternion.getW()) * 2;
        double sinAngle = Math.sin(angle / 2);
        double[] rotation = {angle,
                relativeQuaternion.getX() / sinAngle,
                relativeQuaternion.getY() / sinAngle,
                relativeQuaternion.getZ() / sinAngle};
        return rotation;
    }

    @Override
    public void onTime(long now) {
        tracker.refresh();

        // This picks up an interval that was confirmed after the last onMotion call, so the end of
        // the trip is not lost.
        GpsTracker lastWindow = tracker.getConfirmed();
        // Do one last confirmation
        if (isValidCandidate(lastWindow)) {
            Candidate candidate = new Candidate();
            candidate.window = lastWindow;
            candidate.stats = computeRotationStats(lastWindow);
            candidates.add(candidate);
        }

        // After the final candidate's stats are computed, the buffer is not read again.
        orientationSamples.clear();

        // Start off by being pessimistic
        boolean phoneUseTrip = false;
        if (candidates != null && !candidates.isEmpty()) {
            // Determine what % of the trip time the phone appears in use
            double totalTimeWithPhoneUse = 0;

            for (Candidate candidate : candidates) {
                totalTimeWithPhoneUse +=
                        candidate.window.previousTimestamp - candidate.window.lastTimestamp;
            }

            // Milliseconds between the inherited timestamp and now. The divisor below, 10*60*1000,
            // turns this into whole 10-minute steps.
            long tripDuration = now - timestamp;
            double fractionOfTimeWithPhoneUse = totalTimeWithPhoneUse / tripDuration;

            if(tripDuration < 0) {
                new IllegalStateException("tripDuration negative. start:"+timestamp+" end:"+now);
            } else {
                // For example, a 25-minute trip (1,500,000 ms) gives index 2 and is compared with
                // thresholds[2]. The 17 table entries cover trips shorter than 170 minutes.
                int minSegmentIndex = (int)Math.floor((double)tripDuration / (10*60*1000));
                if(minSegmentIndex < thresholds.length) {
                    phoneUseTrip = fractionOfTimeWithPhoneUse < thresholds[minSegmentIndex];
                } else {
                    // Trips longer than the threshold table use a fixed threshold
                    phoneUseTrip = fractionOfTimeWithPhoneUse < 0.2067597;
                }
            }
        }

        if (phoneUseTrip) {
            // Search each candidate for sustained changes of roll/pitch.
            ArrayList<Double> rollTotals = new ArrayList<Double>();
            ArrayList<Double> pitchTotals = new ArrayList<Double>();
            double newLeftTotal;
            double newRightTotal;
            double roll = 0;
            double pitch = 0;
            double deltaRoll = 0;
            double deltaPitch = 0;
            double rollRate = 0;
            double pitchRate = 0;
            double rollTotalBack;
            double pitchTotalBack;
            double rollMax = Double.NEGATIVE_INFINITY;
            double pitchMax = Double.NEGATIVE_INFINITY;
            double rollMin = Double.POSITIVE_INFINITY;
            double pitchMin = Double.POSITIVE_INFINITY;
            double rollSpan;
            double pitchSpan;
            double pastRoll = 0;
            double pastPitch = 0;
            int ind = 0;
            // Look-back length, in samples, used for the roll and pitch rates.
            int windowSpan = 10;

            for (int candidateIndex = 0; candidateIndex < candidates.size(); candidateIndex++) {
                Candidate candidate = candidates.get(candidateIndex);
                GpsTracker window = candidate.window;

                // Every accumulator is reset for each candidate, so rates never mix samples from
                // two windows. Because pastRoll and pastPitch restart at 0, the first delta of
                // each candidate is the absolute angle.
                rollTotals.clear();
                pitchTotals.clear();
                newLeftTotal = 0;
                newRightTotal = 0;
                rollTotalBack = 0;
                pitchTotalBack = 0;
                roll = 0;
                pitch = 0;
                rollMax = Double.NEGATIVE_INFINITY;
                pitchMax = Double.NEGATIVE_INFINITY;
                rollMin = Double.POSITIVE_INFINITY;
                pitchMin = Double.POSITIVE_INFINITY;
                rollSpan = 0;
                pitchSpan = 0;
                pastRoll = 0;
                pastPitch = 0;
                ind = 0;

                // Reads stored Motion points starting 2 seconds before the window. This read does
                // not filter out those earlier points.
                DataPointIterator<Motion> iterator2 = new DataPointIterator<>(
                        store, Motion.class, window.lastTimestamp - 2000L,
                        window.previousTimestamp, 2000);
                while (iterator2.hasNext()) {
                    Motion motion = iterator2.next();

                    // Converts radians to degrees, so that the wrap limits of ±180 and the 28.5
                    // rate limit are in degrees.
                    roll = motion.roll*180.0/Math.PI;
                    pitch = motion.pitch*180.0/Math.PI;
                    deltaRoll = roll - pastRoll;
                    deltaPitch = pitch - pastPitch;
                    // Wrapping stops a crossing of ±180 degrees from looking like a 360-degree
                    // jump.
                    newLeftTotal += addWrappedDelta(deltaRoll, 0);
                    newRightTotal += addWrappedDelta(deltaPitch, 0);
                    rollTotals.add(newLeftTotal);
                    pitchTotals.add(newRightTotal);

                    // Worked trace: on the 10th sample (ind 9) the back totals are still 0, so the
                    // rate is the total over samples 0 to 9 divided by 10. On the 11th sample (ind
                    // 10) the back total is the total after sample 0, so the rate covers samples 1
                    // to 10.
                    if (ind >= windowSpan) {
                        rollTotalBack = rollTotals.get(ind - windowSpan);
                        pitchTotalBack = pitchTotals.get(ind - windowSpan);
                    }

                    ind += 1;

                    // Rates over the last windowSpan samples; totals before the first sample are 0
                    if (ind >= windowSpan) {
                        rollRate = (newLeftTotal - rollTotalBack)/windowSpan;
                        pitchRate = (newRightTotal - pitchTotalBack)/windowSpan;
                        rollMax = Math.max(rollMax, rollRate);
                        rollMin = Math.min(rollMin, rollRate);
                        pitchMax = Math.max(pitchMax, pitchRate);
                        pitchMin = Math.min(pitchMin, pitchRate);
                    }

                    pastRoll = roll;
                    pastPitch = pitch;
                }
                // Difference between the fastest and slowest 10-sample rate. With fewer than 10
                // samples, max stays at negative infinity and min at positive infinity, so the
                // span is negative infinity and the 28.5 test below fails.
                rollSpan = rollMax - rollMin;
                pitchSpan = pitchMax - pitchMin;
                double externMotionRate = Math.max(rollSpan, pitchSpan);

                MotionStats stats = candidate.stats;

                // Passes unless consecutive large rotations keep turning about nearly the same
                // axis, that is, a mean absolute similarity of 0.94 or more.
                boolean lowerSwingCheck = !(stats.meanSwing >= 0.94);

                boolean jitterCheck = stats.meanJitter < 0.69;
                boolean poseCheck = stats.meanAngle >= 0.1;

                // A mean rotation angle of at least 0.1 rad passes the jitter test whatever the
                // jitter.
                jitterCheck |= poseCheck;

                // This flag is set to false only in the block below. Windows longer than 203 s
                // with more than one stored point, and windows with no stored points, therefore
                // stay unstable.
                boolean veryUnstable = true;
                DataPointIterator<Motion> iterator = new DataPointIterator<>(
                        store, Motion.class, window.lastTimestamp - 2000L,
                        window.previousTimestamp, 2000);
                if (window.previousTimestamp - window.lastTimestamp <= 203000L
                        || iterator.size() <= 1) {
                    // Otherwise the segment counts as unstable.
                    if (iterator.hasNext()) {
                        veryUnstable = false;
                        // The iterator starts 2 seconds before the window; those samples
                        // are skipped.
                        ArrayList<Double> gyroscopeBlobXs = new ArrayList<>();
                        ArrayList<Double> gyroscopeBlobYs = new ArrayList<>();
                        ArrayList<Double> gyroscopeBlobZs = new ArrayList<>();

                        double gyroscopeX;
                        double gyroscopeSqX = 0;
                        double gyroscopeSumX = 0;

                        double gyroscopeY;
                        double gyroscopeSqY = 0;
                        double gyroscopeSumY = 0;

                        double gyroscopeZ;
                        double gyroscopeSqZ = 0;
                        double gyroscopeSumZ = 0;

                        // Counts only samples inside the window, so a sample from the 2-second
                        // lead-in never affects the deviations or percentiles.
                        int samplesUsed = 0;
                        while (iterator.hasNext()) {
                            Motion motion = iterator.next();
                            // Counts only in-window samples, the same ones the sums use.
                            if (motion.timestamp < window.lastTimestamp
                                    || motion.timestamp > window.previousTimestamp) {
                                continue;
                            }
                            samplesUsed += 1;
                            gyroscopeBlobXs.add(motion.gyroscopeX);
                            gyroscopeBlobYs.add(motion.gyroscopeY);
                            gyroscopeBlobZs.add(motion.gyroscopeZ);

                            gyroscopeX = motion.gyroscopeX;
                            gyroscopeY = motion.gyroscopeY;
                            gyroscopeZ = motion.gyroscopeZ;
                            gyroscopeSumX += gyroscopeX;
                            gyroscopeSumY += gyroscopeY;
                            gyroscopeSumZ += gyroscopeZ;
                            gyroscopeSqX += gyroscopeX*gyroscopeX;
                            gyroscopeSqY += gyroscopeY*gyroscopeY;
                            gyroscopeSqZ += gyroscopeZ*gyroscopeZ;
                        }
                        // The same n-1 sample deviation as standardDeviation, computed here over
                        // the in-window gyroscope values of this candidate.
                        double stdX = Math.sqrt((gyroscopeSqX - gyroscopeSumX*gyroscopeSumX/samplesUsed)
                                / (samplesUsed - 1.0));
                        double stdY = Math.sqrt((gyroscopeSqY - gyroscopeSumY*gyroscopeSumY/samplesUsed)
                                / (samplesUsed - 1.0));
                        double stdZ = Math.sqrt((gyroscopeSqZ - gyroscopeSumZ*gyroscopeSumZ/samplesUsed)
                                / (samplesUsed - 1.0));
                        veryUnstable |= (stdX > 1.32) || (stdY > 1.75) || (stdZ > 1.36);

                        // Flag as unstable if any axis' 90th percentile is too high
                        flatVehicleTest: {
                            // percentile sorts each list in place, so the per-axis lists are left
                            // sorted after this point.
                            double p90X = percentile(gyroscopeBlobXs, 90);
                            double p90Y = percentile(gyroscopeBlobYs, 90);
                            double p90Z = percentile(gyroscopeBlobZs, 90);
                            veryUnstable |= (p90X > 1.85) || (p90Y > 1.85) || (p90Z > 1.85);
                        }
                    }
                }
                // A candidate counts as phone use only when its roll or pitch rate span reaches at
                // least 28.5 degrees per sample and the swing, jitter and stability checks all
                // pass.
                if (externMotionRate >= 28.5 && lowerSwingCheck && jitterCheck && !veryUnstable) {
                    GpsTracker currentSegment = null;
                    GpsTracker nextSegment = null;
                    boolean inFirstWindow = true;
                    // The loop below is a small state machine. currentSegment is open while speed
                    // is above 5. nextSegment holds a segment paused by a slow point, which
                    // resumes if a fast point comes within 15 s of its end and is otherwise closed
                    // with addSegment.
                    List<GPS> gpsPoints = store.loadPoints(
                            GPS.class, window.lastTimestamp, window.previousTimestamp, -1);
                    for (GPS point : gpsPoints) {
                        if (point.rawSpeed > 5) {
                            if (currentSegment == null && nextSegment == null) {
                                currentSegment = new GpsTracker();
                                currentSegment.update(point);
                                // Only a segment begun on the very first GPS point is stretched
                                // back to the window start.
                                currentSegment.lastTimestamp =
                                        inFirstWindow ? window.lastTimestamp : point.timestamp;
                            } else if (currentSegment == null) {
                                // within 15 seconds then join with previous
                                if (point.timestamp - nextSegment.previousTimestamp <= 15*1000) {
                                    // A segment that resumes keeps its original start; only its
                                    // end moves forward.
                                    currentSegment = nextSegment;
                                } else {
                                    addSegment(nextSegment);
                                    currentSegment = new GpsTracker();
                                    currentSegment.update(point);
                                }
                                nextSegment = null;
                            }
                            currentSegment.previousTimestamp = point.timestamp;
                            currentSegment.previousGps = point;
                        } else {
                            // A slow point more than 15 s after the paused segment's end closes
                            // that segment.
                            if (currentSegment == null && nextSegment != null) {
                                if (point.timestamp - nextSegment.previousTimestamp > 15*1000) {
                                    addSegment(nextSegment);
                                    nextSegment = null;
                                }
                            } else if (currentSegment != null) {
                                nextSegment = currentSegment;
                                currentSegment = null;
                            }
                        }
                        inFirstWindow = false;
                    }

                    // A segment still open at the end is stretched to the window end. Otherwise
                    // the paused segment, which may be null, is flushed.
                    if (currentSegment != null) {
                        currentSegment.previousTimestamp = window.previousTimestamp;
                    } else {
                        currentSegment = nextSegment;
                    }

                    addSegment(currentSegment);
                }
            }

            // Each event runs from the segment's lastTimestamp and lastGps to its
            // previousTimestamp and previousGps.
            for (GpsTracker phoneUseSegment : phoneUseSegments) {
                Event event = new Event.Builder(
                        DriveEventType.PhoneUse, "sdk_phoneuse_v1",
                        phoneUseSegment.lastTimestamp, enabled)
                        .setTimestampEnd(phoneUseSegment.previousTimestamp)
                        .setStartLocation(phoneUseSegment.lastGps.latitude,
                                phoneUseSegment.lastGps.longitude)
                        .setEndLocation(phoneUseSegment.previousGps.latitude,
                                phoneUseSegment.previousGps.longitude)
                        .build();
                onEvent(event);
            }
        }
    }

    /**
     * Keeps only segments longer than 3 s and ignores null. For example, a segment from 10,000 ms
     * to 13,000 ms lasts exactly 3 s and is dropped.
     */
    private void addSegment(GpsTracker segment) {
        if (segment != null && segment.previousTimestamp - segment.lastTimestamp > 3*1000) {
            phoneUseSegments.add(segment);
        }
    }

    // Crucial to remember that percentile can be a really small number
    // For example, p75 of sorted zeros is zero.
    private double percentile(List<Double> samples, double percentile) {
        // Sorts the caller's list in place and returns the element at floor(n·p/100). For example,
        // 10 values at p90 give index 9, which is the largest value.
        Collections.sort(samples);
        int elemIndex = (int)Math.floor((double)samples.size() * percentile / 100.0);
        return samples.get(elemIndex);
    }

    public static Boolean isPhoneStationary(DeviceInfo deviceInfo) {
        // True only when the device reports gyroscope, GPS and accelerometer all available. No
        // motion data is consulted.
        return deviceInfo.isGyroscopeAvailable() &&
                deviceInfo.isGpsAvailable() &&
                deviceInfo.isAccelerometerAvailable();
    }

    /**
     * Moves one delta by a single turn into the range -180 to 180 and adds it to pastValue, which
     * callers pass as 0. For example, a roll going from 170 to -170 gives a delta of -340, which
     * wraps to +20.
     */
    private double addWrappedDelta(double newDelta, double pastValue) {
        if (newDelta < -180) {
            newDelta += 360;
        } else if (newDelta > 180) {
            newDelta -= 360;
        }
        return pastValue + newDelta;
    }
}

package com.gallevo.sdk.manager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.gallevo.sdk.cdetectorlib.CDataSourceIf;
import com.gallevo.sdk.cdetectorlib.CGps;
import com.gallevo.sdk.cdetectorlib.CMotion;
import com.gallevo.sdk.cdetectorlib.CStringList;
import com.gallevo.sdk.cdetectorlib.CTripProcessor;
import com.gallevo.sdk.cdetectorlib.TripStartReason;
import com.gallevo.sdk.cdetectorlib.TripStopReason;
import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.Barometer;
import com.gallevo.sdk.data.DistractedDrivingPhoneState;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.TripEndDetector;
import com.gallevo.sdk.detection.TransportMode2;
import com.gallevo.sdk.detection.TripEndReason;
import com.gallevo.sdk.detection.TripEventSource;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's side of the native trip processor: it turns the SDK's data points into the native
 * types, keeps the trip state the SDK asks about (active trip, replay, walking, detectors) and
 * forwards to the native library. The library is not part of this repository, so its calls throw
 * UnsatisfiedLinkError.
 */
public class TripProcessor extends CTripProcessor {
    private final DataStore dataStore;
    private final TaskScheduler scheduler;
    private final JTripProcessorCallback callback;
    private final CollisionEventHandler collisionEventHandler;
    private final Set<String> activeDetectors = new HashSet<>();
    private final Map<String, Boolean> features = new HashMap<>();
    private final TripEndDetector tripEndDetector = new TripEndDetector();
    private boolean tripActive;
    private boolean pendingEnd;
    private boolean replaying;
    private boolean walking;
    private boolean tripDetected;
    private boolean pgrTracking;
    /**
     * -1 until the first trip starts.
     */
    private long lastDataTimestamp = -1L;
    private long tripStartTimestamp = -1L;

    private TripProcessor(CTripProcessor.Config config, JTripProcessorCallback callback, DataStore dataStore,
                          TaskScheduler scheduler, Context context) {
        super(config, callback);
        this.callback = callback;
        this.dataStore = dataStore;
        this.scheduler = scheduler;
        this.collisionEventHandler = new CollisionEventHandler(dataStore, scheduler, context);
        // Linked last, once every field of this processor is set.
        callback.setTripProcessor(this);
    }

    public static TripProcessor create(DataStore dataStore, TaskScheduler scheduler, Context context) {
        CTripProcessor.Config config = new CTripProcessor.Config();
        // The device model string is the native config's device type.
        config.setDeviceType(android.os.Build.MODEL);
        return new TripProcessor(config, new JTripProcessorCallback(dataStore), dataStore, scheduler, context);
    }

    // ---- trips

    public void startTrip(long timestamp, TripEventSource source, @Nullable JSONObject settings,
                          boolean isAutoStart, boolean enableDetectors, boolean highFreqGps) {
        // Per-trip state is reset before the native start. lastDataTimestamp starts at the trip
        // start, so earlier samples never move it back.
        tripActive = true;
        pendingEnd = false;
        tripDetected = false;
        lastDataTimestamp = timestamp;
        tripEndDetector.start(timestamp);
        tripStartTimestamp = timestamp;
        // A Manual source wins over isAutoStart. Other sources map to AUTO when auto-started, else
        // UNKNOWN.
        startTrip(timestamp, source == TripEventSource.Manual ? TripStartReason.MANUAL
                : isAutoStart ? TripStartReason.AUTO : TripStartReason.UNKNOWN);
    }

    /**
     * Same as startTrip.
     */
    public void start(long timestamp, TripEventSource source, @Nullable JSONObject settings,
                      boolean isAutoStart, boolean enableDetectors, boolean highFreqGps) {
        startTrip(timestamp, source, settings, isAutoStart, enableDetectors, highFreqGps);
    }

    /**
     * Same as startTrip.
     */
    public void onTripStart(long timestamp, TripEventSource source, @Nullable JSONObject settings,
                            boolean isAutoStart, boolean enableDetectors, boolean highFreqGps) {
        startTrip(timestamp, source, settings, isAutoStart, enableDetectors, highFreqGps);
    }

    /** Ends the trip and gives the trip type the processor decided (a drive unless told otherwise). */
    public TransportMode2 endTrip(long timestamp, @Nullable GPS gps, @Nullable TripEndReason reason) {
        // True only while the native end runs, so hasPendingEnd sees it from callbacks during that
        // call. If the native call throws, the trip stays active with the end pending.
        pendingEnd = true;
        // A null fix is passed on as null.
        endTrip(timestamp, gps == null ? null : toNative(gps), toNative(reason));
        tripActive = false;
        pendingEnd = false;
        tripEndDetector.stop();
        return TransportMode2.Drive;
    }

    public TransportMode2 onTripEnd(long timestamp, @Nullable GPS gps, @Nullable TripEndReason reason) {
        return endTrip(timestamp, gps, reason);
    }

    public boolean isActive() {
        return tripActive;
    }

    /**
     * Same flag as isActive.
     */
    public boolean hasActiveTrip() {
        return tripActive;
    }

    public boolean hasPendingEnd() {
        return pendingEnd;
    }

    /** The GPS verdict on the trip (see TripValidator): true until its first minutes show no drive. */
    public boolean isValidTrip() {
        return tripEndDetector.isTripValid();
    }

    public boolean isLowDisplacement() {
        return tripEndDetector.isLowDisplacement();
    }

    /** Whether the trip has moved less than 200 m over the last minutes (see SlowSpeedDetector). */
    public boolean isStationary() {
        return tripEndDetector.isStopped();
    }

    public void clearStationary() {
        // Cleared as of the newest data timestamp, not Clock.now().
        tripEndDetector.clearStopped(lastDataTimestamp);
    }

    public boolean isTripDetected() {
        return tripDetected;
    }

    public long getLastDataTimestamp() {
        return lastDataTimestamp;
    }

    public void setReplaying(boolean replaying) {
        this.replaying = replaying;
    }

    public boolean isReplayMode() {
        return replaying;
    }

    public void setWalking(boolean walking) {
        this.walking = walking;
    }

    public boolean isWalkingNow() {
        return walking;
    }

    public void resume() {
        // Sets only the flag. The end detector, data timestamp and trip start keep their previous
        // values.
        tripActive = true;
    }

    public void shutdown() {
        // Clears detectors but not the recorded features.
        tripActive = false;
        activeDetectors.clear();
    }

    public void setDataSource(CDataSourceIf dataSource) {
        attachDataSource(dataSource);
    }

    // ---- data

    public void onGps(GPS gps) {
        // max keeps the value from going backwards on out-of-order samples. Fixes at 5000 then
        // 4000 leave 5000.
        lastDataTimestamp = Math.max(lastDataTimestamp, gps.timestamp);
        tripEndDetector.processGPS(gps);
        processGps(toNative(gps));
    }

    public void onHighFreqGps(HighFreqGps gps) {
        // High-frequency fixes take the same path as ordinary fixes.
        onGps(gps);
    }

    public void processHighFreqGps(@Nullable HighFreqGps gps) {
        if (gps != null) {
            onGps(gps);
        }
    }

    public void onMotion(Motion motion) {
        lastDataTimestamp = Math.max(lastDataTimestamp, motion.timestamp);
        // Native layout: acceleration x, y, z, then three zeros, then gyroscope x, y, z, false,
        // and the timestamp.
        processMotion(new CMotion(motion.accelerationX, motion.accelerationY, motion.accelerationZ, 0, 0, 0,
                motion.gyroscopeX, motion.gyroscopeY, motion.gyroscopeZ, false, motion.timestamp));
    }

    /** An accident motion sample: kept for the collision handler's window and processed. */
    public void addMotion(AccidentMotion motion) {
        // The collision handler gets the sample before it is processed as ordinary motion.
        collisionEventHandler.addMotion(motion);
        onMotion(motion);
    }

    public void addAccelerometer(AccidentRawAccelerometer sample) {
        collisionEventHandler.addAccelerometer(sample);
        // The gyroscope fields are zero. Unlike onMotion, lastDataTimestamp is not advanced.
        processMotion(new CMotion(sample.accelerationX, sample.accelerationY, sample.accelerationZ, 0, 0, 0,
                0, 0, 0, false, sample.timestamp));
    }

    public void addBarometer(Barometer barometer) {
        recordEvent("barometer", Double.toString(barometer.pressure), "", barometer.timestamp);
    }

    public void onPhoneState(DistractedDrivingPhoneState state) {
        // Sent as "screen,unlocked,call", e.g. "true,false,false".
        recordEvent("phone_state", state.isScreenActive + "," + state.isUnlocked + "," + state.isCallOngoing,
                "", state.timestamp);
    }

    public void addGisData(@Nullable byte[] data) {
        if (data != null) {
            processBytes(data);
        }
    }

    public boolean needsMotion() {
        // Motion is wanted only while a trip is active.
        return tripActive;
    }

    // ---- detectors and features

    public void registerDetector(String detectorId, long timestamp, boolean isProd) {
        // Only marks the id active; nothing is passed to the native side.
        activeDetectors.add(detectorId);
    }

    public void startDetector(String detectorId, boolean isProd, @Nullable String config) {
        activeDetectors.add(detectorId);
        if (config != null) {
            // The config string becomes the detector's option only when one is given.
            setOption(detectorId, config);
        }
    }

    public void startDetectorWithParams(String detectorId, @Nullable String config, boolean isProd,
                                        @Nullable byte[] params) {
        startDetector(detectorId, isProd, config);
        addGisData(params);
    }

    /** Starts one detector on this processor, tagged for its log lines. */
    public void configure(String detectorId, boolean enabled, @Nullable String tag) {
        // A disabled detector is not stopped, only left unstarted.
        if (enabled) {
            startDetector(detectorId, true, null);
        }
    }

    public void stopDetectors() {
        activeDetectors.clear();
    }

    public boolean isActiveDetector(String detectorId) {
        return activeDetectors.contains(detectorId);
    }

    public void recordFeature(String name, long timestamp, boolean present) {
        // A repeated name overwrites the earlier value but is still recorded as an event.
        features.put(name, present);
        recordEvent(name, Boolean.toString(present), "", timestamp);
    }

    public CStringList getFeatureNames() {
        CStringList names = new CStringList();
        // HashMap order, not the order features were recorded.
        for (String name : features.keySet()) {
            names.add(name);
        }
        return names;
    }

    public void startPgrTracking() {
        pgrTracking = true;
    }

    public void stopPgrTracking() {
        pgrTracking = false;
    }

    /** Mount fraction and non-idle time of the trip, from the native usage stats. */
    public MotionSummary getMotionSummary() {
        return new MotionSummary(getUsageStats());
    }

    public static class MotionSummary {
        private final CTripProcessor.TripUsageStats stats;

        MotionSummary(CTripProcessor.TripUsageStats stats) {
            this.stats = stats;
        }

        public double getMountFraction() {
            return stats.getCarMountFraction();
        }

        public long getNonIdleMillis() {
            return stats.getNonIdleTimeMilliseconds();
        }
    }

    /** Hands an accident event found by a detector to the collision handler (callbacks, saving, upload). */
    public void sendAccidentEvent(Event event) {
        // Carries the current trip's start, or -1 before any trip started.
        collisionEventHandler.handleAccidentEvent(event, tripStartTimestamp);
    }

    private static CGps toNative(GPS gps) {
        // The course is truncated to whole degrees, e.g. 179.9 becomes 179.
        return new CGps(gps.latitude, gps.longitude, (int) gps.course, gps.estimatedSpeed, 0, 0, 0, 0,
                gps.timestamp, gps.horizontalAccuracy);
    }

    private static TripStopReason toNative(@Nullable TripEndReason reason) {
        if (reason == null) {
            return TripStopReason.UNKNOWN;
        }
        // Matched on the constant's name, so renaming a TripEndReason constant silently maps it to
        // OTHER.
        switch (reason.name()) {
            case "ManualStop":
                return TripStopReason.MANUAL;
            case "WalkingActivity":
            case "WalkingDetector":
                return TripStopReason.WALKING;
            case "DriveTimeout":
            case "MaxTripTime":
                return TripStopReason.TIMEOUT;
            default:
                return TripStopReason.OTHER;
        }
    }
}

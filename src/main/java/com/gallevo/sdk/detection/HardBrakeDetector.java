package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;

/**
 * Hard brake events from the GPS speed: a brake lasts while the speed falls by at least
 * DECELERATION_THRESHOLD between consecutive fixes at most MAX_FIX_GAP_MS apart, and becomes one
 * HardBrake event from the fix before the first drop to the last fix of the run.
 */
public class HardBrakeDetector extends TripEventListener {
    public static final String EVENT_DETECTOR_ID = "sdk_hard_brake_v1";

    public static final double DECELERATION_THRESHOLD = 3.12928; // 7 mph per second in m/s^2.
    public static final long MAX_FIX_GAP_MS = 3000;

    private GPS lastGps;
    private GPS brakeStart;
    private GPS brakeEnd;

    /**
     * Hard brake detection needs both accelerometer and GPS to be available.
     */
    public static boolean isSupportedOnDevice(DeviceInfo deviceInfo) {
        return deviceInfo.isAccelerometerAvailable() && deviceInfo.isGpsAvailable();
    }

    public HardBrakeDetector(DataStore dataStore, long timestamp, boolean enabled) {
        super(dataStore, timestamp, enabled);
    }

    @Override
    public void onMotion(Motion motion) {}

    @Override
    public void onGps(GPS gps) {
        if (lastGps != null) {
            long gap = gps.timestamp - lastGps.timestamp;
            // Speeds are in m/s and the gap is in ms, so the result is in m/s^2. For example, 20
            // m/s to 16 m/s over 1000 ms gives 4.0, which meets the threshold. A gap of zero or
            // less, a gap over 3000 ms, or a smaller drop ends any brake in progress.
            if (gap > 0 && gap <= MAX_FIX_GAP_MS
                    && (lastGps.estimatedSpeed - gps.estimatedSpeed) * 1000.0 / gap
                    >= DECELERATION_THRESHOLD) {
                if (brakeStart == null) {
                    // Only the first drop sets the start, so one continuous run yields one event.
                    brakeStart = lastGps;
                }
                brakeEnd = gps;
            } else {
                finishBrake();
            }
        }
        lastGps = gps;
    }

    @Override
    public void onTime(long time) {
        // A brake still open when time is signalled is emitted here, instead of waiting for the
        // next fix.
        finishBrake();
    }

    private void finishBrake() {
        if (brakeStart == null) {
            return;
        }
        onEvent(new Event.Builder(DriveEventType.HardBrake, EVENT_DETECTOR_ID, brakeStart.timestamp,
                enabled)
                .setTimestampEnd(brakeEnd.timestamp)
                .setStartLocation(brakeStart.latitude, brakeStart.longitude)
                .setEndLocation(brakeEnd.latitude, brakeEnd.longitude)
                .build());
        // Clearing both fields lets the next run start a new event.
        brakeStart = null;
        brakeEnd = null;
    }
}

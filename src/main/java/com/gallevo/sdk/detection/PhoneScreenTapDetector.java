/*
 * Detects phone screen taps made while the vehicle is moving and reports them as a PhoneTap drive
 * event. The first qualifying tap opens a window. Later taps extend it until no tap arrives for 10
 * s, or until speed has stayed low for 15 s. A timestamp tick also closes it. GPS, motion, tap and
 * tick inputs all share the window fields and the GPS tracker, and every input first closes an
 * expired window. A closed window becomes an event only if it lasted at least 3 s, and finishTap
 * then resets the state for the next window.
 */
package com.gallevo.sdk.detection;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.Logger2;

import java.util.List;

public class PhoneScreenTapDetector extends SensorStreamMerger {
    /**
     * Speed of the latest GPS point. It starts at -1, which is below SPEED_THRESHOLD, so taps
     * before any GPS arrives are dropped.
     */
    private double lastSpeed = -1;
    private GpsTracker gpsTracker;

    /**
     * Non-null only while a tap window is open; finishTap clears all three fields together.
     */
    private Long tapStartTimestamp;
    private Long lastTapTimestamp;
    /**
     * Set when speed first drops below SLOW_SPEED_THRESHOLD during an open window, and cleared
     * again when speed rises.
     */
    private Long slowStartTimestamp;

    /**
     * GPS point current at the latest tap, used as the event's end location.
     */
    private GPS tapLocation;

    public PhoneScreenTapDetector(DataStore dataStore, long outputDelay, boolean dispatchInOrder) {
        super(dataStore, outputDelay, dispatchInOrder);
        gpsTracker = new GpsTracker();
    }

    /**
     * Newer API levels check Settings.canDrawOverlays; older ones check the SYSTEM_ALERT_WINDOW
     * manifest permission.
     */
    public static boolean isSupportedOnDevice(Context context) {
        if (DeviceUtils.isAboveApi22()) {
            if (!Settings.canDrawOverlays(context)) {
                Logger2.log(TAG, "isSupportedOnDevice", "No permission to draw overlay on device above API 22");
                return false;
            }
        } else {
            if (!DeviceUtils.hasPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                Logger2.log(TAG, "isSupportedOnDevice", "No permission to draw overlay on device below API 23");
                return false;
            }
        }
        return true;
    }

    private boolean isTapWindowExpired(long now) {
        if (lastTapTimestamp == null) return false;

        // Example: with the last tap at 100,000 ms, a reading at 110,001 ms is 10,001 ms later and
        // expires the window.
        if (now - lastTapTimestamp >   TAP_WINDOW_MS) {
            return true;
        }
        // With slowStart at 100,000 ms, the window closes once now passes 115,000 ms (10 s + 5 s),
        // even if taps continued.
        if (slowStartTimestamp != null && now - slowStartTimestamp > TAP_WINDOW_MS +
                SLOW_SPEED_WINDOW_MS) {
            return true;
        }
        return false;
    }

    private void finishTap(long now) {
        // The tap window ends no later than the moment the vehicle dropped to low speed.
        if (slowStartTimestamp != null) {
            now = Math.min(slowStartTimestamp, now);
        }

        // Example: a window from 100,000 to 102,500 ms lasts 2,500 ms, which is under 3,000, so no
        // event is emitted.
        if (now - tapStartTimestamp >= MIN_TAP_WINDOW_MS) {
            // The start location is lastGps, which emitGps stops updating while a window is open,
            // so it is the point from before the first tap.
            Event.Builder builder = new Event.Builder(DriveEventType.PhoneTap, EVENT_DETECTOR_ID,
                    tapStartTimestamp, enabled)
                    .setTimestampEnd(now)
                    .setStartLocation(gpsTracker.lastGps.latitude, gpsTracker.lastGps.longitude)
                    .setEndLocation(tapLocation.latitude, tapLocation.longitude);
            onEvent(builder.build());
        }

        tapStartTimestamp = null;
        lastTapTimestamp = null;
        slowStartTimestamp = null;

        // Reset the tracked gps point to the most recently received one.
        gpsTracker.update(gpsTracker.previousGps);
    }

    @Override
    public void emitGps(@NonNull GPS gps) {
        if (tapStartTimestamp == null) {
            gpsTracker.update(gps);
        }

        if (tapStartTimestamp != null) {
            // If the speed goes below slow speed, we start a timer and consider the tap as valid
            // only if the speed doesn't increase before the timer expires. If speed goes above
            // slow threshold before the timer has expired we reset the timer.
            if (gps.estimatedSpeed < SLOW_SPEED_THRESHOLD) {
                if (slowStartTimestamp == null) {
                    slowStartTimestamp = gps.timestamp;
                }
            } else {
                slowStartTimestamp = null;
            }

            if (isTapWindowExpired(gps.timestamp)) {
                // The window ends at the last tap, or earlier at the slow start, and not at the
                // reading that expired it.
                finishTap(lastTapTimestamp);
            }
        }

        // Recorded after the expiry check so the next tap's speed test uses this reading.
        lastSpeed = gps.estimatedSpeed;
        gpsTracker.previousTimestamp = gps.timestamp;
        gpsTracker.previousGps = gps;
    }

    @Override
    public void emitMotion(@NonNull Motion motion) {
        // Motion readings serve only as a clock to close an expired window.
        if (tapStartTimestamp != null) {
            if (isTapWindowExpired(motion.timestamp)) {
                finishTap(lastTapTimestamp);
            }
        }
    }

    /**
     * @param sdkConfig the sdk config to check for
     * @return true if there is an enabled phone_tap metric config.
     */
    public static boolean hasPhoneTapMetric(Context appContext, SdkConfig sdkConfig) {
        // True when the detectors selected for this config include this detector's id.
        List<EnabledEventDetector> enabledEventDetectors = DetectorSelector.selectDetectors
                (appContext, sdkConfig);

        for (EnabledEventDetector enabledEventDetector : enabledEventDetectors) {
            if (EVENT_DETECTOR_ID.equals(enabledEventDetector.eventDetectorId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void emitTimestamp(long timestamp) {
        // Ticks earlier than the window start are ignored; otherwise the end is clamped to the
        // last tap. Example: start 100,000, last tap 104,000, tick 106,000 gives an end of
        // 104,000.
        if (tapStartTimestamp != null && timestamp >= tapStartTimestamp) {
            finishTap(timestamp > lastTapTimestamp ? lastTapTimestamp : timestamp);
        }
    }

    @Override
    public void emitTap(@NonNull PhoneScreenTap tap) {
        if (tapStartTimestamp != null) {
            // An expired window is closed first, so this tap can open a fresh window.
            if (isTapWindowExpired(tap.timestamp)) {
                finishTap(lastTapTimestamp);
            }
        }

        // Taps at low speed are ignored unless the vehicle is within a slow-speed window.
        if (lastSpeed <= SPEED_THRESHOLD && slowStartTimestamp == null) {
            return;
        }
        // Only the first qualifying tap sets the start; later taps move only lastTapTimestamp.
        if (tapStartTimestamp == null) {
            tapStartTimestamp = tap.timestamp;
        }
        lastTapTimestamp = tap.timestamp;

        tapLocation = gpsTracker.previousGps;
    }

    public static final String TAG = "PhoneScreenTapDetector";
    public static final String EVENT_DETECTOR_ID = "sdk_phone_tap_v2";

    public static final long TAP_WINDOW_MS = 10 * 1000; // 10 second
    public static final long SLOW_SPEED_WINDOW_MS = 5 * 1000; // 5 second

    public static final long MIN_TAP_WINDOW_MS = 3 * 1000; // 3 second

    public static final double SPEED_THRESHOLD = 5.0; // m/s
    public static final double SLOW_SPEED_THRESHOLD = 5.0; // m/s
}

/*
 * Turns fallback location broadcasts into a possible trip start when auto detection is on and the
 * config lists the no-power location activity type. Each fresh location goes to a SpeedEstimator,
 * whose listener passes speed-annotated points back to detectTripStart. On enough displacement and
 * speed, detectTripStart moves the drive state to MAYBE_IN_DRIVE, either directly on the
 * dispatcher looper or after starting the trip service. The estimator, buffer, last time and
 * context live on this receiver instance.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.detection.ActivityGate;
import com.gallevo.sdk.detection.ActivityResult;
import com.gallevo.sdk.detection.ActivityType;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.DriveState;
import com.gallevo.sdk.detection.RecentGpsBuffer;
import com.gallevo.sdk.detection.TripEventSource;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.SpeedEstimator;

public class NoPowerLocationUpdateReceiver extends  BaseSetupReceiver {

    /**
     * Timestamp of the last accepted location; 0 lets the first one through the ordering check.
     */
    private long lastFixTime = 0;
    /**
     * Created lazily on the first accepted location and reused so speed can be estimated across
     * locations.
     */
    private SpeedEstimator speedEstimator;
    /**
     * Application context saved by handleLocationUpdate; detectTripStart and startTripManager rely
     * on it being set first.
     */
    private Context context;
    private RecentGpsBuffer displacementTracker;

    public static void startTripManagerFor(NoPowerLocationUpdateReceiver receiver) {
        receiver.startTripManager();
    }

    public static Context getContext(NoPowerLocationUpdateReceiver receiver) {
        return receiver.context;
    }

    private void handleLocationUpdate(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        GallevoCore core = GallevoCore.getInstance(context);
        boolean isAutoDetectionOn =
                (core.getDriveDetectionMode() == GallevoDriveDetectionMode.AUTO_ON)
                        && SdkConfigHelpers.containsActivityType(core.getSdkConfig(),
                        ActivityType.FallbackNoPowerLocation);

        if (!isAutoDetectionOn) {
            return;
        }
        Location loc = null;
        if (LocationResult.hasResult(intent)) {
            LocationResult locationResult = LocationResult.extractResult(intent);
            loc = locationResult.getLastLocation();
        }
        if (loc == null) {
            return;
        }
        // The location's elapsed-realtime nanoseconds are turned into milliseconds and then into
        // wall-clock time, so they compare with Clock.now.
        long fixTime = Clock.toWallClock(loc.getElapsedRealtimeNanos() / 1000_000L);
        long nowTime = Clock.now();

        // Drops locations older than the last accepted one, from the future, or more than 2000
        // behind now. Example: last 10000, now 12500; a location at 10400 lags 2100 and is
        // dropped, one at 11000 lags 1500 and is accepted.
        if (fixTime < lastFixTime || fixTime > nowTime || nowTime - fixTime > 2000) {
            return;
        }
        lastFixTime = fixTime;

        if (speedEstimator == null) {
            speedEstimator = new SpeedEstimator(new SpeedSampleListener(this));
        }
        speedEstimator.process(DriveSdkUtil.toGps(loc));


    }

    @Override
    public void handleReceive(Context context, Intent intent, boolean isTripActive, boolean unlock) {
        // A paused gate blocks this only when the current drive was auto-started.
        if (unlock && ActivityGate.isPaused(context)) {
            return;
        }
        if (isTripActive) {
            return;
        }
        handleLocationUpdate(context, intent);
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        // Here the gate blocks regardless of how any drive started.
        if (ActivityGate.isPaused(context)) {
            return;
        }
        if (isTripActive(context)) {
            return;
        }
        handleLocationUpdate(context, intent);
    }

    /**
     * Called by SpeedSampleListener for each estimated point. It decides on a start only when the
     * buffer's max distance exceeds 500 and more than two buffered points have an estimated speed
     * of at least 4.
     */
    public static void detectTripStart(NoPowerLocationUpdateReceiver that, GPS gps) {
        if (that.displacementTracker == null) {
            that.displacementTracker = new RecentGpsBuffer(gps.timestamp);
        }
        that.displacementTracker.addPoint(gps);
        boolean maybeTripStart = false;
        if (that.displacementTracker.getMaxDistance() > 500) {
            int speedSamples = 0;
            // Example: speeds 5, 3, 4, 6 count 1, 1, 2, 3, so the third qualifying point, at 6,
            // sets the flag.
            for (GPS p : that.displacementTracker.getRecentGps()) {
                if (p.estimatedSpeed >= 4) {
                    speedSamples += 1;
                    if (speedSamples > 2) {
                        maybeTripStart = true;
                        break;
                    }
                }
            }
            if (!maybeTripStart) {
                Logger2.logInfo("NoPowerLocationUpdateReceiver",
                        "isMaybeTripStart",
                        "Trip not started despite displacement as only %d speed points",
                        speedSamples);
            }
        }
        if (!maybeTripStart) {
            return;
        }
        // Off the dispatcher looper with the trip service already running, nothing is done.
        if (Looper.myLooper() == CallbackDispatcher.getLooper()) {
            Logger2.logInfo("NoPowerLocationUpdateReceiver", "doTripDetection", "Detected potential auto trip using NoPowerUpdate");
            that.startTripManager();
        } else if (!GallevoServiceManager.isTripServiceRunning()) {
            boolean serviceStarted = GallevoServiceManager.startTripServiceOrFallback(that.context, 4);
            if (!serviceStarted) {
                Logger2.logInfo("NoPowerLocationUpdateReceiver", "doTripDetection",
                        "Failed to start the trip service. Ignoring potential trip start due to NoPowerUpdate.");
                return;
            }
            // The starter runs startTripManager on the dispatcher and, in execute, starts
            // monitoring if no drive manager exists.
            CallbackDispatcher.postWithContext(that.context, new NoPowerTripStarter(that));
        }

    }

    private void startTripManager() {
        GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(context);
        if (gallevoApi == null) {
            return;
        }
        if (!gallevoApi.isStarted(context, 4)) {
            Logger2.logInfo("NoPowerLocationUpdateReceiver", "startTripManager",
                    "Failed to start the trip service. Not starting the trip manager.");
            return;
        }
        gallevoApi.updateDriveState(
                DriveState.MAYBE_IN_DRIVE,
                null,
                new ActivityResult(TripEventSource.NoPowerLocationDisplacement));
        // A second MAYBE_IN_DRIVE update is sent only when isTripActive still reports no trip
        // after the first.
        if (!isTripActive(context)){
            gallevoApi.updateDriveState(
                    DriveState.MAYBE_IN_DRIVE,
                    null,
                    new ActivityResult(TripEventSource.NoPowerLocationDisplacement));
        }
    }
}

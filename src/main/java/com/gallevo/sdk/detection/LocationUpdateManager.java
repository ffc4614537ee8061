/*
 * Requests high-accuracy fused location updates and passes each fresh fix to a GpsListener sink.
 * The two factories differ only in the sink and the interval: create stores every fix as a
 * HighFreqGps in a DataStore at a 500 ms interval, while createWithCallback sends fixes through a
 * SpeedEstimator whose output goes to the DataStore. onLocationReady registers the current
 * locationRequest on the CallbackDispatcher looper, and onLocationStopping stops the sink and then
 * removes that registration. onLocationChanged drops fixes by time using lastFixTime, and
 * setStartTimestamp replaces the request when the interval changes.
 */
package com.gallevo.sdk.detection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.TimeConstants;
import com.gallevo.sdk.manager.LocationManager2;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.GpsSnapshot;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.ResultChecker;
import com.gallevo.sdk.utilities.SpeedEstimator;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Delivers fused location updates to a {@link GpsListener}.
 */
public class LocationUpdateManager
        extends LocationManager2
        implements LocationListener {

    /**
     * Request used at the next registration; its interval and fastest interval are always equal,
     * and setStartTimestamp may replace it.
     */
    private LocationRequest locationRequest;
    private GpsListener sink;
    /**
     * Wall-clock millis of the last accepted fix; it starts at 0, so the first fix always passes
     * the ordering check.
     */
    private long lastFixTime;

    private LocationUpdateManager(Context context, GpsListener sink, long fastTrackingDuration) {
        super(context);
        this.sink = sink;
        locationRequest = buildRequest(fastTrackingDuration);
    }

    public static LocationUpdateManager create(Context context, final DataStore dataStore) {
        GpsListener listener = new GpsListener() {

            @Override
            public void onGps(GPS gps) {
                // Each fix is added with the persist flag set to true, with no speed estimation.
                dataStore.add(new HighFreqGps.Builder(gps).build(), true);
            }

            @Override
            public void handleStop() {

            }
        };
        // The value is not used.
        int unusedValue = TimeConstants.ZERO;
        // 500 ms is used for both interval and fastest interval, so fixes arrive at most about
        // twice a second.
        return new LocationUpdateManager(context, listener, 500L);
    }

    /**
     * Relays speed-estimated GPS points into the given {@link DataStore }.
     */
    public static LocationUpdateManager createWithCallback(Context context, final DataStore callback) {
        GpsListener listener = new GpsListener() {
            // Each listener owns its own estimator; handleStop calls its stop so it can finish
            // work for the trip.
            private SpeedEstimator estimator = new SpeedEstimator(new SpeedEstimator.EstimateCallback() {
                @Override
                public void onEstimate(GpsSnapshot snapshot, boolean willPersist) {
                    GPS gps = DriveSdkUtil.copyGpsWithSpeed(snapshot);
                    Logger2.debug("LocationUpdateManager$1$1", "processEstimatedSpeed", String.format(Locale.US,
                            "ts=%d, rSpeed=%f, estSpeed=%f",
                            gps.timestamp,
                            gps.rawSpeed,
                            gps.estimatedSpeed));
                    // The persist flag decided by the estimator is passed on unchanged, unlike the
                    // create path, which always passes true.
                    callback.add(gps, willPersist);
                }
            });

            @Override
            public void onGps(GPS gps) {
                estimator.process(gps);
            }

            @Override
            public void handleStop() {
                estimator.stop();
            }
        };
        return new LocationUpdateManager(context, listener, TimeConstants.getSecondMillis());
    }

    @Override
    public boolean isActive(@NotNull Context context) {
        return requestStart();
    }

    @Override
    public void onLocationStopping() {
        // The sink is stopped first, so the estimator is stopped even when the client is null and
        // removal is skipped.
        sink.handleStop();
        if (googleApiClient == null) {
            Logger2.log("LocationUpdateManager", "handleStop", "IllegalState: GoogleApiClient " +
                    "null when stopping location updates");
            new RuntimeException("IllegalState: GoogleApiClient null when stopping location updates");
            return;
        }
        ResultChecker.check(
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this),
                "LocationUpdateManager:removeLocationUpdates");
        Logger2.log("LocationUpdateManager", "handleStop", "Stopped location updates");
    }

    @SuppressLint("NewApi")
    @Override
    public void onLocationChanged(Location location) {

        DriveSdkUtil.checkCurrentLooper();

        // Fixes that arrive while not connected are dropped before lastFixTime is touched.
        if (!connected) {
            return;
        }

        // Elapsed-realtime nanos divided by 1,000,000 give millis, which are then turned into
        // wall-clock time. For example, with now at 10,000 a fix at 7,500 is 2,500 ms old and is
        // dropped, while one at 8,500 is kept if it is not earlier than lastFixTime; a fix with a
        // time equal to lastFixTime is still accepted.
        long locationTime = Clock.toWallClock(
                location.getElapsedRealtimeNanos()/1000000L);
        long now = Clock.now();
        if (locationTime < lastFixTime ||
                locationTime > now ||
                now - locationTime > 2000L) {
            // Ignore fixes that are out of order, in the future or older than two seconds.
            return;
        } else {
            lastFixTime = locationTime;
        }

        // The received-at stamp records when the fix was handled, apart from the fix's own time.
        GPS gps = new GPS.Builder(DriveSdkUtil.toGps(location)).
                setReceivedAtTimestamp(Clock.now()).build();
        sink.onGps(gps);
    }

    @Override
    public void onLocationReady() {
        // Reads the field once so the logged values and the registered request are the same
        // object.
        LocationRequest request = locationRequest;
        Logger2.log("LocationUpdateManager", "handleStart", "Location request interval " +
                request.getInterval() +
                ", fastest " +
                request.getFastestInterval() +
                " power=" +
                request.getPriority());

        if (googleApiClient == null) {
            Logger2.log("LocationUpdateManager", "handleStart", "IllegalState: GoogleApiClient null when starting location updates");
            new RuntimeException("IllegalState: GoogleApiClient null when starting location updates");
            return;
        }
        // Callbacks run on the CallbackDispatcher looper, which is the thread onLocationChanged
        // then checks for.
        ResultChecker.check(
                LocationServices.FusedLocationApi.
                        requestLocationUpdates(googleApiClient,
                                request,
                                this,
                                CallbackDispatcher.getLooper()),
                "LocationUpdateManager:requestLocationUpdates");
    }

    @Override
    public void onConnectionChanged() {

    }

    @Override
    public void start(@NotNull Context context) {
        teardown();
    }

    @Override
    public void stop(@NotNull Context context) {
        startUpdates();
    }

    /**
     * Setting the fastest interval equal to the interval stops the fused provider from delivering
     * fixes faster than asked.
     */
    private static LocationRequest buildRequest(long fastTrackingDuration) {
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(fastTrackingDuration);
        request.setFastestInterval(fastTrackingDuration);
        return request;
    }

    /**
     * The argument is used as the request interval in milliseconds and builds a request the same
     * way as buildRequest. It returns with no change while the client is null, and it acts only
     * when the interval differs from the current one.
     */
    @Override
    public void setStartTimestamp(long intervalMillis) {
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(intervalMillis);
        request.setFastestInterval(intervalMillis);

        if (googleApiClient == null) return;

        // For example, with a current interval of 500 a call with 1000 replaces the request, and a
        // second call with 1000 does nothing.
        if (request.getInterval() != locationRequest.getInterval()) {
            if (googleApiClient.isConnected()) {
                // While connected, the request is swapped between the two base-class calls so that
                // the new interval is the one used afterwards.
                startUpdates();
                locationRequest = request;
                requestStart();
            } else {
                // While not connected, only the stored request changes; the next onLocationReady
                // registers with it.
                locationRequest = request;
            }
        }
    }
}

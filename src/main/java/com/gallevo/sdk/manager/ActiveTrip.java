/*
 * Tracks one running trip: the constructor fills the Trip record with start metadata and wires a
 * SpeedEstimator whose estimates come back through updateHighFreqGps. During the trip, onGps adds
 * up distance and refreshes the cached ActiveDriveInfo, while onHighFreqGps queues points for the
 * estimator and getLatestHighFreqGps passes the pending one on before returning the latest valid
 * estimate. end() fixes the end time, validity, distance and speeds, then closes the estimator and
 * broadcasts GPS usage for the trip and for the time since it ended. Instances come from create(),
 * and the high-frequency methods work only until end() releases the estimator.
 */
package com.gallevo.sdk.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.GpsUsageEvent;
import com.gallevo.sdk.detection.SignalPeriod;
import com.gallevo.sdk.detection.TransportMode2;
import com.gallevo.sdk.detection.TripEventSource;
import com.gallevo.sdk.cdetectorlib.VehicleType;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DebugUtils2;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.GpsSnapshot;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.SpeedCalculator;
import com.gallevo.sdk.utilities.SpeedEstimator;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ActiveTrip {
    @NonNull
    public final Trip trip = new Trip();

    /**
     * Running distance in meters that onGps sums from smoothed coordinates; buildDriveInfo copies
     * it, while end() computes trip.distance from the data store instead.
     */
    public double distance = 0;
    /**
     * Starts at -1 so the first estimated speed seen by onGps replaces it; after that it can only
     * grow.
     */
    public double maxEstimatedSpeed = -1;
    public boolean isManualStart = false;
    public GPS lastGps = null;
    /**
     * Last point whose speed DriveSdkUtil.isValidSpeed accepts, so it can lag behind lastGps.
     */
    public GPS lastValidGps = null;
    /**
     * Set only through updateHighFreqGps, which skips points without a valid speed.
     */
    private HighFreqGps lastHighFreqGps = null;
    private final Context context;
    /**
     * Cached snapshot from buildDriveInfo; onGps compares the running distance against it to
     * decide when to rebuild, and end() clears it.
     */
    private ActiveDriveInfo activeDriveInfo;
    private SpeedEstimator gpsDispatcher;

    /**
     * Most recent point given to onHighFreqGps; nothing resets it, so getLatestHighFreqGps hands
     * it to the estimator again on every call.
     */
    private HighFreqGps pendingHighFreqGps;

    private ActiveTrip(final long tripStartTimestamp,
                       final String trackingId,
                       final String sessionId,
                       final SignalPeriod insurancePeriod,
                       @NonNull final TripEventSource tripStartReason,
                       final Context context,
                       final VehicleType vehicleType) {
        // A mismatch is reported as a captured exception but construction goes on: a Manual start
        // with a null or "" id reports, and so does a non-manual start with an id such as "abc".
        if ((tripStartReason == TripEventSource.Manual) == isBlank(trackingId)) {
            DebugUtils2.captureException(
                tripStartReason.name() + " trip with invalid tracking id: " + trackingId);
        }
        this.isManualStart = tripStartReason == TripEventSource.Manual;
        // Null ids are stored as "" so the Trip never holds null; buildDriveInfo passes both
        // through nullIfEmpty.
        this.trip.trackingId = trackingId == null ? "" : trackingId;
        this.trip.sessionId = sessionId == null ? "" : sessionId;
        this.trip.insurancePeriod = insurancePeriod;
        this.trip.timestamp = tripStartTimestamp;
        this.trip.accelerometerFrequency = 5;
        this.trip.buildNumber = DriveSdkUtil.getSdkVersion();
        this.trip.deviceMode = "Device";
        this.trip.deviceVersion = DeviceUtils.OS_VERSION;
        this.trip.deviceType = getDeviceModel();
        this.trip.minDriveSpeedMPS = 2.2351999282836914;
        this.trip.maxIdleTimeSeconds = 300;
        this.trip.tripTypeV2 = TransportMode2.Drive;
        this.trip.tripEndReason = "";
        this.trip.tripStartReason = tripStartReason;
        // Only the application context is kept and used for the country code and the usage
        // broadcasts in end().
        this.context = context.getApplicationContext();
        this.trip.countryCode = DriveSdkUtil.getCountryCode(this.context);
        // Any vehicle type other than Unknown counts as a dedicated vehicle.
        this.trip.isDedicatedVehicleType = vehicleType != VehicleType.Unknown;
        this.trip.vehicleType = vehicleType;
        try {
            final PackageInfo packageInfo
                = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            final long versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
            // The long version code is narrowed to int; when the package is not installed the
            // catch below stores -1.
            this.trip.playServicesVersion = (int) versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            this.trip.playServicesVersion = -1;
        }
        // For each estimate the listener copies the GPS with the snapshot's confidence as
        // estimated speed and its minBound and maxBound as smoothed latitude and longitude, then
        // offers the copy to updateHighFreqGps.
        this.gpsDispatcher = new SpeedEstimator(new SpeedEstimator.SpeedListener() {
            @Override
            public void onEstimate(GpsSnapshot snapshot, boolean isEnd) {
                final GPS originalGps = snapshot.gps;
                Logger2.logFormat(
                    "ActiveTrip$1",
                    "processEstimatedSpeed",
                    "active trip gps timestamp: %d",
                    originalGps.timestamp);
                final GPS estimatedGps = new GPS
                    .Builder(originalGps)
                    .setEstimatedSpeed(snapshot.confidence)
                    .setSmoothedLatitude(snapshot.minBound)
                    .setSmoothedLongitude(snapshot.maxBound)
                    .build();

                updateHighFreqGps(
                    ActiveTrip.this,
                    new HighFreqGps.Builder(estimatedGps).build()
                );
            }
        });
        // Builds the first snapshot so activeDriveInfo is non-null before onGps reads its
        // distance.
        buildDriveInfo();
    }

    public static void updateHighFreqGps(
        final ActiveTrip trip,
        final HighFreqGps gps) {
        // Points failing the speed check are dropped and the previous lastHighFreqGps stays; until
        // a valid point arrives it remains null.
        if (DriveSdkUtil.isValidSpeed(gps)) {
            trip.lastHighFreqGps = gps;
        }
    }

    /**
     * Processes the pending high frequency GPS point, if any, and returns the
     * latest point with a valid speed.
     *
     * @return Latest GPS estimated point with a valid speed, null otherwise
     */
    public HighFreqGps getLatestHighFreqGps() {
        // The pending point goes through the estimator's process() before the cached value is
        // returned, so an estimate for it can update lastHighFreqGps first; this uses
        // gpsDispatcher, so it must run before end() nulls it.
        if (pendingHighFreqGps != null) {
            gpsDispatcher.process(pendingHighFreqGps);
        }
        return lastHighFreqGps;
    }

    /**
     * The only way to build an ActiveTrip; every argument is forwarded unchanged to the private
     * constructor.
     */
    public static ActiveTrip create(final long tripStartTimestamp,
                                    final String trackingId,
                                    final String sessionId,
                                    final SignalPeriod insurancePeriod,
                                    @NonNull final TripEventSource tripStartReason,
                                    final Context context,
                                    final VehicleType vehicleType) {
        return new ActiveTrip(
                tripStartTimestamp,
                trackingId,
                sessionId,
                insurancePeriod,
                tripStartReason,
                context,
                vehicleType);
    }

    private static boolean isBlank(final String s) {
        return s == null || s.isEmpty();
    }

    /** True once end() has run: ending sets tripEndReason. */
    public boolean isEnded() {
        // An end reason of null or "" leaves the trip counted as not ended even after end() has
        // run.
        return trip.tripEndReason != null && !trip.tripEndReason.isEmpty();
    }

    public void end(final String tripEndReason,
                    final boolean isValidTrip,
                    final DataStore dataStore,
                    final long timestampEnd) {
        // Manual trips with an end time are always valid and keep that end time.
        if (isManualStart && timestampEnd != -1) {
            trip.timestampEnd = timestampEnd;
            trip.isValid = true;
        } else if (timestampEnd == -1) {
            // no end timestamp: the trip ends at its start and is invalid
            trip.timestampEnd = trip.timestamp;
            trip.isValid = false;
        } else {
            trip.timestampEnd = timestampEnd;
            trip.isValid = isValidTrip;
        }
        // Drive time in seconds from millisecond timestamps: start 1000 and end 61000 give 60.0,
        // and a trip without an end time gets 0.
        trip.driveTime = (trip.timestampEnd - trip.timestamp) / 1000.0;
        if (trip.isValid) {
            trip.distance = DriveSdkUtil.computeTripDistance(dataStore, trip);
            // Zero drive time yields -1 instead of a division; 1200 m over 60.0 s gives an average
            // of 20.0.
            if (0.0 != trip.driveTime) {
                trip.averageSpeed = (double) (trip.distance / trip.driveTime);
            } else {
                trip.averageSpeed = -1.0;
            }
            // Stored GPS points between start and end feed the SpeedCalculator that finds the
            // maximum speed.
            final ArrayList<GPS> gpsPoints = dataStore.loadGps(
                trip.timestamp,
                trip.timestampEnd,
                -1,
                65);
            final SpeedCalculator speedCalculator = new SpeedCalculator(gpsPoints);
            final double maxSpeed = speedCalculator.getMaxSpeed();
            // The maximum is kept only when it exceeds the average, so 18 against an average of 20
            // stores -1.
            trip.maxSpeed = (maxSpeed > trip.averageSpeed) ? maxSpeed : -1.0;
        } else {
            // Invalid trips report zero distance and -1 for both speeds.
            trip.distance = 0;
            trip.averageSpeed = -1;
            trip.maxSpeed = -1;
        }

        // Setting the reason is what makes isEnded() true; the estimator is then closed and
        // dropped, so onHighFreqGps and getLatestHighFreqGps must not be called afterwards.
        trip.tripEndReason = tripEndReason;
        activeDriveInfo = null;
        gpsDispatcher.close();
        gpsDispatcher = null;

        final long timestamp1 = trip.timestampEnd;
        final long timestamp = trip.timestamp;
        // Counts stored GPS points between trip start and end for the in-trip broadcast, whose
        // duration is the trip length in milliseconds.
        final int numPoints = dataStore.loadRange(GPS.class, timestamp, timestamp1, -1).size();
        GpsUsageEvent.broadcast(
                context,
                GpsUsageEvent.UsageState.inTrip,
                timestamp1 - timestamp,
                trip.tripStartReason.name(),
                numPoints);

        long now = Clock.now();
        // A second broadcast covers points stored from the trip end until now, so an end 5000 ms
        // ago gives a duration of 5000.
        final int numPoints2 = dataStore.loadRange(
            GPS.class,
            trip.timestampEnd,
            now,
            -1).size();
        GpsUsageEvent.broadcast(
                context,
                GpsUsageEvent.UsageState.afterTripEnd,
                now - trip.timestampEnd,
                trip.tripEndReason,
                numPoints2);

    }

    public void onGps(final GPS gps) {
        maxEstimatedSpeed = Math.max(maxEstimatedSpeed, gps.estimatedSpeed);

        if (DriveSdkUtil.isValidSpeed(gps)) {
            lastValidGps = gps;
        }
        // The first point only sets lastGps; each later one adds the haversine distance between
        // the previous and current smoothed coordinates.
        if (null != lastGps) {
            distance +=
                DriveSdkUtil.haversineDistance(
                    lastGps.smoothedLatitude,
                    lastGps.smoothedLongitude,
                    gps.smoothedLatitude,
                    gps.smoothedLongitude);
        }
        lastGps = gps;
        // Rebuilds once the running distance is more than 20 m past the snapshot's, such as 125
        // against 100, or while no location is recorded; activeDriveInfo is read without a null
        // check, so this relies on the constructor's snapshot and must run before end() clears it.
        if (distance - activeDriveInfo.distanceMeters > 20 || activeDriveInfo.currentLocation == null) {
            buildDriveInfo();
        }
    }

    public void onHighFreqGps(final HighFreqGps gps) {
        // The point is kept as pending and queued for the estimator; estimates come back later
        // through the listener set up in the constructor.
        pendingHighFreqGps = gps;
        gpsDispatcher.enqueue(gps);
    }

    public ActiveDriveInfo buildDriveInfo() {
        final ActiveDriveInfo activeDriveInfo = new ActiveDriveInfo();
        activeDriveInfo.startTimeMillis = trip.timestamp;
        // The drive id is the start time written in decimal, so a start of 1000 gives "1000".
        activeDriveInfo.driveId = Long.valueOf(activeDriveInfo.startTimeMillis).toString();
        activeDriveInfo.distanceMeters = distance;
        activeDriveInfo.sessionId = DriveSdkUtil.nullIfEmpty(trip.sessionId);
        activeDriveInfo.trackingId = DriveSdkUtil.nullIfEmpty(trip.trackingId);
        activeDriveInfo.insurancePeriod = DriveSdkUtil.toInsurancePeriod(trip.insurancePeriod);

        final GPS gps = lastGps;
        activeDriveInfo.currentLocation = gps == null
            ? null
            : new LocationPoint(gps.smoothedLatitude, gps.smoothedLongitude);
        // Without any GPS the time is 0, so the gap to now exceeds 30 s and the speed becomes -1
        // without touching the null lastGps.
        final long lastGpsTime = null != lastGps ? lastGps.timestamp : 0;
        final long now = Clock.now();
        // A fix older than 30 s, for example 45000 ms old, reports -1 instead of its stale speed.
        activeDriveInfo.currentSpeed = (now - lastGpsTime) > TimeUnit.SECONDS.toMillis(30)
            ? -1.0
            : lastGps.estimatedSpeed;
        // The new snapshot replaces the cached one that onGps compares against.
        this.activeDriveInfo = activeDriveInfo;
        return activeDriveInfo;
    }

    @NonNull
    public static String getDeviceModel() {
        // A manufacturer "Acme" and model "X1" give "Acme-X1".
        return android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
    }

}

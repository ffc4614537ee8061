/*
 * Geographic helpers that compute distances in meters between coordinates, user locations and
 * store locations, and convert feet and speeds. They also read Android state: geofence error text,
 * the location permission level and whether location is on. sortRelativeTo orders store locations
 * by distanceToUserLocation, which, like the UserLocation overloads, uses the haversine formula;
 * the raw-coordinate overload uses the spherical law of cosines instead. All members are static
 * and the private constructor blocks instances.
 */
package com.nortafen.m2m.internal.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.GeofenceStatusCodes;
import network.xyo.coin.R;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import java.util.Collections;
import java.util.List;

/**
 * Location utilities. <br/>
 * <br/>
 */
@SuppressWarnings("WeakerAccess")
public final class LocationUtil {
    private static final String TAG = "inmarket." + LocationUtil.class.getSimpleName();

    /**
     * Calculates the distance in meters between two geographic coordinates
     *
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     */
    public static double distance(final double lat1, final double lon1, final double lat2, final double lon2) {
        double theta;
        double dist;
        theta = lon1 - lon2;
        // Spherical law of cosines: the cosine of the central angle is built from both latitudes
        // and the longitude difference theta.
        dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine just above 1 for equal or nearly equal points, so it is
        // kept within [-1, 1] before acos.
        dist = Math.acos(Math.max(-1.0, Math.min(1.0, dist)));
        // The central angle in degrees times 60 gives nautical miles (one per arc minute), times
        // 1.1515 gives statute miles and times 1.609344 gives kilometres; the return multiplies by
        // 1000 for meters. For example, one degree of latitude along a meridian gives 60 × 1.1515
        // × 1.609344 × 1000 ≈ 111,190 m.
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344;

        return (dist * 1000);
    }

    /**
     * Calculates the distance in meters between two geographic coordinates
     *
     * @param location1 source location
     * @param location2 destination location
     */
    public static double distance(final UserLocation location1, final UserLocation location2) {
        // Haversine: a is the squared half-chord between the points and c the central angle in
        // radians, scaled by a radius of 3958.75 miles × 1609 m ≈ 6,369,629 m. That radius is
        // slightly smaller than the ≈6,370,700 m implied by the coordinate overload, so the two
        // overloads return slightly different values for the same points.
        final double lat1 = location1.getLatitude();
        final double lat2 = location2.getLatitude();
        final double lon1 = location1.getLongitude();
        final double lon2 = location2.getLongitude();
        final double earthRadius = 3958.75 * 1609; //meters
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLng = Math.toRadians(lon2 - lon1);
        final double sindLat = Math.sin(dLat / 2);
        final double sindLng = Math.sin(dLng / 2);
        final double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (earthRadius * c);
    }

    /**
     * Calculates the distance in meters between two geographic coordinates
     *
     * @param location1 source location
     * @param location2 destination location
     */
    public static double userDistance(final UserLocation location1, final UserLocation location2) {
        // Performs the same haversine computation with the same radius as distance(UserLocation,
        // UserLocation), so both return identical values for the same pair.
        final double lat1 = location1.getLatitude();
        final double lat2 = location2.getLatitude();
        final double lon1 = location1.getLongitude();
        final double lon2 = location2.getLongitude();
        final double earthRadius = 3958.75 * 1609; //meters
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLng = Math.toRadians(lon2 - lon1);
        final double sindLat = Math.sin(dLat / 2);
        final double sindLng = Math.sin(dLng / 2);
        final double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (earthRadius * c);
    }

    /**
     * Haversine distance from a user location to a store location, using the same radius as the
     * UserLocation overloads; sortRelativeTo uses it as its sort key.
     */
    public static double distanceToUserLocation(final UserLocation sourceLocation, final StoreLocation destinationLocation) {
        final double lat1 = sourceLocation.getLatitude();
        final double lat2 = destinationLocation.getLatitude();

        final double earthMeterRadius = 3958.75 * 1609;
        final double latDiff = Math.toRadians(destinationLocation.getLatitude() - sourceLocation.getLatitude());
        final double longDiff = Math.toRadians(destinationLocation.getLongitude() - sourceLocation.getLongitude());

        final double radSindLatDiff = Math.sin(latDiff / 2) * Math.sin(latDiff / 2);
        final double cosLat = (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(longDiff / 2) * Math.sin(longDiff / 2));
        final double a = radSindLatDiff + cosLat;

        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (earthMeterRadius * c);
    }

    /**
     * Maps the three listed geofence status codes to their string resources; any other code,
     * success included, yields the unknown-error string.
     */
    public static String getErrorString(final Context context, final int errorCode) {
        final Resources mResources = context.getResources();
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return mResources.getString(R.string.m2m_geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return mResources.getString(R.string.m2m_geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return mResources.getString(R.string.m2m_geofence_too_many_pending_intents);
            default:
                return mResources.getString(R.string.m2m_unknown_geofence_error);
        }
    }

    /**
     * Returns "always", "whenInUse" or "notDetermined". On Q and later, a background grant means
     * "always", otherwise a coarse grant means "whenInUse". On M through P, the fine-location
     * grant alone decides between "always" and "notDetermined". Below M there are no runtime
     * permissions, so the result is "always".
     */
    public static String getLocationPermissionString(Context context) {
        final String locationPermissionString;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationPermissionString = "always";
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationPermissionString = "whenInUse";
            } else {
                locationPermissionString = "notDetermined";
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // marshmallow
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationPermissionString = "always";
            } else {
                locationPermissionString = "notDetermined";
            }
        } else {
            Log.v(TAG, "Not marshmallow SDK");
            locationPermissionString = "always";
        }
        return locationPermissionString;
    }

    /**
     * From P on this asks LocationManager directly. Earlier versions read the LOCATION_MODE secure
     * setting, where a missing value defaults to 0, the same as LOCATION_MODE_OFF; any other mode
     * counts as enabled.
     */
    static public Boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        } else {
            int locationMode = 0;
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    /**
     * @param value in feet
     * @return the value in meters
     */
    public static double convertFeetToMeters(final double value) {
        // Uses exactly 0.3048 m per foot, so 100 ft gives 30.48 m; convertMetersToFeet divides by
        // the same factor.
        return (value * 0.3048);
    }

    /**
     * @param value in meters
     * @return the value in feet
     */
    public static double convertMetersToFeet(final double value) {
        return (value / 0.3048);
    }

    private static double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180);
    }

    /**
     * @param mph miles per hour
     * @return the value in meters per second
     */
    public static double milesPerHourToMetersPerSecond(final int mph) {
        // Uses 0.44704 m/s per mph, so 60 mph gives 26.8224 m/s. The parameter is an int, so only
        // whole mph are accepted.
        return (mph * 0.44704);
    }

    /**
     * @param value in meters per second
     * @return the value in miles per hour
     */
    public static double metersPerSecondToMilesPerHour(final double value) {
        return (value / 0.44704);
    }

    /**
     * Sort in-place the provided input list by distance from the given point
     *
     * @param list to be sorted in-place by distance
     */
    public static void sortRelativeTo(@NonNull List<StoreLocation> list, @NonNull final UserLocation point) {
        // Sorts in place, nearest first. Each comparison recomputes both haversine distances, and
        // Collections.sort is stable, so stores at equal distance keep their relative order.
        Collections.sort(list, (o1, o2) -> Double.compare(distanceToUserLocation(point, o1), distanceToUserLocation(point, o2)));
    }

    private LocationUtil() {
    }
}

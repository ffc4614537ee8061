/*
 * Holds geofencing and location-update settings read from a private SharedPreferences file, each
 * with a fallback default. load(context) builds a fresh object and fills it through refresh().
 * Callers may change the public fields and persist them with save(), while refresh() rereads
 * storage over any unsaved changes. hashCode() reduces the settings to one value so two loaded
 * configurations can be compared. The notification secret is created on first load and stored, so
 * later loads return the same value.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.UUID;

public class GeofenceConfig {

    /**
     * Holds a random UUID string until one is stored; see refresh.
     */
    public String notificationSecret;
    public int minDwellTimeForValidEntry;
    public int topOppRange;
    public int locationUpdatePriority;
    public int minDistanceForLocationUpdate;
    public int geofenceExpiryInterval;
    public int boundaryRegionRadius;
    public boolean locationExitsEnabled;
    public int locationUpdateFastestInterval;
    public boolean locationRefreshAccuracyCheckEnabled;
    public boolean alarmsOverLocationUpdate;
    public int smallestDisplacementForLocationUpdate;
    public int sleepSeconds;
    public int desiredAccuracy;
    public int desiredAccuracyTimeout;
    public int speedBoundsFlags;
    public double speedBoundsUpper;
    public double speedBoundsLower;
    public int noMovementTolerance;

    public static final String SHARED_PREFS = "inmarket.geofencing";
    /**
     * Set by load before refresh runs; both refresh and save need it.
     */
    private Context context;

    public static synchronized GeofenceConfig load(Context context) {
        GeofenceConfig config = new GeofenceConfig();
        config.context = context;
        config.refresh();
        return config;
    }

    private GeofenceConfig() {

    }

    /**
     * Concatenates the settings as strings, with no separators, and hashes the result, so equal
     * settings give equal codes. desiredAccuracy, desiredAccuracyTimeout and the context are not
     * part of the code.
     */
    @Override
    public int hashCode() {
        String toHash =
                String.valueOf(sleepSeconds) +
                String.valueOf(minDwellTimeForValidEntry) +
                String.valueOf(topOppRange) +
                String.valueOf(locationUpdatePriority) +
                String.valueOf(minDistanceForLocationUpdate) +
                String.valueOf(smallestDisplacementForLocationUpdate) +
                String.valueOf(geofenceExpiryInterval) +
                notificationSecret +
                String.valueOf(boundaryRegionRadius) +
                String.valueOf(locationExitsEnabled) +
                String.valueOf(locationUpdateFastestInterval) +
                String.valueOf(locationRefreshAccuracyCheckEnabled) +
                String.valueOf(alarmsOverLocationUpdate) +
                String.valueOf(speedBoundsFlags) +
                String.valueOf(speedBoundsUpper) +
                String.valueOf(speedBoundsLower) +
                String.valueOf(noMovementTolerance);

        Log.v("GeofenceConfig", "hashCode = " + toHash.hashCode());

        return toHash.hashCode();
    }

    /**
     * Some preference keys differ from the field names: minDistanceForLocationUpdate is read from
     * "minDistanceBeforeUpdate" and minDwellTimeForValidEntry from "dwellTime".
     */
    public synchronized void refresh() {
        SharedPreferences sharedPrefs = this.context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        this.sleepSeconds = sharedPrefs.getInt("sleepSeconds", 30);
        // Distance defaults are given in feet and speed defaults in miles per hour, and
        // LocationUtil converts them to meters and meters per second. The int casts drop any
        // fraction.
        this.topOppRange = sharedPrefs.getInt("topOppRange", (int) LocationUtil.convertFeetToMeters(300));
        this.desiredAccuracy = sharedPrefs.getInt("desiredAccuracy", (int) LocationUtil.convertFeetToMeters(100));
        this.desiredAccuracyTimeout = sharedPrefs.getInt("desiredAccuracyTimeout", 10);
        // Each refresh produces a new random UUID while no secret is stored; the check below saves
        // it so it stops changing.
        this.notificationSecret = sharedPrefs.getString("notificationSecret", UUID.randomUUID().toString());
        this.locationUpdatePriority = sharedPrefs.getInt("locationUpdatePriority", 102);
        this.minDistanceForLocationUpdate = sharedPrefs.getInt("minDistanceBeforeUpdate", 1000);
        this.smallestDisplacementForLocationUpdate = sharedPrefs.getInt("smallestDisplacementForLocationUpdate", 0);
        this.geofenceExpiryInterval = sharedPrefs.getInt("geofenceExpiryInterval", 3600);
        this.minDwellTimeForValidEntry = sharedPrefs.getInt("dwellTime", 0);
        this.boundaryRegionRadius = sharedPrefs.getInt("boundaryRegionRadius", 500);
        this.locationExitsEnabled = sharedPrefs.getBoolean("locationExitsEnabled", false);
        this.locationUpdateFastestInterval = sharedPrefs.getInt("locationUpdateFastestInterval", 0);
        this.locationRefreshAccuracyCheckEnabled = sharedPrefs.getBoolean("locationRefreshAccuracyCheckEnabled", false);
        this.alarmsOverLocationUpdate = sharedPrefs.getBoolean("alarmsOverLocationUpdate", true);
        this.speedBoundsFlags = sharedPrefs.getInt("speedBoundsFlags", 0);
        this.speedBoundsUpper = sharedPrefs.getFloat("speedBoundsUpper", (float) LocationUtil.milesPerHourToMetersPerSecond(25));
        this.speedBoundsLower = sharedPrefs.getFloat("speedBoundsLower", (float) LocationUtil.milesPerHourToMetersPerSecond(5));
        this.noMovementTolerance = sharedPrefs.getInt("noMovementTolerance", 0);

        // Runs only while the file lacks a secret. save writes the values just read under their
        // keys, including the secret, but it does not write desiredAccuracy or
        // desiredAccuracyTimeout.
        if (!sharedPrefs.contains("notificationSecret")) {
            this.save();
        }
    }

    /**
     * Commits synchronously. The two speed bounds are held as doubles but stored as floats, so a
     * saved value comes back rounded to float precision.
     */
    public synchronized void save() {
        SharedPreferences sharedPrefs = this.context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putInt("sleepSeconds", sleepSeconds);
        editor.putInt("dwellTime", minDwellTimeForValidEntry);
        editor.putInt("topOppRange", topOppRange);
        editor.putInt("locationUpdatePriority", locationUpdatePriority);
        editor.putInt("minDistanceBeforeUpdate", minDistanceForLocationUpdate);
        editor.putInt("geofenceExpiryInterval", geofenceExpiryInterval);
        editor.putString("notificationSecret", notificationSecret);
        editor.putInt("boundaryRegionRadius", boundaryRegionRadius);
        editor.putBoolean("locationExitsEnabled", locationExitsEnabled);
        editor.putInt("locationUpdateFastestInterval", locationUpdateFastestInterval);
        editor.putBoolean("locationRefreshAccuracyCheckEnabled", locationRefreshAccuracyCheckEnabled);
        editor.putBoolean("alarmsOverLocationUpdate", alarmsOverLocationUpdate);
        editor.putInt("smallestDisplacementForLocationUpdate", smallestDisplacementForLocationUpdate);
        editor.putInt("speedBoundsFlags", speedBoundsFlags);
        editor.putFloat("speedBoundsUpper", (float) speedBoundsUpper);
        editor.putFloat("speedBoundsLower", (float) speedBoundsLower);
        editor.putInt("noMovementTolerance", noMovementTolerance);

        editor.commit();
    }
}

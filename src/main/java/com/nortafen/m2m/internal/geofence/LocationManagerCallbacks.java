package com.nortafen.m2m.internal.geofence;

import android.location.Location;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets observers follow LocationManager: user location updates, refreshed store locations and
 * geofencing on/off.
 */
public class LocationManagerCallbacks {
    public interface Listener {
        void userLocationUpdated(UserLocation location);

        void storeLocationsRefreshed(UserLocation location, List<StoreLocation> storeLocations);

        void geofencingStateChange(boolean enabled, Location center, List<StoreLocation> storeLocations);
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners during a dispatch; each loop sees
     * the list as it was when it began. Being static, listeners stay until removed.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Callbacks run on the caller's thread in registration order; an exception from one listener
     * skips the rest.
     */
    public static void userLocationUpdated(UserLocation location) {
        for (Listener l : listeners) {
            l.userLocationUpdated(location);
        }
    }

    public static void storeLocationsRefreshed(UserLocation location, List<StoreLocation> storeLocations) {
        for (Listener l : listeners) {
            l.storeLocationsRefreshed(location, storeLocations);
        }
    }

    public static void geofencingStateChange(boolean enabled, Location center, List<StoreLocation> storeLocations) {
        for (Listener l : listeners) {
            l.geofencingStateChange(enabled, center, storeLocations);
        }
    }
}

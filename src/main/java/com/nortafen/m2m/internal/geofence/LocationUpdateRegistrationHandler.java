package com.nortafen.m2m.internal.geofence;

/**
 * How LocationManager gets periodic location updates (alarms or the fused location API).
 */
public interface LocationUpdateRegistrationHandler {
    boolean isRegisteredForLocationUpdates();

    void registerForLocationUpdates();

    void unregisterForLocationUpdates();

    /**
     * Takes a Runnable for work tied to the unregistration.
     */
    void unregisterForLocationUpdates(Runnable onUnregisterRunnable);
}

package com.nortafen.m2m;

/**
 * Read-only view of the SDK settings handed to publishers by M2MBeaconMonitor.getConfig().
 */
public interface M2MConfig {
    /**
     * Getters only, so publishers cannot change settings through this view.
     */
    boolean isOptedInForPush();

    boolean isDemoModeOn();

    boolean isWaitForReady();

    boolean isOptedInForGeofencing();
}

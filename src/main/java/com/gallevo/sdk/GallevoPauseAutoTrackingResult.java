package com.gallevo.sdk;

/**
 * Result of Gallevo.pauseAutoTracking.
 */
public enum GallevoPauseAutoTrackingResult {
    SUCCESS,
    SDK_NOT_SETUP,
    EXPIRED_RESUMPTION_TIME_STAMP
}

package com.gallevo.sdk;

/**
 * Result of Gallevo.resumeAutoTracking.
 */
public enum GallevoResumeAutoTrackingResult {
    SUCCESS,
    /**
     * Returned when resume is called before the SDK is set up.
     */
    SDK_NOT_SETUP
}

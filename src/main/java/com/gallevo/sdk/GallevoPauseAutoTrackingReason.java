package com.gallevo.sdk;

/**
 * Why auto trip tracking is paused.
 */
public enum GallevoPauseAutoTrackingReason {
    USER,
    BUSINESS_HOURS,
    /**
     * Not a reason to pause: it is reported when auto tracking is not paused.
     */
    SDK_NOT_PAUSED
}

package com.gallevo.sdk;

/**
 * Kinds of driving events the SDK can detect.
 */
public enum GallevoEventType {
    /**
     * GallevoEvent parcels these by name; renaming a constant breaks valueOf when a parcel is
     * read.
     */
    AGGRESSIVE_ACCELERATION,
    HARD_BRAKE,
    HARD_TURN,
    SPEEDING,
    PHONE_HANDLING,
    PHONE_SCREEN_INTERACTION,
    STOP_SIGN_VIOLATION,
    COLLISION
}

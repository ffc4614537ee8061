package com.gallevo.sdk;

/**
 * How drives are detected: automatically, only when started by the app, or in insurance periods.
 */
public enum GallevoDriveDetectionMode {
    /**
     * Only the constant names identify a mode; renaming changes name() and valueOf().
     */
    AUTO_ON,
    AUTO_OFF,
    INSURANCE
}

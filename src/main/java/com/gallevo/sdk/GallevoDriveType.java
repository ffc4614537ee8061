package com.gallevo.sdk;

/**
 * Kind of a reported drive; INVALID marks one that turned out to be no drive.
 */
public enum GallevoDriveType {
    DRIVE,
    NON_DRIVING,
    /**
     * INVALID is a real constant, so a switch over types must handle it.
     */
    INVALID
}

package com.gallevo.sdk;

/**
 * Where the phone was during a drive.
 */
public enum GallevoPhonePosition {
    MOUNT,
    /**
     * Only two values; any position other than MOUNT is UNKNOWN.
     */
    UNKNOWN
}

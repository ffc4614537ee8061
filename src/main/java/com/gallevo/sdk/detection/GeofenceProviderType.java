package com.gallevo.sdk.detection;

/**
 * Which geofencing service a GeofenceManager uses.
 */
public enum GeofenceProviderType {
    /**
     * GallevoImpl's geofence manager always uses PLAIN.
     */
    GMS,
    HMS,
    PLAIN,
    HYBRID,
    SERVICE
}

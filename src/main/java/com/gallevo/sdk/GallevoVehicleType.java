package com.gallevo.sdk;

/**
 * The kind of vehicle the driver drives.
 */
public enum GallevoVehicleType {
    /**
     * CAR is the default in GallevoDriverAttributes and in mock accident settings.
     */
    CAR,
    MOTORCYCLE
}

package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * The state of a drive in progress, kept so the drive can be resumed after the process dies.
 */
public class PartialTrip extends Trip {
    public PartialTrip() {
    }

    /**
     * Copies the fields of the given Trip.
     */
    public PartialTrip(Trip trip) {
        super(trip);
    }

    @Keep
    public static Class<?> getBuilderClass() {
        // Returns the class itself: there is no separate builder.
        return PartialTrip.class;
    }
}

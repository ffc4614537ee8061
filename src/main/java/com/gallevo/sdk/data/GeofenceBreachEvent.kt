package com.gallevo.sdk.data

import android.location.Location
import androidx.annotation.Keep

/**
 * This data class contains the result of the geofence breach operation.
 */
@Keep
data class GeofenceBreachEvent(
    /**
     * True if the operation is successful.
     */
    val isSuccess: Boolean,
    /**
     * The location associated with the event, or null.
     */
    val location: Location?,
    /**
     * The geofence transition type, or null.
     */
    val transition: Int?,
    /**
     * Error message, or null.
     */
    val errorMsg: String?,
    /**
     * String that identifies the triggering geofences, or null.
     */
    val triggeringGeofences: String?
)

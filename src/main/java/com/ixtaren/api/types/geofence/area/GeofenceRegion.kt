package com.ixtaren.api.types.geofence.area

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** Client object for geofence regions.  */
@Parcelize
data class GeofenceRegion(
    val lat: Double,
    val lng: Double,
    val radius: Double,
    val threshold: Double
) : Parcelable

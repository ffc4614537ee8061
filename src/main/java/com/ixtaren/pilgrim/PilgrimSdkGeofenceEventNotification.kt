/*
 * Wraps a list of geofence events in a Parcelable data value. The list is empty by default, and
 * the constructor is internal to the module.
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ixtaren.api.types.geofence.GeofenceEvent
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PilgrimSdkGeofenceEventNotification internal constructor(
        val geofenceEvents: List<GeofenceEvent> = emptyList()
) : Parcelable

/*
 * Pairs a visit with an optional current location in a Parcelable data value. The location is null
 * by default, and the constructor is internal to the module.
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ixtaren.api.FoursquareLocation
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PilgrimSdkVisitNotification internal constructor(
        val visit: Visit,
        val currentLocation: FoursquareLocation? = null
) : Parcelable

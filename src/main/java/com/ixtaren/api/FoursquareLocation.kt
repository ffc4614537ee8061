package com.ixtaren.api

import android.location.Location
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A location fix as the SDK passes it around: coordinates, horizontal accuracy in meters and the
 * fix time in epoch milliseconds.
 */
@Parcelize
class FoursquareLocation(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("hacc") var accuracy: Double = 0.0,
    @SerializedName("time") var time: Long = 0L
) : Parcelable {

    /**
     * Location.accuracy is a Float in meters; Android reports 0 when the fix has no accuracy.
     */
    constructor(location: Location) : this(location.latitude, location.longitude, location.accuracy.toDouble(), location.time)

    /**
     * These setters change this instance and return it so calls can chain.
     */
    fun accuracy(accuracy: Float): FoursquareLocation {
        this.accuracy = accuracy.toDouble()
        return this
    }

    fun time(time: Long): FoursquareLocation {
        this.time = time
        return this
    }
}

/*
 * Parcelable data holding the user's traveling and commuting flags and location fields, with Gson
 * field names. postalCode also reads from "zip".
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ixtaren.api.types.FoursquareType
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class UserState(
    /* Whether the user is traveling */
    @SerializedName("traveling")
    val traveling: Boolean,
    @SerializedName("commuting")
    val commuting: Boolean,
    @SerializedName("state")
    val state: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("postalCode", alternate = ["zip"])
    val postalCode: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("dma")
    val dma: String?
) : FoursquareType, Parcelable {

    /**
     * Constants serialize under the same JSON names as the matching properties. COUNTY has no
     * property in UserState.
     */
    enum class Component {
        @SerializedName("traveling")
        TRAVELING,
        @SerializedName("commuting")
        COMMUTING,
        @SerializedName("state")
        STATE,
        @SerializedName("city")
        CITY,
        @SerializedName("postalCode")
        POSTAL_CODE,
        @SerializedName("county")
        COUNTY,
        @SerializedName("country")
        COUNTRY,
        @SerializedName("dma")
        DMA
    }


}

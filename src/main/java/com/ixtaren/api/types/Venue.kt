package com.ixtaren.api.types

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A place as the server describes it: its id, name, categories, chains and parent venues. */
@Parcelize
class Venue(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("categories") private val categories: List<Category>? = null,
    @SerializedName("venueChains") val venueChains: List<VenueChain>? = null,
    @SerializedName("hierarchy") private val hierarchy: List<VenueParent>? = null
) : FoursquareType, Parcelable {

    /**
     * Gson can leave a field null despite its Kotlin type, so a missing list comes back as an
     * empty one.
     */
    fun getCategories(): List<Category> = categories ?: emptyList()

    fun getHierarchy(): List<VenueParent> = hierarchy ?: emptyList()

    /**
     * Category and VenueChain carry only id and name. name is null when the JSON has none.
     */
    @Parcelize
    class Category(@SerializedName("id") val id: String?, @SerializedName("name") val name: String? = null) : Parcelable

    @Parcelize
    class VenueChain(@SerializedName("id") val id: String?, @SerializedName("name") val name: String? = null) : Parcelable

    /** A venue that contains this one, with its own categories. */
    @Parcelize
    class VenueParent(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String? = null,
        @SerializedName("categories") val categories: List<Category> = emptyList()
    ) : Parcelable
}

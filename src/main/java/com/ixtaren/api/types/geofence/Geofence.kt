/*
 * Describes a geofence with its identity, venue links, category and chain IDs, dwell time,
 * boundary and string properties, which Gson fills from JSON and which travels between components
 * as a Parcelable. The public constructor settles the type through getGeofenceType. The private
 * Parcel constructor and writeToParcel must handle fields in exactly the same order, because a
 * Parcel holds no field names. The type is written before the boundary so that reading can choose
 * the boundary's class loader from it.
 */
package com.ixtaren.api.types.geofence

import android.os.Parcel
import android.os.Parcelable

import com.ixtaren.api.types.Venue
import com.ixtaren.api.types.geofence.area.Boundary
import com.ixtaren.api.types.geofence.area.CircularBoundary
import com.ixtaren.api.types.geofence.area.PolygonBoundary
import com.google.gson.annotations.SerializedName

class Geofence : Parcelable {

    @SerializedName("id")
    var id: String
        private set

    @SerializedName("venueId")
    var venueId: String?
        private set

    @SerializedName("name")
    var name: String?
        private set

    @SerializedName("categoryIds")
    var categoryIds: List<String>?
        private set

    @SerializedName("chainIds")
    var chainIds: List<String>?
        private set

    @SerializedName("partnerVenueId")
    var partnerVenueId: String?
        private set

    @SerializedName("dwellTime")
    var dwellTime: Long
        private set

    @SerializedName("venue")
    var venue: Venue?
        private set

    @SerializedName("type")
    val type: GeofenceType

    @SerializedName("boundary")
    var boundary: Boundary?
        private set

    @SerializedName("properties")
    val properties: Map<String, String>

    constructor(id: String,
                name: String?,
                venueId: String?,
                categoryIds: List<String>,
                chainIds: List<String>,
                partnerVenueId: String?,
                geofenceBoundary: Boundary,
                dwellTime: Long,
                venue: Venue?,
                type: GeofenceType,
                properties: Map<String, String>) {
        this.id = id
        this.name = name
        this.venueId = venueId
        this.categoryIds = categoryIds
        this.chainIds = chainIds
        this.partnerVenueId = partnerVenueId
        this.boundary = geofenceBoundary
        this.dwellTime = dwellTime
        this.venue = venue
        // Uses the given type when present; otherwise getGeofenceType derives one from the
        // boundary and the venue.
        this.type = getGeofenceType(geofenceBoundary, venue, type)
        this.properties = properties
    }

    private constructor(`in`: Parcel) {
        // Reads must mirror writeToParcel step for step: venueId before name, dwellTime before
        // venue, type before boundary, and properties last. The !! throws if the id comes back
        // null.
        id = `in`.readString()!!
        venueId = `in`.readString()
        name = `in`.readString()
        categoryIds = `in`.createStringArrayList()
        chainIds = `in`.createStringArrayList()
        partnerVenueId = `in`.readString()
        dwellTime = `in`.readLong()
        venue = `in`.readParcelable<Venue>(Venue::class.java.classLoader)
        // valueOf throws IllegalArgumentException if the stored name matches no GeofenceType
        // constant.
        type = GeofenceType.valueOf(`in`.readString()!!)
        // A POLYGON type selects the PolygonBoundary class loader, and every other type uses the
        // CircularBoundary one.
        boundary = if (type == GeofenceType.POLYGON)
            `in`.readParcelable<Boundary>(PolygonBoundary::class.java.classLoader)
        else
            `in`.readParcelable<Boundary>(CircularBoundary::class.java.classLoader)
        // Fills a new HashMap from the Parcel, passing a null class loader.
        properties = HashMap<String, String>().also { `in`.readMap(it, null) }
    }

    /**
     * An explicit type wins. Otherwise a PolygonBoundary gives POLYGON, then a non-null venue
     * gives VENUE, and anything else gives LATLNG. For example, a null type with a circular
     * boundary and a venue yields VENUE.
     */
    private fun getGeofenceType(boundary: Boundary?, venue: Venue?, type: GeofenceType?): GeofenceType {
        return if (type != null) {
            type
        } else when {
            boundary is PolygonBoundary -> GeofenceType.POLYGON
            venue != null -> GeofenceType.VENUE
            else -> GeofenceType.LATLNG
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(venueId)
        dest.writeString(name)
        dest.writeStringList(categoryIds)
        dest.writeStringList(chainIds)
        dest.writeString(partnerVenueId)
        dest.writeLong(dwellTime)
        dest.writeParcelable(venue, flags)
        // Written as the enum name, which the Parcel constructor turns back into a constant with
        // valueOf.
        dest.writeString(type.name)
        dest.writeParcelable(boundary, flags)
        dest.writeMap(properties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Geofence> = object : Parcelable.Creator<Geofence> {
            override fun createFromParcel(`in`: Parcel): Geofence {
                return Geofence(`in`)
            }

            override fun newArray(size: Int): Array<Geofence?> {
                return arrayOfNulls(size)
            }
        }
    }
}

package com.ixtaren.api.types.geofence

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.Venue
import com.ixtaren.api.types.geofence.area.Boundary
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Denotes an event that triggered the callback.
 *
 * @property id the geofence id.
 * @property name the geofence name.
 * @property boundary the bounds of the geofence.
 * @property geofenceType geofence type.
 * @property venueId id of the venue that corresponds to the geofence.
 * @property venue venue that corresponds to the geofence.
 * @property geofenceEventType the exact event type that triggered the callback.
 * @property partnerVenueId partner venue identifier.
 * @property lat latitude of the event location.
 * @property lng longitude of the event location.
 * @property hacc horizontal accuracy of the location.
 * @property timestamp time of the event.
 * @property properties set of key-value pairs taken from the geofence.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class GeofenceEvent(
  @SerializedName("id")
  val id: String,
  @SerializedName("name")
  val name: String? = null,
  @Transient
  var boundary: Boundary? = null,
  @SerializedName("type")
  val geofenceType: GeofenceType? = null,
  @SerializedName("venueId")
  val venueId: String? = null,
  @Transient
  var venue: Venue? = null,
  @SerializedName("eventType")
  val geofenceEventType: GeofenceEventType,
  @SerializedName("partnerVenueId")
  val partnerVenueId: String? = null,
  @SerializedName("lat")
  val lat: Double,
  @SerializedName("lng")
  val lng: Double,
  @SerializedName("hacc")
  val hacc: Double,
  @SerializedName("timestamp")
  val timestamp: Long,
  @Transient
  val properties: Map<String, String>
) : Parcelable {
  companion object {
    /**
     * Creates GeofenceEvent from existing Geofence and event location
     */
    @JvmStatic
    fun fromGeofenceAndLocation(
      geofenceEventType: GeofenceEventType,
      geofence: Geofence,
      foursquareLocation: FoursquareLocation
    ) = GeofenceEvent(
      id = geofence.id,
      name = geofence.name,
      boundary = geofence.boundary,
      geofenceType = geofence.type,
      venueId = geofence.venueId,
      venue = geofence.venue,
      geofenceEventType = geofenceEventType,
      partnerVenueId = geofence.partnerVenueId,
      lat = foursquareLocation.lat,
      lng = foursquareLocation.lng,
      hacc = foursquareLocation.accuracy,
      timestamp = foursquareLocation.time,
      properties = geofence.properties
    )
  }
}

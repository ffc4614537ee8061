/*
 * Gson maps the JSON "type" field of GeofenceEvent onto these geofence kinds.
 */
package com.ixtaren.api.types.geofence

import com.google.gson.annotations.SerializedName

enum class GeofenceType {
  @SerializedName("Venue")
  VENUE,
  @SerializedName("LatLng")
  LATLNG,
  @SerializedName("Polygon")
  POLYGON;
}

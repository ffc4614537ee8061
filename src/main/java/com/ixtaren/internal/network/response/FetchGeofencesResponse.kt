package com.ixtaren.internal.network.response

import com.google.gson.annotations.SerializedName
import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.api.types.geofence.area.GeofenceRegion

/** The geofences near a location and the area they cover. */
class FetchGeofencesResponse(
    @SerializedName("area") val area: GeofenceRegion?,
    @SerializedName("geofences") val geofences: List<Geofence>?
) : BasePilgrimResponse()

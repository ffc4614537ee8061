package com.ixtaren.internal.network.request

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.internal.network.response.FetchGeofencesResponse
import com.ixtaren.internal.network.response.UserStateResponse

/** Builds the SDK's server requests. */
class RequestFactory private constructor() {

    /**
     * ll is sent as "lat,lng", for example "40.7,-74.0". A null checksum is left out of the form.
     */
    fun geofencesRequest(location: FoursquareLocation, checksum: String?): Request<FetchGeofencesResponse> =
            Request("geofences/nearby", mapOf(
                    "ll" to "${location.lat},${location.lng}",
                    "llAcc" to location.accuracy.toString(),
                    "checksum" to checksum), FetchGeofencesResponse::class.java)

    fun userStateRequest(location: FoursquareLocation): Request<UserStateResponse> =
            Request("pilgrim/userstate", mapOf(
                    "ll" to "${location.lat},${location.lng}",
                    "llAcc" to location.accuracy.toString()), UserStateResponse::class.java)

    /**
     * Has no fields of its own, so only the client credentials are sent.
     */
    fun stillSailingRequest(): Request<BasePilgrimResponse> =
            Request("pilgrim/stillsailing", emptyMap(), BasePilgrimResponse::class.java)

    fun eventsRequest(eventsJson: String): Request<BasePilgrimResponse> =
            Request("pilgrim/events", mapOf("events" to eventsJson), BasePilgrimResponse::class.java)

    fun reportRequest(reportJson: String): Request<BasePilgrimResponse> =
            Request("pilgrim/report", mapOf("report" to reportJson), BasePilgrimResponse::class.java)

    /** Geofence event uploads. */
    class GeofenceRequests {
        /** The events as gzipped, base64 JSON. */
        fun createV2CreateRequest(gzipAndBase64Events: String): Request<BasePilgrimResponse> =
                Request("geofences/events", mapOf("events" to gzipAndBase64Events), BasePilgrimResponse::class.java)
    }

    /**
     * One stateless factory: get() and defaultClient() return the same instance.
     */
    companion object {
        private val instance = RequestFactory()

        /**
         * JvmField lets Java read this as a plain static field.
         */
        @JvmField
        val geofenceRequest = GeofenceRequests()

        @JvmStatic
        fun get(): RequestFactory = instance

        @JvmStatic
        fun defaultClient(): RequestFactory = instance
    }
}

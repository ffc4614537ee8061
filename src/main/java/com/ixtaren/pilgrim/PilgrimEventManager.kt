package com.ixtaren.pilgrim

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.google.gson.reflect.TypeToken
import com.ixtaren.api.PilgrimException
import com.ixtaren.api.types.events.PilgrimEvent
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.data.db.tables.GeofencesTable
import com.ixtaren.internal.network.request.RequestFactory
import com.ixtaren.internal.pilgrim.ApiAndSdkConfiguration
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer

/** Sends error events and the daily status report to the server. */
class PilgrimEventManager(
    private val context: Context,
    private val services: PilgrimServiceContainer,
    private val configuration: ApiAndSdkConfiguration,
    private val requestFactory: RequestFactory
) {

    /** Best effort: a failed upload is only logged. */
    fun report(event: PilgrimEvent) {
        try {
            // A single event is sent as a one-element list. The anonymous TypeToken keeps the
            // element type past erasure.
            val json = Fson.toJson(listOf(event), object : TypeToken<List<PilgrimEvent>>() {})
            services.requestExecutor().submit(requestFactory.eventsRequest(json))
        } catch (e: Exception) {
            services.logger().log(LogLevel.DEBUG, "Could not send an error event", e)
        }
    }

    /** Builds the status report and sends it; a failed upload throws. */
    fun createReportAndSubmit(daily: Boolean) {
        // A linked map keeps the keys in insertion order.
        val report = linkedMapOf<String, Any?>(
                "daily" to daily,
                "consumer" to configuration.consumerKey(),
                "sdkVersion" to configuration.sdkVersion(),
                "timestamp" to System.currentTimeMillis(),
                "locationPermission" to (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED),
                "geofences" to services.database().getTable(GeofencesTable::class.java).countGeofences())
        val json = Fson.toJson(report, object : TypeToken<Map<String, Any?>>() {})
        services.requestExecutor().submit(requestFactory.reportRequest(json))
    }

    companion object {
        /** The exception and each of its causes, with their stack lines. */
        @JvmStatic
        fun extractExceptions(ex: Throwable): List<PilgrimException> {
            val result = ArrayList<PilgrimException>()
            var current: Throwable? = ex
            // Caps the walk at ten throwables, e.g. a chain of twelve yields the first ten.
            while (current != null && result.size < 10) {
                result.add(PilgrimException(current.javaClass.name, current.message,
                        current.stackTrace.map { it.toString() }))
                // A throwable that is its own cause ends the walk instead of looping. Longer
                // cycles stop at the cap.
                current = current.cause.takeIf { it !== current }
            }
            return result
        }
    }
}

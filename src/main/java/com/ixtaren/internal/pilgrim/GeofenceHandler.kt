/*
 * Watches stored geofences against each sufficiently accurate location update, records entrance,
 * dwell and exit transitions, and passes them to the configured notification handler. Each
 * geofence's last recorded event drives a small state machine: no event or exit, then entrance,
 * then dwell, then exit. New transitions are written to the events table before they are returned.
 * After detection, the handler fetches a new geofence area and list from the server when the
 * location has left the stored area or no area is stored yet. Reported events are also serialized
 * and queued for a background submission job.
 */
package com.ixtaren.internal.pilgrim

import android.content.Context
import app.pilgrim.sdk.jobs.GeofenceExitJob
import app.jobs.GeofenceSubmissionJob
import app.pilgrim.model.GeofenceEventDB
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.api.types.geofence.GeofenceEvent
import com.ixtaren.api.types.geofence.GeofenceEventType
import com.ixtaren.api.types.geofence.area.GeofenceRegion
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.data.db.tables.GeofenceEventsTable
import com.ixtaren.internal.data.db.tables.GeofencesTable
import com.ixtaren.internal.network.request.RequestFactory
import com.ixtaren.internal.network.response.FetchGeofencesResponse
import com.ixtaren.internal.util.Base64Utils
import com.ixtaren.internal.util.GeoUtils
import com.ixtaren.internal.util.GzipUtils
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimSdkGeofenceEventNotification
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit

/** Records and fires geofence events (entrance, dwell, exit). */
internal class GeofenceHandler : PilgrimModule {

    /**
     * Accuracy threshold in the location's own accuracy units: fixes at or above it are ignored.
     */
    private val maxAccuracy = 300
    /**
     * Set in attach, so attach must run before any other method, or the access throws.
     */
    lateinit var services: PilgrimServiceContainer

    /**
     * Keeps the service container and registers a ServicesListener that wraps this handler.
     */
    override fun attach(context: Context, engine: PilgrimEngine, services: PilgrimServiceContainer) {
        this.services = services
        services.listenerRegistry().register(ServicesListener(this))
    }

    override fun onStop() {}

    /**
     * Drops the stored area and every geofence and recorded event, so the next area refresh has
     * nothing cached to compare against.
     */
    fun clearGeofenceData() {
        services.sdkPreferences().setGeofenceArea(null)
        services.database().getTable(GeofencesTable::class.java).clearAll()
        services.database().getTable(GeofenceEventsTable::class.java).clearAll()
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun onLocationUpdate(
        context: Context,
        newLocation: FoursquareLocation,
        @Suppress("UNUSED_PARAMETER") wakeupSource: BackgroundWakeupSource,
        @Suppress("UNUSED_PARAMETER") needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        // A fix with accuracy 300 or more returns before detection: 300 is skipped, 299 is
        // processed. Any exception below is reported and swallowed, so one bad update never
        // escapes to the engine.
        try {
            // Ignore inaccurate locations, but not crash-worthy
            if (newLocation.accuracy >= maxAccuracy) {
                return
            }
            // Detect geofence events and notify them
            notifyGeofenceEvents(context, detectGeofenceEvents(context, newLocation))
            // Runs after detection, so this update is judged against the geofences stored before
            // any refresh.
            refreshGeofenceArea(newLocation)
        } catch (ex: Exception) {
            // If anything fails, swallow it (but report it)
            services.errorReporter().reportException(ex)
        }
    }

    override fun onReset(@Suppress("UNUSED_PARAMETER") context: Context) {
        clearGeofenceData()
    }

    /**
     * Decodes the stored area with Gson and returns early while the location is still inside it.
     * Otherwise it re-fetches the area and geofences.
     */
    fun refreshGeofenceArea(locToUse: FoursquareLocation) {
        // The area and list are fetched when there is no stored area or when the location falls
        // outside the stored area.
        val serializedArea = services.sdkPreferences().sharedPreferences().getString("geofence_area", null)
        val geofenceArea = serializedArea?.let { Fson.fromJson(it, object: TypeToken<GeofenceRegion>() {}) }
        if ((geofenceArea != null) && GeoUtils.isInside(geofenceArea, locToUse)) {
            return
        }
        try {
            // This call blocks the calling thread. The stored checksum is sent along with the
            // location, and a null response leaves the stored area and list as they are.
            val response = services.requestExecutor().submitBlocking(
                RequestFactory.get().geofencesRequest(
                    locToUse,
                    services.sdkPreferences().sharedPreferences().getString("geofence_checksum", null)
                )
            ).actualResponse() as FetchGeofencesResponse? ?: return
            // Save the geofence area and list
            services.sdkPreferences().setGeofenceArea(Fson.toJson(response.area, object: TypeToken<GeofenceRegion>(){}))
            // The area is already saved at this point. A response with no geofence list keeps the
            // old list.
            if (response.geofences != null) {
                saveGeofences(response.geofences)
            }
        } catch (ex: Exception) {
            // Failures are ignored
        }
    }

    /**
     * Returns at most one event per geofence for this location, flattened in the order the
     * geofences came back from the table.
     */
    fun detectGeofenceEvents(context: Context, foursquareLocation: FoursquareLocation): List<GeofenceEvent> {
        val geofences = services.database().getTable(GeofencesTable::class.java).getAllGeofences()
        if (geofences.isEmpty()) {
            return listOf()
        }

        // Dwell timing uses the location's own timestamp, not the device clock.
        val now = foursquareLocation.time
        val geofenceEvents = ArrayList<List<GeofenceEvent>>(geofences.size)

        geofences.forEach { geofence ->
            val lastEvent = findLastEvent(geofence.id, geofence.venueId)
            val events = ArrayList<GeofenceEvent>()
            // Entrance needs isInside. Exit, below, needs isOutside, not just a failed isInside.
            val isInside = GeoUtils.isInside(geofence.boundary!!, foursquareLocation)

            // Track entrances
            if ((lastEvent == null || lastEvent.eventType == GeofenceEventType.EXIT) && isInside) {
                recordGeofenceEvent(GeofenceEventType.ENTRANCE, geofence, foursquareLocation)
                events.add(GeofenceEvent.fromGeofenceAndLocation(GeofenceEventType.ENTRANCE, geofence, foursquareLocation))
                services.logger().log(LogLevel.DEBUG, "Geofence entrance event: ${geofence.type.name} - ${geofence.venue?.name}")
            }
            // If the last event was entrance, track dwells
            else if (lastEvent != null) {
                // Dwell fires once the time since the stored entrance exceeds dwellTime minutes.
                // With dwellTime 5 the limit is 300000 ms, so an entrance at 1000 gives a dwell at
                // 301001 but not at 301000.
                if (lastEvent.eventType == GeofenceEventType.ENTRANCE
                        && isInside
                        && (now - lastEvent.timestamp) > TimeUnit.MINUTES.toMillis(geofence.dwellTime.toLong())) {
                    recordGeofenceEvent(GeofenceEventType.DWELL, geofence, foursquareLocation)
                    events.add(GeofenceEvent.fromGeofenceAndLocation(GeofenceEventType.DWELL, geofence, foursquareLocation))
                    services.logger().log(LogLevel.DEBUG, "Geofence dwell event: ${geofence.type.name} - ${geofence.venue?.name}")
                }
                // Track exits
                else {
                    // Exit is reached from an entrance or a dwell once the location is outside the
                    // boundary. It triggers the exit job, then records and returns an EXIT.
                    val isWithinExitBounds = !GeoUtils.isOutside(geofence.boundary!!, foursquareLocation)
                    val type = lastEvent.eventType
                    if (type != null && !isWithinExitBounds && (type == GeofenceEventType.DWELL || type == GeofenceEventType.ENTRANCE)) {
                        GeofenceExitJob.factory.trigger()
                        recordGeofenceEvent(GeofenceEventType.EXIT, geofence, foursquareLocation)
                        events.add(GeofenceEvent.fromGeofenceAndLocation(GeofenceEventType.EXIT, geofence, foursquareLocation))
                        services.logger().log(LogLevel.DEBUG, "Geofence exit event: ${geofence.type.name} - ${geofence.venue?.name}")
                    }
                }
            }
            geofenceEvents.add(events)
        }
        // Geofences without a transition add an empty list, so they contribute nothing.
        return geofenceEvents.flatten()
    }

    /**
     * Does nothing for an empty list. Otherwise it sorts exits first and hands the events to the
     * notification handler.
     */
    fun notifyGeofenceEvents(context: Context, geofenceEventsToBeNotified: List<GeofenceEvent>) {
        // Skip if the event list is empty
        if (geofenceEventsToBeNotified.isEmpty()) {
            return
        }

        // Sort events and notify handler
        val geofenceEvents = geofenceEventsToBeNotified.sortedWith(ExitFirstComparator.instance)

        // A failure in the notification handler is reported, logged and swallowed, so the
        // submission below is still scheduled.
        try {
            val notification = PilgrimSdkGeofenceEventNotification(geofenceEvents)
            services.sdkConfig().notificationHandler().handleGeofenceEventNotification(context, notification)
        } catch (ex: Exception) {
            services.errorReporter().reportException(ex)
            services.sdkConfig().exceptionHandler().logException(ex)
            services.logger().log(LogLevel.ERROR, "There was an exception while handling a notification", ex)
        }

        // Get geofence event data
        val geofenceEventsJson = Fson.toJson(geofenceEvents, object : TypeToken<List<GeofenceEvent>>() {})
        // The events go through JSON, then gzip, then Base64. If compression yields null, no
        // submission job is scheduled.
        val geofenceEventsCompressed = GzipUtils.compress(geofenceEventsJson)
        val geofenceEventsSerialized = geofenceEventsCompressed?.let {
            String(Base64Utils.encode(it))
        }
        geofenceEventsSerialized?.let {
            GeofenceSubmissionJob.createRequest(it).schedule()
        }
    }

    /**
     * Replaces the whole geofence set. The events clean-up runs after the insert, so it works
     * against the new set.
     */
    fun saveGeofences(geofenceList: List<Geofence>) {
        val eventsTable = services.database().getTable(GeofenceEventsTable::class.java)
        val geofencesTable = services.database().getTable(GeofencesTable::class.java)

        geofencesTable.clearAll()
        geofencesTable.insertAll(geofenceList)
        eventsTable.deleteInvalidEvents()
    }

    /**
     * Deleting first leaves this method's insert as the only row for the geofence and venue pair,
     * so findLastEvent sees the latest transition.
     */
    fun recordGeofenceEvent(geofenceEventType: GeofenceEventType, geofence: Geofence, foursquareLocation: FoursquareLocation) {
        // Clear the existing event entry
        val eventsTable = services.database().getTable(GeofenceEventsTable::class.java)
        eventsTable.deleteByGeofence(geofence.id, geofence.venueId)

        // Record the event
        val event = GeofenceEventDB(geofence.id,
                geofence.name, geofence.venueId, geofenceEventType, geofence.type, foursquareLocation.time, foursquareLocation)
        eventsTable.insert(event)
    }

    /**
     * Takes the first row of findLatestEvents, or null when the pair has no recorded event, which
     * detectGeofenceEvents treats like an exit.
     */
    fun findLastEvent(geofenceId: String, venueId: String?): GeofenceEventDB? =
            services.database().getTable(GeofenceEventsTable::class.java).findLatestEvents(geofenceId, venueId).firstOrNull()


    /** Orders exit events before all others. */
    class ExitFirstComparator : Comparator<GeofenceEvent> {
        // Returns -1 whenever lhs is an exit and 1 when only rhs is. Every other pair compares
        // equal, which moves exits ahead of the rest.
        override fun compare(lhs: GeofenceEvent, rhs: GeofenceEvent): Int {
            if ((lhs.geofenceEventType == GeofenceEventType.EXIT)) {
                return -1
            } else if ((rhs.geofenceEventType == GeofenceEventType.EXIT)) {
                return 1
            }
            return 0
        }

        companion object {
            val instance = ExitFirstComparator()
        }
    }
}

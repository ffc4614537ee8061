/*
 * Handles arrival and departure of visits for the tracking engine. On a stop it asks the server
 * which place the user is at, builds a Visit, notifies and persists it. On departure it checks a
 * local place match first and then reports the departure, either keeping or clearing the current
 * visit. Both server paths apply the response's shutdown and user-state instructions, and then
 * either upload the recent trail or reset the stored visit counters and cancel the alarm. The next
 * ping is rescheduled whenever a visit is made offline or the user is found still at the place.
 */
package com.ixtaren.internal.pilgrim

import android.content.Context
import app.notification.VisitNotifier
import pilgrim.sdk.core.places.PlaceMatch
import pilgrim.sdk.core.places.PlaceMatcher
import pilgrim.sdk.core.data.db.DatabaseWrapper
import pilgrim.sdk.core.data.db.TaskHelper
import pilgrim.sdk.core.errors.RequestException
import pilgrim.sdk.core.logging.LogWriter
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.extensions.getResponseOrThrow
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.internal.data.db.tables.VisitTable
import com.ixtaren.internal.network.NetworkClient
import com.ixtaren.internal.network.NetworkResponse
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.internal.network.response.PilgrimVisitResponse
import com.ixtaren.internal.util.NextPingFactory
import com.ixtaren.internal.util.TrailUtils
import com.ixtaren.pilgrim.Confidence
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrim.Visit
import java.util.concurrent.TimeUnit

internal class VisitManager(
    private val context: Context,
    private val services: PilgrimServiceContainer,
    private val visitsNotificationService: VisitNotifier
) : VisitHandler {

    private val networkClient: NetworkClient
    private val trackingState: TrackingState
    private val preferences: PilgrimPreferences
    private val logger: LogWriter
    private val errorReporter: PilgrimErrorReporter
    /**
     * Holds the container's DatabaseWrapper, which resetVisitState passes to
     * TaskHelper.cancelAlarm.
     */
    private val alarmScheduler: DatabaseWrapper

    init {
        this.networkClient = services.networkClient
        this.trackingState = services.trackingState
        this.preferences = services.preferences
        this.logger = services.logger
        this.errorReporter = services.errorReporter
        this.alarmScheduler = services.alarmScheduler
    }

    /**
     * Visit counters and the alarm are reset only after a successful upload, so an empty trail or
     * a failed upload leaves them as they were. Exceptions are reported and logged here and never
     * reach the caller.
     */
    private fun sendTrailData() {
        try {
            val trail = TrailUtils.fetchTrail(services, 1440)
            if (trail != null && !trail.isEmpty()) {
                services.logger.write(LogLevel.DEBUG, "Sending trail data to server.")
                val trailUpload = services.networkClient.sendTrail(trail, services.trackingState.isHighAccuracyEnabled)
                if (trailUpload.success) {
                    resetVisitState()
                }
            }
        } catch (e: Exception) {
            services.errorReporter.reportException(e)
            services.logger.write(LogLevel.DEBUG, "Trail endpoint request FAILED.")
        }


    }

    /**
     * Resolves the visit type locally and then searches the server at the stop location. A
     * RequestException yields an offline visit built from the local type. Any other exception
     * leaves visit null, so nothing is notified or saved and null is returned.
     */
    override fun getVisitOnStop(
        newLocation: FoursquareLocation,
        logItem: PilgrimLogEntry,
        needEngineRestart: PilgrimEngine.RestartRequest,
        stopDetectionAlgorithm: StopDetectionAlgorithm
    ): Visit? {
        val visitTypeResolver =
            VisitTypeResolver(context, trackingState, newLocation)
        val visitType = visitTypeResolver.resolveType()

        logger.log(LogLevel.DEBUG, "User stopped. Getting the visit.")
        // Recorded before the network call, so the algorithm is stored even when the search fails.
        trackingState.setStopDetection(stopDetectionAlgorithm)

        var visit: Visit? = null
        var pilgrimSearch: NetworkResponse<PilgrimSearch>? = null
        var response: BasePilgrimResponse? = null
        try {
            pilgrimSearch = networkClient.searchVisit(
                newLocation,
                visitTypeResolver.isRecentVisit,
                logItem,
                visitType,
                large = false,
                algorithm = stopDetectionAlgorithm
            )
            // Captured before the visit is built. If building then throws a RequestException, the
            // offline visit is still notified together with this server response.
            response = pilgrimSearch.response
            visit = buildVisitFromResponse(
                context,
                pilgrimSearch,
                newLocation,
                logItem,
                stopDetectionAlgorithm,
                needEngineRestart
            )
        } catch (e: Exception) {
            if (e is RequestException) {
                errorReporter.reportException(e)
                visit = createOfflineVisit(newLocation, visitType, stopDetectionAlgorithm)
            }
        }

        if (visit != null) {
            visit.sentArrivalTrigger =
                    visitsNotificationService.sendVisitNotification(context, visit, newLocation, logItem, response)
            // The arrival-trigger flag is set before saving, so the stored visit carries it.
            Visit.saveCurrentVisit(context, visit)
        }

        return visit
    }

    /**
     * Returns true when the user has left and the current visit is cleared, or false when they are
     * judged still there. A home or work visit whose local match has the same type is kept without
     * contacting the server; otherwise the server's departure answer decides.
     */
    override fun departVisit(
        departingVisit: Visit,
        newLocation: FoursquareLocation,
        providerName: String,
        logItem: PilgrimLogEntry
    ): Boolean {

        var predictedVisit: PlaceMatch? = null
        try {
            // A failed local match leaves predictedVisit null, which forces the server path.
            predictedVisit = PlaceMatcher.match(context, newLocation)
        } catch (ignored: Exception) {
        }

        logger.log(LogLevel.DEBUG, "The user has departed their current visit.")
        // The departure time is set before any decision, so a visit kept as still present is
        // re-saved with it.
        departingVisit.setDeparture(newLocation.time)

        // The provider is filled in only when unset, so an existing one is kept.
        if (departingVisit.stateProvider == null) {
            departingVisit.stateProvider = providerName
        }
        var stillAtLocation =
            departingVisit.type.isHomeOrWork && predictedVisit != null && predictedVisit.type == departingVisit.type
        var sendNotification = true
        var response: BasePilgrimResponse? = null
        if (!stillAtLocation) {
            try {
                val networkResponse = networkClient.sendDeparture(
                    newLocation,
                    departingVisit,
                    null,
                    noEnrichment = true,
                    largeRadius = trackingState.isHighAccuracyEnabled,
                    stateProvider = providerName
                )
                stillAtLocation = handleVisitDepartureResponse(
                    context,
                    departingVisit,
                    networkResponse,
                    logItem,
                    newLocation
                )
                response = networkResponse.response
            } catch (e: Exception) {
                // On any failure the departure is queued in the visit table and stillAtLocation
                // stays false, so the visit is still cleared below. Only IllegalAccessException
                // also resets the counters and suppresses the notification.
                logger.log(LogLevel.ERROR, "Something went wrong during visit departure.")
                if (e is IllegalAccessException) {
                    logger.log(LogLevel.DEBUG, "Your consumer is not authorized to use the Pilgrim SDK")
                    resetVisitState()
                    sendNotification = false
                }
                errorReporter.reportException(e)

                services.alarmScheduler.getTable<VisitTable>(VisitTable::class.java).insert(departingVisit, newLocation)
            }

        }

        // For example, a plain network failure leaves sendNotification true and stillAtLocation
        // false, so the notifier runs with a null response.
        if (sendNotification && !stillAtLocation) {
            visitsNotificationService.sendVisitNotification(context, departingVisit, newLocation, logItem, response)
        }

        if (stillAtLocation) {
            logger.log(LogLevel.DEBUG, "Still at the previous location")
            // Resets the last stop time, schedules the next ping from the new location and
            // re-saves the visit as current.
            preferences.setLastStopTime(-1L)
            val ping = NextPingFactory.create(trackingState, newLocation)
            trackingState.setNextPing(ping)
            trackingState.setNextPingTime(ping.time)
            Visit.saveCurrentVisit(context, departingVisit)
            return false
        } else {
            // Clears both the stored visit and the stop region, so the next stop starts fresh.
            Visit.clearVisit(context)
            trackingState.setStopRegion(null)
            return true
        }
    }

    /**
     * The local type is kept only for home or work, and then with HIGH confidence. Any other type
     * becomes NONE with NONE confidence. The visit has no id or venue, and the next ping is
     * scheduled here because no server response will do it.
     */
    private fun createOfflineVisit(location: FoursquareLocation, type: LocationType, algorithm: StopDetectionAlgorithm): Visit {
        val visit = Visit(
            null, null,
            if (type.isHomeOrWork) type else LocationType.NONE,
            location.time,
            if (type.isHomeOrWork) Confidence.HIGH else Confidence.NONE,
            location,
            services.stateProvider.name,
            emptyList(), algorithm, emptyList(), null
        )

        val ping = NextPingFactory.create(trackingState, location)
        trackingState.setNextPing(ping)
        trackingState.setNextPingTime(ping.time)
        return visit
    }

    private fun buildVisitFromResponse(
        context: Context,
        response: NetworkResponse<PilgrimSearch>,
        location: FoursquareLocation,
        position: PilgrimLogEntry,
        algorithm: StopDetectionAlgorithm,
        restartRequest: PilgrimEngine.RestartRequest
    ): Visit {
        // Anything thrown in this method reaches getVisitOnStop's catch, where only a
        // RequestException produces an offline visit.
        val searchResponse = response.getResponseOrThrow(trackingState, position)

        if (searchResponse.needsShutdown()) {
            // Stopping the SDK does not end this method; the visit is still built and returned.
            PilgrimSdk.stop(context)
        }
        // For example, a sleep of 30 seconds sets sleepUntil to the current time plus 30000 ms;
        // zero or a negative value leaves it unchanged.
        if (searchResponse.getSleep() > 0) {
            val currentTimeMs = System.currentTimeMillis()
            val sleepUntilTimeMs =
                currentTimeMs + TimeUnit.SECONDS.toMillis(searchResponse.getSleep())
            trackingState.setSleepUntil(sleepUntilTimeMs)
        }

        if (searchResponse.notificationConfig != null) {
            // The checksum is stored before the new notification config is applied.
            val checksum = searchResponse.notificationConfigChecksum
            preferences.getSharedPreferences().edit()
                .putString("notif_cfg_checksum", checksum)
                .apply()
            services.notificationConfigManager
                .update(context, searchResponse.notificationConfig)
        }
        val pilgrimConfig = searchResponse.pilgrimConfig
        if (pilgrimConfig != null) {
            // The restart flag takes whatever updateConfig returns for the new config.
            restartRequest.setRestartNeeded(
                trackingState.updateConfig(
                    context,
                    pilgrimConfig,
                    true
                )
            )
        }

        val venue = searchResponse.topVenue
        val locationType = searchResponse.locationType()

        val confidence = searchResponse.confidence()

        val segments = searchResponse.segments

        if (searchResponse.userState != null) {
            // If no UserStateHandler component is registered, the user state is ignored.
            PilgrimEngine.instance().getComponent(UserStateHandler::class.java)?.let {
                it.handleUserStateResponse(context, searchResponse.userState!!, location)
            }
        }

        val visit = Visit(
            searchResponse.getPilgrimVisitId(),
            venue,
            locationType,
            location.time,
            confidence,
            location,
            services.stateProvider.name,
            searchResponse.otherPossibleVenues,
            algorithm,
            segments,
            null
        )

        // Either path resets the counters: trail upload does so only when it succeeds, and with
        // upload off they are reset at once.
        if (services.trackingState.isTrailUploadEnabled) {
            sendTrailData()
        } else {
            resetVisitState()
        }

        return visit
    }

    /**
     * Applies the server response to the departing visit before acting on shutdown, user state and
     * trail upload. The return value is the server's isStillAtVenue flag.
     */
    private fun handleVisitDepartureResponse(
        context: Context,
        visit: Visit,
        networkResponse: NetworkResponse<PilgrimVisitResponse>,
        position: PilgrimLogEntry,
        location: FoursquareLocation
    ): Boolean {
        var stillAtLocation = false

        val response = networkResponse.getResponseOrThrow(trackingState, position)
        visit.updateVisitWithResponse(response)

        if (response.needsShutdown()) {
            PilgrimSdk.stop(context)
        }

        if (response.userState != null) {
            PilgrimEngine.instance().getComponent(UserStateHandler::class.java)?.handleUserStateResponse(
                context,
                response.userState!!,
                location
            )
        }

        stillAtLocation = response.isStillAtVenue

        if (services.trackingState.isTrailUploadEnabled) {
            sendTrailData()
        } else {
            resetVisitState()
        }

        return stillAtLocation
    }

    /**
     * Zeroes the stored visit start time and visit count and cancels the alarm. It runs after a
     * successful trail upload, when trail upload is off, and on an unauthorized departure.
     */
    private fun resetVisitState() {
        preferences.setVisitStartTime(0)
        preferences.setVisitCount(0)
        TaskHelper.cancelAlarm(alarmScheduler)
    }
}

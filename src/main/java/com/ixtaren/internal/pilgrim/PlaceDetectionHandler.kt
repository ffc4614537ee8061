/*
 * Turns each incoming location fix into visit decisions, and separately stores the start times of
 * activity-transition events. Every fix is recorded in the location history table; fixes with
 * accuracy of at least 500 m are only recorded. For the others, the stop-detection sample rate is
 * tuned by whether the user moved, a speed strategy gives the motion state, and the stop-region
 * and dwell checks choose a "stop", "exit" or no server ping, which then drives arrival, departure
 * or backfill of the current visit. After a full pass, old rows are pruned and regions are
 * refreshed. initialize must run before any fix arrives, and processing is serialized on lock
 * because mallTrail and currentVisitId persist between fixes.
 */
package com.ixtaren.internal.pilgrim

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock

import androidx.core.content.ContextCompat

import app.pilgrim.model.LocationHistoryPoint
import app.pilgrim.model.TransitionActivityTrailPoint

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.api.types.LocationAuthorization
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.internal.stopdetection.BaseSpeedStrategy
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.internal.util.GeoUtils
import com.ixtaren.internal.util.LocationAuthUtils
import com.ixtaren.internal.util.MallTrailUtils
import com.ixtaren.internal.network.NetworkClientImpl
import com.ixtaren.internal.data.db.tables.LocationHistoryTable
import com.ixtaren.internal.data.db.tables.WifiScanTable
import com.ixtaren.internal.data.db.tables.TransitionActivityTable
import com.ixtaren.internal.data.db.tables.MotionReadingTable
import com.ixtaren.internal.data.db.tables.PlaceTable
import com.ixtaren.internal.data.db.tables.DataCleanupTable
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimForegroundService
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.PilgrimSdkBackfillNotification
import com.ixtaren.pilgrim.Visit
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult

import pilgrim.sdk.internal.regions.RegionUtils
import pilgrim.sdk.internal.errors.NetworkException
import pilgrim.sdk.internal.logging.LogManager

import java.util.concurrent.TimeUnit

/**
 * This handler is executed when we have a new location being processed.
 */
class PlaceDetectionHandler internal constructor(private val services: PilgrimServiceContainer) :
        PilgrimModule, PilgrimEventListener {

    /**
     * Each of these casts assumes the container is a PilgrimComponents; any other implementation
     * makes construction fail with a ClassCastException.
     */
    private val historyProvider =
            (services as PilgrimComponents).historyProvider
    private val logger = (services as PilgrimComponents).logger
    private val settings = (services as PilgrimComponents).settings
    private val preferences = (services as PilgrimComponents).preferences
    private val apiClient = (services as PilgrimComponents).apiClient
    private val database = (services as PilgrimComponents).database
    /**
     * Holds the SDK options rather than a processor; it is read for the foreground-service switch
     * and for the backfill notification handler.
     */
    private val locationProcessor = (services as PilgrimComponents).sdkOptions
    private val errorReporter =
            (services as PilgrimComponents).errorReporter

    /**
     * Set only by initialize; using context, engine or visitChangeHandler before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var engine: PilgrimEngine

    /**
     * Always built as a VisitManager in initialize, which is why later calls cast it back to
     * VisitManager.
     */
    private lateinit var visitChangeHandler: VisitListener
    /**
     * Source tag passed to departVisit when a departure is triggered from here.
     */
    private val placeDetectionSource = "placeDetection"

    /**
     * Guards mallTrail and currentVisitId, which build up across calls to processLocation.
     */
    private val lock = Any()
    /**
     * Buffered mall-mode trail points, capped at 360 and uploaded once mall mode ends.
     */
    private val mallTrail = ArrayList<LocationHistoryPoint>()
    /**
     * Visit id captured when the first mall trail point is added, sent along with the uploaded
     * trail.
     */
    private var currentVisitId: String? = null

    /**
     * Must be called before onLocationUpdate, since it supplies the context, engine and visit
     * manager that processLocation relies on.
     */
    override fun initialize(context: Context, engine: PilgrimEngine, services: PilgrimServiceContainer) {
        this.context = context
        this.engine = engine
        visitChangeHandler = VisitManager(
                context,
                (services as PilgrimComponents),
                services.visitsNotificationService)
    }

    /**
     * Stores one trail point per ENTER transition event; EXIT events are dropped by mapNotNull.
     */
    fun handleActivityTransitions(
        context: Context,
        result: ActivityRecognitionResult?,
        activityTransition: ActivityTransitionResult,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        val points = activityTransition.transitionEvents.mapNotNull { event ->
            if(event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                val activity = GoogleMotionReading.fromActivityType(event.activityType).name
                // Converts the event's boot-relative time to wall-clock time: now minus how long
                // ago the event happened. Example: wall clock 1,000,000 ms, elapsedRealtime 50,000
                // ms and event at 45,000,000,000 ns (45,000 ms) give 1,000,000 - 5,000 = 995,000
                // ms.
                TransitionActivityTrailPoint(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(event.elapsedRealTimeNanos)), activity)
            } else {
                null
            }
        }
        (services as PilgrimComponents).database
                .getTable(TransitionActivityTable::class.java)
                .insert(points)
    }

    /**
     * This method will be called every time we have a new location from the GPS.
     * On this method, we will be doing the place detection (send pings to determine if we are in a venue or not) and
     * the visit detection (we will call arrives/departures depending on the changes we have).
     *
     * @param context the current context.
     * @param newLocation the new location obtained from the GPS.
     */
    override fun onLocationUpdate(
        context: Context,
        newLocation: FoursquareLocation,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        // The log entry is created before the enabled check and flushed at the end on both
        // branches, so notes added during processing are written once per fix.
        val loggerEntry = (logger as LogManager).createEntry(context)

        // When the SDK is disabled the fix is not processed and the engine is stopped instead.
        if (preferences.isEnabled) {
            // Any exception from processing is reported and swallowed, so one bad fix does not
            // stop later updates.
            try {
                synchronized(lock) {
                    processLocation(context, newLocation, loggerEntry, wakeupSource, needsEngineRestart)
                }
            } catch (e: Exception) {
                errorReporter.reportException(e)
            }
        } else {
            engine.stopEngine(context, false)
        }

        (logger as LogManager).flushEntry(loggerEntry)
    }

    /**
     * Method where we process the location.
     */
    private fun processLocation(
        context: Context,
        location: FoursquareLocation,
        loggerEntry: PilgrimLogEntry,
        source: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        val googleMotionReading = (services as PilgrimComponents).motionReadingSource.current()
        val locationAuthorization = LocationAuthUtils.getLocationAuthorization(context)

        // Fixes at 500 m accuracy or worse are stored without motion flags and the method returns
        // early, so config update, pruning and region refresh are all skipped for them.
        if (location.accuracy >= 500 /* 500m*/) {
            (logger as LogManager).logMessage(LogLevel.DEBUG,
                    "Processing location with very low accuracy, not very useful. " + location.accuracy)
            saveLocationOnly(location, googleMotionReading, source, locationAuthorization)
            return
        }

        // check if the user has moved or not
        val userMoved = MovementCheck(context, settings, location).hasUserMoved()

        // Becomes true only when the sample rate or fastest interval is changed below, telling the
        // engine to restart with new request settings.
        var stopDetectionAlgorithmChanaged = false
        if (userMoved) {
            if (settings.stopDetect != null) {
                // Already at the stop-detect rate: only reset the fastest interval to 60 s, and
                // request a restart only if it was different.
                if (settings.sampleRate == settings.stopDetect!!.sampleRateInSeconds.toLong()) {
                    if (settings.stopDetect!!.fastestIntervalInSeconds.toLong() != 60L) {
                        settings.stopDetect!!.fastestIntervalInSeconds = 60
                        stopDetectionAlgorithmChanaged = true
                    }
                } else {
                    // The reason recorded with the current rate decides whether it is safe to
                    // restore the normal rate after movement.
                    val reason = settings.sampleRateReason
                    if (reason == null) {
                        stopDetectionAlgorithmChanaged = false
                    } else {
                        when (reason) {
                            "lowbattery" -> {
                                settings.setSampleRate(
                                    settings.stopDetect!!.sampleRateInSeconds.toLong(),
                                    "normal"
                                )
                                settings.stopDetect!!.fastestIntervalInSeconds = 60
                                stopDetectionAlgorithmChanaged = true
                            }
                            "serversleeprequest" -> {
                                // we should not change sample rate if the server is
                                // specifically saying to sleep!
                            }
                            else -> stopDetectionAlgorithmChanaged = false
                        }
                    }
                }
            }
        } else if (settings.sampleRate != 600L) {
            // we are in our first stopped location. Lower frequency of request.
            settings.setSampleRate(600L, "lowbattery")
            if (settings.stopDetect != null)
                settings.stopDetect!!.fastestIntervalInSeconds = 600
            stopDetectionAlgorithmChanaged = true
        }

        needsEngineRestart.setRequired(stopDetectionAlgorithmChanaged)

        val strategyFactory = (services as PilgrimComponents).strategyFactory
        settings.stopDetectionAlgorithm
        // A fresh strategy is created per fix; its motionState before update gives the previous
        // state and after update the current one.
        val strategy = strategyFactory.create(context)
        val validity = strategy.validate(location, services)
        // Must be read before strategy.update, which changes motionState; reading it later would
        // make prevState equal currState and hide transitions.
        val prevState = strategy.motionState

        var pingRequestBecause: String? = null

        // Invalid fixes, or fixes received while location services are off, skip detection and are
        // only stored by the else branch below.
        if (validity.isValid && LocationAuthUtils.isLocationEnabled(context)) {

            val recentScans = historyProvider.getRecentScans()
            strategy.update(location, googleMotionReading, recentScans, services)
            strategy.initialize(context, logger)

            // Non-null here is assumed because update has just run on a valid fix.
            val trackedLocation = strategy.location!!
            val currState = strategy.motionState

            // In mall mode a change from STOPPED to MOVING is treated as an exit directly, without
            // the region checks.
            if (settings.isInMallMode && prevState == BaseSpeedStrategy.MotionState.STOPPED && currState == BaseSpeedStrategy.MotionState.MOVING) {
                pingRequestBecause = "exit"
            } else {

                val stopRegion = settings.stopRegion
                // True whenever either the previous or the current state is moving.
                val insideStopCentroid = currState.isMoving || prevState.isMoving

                // check the location against the stop region with a factor of 1.0
                val isUserInsideRegion1 = GeoUtils.isWithinStopRegion(trackedLocation, 1.0, stopRegion, settings)
                // Set when the user is moving and still within the 1.0-factor stop region; it is
                // one of the two conditions that lead to "exit".
                val outisdeStopGeofence = insideStopCentroid && isUserInsideRegion1

                // check the location against the stop region with a factor of 2.0
                val isUserInsideRegion2 = GeoUtils.isWithinStopRegion(trackedLocation, 2.0, stopRegion, settings)

                val isUserInsideRegion1ShortDwell: Boolean

                when {
                    // Moving clears the stored stop time so a later dwell is timed from scratch.
                    currState.isMoving -> {
                        // if for some reason we are moving. We need to invalidate the logic
                        // for when we consider the user to have exited the stop shortly.
                        preferences.stoppedExitTime = -1L
                        isUserInsideRegion1ShortDwell = false
                    }
                    else -> {
                        // get the time at which we first entered the stopped state
                        val stoppedExtededExitTime = preferences.sharedPreferences.getLong(
                                "pilgrimsdk_stopped_exit_time",
                                -1
                        )
                        // -1 marks that no stop time is stored.
                        val isStoppedExitTimeValid = stoppedExtededExitTime != -1.toLong()

                        // add the time at which we are sitting still
                        if (isUserInsideRegion1 && currState == BaseSpeedStrategy.MotionState.STOPPED && !isStoppedExitTimeValid) {
                            preferences.stoppedExitTime = trackedLocation.time
                        }

                        // return true if we are within a stop region for 10 minutes or more (user is not moving and they remain stopped)
                        isUserInsideRegion1ShortDwell = isStoppedExitTimeValid
                                && trackedLocation.time >= TimeUnit.MINUTES.toMillis(10L) + stoppedExtededExitTime
                                && currState == BaseSpeedStrategy.MotionState.STOPPED
                        if (isUserInsideRegion1ShortDwell) {
                            preferences.stoppedExitTime = -1 // reset our stopped exit time
                        }
                    }
                }

                // Priority is dwell stop first, then exit, then the no-stop-region case; only one
                // reason is kept.
                if (isUserInsideRegion1ShortDwell) {
                    pingRequestBecause = "stop"
                } else if (outisdeStopGeofence || !isUserInsideRegion2) {
                    pingRequestBecause = "exit"
                } else if (settings.stopRegion == null) {
                    // we always try to resolve the venue in a new place unless we are moving
                    if (currState == BaseSpeedStrategy.MotionState.MOVING) {
                        loggerEntry.addNote("We are moving, won't ping server until " + "we stop moving.")
                        pingRequestBecause = null
                    } else if (currState == BaseSpeedStrategy.MotionState.STOPPED) {
                        if (currState != prevState) {
                            pingRequestBecause = "stop"
                        }
                    }
                }
            }

            database.getTable(LocationHistoryTable::class.java)
                    .insert(
                            location,
                            if ("stop" == pingRequestBecause || settings.isAlwaysTracking) {
                                historyProvider.getScansSince(location.time)
                            } else
                                null,
                            pingRequestBecause,
                            googleMotionReading,
                            true,
                            source,
                            locationAuthorization
                    )

            val wifiScanTable = database.getTable(WifiScanTable::class.java)
            val tLastScanTime = wifiScanTable.lastScanTime
            // toMinutes floors, so 14 min 59 s since the last scan is 14 and nothing is inserted;
            // 15 min or more inserts this fix.
            if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - tLastScanTime) >= 15) {
                wifiScanTable.insert(location)
            }

            // track mall mode trail points for multi stop request
            if (settings.isFeatureEnabled("collectMallModeTrails")) {
                // Once 360 points are buffered, further mall fixes are not added until the trail
                // is uploaded.
                if (settings.isInMallMode && mallTrail.size < 360) {
                    if (mallTrail.isEmpty()) {
                        // The current visit id is taken only when the first point is added, so the
                        // whole trail is tied to the visit at its start.
                        Visit.getCurrentVisit(context)?.let { currentVisitId = it.pilgrimVisitId }
                    }
                    val scans = historyProvider.getScansSince(location.time)
                    val point = LocationHistoryPoint(location, pingRequestBecause, scans, googleMotionReading, true, source, locationAuthorization)
                    mallTrail.add(point)
                    (logger as LogManager).log(LogLevel.DEBUG, "Adding point to mall location trail list: " + mallTrail.size + " points")
                } else if (!settings.isInMallMode && !mallTrail.isEmpty()) {
                    (logger as LogManager).log(LogLevel.DEBUG, "Sending complete mall location trail to server.")
                    try {
                        val trail = MallTrailUtils.buildTrail(settings, mallTrail)
                        val searchLocation = mallTrail[0].location
                        val visitId = currentVisitId
                        (apiClient as NetworkClientImpl).uploadMallTrail(searchLocation, visitId, trail)
                    } catch (e: Exception) {
                        errorReporter.reportException(e)
                        (logger as LogManager).log(LogLevel.DEBUG, "Multi-stop endpoint request FAILED.")
                    } finally {
                        mallTrail.clear()
                        currentVisitId = null
                    }
                }
            }

            val motionState = strategy.motionState
            // Foreground-service handling only runs on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val i = Intent(context, PilgrimForegroundService::class.java)
                if (locationProcessor.isForegroundServiceEnabled && settings.isFeatureEnabled("foregroundWhileMoving")) {
                    // Starts the service only on the transition from not moving to moving; while
                    // moving continues, nothing is done.
                    if (prevState.isMoving == false && motionState.isMoving == true) {
                        (logger as LogManager).log(LogLevel.DEBUG, "Launching foreground service")
                        ContextCompat.startForegroundService(context, i)
                    } else if (motionState.isMoving == false && PilgrimForegroundService.isRunning(context)) {
                        (logger as LogManager).log(LogLevel.DEBUG, "Stopped foreground service")
                        context.stopService(i)
                    }
                } else {
                    // Make sure to stop the foreground service if it was running - otherwise the service will run indefinitely.
                    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    var serviceRunning = false
                    for (service in manager.getRunningServices(100)) {
                        if (PilgrimForegroundService::class.java.name == service.service.className) {
                            serviceRunning = true
                            break
                        }
                    }
                    if (serviceRunning) {
                        context.stopService(i)
                    }
                }
            }


        } else { // invalid location or location services disabled
            saveLocationOnly(location, googleMotionReading, source, locationAuthorization)
        }// end of region validation checks

        // Retry count and first-failure time for backfill, read from preferences below.
        var backfillRequestDelayRequired = 0
        var submitTime: Long = 0

        // Stop/exit logic
        when {
            "exit" == pingRequestBecause -> {
                // Departure needs a stored current visit; without one the stop region is cleared,
                // so later fixes fall to the no-stop-region path.
                val visit = Visit.getCurrentVisit(context)
                if (visit != null) {
                    (visitChangeHandler as VisitManager).departVisit(visit, location, placeDetectionSource, loggerEntry)
                } else {
                    (logger as LogManager).logMessage(LogLevel.DEBUG,
                            "User exited but their current visit was corrupted.")
                    settings.setStopRegion(null)
                }
            }
            "stop" == pingRequestBecause -> (visitChangeHandler as VisitManager).getVisitOnStop(
                location,
                loggerEntry,
                needsEngineRestart,
                StopDetectionAlgorithm.EMA
            )
            // Reached only when there is no ping and the user is STOPPED; it fills in a current
            // visit that has no pilgrimVisitId.
            strategy.motionState == BaseSpeedStrategy.MotionState.STOPPED -> {
                // this logic only happens when backfill is required
                // filling pilgrimVisIt
                val visit = Visit.getCurrentVisit(context)

                if (visit != null && visit.pilgrimVisitId.isNullOrEmpty()) {
                    // check if we should retry in case of failure
                    val requestLocation = visit.location

                    backfillRequestDelayRequired = preferences.sharedPreferences
                            .getInt("pilgrimsdk_failed_request_retries", 0)
                    submitTime = preferences.sharedPreferences
                            .getLong("pilgrimsdk_failed_request_submit_time", 0.toLong())

                    try {
                        val curTime = (services as PilgrimComponents).clock.now()
                        // A retry count of 0 sends the request at once; otherwise it waits until
                        // the exponential backoff from submitTime has passed.
                        if (backfillRequestDelayRequired <= 0 || DateTimeUtils.hasNowPassedExponentialBackoff(
                                curTime,
                                submitTime,
                                backfillRequestDelayRequired
                            )
                        ) {
                            // A NONE visit type is sent as UNKNOWN.
                            val typeOrUnknown = when (visit.type) {
                                LocationType.NONE -> LocationType.UNKNOWN
                                else -> visit.type
                            }
                            val algorithm = settings.stopDetectionAlgorithm

                            val result = (apiClient as NetworkClientImpl).searchVisit(
                                requestLocation,
                                userMoved,
                                loggerEntry,
                                typeOrUnknown,
                                false
                            )

                            val searchResult = result.body

                            // An empty result counts as a failure: the first failure records the
                            // submit time, and every failure raises the retry count by one.
                            // Example: count 0 fails, so the time is saved and the count becomes
                            // 1; the next request then waits for backoff.
                            if (searchResult == null || searchResult.pilgrimVisitId.isNullOrEmpty()) {
                                if (backfillRequestDelayRequired == 0) {
                                    preferences.backfillRequestSubmitTime =
                                        System.currentTimeMillis()
                                }
                                preferences.backfillRequestDelayRequired =
                                    backfillRequestDelayRequired + 1

                            } else {

                                (logger as LogManager).logMessage(LogLevel.DEBUG, "Filled in info at your current stop")
                                // handle user message
                                if (searchResult.userState != null) {

                                    val handler = PilgrimEngine
                                            .serviceLocator
                                            .getService(UserStateHandler::class.java)

                                    handler?.let {
                                        it.handleUserStateResponse(context, searchResult.userState, requestLocation)
                                    }
                                }

                                // Keeps arrival, location, wifi and state provider from the stored
                                // visit and takes the venue, type, confidence, alternatives and
                                // segments from the server result.
                                val fullVisit = Visit(
                                    searchResult.pilgrimVisitId!!,
                                    searchResult.topVenue,
                                    searchResult.locationType(),
                                    visit.arrival,
                                    searchResult.confidence(),
                                    visit.location,
                                    visit.wifi,
                                    searchResult.otherPossibleVenues,
                                    algorithm,
                                    searchResult.segments,
                                    visit.stateProvider
                                )

                                Visit.saveCurrentVisit(context, fullVisit)

                                locationProcessor
                                    .notificationHandler
                                    .handleBackfillVisit(context, PilgrimSdkBackfillNotification(fullVisit))

                                // A successful backfill resets the retry count and submit time.
                                preferences.backfillRequestDelayRequired = 0
                                preferences.backfillRequestSubmitTime = 0
                            }
                        }
                    } catch (e: Exception) {
                        // Network exceptions leave the retry state unchanged, so connectivity
                        // failures do not lengthen the backoff; other errors count like an empty
                        // result.
                        if (e !is NetworkException) {
                            if (backfillRequestDelayRequired == 0) {
                                preferences.backfillRequestSubmitTime = System.currentTimeMillis()
                            }
                            preferences.backfillRequestDelayRequired = backfillRequestDelayRequired + 1
                        }
                    }
                }
            }
        }// end of exit logic

        settings.updateConfig(context)

        // delete all data older than 1 day
        val dbTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1L)

        // delete all previous locations saved.
        database.getTable(LocationHistoryTable::class.java).deleteBefore(dbTimestamp)
        database.getTable(MotionReadingTable::class.java).deleteBefore(dbTimestamp)
        database.getTable(PlaceTable::class.java).deleteBefore(dbTimestamp)

        // clean up old data
        val dataCleanupTable = database.getTable(DataCleanupTable::class.java)
        // Uses the context saved by initialize rather than the one passed to this call.
        dataCleanupTable.cleanup(this.context, preferences)

        // update the regions
        val scansTable = database.getTable(WifiScanTable::class.java)
        // Time since the last region update; a missing value of 0 makes it very large, so the
        // first full pass always refreshes.
        val lastRegionsUpdate = System.currentTimeMillis() - preferences.sharedPreferences
                .getLong("last_regions_update", 0)
        // toDays floors, so 47 hours gives 1 and no update, while 48 hours gives 2 and triggers
        // it.
        if (TimeUnit.MILLISECONDS.toDays(lastRegionsUpdate) > 1) {
            val regions = scansTable.regions
            val goodRegions = RegionUtils.filterRegions(regions, null, 2)
            RegionUtils.saveRegions(this.context, goodRegions)
            preferences.lastRegionsUpdate = System.currentTimeMillis()
            // clear the scans table after the update
            scansTable.clear()
        }
    }

    override fun onStop() {
        // do nothing
    }

    /**
     * Stores a fix without detection: no ping reason, false for the fifth flag, and scans only
     * when always tracking is on.
     */
    private fun saveLocationOnly(
        location: FoursquareLocation,
        googleMotionReading: GoogleMotionReading,
        source: BackgroundWakeupSource,
        locationAuthorization: LocationAuthorization
    ) {
        database.getTable(LocationHistoryTable::class.java)
                .insert(
                        location,
                        if (settings.isAlwaysTracking) {
                            historyProvider.getScansSince(location.time)
                        } else
                            null,
                        null,
                        googleMotionReading,
                        false,
                        source,
                        locationAuthorization
                )
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun onServiceReady(context: Context) {
        //do nothing
    }
}

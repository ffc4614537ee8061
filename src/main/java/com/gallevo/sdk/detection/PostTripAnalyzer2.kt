/*
 * Runs post-trip analysis on a recorded trip as resumable phases: beacon-based vehicle tagging,
 * speed-limit fetching with a replay for speeding detection, and a pass through an optional
 * post-trip processor, then marks the trip analyzed and notifies callbacks. analyzeTrip drives
 * every step and returns false when some phase must be retried. Completed phase names are kept in
 * a JSON object in GallevoCore, keyed by the trip start timestamp, so a later call skips phases
 * already recorded. replayDataToTripProcessor feeds stored motion and GPS data through a new
 * TripProcessor, and optionally an EventManager, and sets the trip's pgrDistance. Data-store
 * writes run blocking on GallevoHandlerDispatcher.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.gallevo.sdk.cdetectorlib.CTripProcessor
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI
import com.gallevo.sdk.data.DeviceInfo
import com.gallevo.sdk.data.HighFreqGps
import com.gallevo.sdk.data.Motion
import com.gallevo.sdk.data.ScannedBeaconInfo
import com.gallevo.sdk.data.SpeedLimitDataPoint
import com.gallevo.sdk.data.SpeedLimitPoint
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.data.TripAdditionalInfo
import com.gallevo.sdk.data.TripTrail
import com.gallevo.sdk.data.Vehicle
import com.gallevo.sdk.manager.DataPointFanout
import com.gallevo.sdk.manager.TripProcessor
import com.gallevo.sdk.receiver.SdkCallbackManager
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.HTTPHelperFunctions
import com.gallevo.sdk.utilities.HttpResponse
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.VehicleTaggingUtil
import com.gallevo.sdk.detection.TripProcessor as PostTripProcessor
import kotlinx.coroutines.Job
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.concurrent.Callable

class PostTripAnalyzer2() {
    /**
     * Assigned only when replayDataToTripProcessor runs with replay true, and read again at the
     * end of that same call to stop detection.
     */
    private lateinit var replayer: EventManager
    /**
     * Application context, set at the start of analyzeTrip. It is lateinit, so any helper reading
     * it before analyzeTrip has run on this instance throws.
     */
    private lateinit var context: Context
    /**
     * GallevoCore instance that holds the per-trip phase status JSON and the sdk config. Like
     * context, it is set only in analyzeTrip.
     */
    private lateinit var preferences: GallevoCore
    /**
     * Replaced with a new processor on every replayDataToTripProcessor call that does not return
     * early.
     */
    private lateinit var tripProcessor: TripProcessor
    private lateinit var analysisJob: Job
    /**
     * Called with the trip start timestamp once the trip reaches the analyzed state through the
     * timeout or normal completion path.
     */
    private lateinit var timestampListener: TimestampListener
    /**
     * Created on demand during replay. It is not cleared afterwards, so later replays on this
     * instance see it as already non-null.
     */
    private var motionReader: DataPointIterator<Motion>? = null
    /**
     * Created during replay when event detection or pgr tracking needs GPS. The value left after a
     * replay supplies the end location passed to onTripEnd.
     */
    private var gpsReader: AccuracyFilterIterator<HighFreqGps>? = null

    /**
     * Drops the trip's whole phase list once analysis is final. It writes preferences only when
     * the key existed, so a missing entry is a no-op.
     */
    private fun removePostTripStatus(tripStartTimestamp: Long) {
        try {
            val postTripStatus = preferences.postTripAnalysisStatus
            val tripStartTimestampStr = tripStartTimestamp.toString()
            if (postTripStatus.has(tripStartTimestampStr)) {
                postTripStatus.remove(tripStartTimestampStr)
                preferences.setPostTripAnalysisStatus(postTripStatus)
            }
        } catch (e: JSONException) {
            RuntimeException(
                "Unable to remove post trip analysis status from shared preferences for " +
                        "trip with timestamp: " + tripStartTimestamp
            )
        }
    }

    /**
     * Finalizes a trip. The state is set before scoring and the store update, so the stored row
     * already carries ANALYZED. Latency is measured from the trip end to now. driverId must be
     * non-null, because the !! throws before the callback is sent otherwise.
     */
    private fun markTripAnalyzed(
        dataStore: DataStore,
        trip: Trip
    ) {
        trip.state = Trip.TripState.ANALYZED
        DriveSdkUtil.calculateTripScore(context, trip, dataStore)
        dataStore.update(trip)
        val driverID = GallevoCore.getInstance(context).driverId
        GallevoBaseApi.getOrCreateInstance(context).getAccountManager()
            .recordDuration("tripAnalysisLatency", Clock.now() - trip.timestampEnd)
        SdkCallbackManager.notifyTripId(context, trip, driverID!!)
    }

    /**
     * Appends a phase name to the trip's completed list at most once. Example: with status
     * {"1000":["tagging"]}, marking "speeding" stores ["tagging","speeding"], and marking
     * "tagging" again leaves preferences untouched.
     */
    private fun markPhaseComplete(tripStartTimestamp: Long, phase: String?) {
        val tripStartTimestampStr = tripStartTimestamp.toString()
        try {
            val postTripStatus: JSONObject = preferences.postTripAnalysisStatus
            // A trip with no entry yet starts from an empty array, which is stored only if the
            // phase is new.
            val alreadyCompletedPhases = if (postTripStatus.has(tripStartTimestampStr)) {
                postTripStatus.getJSONArray(tripStartTimestampStr)
            } else {
                JSONArray()
            }

            var found = false
            for (i in 0 until alreadyCompletedPhases.length()) {
                if (phase == alreadyCompletedPhases.getString(i)) {
                    found = true
                }
            }

            // Writes back the whole status object, so entries for other trips are kept.
            if (!found) {
                alreadyCompletedPhases.put(phase)
                postTripStatus.put(tripStartTimestampStr, alreadyCompletedPhases)
                preferences.setPostTripAnalysisStatus(postTripStatus)
            }
        } catch (e: JSONException) {
            // A JSON failure leaves the phase unrecorded, so isPhaseComplete reports it incomplete
            // and it runs again on the next call.
            Logger.log(
                TAG,
                "updatePostTripAnalysisPhaseAsComplete",
                "JSON Exception while updating post trip analysis status for %s phase for trip with timestamp %s: %s",
                phase,
                tripStartTimestampStr,
                e.message
            )
        }
    }

    /**
     * Returns true when the trip has been finalized, including the invalid and timed-out short
     * cuts, and false when tagging, speeding or the post-trip processor has to be retried by a
     * later call. Phase results already recorded survive a false return. Only with replay true are
     * speed limits fetched over the network.
     */
    fun analyzeTrip(
        context: Context,
        dataStore: DataStore,
        trip: Trip,
        replay: Boolean,
        postTripProcessor: PostTripProcessor?,
        speedLimitFetcher: SpeedLimitFetcher,
        analysisJob: Job,
    ): Boolean {
        // The method performs blocking network calls and blocking dispatches, so it must not run
        // on the main or callback looper.
        DriveSdkUtil.assertNotLooperThread(Looper.getMainLooper())
        DriveSdkUtil.assertNotLooperThread(CallbackDispatcher.getLooper())

        // Every later helper reads this.context, this.preferences or this.analysisJob, so these
        // assignments must come before any phase runs.
        this.context = context.applicationContext
        this.analysisJob = analysisJob
        this.preferences = GallevoCore.getInstance(this.context)
        // Records the trip's vehicle type in preferences before any phase runs.
        preferences.setCurrentVehicleType(trip.vehicleType)
        timestampListener = DataStoreTimestampListener(this.context, preferences.driverId, dataStore)

        // Phases: tagging, speeding, cleanup
        var taggingPhaseComplete = false
        var speedingPhaseComplete = false

        Logger.log(
            TAG, "analyzeTrip",
            "Post trip analysis for trip: %d",
            trip.timestamp
        )

        // Invalid trips skip every phase. They are marked ANALYZED and scored, with debug data
        // added, but no callback is sent and the phase status is not removed. The call returns
        // true, so the trip is not retried.
        if (!trip.isValid) {
            GallevoHandlerDispatcher.getInstance(context)
                .runBlocking(Callable<Any?> {
                    trip.state = Trip.TripState.ANALYZED
                    dataStore.update(trip)
                    DriveSdkUtil.calculateTripScore(context, trip, dataStore)
                    DriveSdkUtil.addVehicleTaggingDebugData(
                        context,
                        preferences,
                        trip,
                        dataStore
                    )
                    null
                })
            return true
        } else if (Clock.now() - trip.timestamp >= 86400000L) {
            Logger.log(
                TAG, "analyzeTrip",
                "Marking the trip as analyzed because of timeout"
            )
            GallevoHandlerDispatcher.getInstance(context)
                .runBlocking(Callable<Any?> {
                    DriveSdkUtil.addVehicleTaggingDebugData(
                        context,
                        preferences,
                        trip,
                        dataStore
                    )
                    runTripStartExtrapolation(dataStore, trip)
                    processSpeedLimitData(null, dataStore, trip)
                    markTripAnalyzed(dataStore, trip)
                    removePostTripStatus(trip.timestamp)
                    this.timestampListener.onTimestamp(trip.timestamp)
                    null
                })
            return true
        }

        // Other vehicle tagging, currently used only for beacon tagging.
        if (!isPhaseComplete(trip.timestamp, VEHICLE_TAGGING_PHASE_KEY)) {
            // A cancelled job leaves the tagging phase incomplete, so it is attempted again on the
            // next call.
            taggingPhaseComplete = if (!analysisJob.isCancelled) {
                // Beacon vehicle tagging
                tagVehicleWithBeacon(context, dataStore, trip)
            } else {
                false
            }

            // The follow-up work runs only after a successful lookup, because tagging may change
            // the vehicle and therefore the resolved trip type.
            if (taggingPhaseComplete) {
                // Updating trip type if changed
                val tripTypeV1 = trip.tripTypeV2
                val tripTypeV2 = DriveSdkUtil.resolveTripType(dataStore, trip)
                if (tripTypeV2 != tripTypeV1) {
                    trip.tripTypeV2 = tripTypeV2
                    dataStore.update(trip)
                }

                // The -1 argument is passed unchanged to getDataPoints, and only the first
                // returned record is updated.
                val tripAdditionalInfos = dataStore.getDataPoints(
                    TripAdditionalInfo::class.java,
                    trip.timestamp, trip.timestampEnd, -1
                )

                if (!tripAdditionalInfos.isEmpty()) {
                    val tripAdditionalInfo: TripAdditionalInfo =
                        tripAdditionalInfos.first() as TripAdditionalInfo
                    // A malformed feature string is only logged, so it does not block completion
                    // of the tagging phase.
                    try {
                        updateDvpFeatures(trip, dataStore, tripAdditionalInfo)
                    } catch (e: JSONException) {
                        Logger.log(
                            TAG,
                            "updateDvpFeatures",
                            "Exception while trying to update dvp features %s",
                            e
                        )
                    }
                }

                // Debug data and extrapolation run before the phase is recorded. If the process
                // stops between them and markPhaseComplete, they run again on the next call.
                DriveSdkUtil.addVehicleTaggingDebugData(context, preferences, trip, dataStore)
                runTripStartExtrapolation(dataStore, trip)
                markPhaseComplete(trip.timestamp, VEHICLE_TAGGING_PHASE_KEY)
            }
        } else {
            taggingPhaseComplete = true
        }

        // Outcomes: overspeeding disabled or the detector incomplete means replay without
        // detection and the phase is complete. No trail points means an empty speed-limit point is
        // stored, replayed without detection, and the phase is complete. Posted limits disabled
        // means processing with null data and the phase is complete. Fetched data is handed off
        // and the phase is complete. A failed or skipped fetch leaves the phase incomplete.
        if (!isPhaseComplete(trip.timestamp, SPEED_LIMIT_PHASE_KEY)) {
            val sdkConfig: SdkConfig? = preferences.sdkConfig
            val deviceInfo = DeviceInfo.fromContext(this.context)

            // Both the sdk config and the device info must allow speeding detection before any
            // trail is read.
            speedingPhaseComplete = if (isOverspeedingDetectionEnabled(sdkConfig) &&
                SpeedingEventDetector.isComplete(deviceInfo)
            ) {
                Logger.log(
                    TAG, "detectSpeedingEvents",
                    "Performing speeding detection for trip: %d",
                    trip.timestamp
                )
                val tripTrailPoints: List<TripTrail> = DriveSdkUtil.getTripTrailPoints(
                    dataStore, trip.timestamp, trip.timestampEnd
                )
                if (!tripTrailPoints.isEmpty()) {
                    if (!isPostedSpeedLimitEnabled(sdkConfig)) {
                        Logger.log(
                            TAG, "detectSpeedingEvents",
                            "Posted speed limit is not enabled in sdk config"
                        )

                        GallevoHandlerDispatcher.getInstance(this.context)
                            .runBlocking(Callable<Any?> {
                                // Replays with event detection on and null speed-limit data,
                                // without storing a SpeedLimitDataPoint.
                                processSpeedLimitData(null, dataStore, trip)
                                null
                            })
                        true
                    } else if (!analysisJob.isCancelled) {
                        // With replay false no request is made. speedLimitData stays null, so this
                        // branch reports the phase incomplete.
                        val speedLimitData: ByteArray? = if (replay) {
                            getSpeedLimits(
                                this.context,
                                analysisJob,
                                dataStore,
                                trip,
                                tripTrailPoints
                            )
                        } else {
                            null
                        }

                        // A zero-length array from a 204 or 99 response is non-null, so it also
                        // counts as fetched and is handed to TripSaveRunnable.
                        if (speedLimitData != null) {
                            Logger.log(
                                TAG, "detectSpeedingEvents",
                                "Data fetched for speed limit query points"
                            )
                            // Processing of the fetched bytes is posted to the callback looper and
                            // not awaited. The phase is recorded complete before that runnable
                            // runs.
                            CallbackDispatcher.postWithContext(
                                this.context,
                                TripSaveRunnable(
                                    this,
                                    speedLimitData,
                                    dataStore,
                                    trip
                                )
                            )
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    Logger.log(
                        TAG, "detectSpeedingEvents",
                        "No trip trail point found"
                    )

                    GallevoHandlerDispatcher.getInstance(this.context)
                        .runBlocking(Callable<Any?> {
                            // Stores a zero-length speed-limit point for the trip, then replays
                            // with replay false, which does nothing beyond setting pgrDistance to
                            // -1.0 unless pgr is enabled.
                            dataStore.insert(
                                SpeedLimitDataPoint(trip.timestamp, ByteArray(0))
                            )
                            replayDataToTripProcessor(
                                dataStore,
                                trip,
                                ByteArray(0),
                                false
                            )
                            null
                        })
                    true
                }
            } else {
                Logger.log(
                    TAG, "detectSpeedingEvents",
                    "Overspeeding is not enabled in event detection sdk config"
                )
                // With null speed-limit data and replay false, the replay only runs when pgr
                // computation is enabled.
                GallevoHandlerDispatcher.getInstance(this.context)
                    .runBlocking(Callable<Any?> {
                        replayDataToTripProcessor(dataStore, trip, null, false)
                        null
                    })
                true
            }
            // An incomplete speeding phase is left unrecorded, so the fetch is attempted again on
            // the next call.
            if (speedingPhaseComplete) {
                markPhaseComplete(trip.timestamp, SPEED_LIMIT_PHASE_KEY)
            }
        } else {
            speedingPhaseComplete = true
        }

        // A null postTripProcessor counts as success. A tagging phase that is not complete forces
        // failure without calling the processor.
        var tripProcessorSuccess = true
        if (taggingPhaseComplete) {
            if (postTripProcessor != null) {
                val sdkConfig = preferences.sdkConfig
                val result =
                    postTripProcessor.processTrip(
                        trip,
                        sdkConfig?.tripDetectionSdkConfig,
                        analysisJob
                    )

                // When the processor's work item is not the same object as the trip's current
                // type, TripTypeUpdateTask runs blocking before the continuation resumes.
                if (result.workItem !== trip.tripTypeV2) {
                    GallevoHandlerDispatcher.getInstance(this.context)
                        .runBlocking(
                            TripTypeUpdateTask(
                                this,
                                trip,
                                result,
                                dataStore
                            )
                        )
                }

                // The continuation is resumed whatever the status. Only DONE lets the trip be
                // finalized in this call.
                result.resumeContinuation.invoke()
                tripProcessorSuccess =
                    result.status == PostTripProcessor.HandlerResult.Status.DONE
            }
        } else {
            tripProcessorSuccess = false
        }

        // Both conditions are needed. Otherwise the method returns false, and the phases already
        // recorded are skipped on the retry.
        if (tripProcessorSuccess && speedingPhaseComplete) {
            GallevoHandlerDispatcher.getInstance(context)
                .runBlocking(Callable<Any?> {
                    markTripAnalyzed(dataStore, trip)
                    removePostTripStatus(trip.timestamp)
                    this.timestampListener.onTimestamp(trip.timestamp)
                    null
                })
            return true
        }

        return false
    }

    /**
     * Returns false only for statuses other than 99, 200, 401, 403 and 404, which keeps the
     * tagging phase open for a retry. Example: 503 gives false and 404 gives true. A 200 response
     * counts as done even when its body fails to parse.
     */
    private fun tagVehicleWithBeacon(
        context: Context,
        dataStore: DataStore,
        trip: Trip
    ): Boolean {
        val scannedBeaconInfos = dataStore.getDataPoints(
            ScannedBeaconInfo::class.java, trip.timestamp, trip.timestampEnd, -1
        )
        if (scannedBeaconInfos.isEmpty()) {
            Logger.log(
                TAG,
                "tagVehicleWithBeacon",
                "No scanned beacons found, not making beacon vehicle lookup query"
            )
            return true
        }

        // Only the first scanned beacon in the trip window is looked up.
        val scannedBeaconInfo = scannedBeaconInfos[0] as ScannedBeaconInfo
        val url = String.format(
            "/v1/beacon?uuid=%s&major=%s&minor=%s",
            scannedBeaconInfo.uuid,
            scannedBeaconInfo.major,
            scannedBeaconInfo.minor
        )
        // gallevoConfiguration must be set, because the !! throws otherwise.
        val sdkKey = GallevoCore.getInstance(context).gallevoConfiguration!!.getSdkKey()
        Logger.log(
            "BeaconUtility",
            "getBeaconVehicleLookUpResponse",
            "Making beacon vehicle lookup query to url %s",
            url
        )
        val response: HttpResponse =
            HTTPHelperFunctions.get(
                "tagging",
                context,
                url,
                sdkKey,
                Headers.headersOf("Content-Type", "application/json")
            )
        // A status of 99 is handled as a disabled network call: nothing is tagged, and the phase
        // counts as complete.
        response.status.let {
            if (it == 99) {
                Logger.log(
                    TAG,
                    "tagVehicleWithBeacon",
                    "Network call disabled in manifest file, skipped beacon vehicle lookup query for beacon %s",
                    scannedBeaconInfo.toString()
                )
                return true
            } else if (it == 200) {
                try {
                    val jsonObject = JSONObject(
                        String(
                            response.data,
                            StandardCharsets.UTF_8
                        )
                    )

                    // A missing vehicle_id key throws JSONException, which is caught below and
                    // still returns true.
                    val obtainedVehicleId: String = jsonObject.getString("vehicle_id")
                    if (obtainedVehicleId == "") {
                        Logger.log(
                            TAG,
                            "tagVehicleWithBeacon",
                            "Beacon vehicle lookup returned vehicleId as empty for %s",
                            scannedBeaconInfo.toString()
                        )
                        return true
                    }
                    Logger.log(
                        TAG,
                        "tagVehicleWithBeacon",
                        "Fetched vehicleId %s for beacon %s",
                        obtainedVehicleId, scannedBeaconInfo.toString()
                    )
                    // Only the first vehicle recorded for the trip's start timestamp is compared.
                    // On a mismatch its vehicleId is kept, the beacon fields are still written,
                    // and isTaggedByBeacon is false.
                    val vehiclesList: List<Vehicle> = dataStore.getVehicles(trip.timestamp)

                    if (vehiclesList.isNotEmpty()) {
                        // if the vehicle tagged by bluetooth and vehicleId is same, let's do it, otherwise just update the beacon specific fields.
                        vehiclesList.first().also {
                            if (it.vehicleId == obtainedVehicleId) {
                                applyBeaconTag(
                                    it,
                                    obtainedVehicleId,
                                    scannedBeaconInfo,
                                    true
                                )
                            } else {
                                Logger.log(
                                    TAG,
                                    "tagVehicleWithBeacon",
                                    "Not using Beacon vehicleId as it is different from Bluetooth Stereo vehicleId"
                                )
                                applyBeaconTag(
                                    it,
                                    obtainedVehicleId,
                                    scannedBeaconInfo,
                                    false
                                )
                            }
                            dataStore.update(it)
                        }
                    } else {
                        // When no vehicle exists for this trip, we create one.
                        Vehicle().also {
                            it.vehicleId = obtainedVehicleId
                            it.timestamp = trip.timestamp
                            applyBeaconTag(it, obtainedVehicleId, scannedBeaconInfo, true)
                            dataStore.insert(it)
                        }
                    }
                } catch (e: JSONException) {
                    Logger.log(
                        TAG,
                        "tagVehicleWithBeacon",
                        "Exception while trying to parse beacon vehicle lookup response %s",
                        e
                    )
                }
                return true
            } else if (it == 404 || it == 401 || it == 403) {
                val errorData = response.errorData
                Logger.log(
                    TAG,
                    "tagVehicleWithBeacon",
                    "Beacon vehicle lookup failed with response %s and error message %s",
                    response.status,
                    if (errorData != null) String(
                        errorData,
                        StandardCharsets.UTF_8
                    ) else null
                )
                return true
            } else {
                // 5XX errors and others would be handled as failed which would then re-attempt beacon vehicle lookup.
                val errorData = response.errorData
                Logger.log(
                    TAG,
                    "tagVehicleWithBeacon",
                    "Beacon vehicle lookup failed with response %s and error message %s, a retry may be performed in next trip analysis run",
                    response.status,
                    if (errorData != null) String(
                        errorData,
                        StandardCharsets.UTF_8
                    ) else null
                )
                return false
            }
        }
    }

    /**
     * Returns the response body on 200, and an empty array on 204 or 99. It returns null after
     * three non-final responses, on job cancellation, or on a JSON build error. Example: statuses
     * 500, 500, 200 return the third body, while 500, 500, 500 return null. The attempts follow
     * one another without any delay.
     */
    private fun getSpeedLimits(
        context: Context,
        analysisJob: Job,
        dataStore: DataStore,
        trip: Trip,
        tripTrailPoints: List<TripTrail>
    ): ByteArray? {
        // gallevoConfiguration must be non-null, because the !! throws before any request is built
        // otherwise.
        val sdkPreferences = GallevoCore.getInstance(context)
        val sdkKey = sdkPreferences.gallevoConfiguration!!.getSdkKey()
        try {
            val requestJson = JSONObject()
            requestJson.put("timestamp", trip.timestamp)
            requestJson.put("driver_id", sdkPreferences.driverId)
            // Query points are derived from the same trail points that are also sent in full under
            // "trail".
            val queryPoints: List<SpeedLimitPoint> = DriveSdkUtil.getSpeedLimitQueryPoints(
                dataStore, trip.timestamp, trip.timestampEnd, tripTrailPoints
            )
            val queryPointsJson = JSONArray()
            for (point in queryPoints) {
                // A point that fails to serialize is added as null.
                val pointJson: JSONObject? = try {
                    JSONObject().apply {
                        put("latitude", point.latitude)
                        put("longitude", point.longitude)
                        put("speed_limit_begin_timestamp", point.speedLimitBeginTimestamp)
                        put("course", point.course)
                        put("raw_speed", point.rawSpeed)
                    }
                } catch (e: JSONException) {
                    null
                }
                queryPointsJson.put(pointJson)
            }
            requestJson.put("speed_limit_query_points", queryPointsJson)
            val trailJson = JSONArray()
            for (trail in tripTrailPoints) {
                trailJson.put(trail.toJson())
            }
            requestJson.put("trail", trailJson)
            // Up to three attempts while the job is not cancelled.
            var attempt = 0
            // Cancellation is checked only before each attempt, so a request already in flight is
            // not interrupted.
            while (attempt < 3 && !analysisJob.isCancelled) {
                val response: HttpResponse = HTTPHelperFunctions.post(
                    "speedLimit",
                    context,
                    "/v2/posted_speed_limit",
                    requestJson,
                    sdkKey
                )
                val status = response.status
                if (status == 200) {
                    return response.data
                }
                // These statuses end the loop with an empty, non-null result, which the caller
                // treats as a successful fetch.
                if (status == 204 || status == 99) {
                    return ByteArray(0)
                }
                attempt++
            }
        } catch (e: JSONException) {
            Logger.logError(
                "SpeedLimitFetcher",
                "getSpeedLimits",
                "getSpeedLimit error:" + e.message
            )
        }
        return null
    }

    /**
     * Apply tag for other vehicle detection
     * @param vehicle vehicle to be added or updated
     * @param connectedBeaconVehicleId same as vehicleId fetched by backend
     * @param isTaggedByBeacon whether beacon vehicle is same as main vehicle of the tag
     * @param scannedBeaconInfo info fetched from beacon scan events
     */
    private fun applyBeaconTag(
        vehicle: Vehicle,
        connectedBeaconVehicleId: String,
        scannedBeaconInfo: ScannedBeaconInfo,
        isTaggedByBeacon: Boolean
    ) {
        // Sets all five beacon-related vehicle fields in place. The caller must persist the
        // vehicle afterwards.
        vehicle.apply {
            this.isTaggedByBeacon = isTaggedByBeacon
            this.connectedBeaconVehicleId = connectedBeaconVehicleId
            beaconUuid = scannedBeaconInfo.uuid
            beaconMajor = scannedBeaconInfo.major
            beaconMinor = scannedBeaconInfo.minor
        }
    }

    /**
     * Merges vehicle and beacon data into the stored DVP feature JSON and saves it. An unparsable
     * stored string throws JSONException to the caller before anything is changed.
     */
    private fun updateDvpFeatures(
        trip: Trip,
        dataStore: DataStore,
        tripAdditionalInfo: TripAdditionalInfo
    ) {
        val jsonObject = JSONObject(tripAdditionalInfo.tripFeaturesForDvp)

        //Adding vehicleId to DVP features
        jsonObject.put(
            "com.gallevo.sdk.vehicleId",
            DriveSdkUtil.getVehicleId(dataStore, trip.timestamp)
        )
        // Adding scannedBeaconInfo to DVP features
        val scannedBeaconInfoJsonArray: JSONArray =
            VehicleTaggingUtil.getScannedBeaconInfoJsonArray(trip, dataStore)
        // The beacon list is added only when at least one beacon was scanned, so an existing list
        // is kept otherwise.
        if (scannedBeaconInfoJsonArray.length() != 0) {
            jsonObject.put(
                "scannedBeaconsList",
                scannedBeaconInfoJsonArray
            )
        }
        tripAdditionalInfo.tripFeaturesForDvp = jsonObject.toString()
        dataStore.update(tripAdditionalInfo)
    }

    /**
     * Returns true only if the trip's stored array contains the phase name. A missing entry or a
     * JSON error gives false, so the phase runs again.
     */
    private fun isPhaseComplete(tripStartTimestamp: Long, phase: String?): Boolean {
        val tripStartTimestampStr = tripStartTimestamp.toString()
        try {
            val postTripStatus = preferences.postTripAnalysisStatus
            if (postTripStatus.has(tripStartTimestampStr)) {
                val alreadyCompletedPhases = postTripStatus.getJSONArray(tripStartTimestampStr)
                for (i in 0 until alreadyCompletedPhases.length()) {
                    if (phase == alreadyCompletedPhases.getString(i)) {
                        return true
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.log(
                TAG,
                "isPostTripAnalysisPhaseCompleted",
                "JSON Exception while fetching post trip analysis status for %s phase for " +
                        "trip with timestamp %s: %s",
                phase,
                tripStartTimestampStr,
                e.message
            )
        }
        return false;
    }

    @VisibleForTesting
    fun processSpeedLimitData(
        speedLimitData: ByteArray?,
        dataStore: DataStore,
        trip: Trip
    ) {
        // Null data stores nothing. The replay still runs with event detection enabled.
        if (speedLimitData != null) {
            dataStore.insert(
                SpeedLimitDataPoint(trip.timestamp, speedLimitData)
            )
        }
        // Replay data, also when speed limit data is null.
        replayDataToTripProcessor(dataStore, trip, speedLimitData, true)
    }

    /**
     * Replays the trip's data from the data store through the trip processor and updates the
     * pgrDistance of the given trip, which is -1.0 when it is not computed.
     *
     * @param dataStore      data store to read the trip's data from.
     * @param trip           trip that is updated with the pgr distance.
     * @param speedLimitData speed limit data handed to the event manager, may be null.
     * @param replay         whether to run event detection during the replay. Without it, data is
     *                       only replayed when pgr computation is enabled.
     */
    private fun replayDataToTripProcessor(
        dataStore: DataStore,
        trip: Trip,
        speedLimitData: ByteArray?,
        replay: Boolean,
    ) {
        // With replay false and pgr off there is nothing to compute, so only pgrDistance is set
        // and no processor is created.
        if (!replay && !isPgrEnabled()) {
            trip.pgrDistance = -1.0
            return
        }

        Logger.log(
            TAG, "replayDataToTripProcessor",
            "Replaying data for post trip analysis"
        )
        // A new processor is created per call, so no state carries over from an earlier replay or
        // from live tracking.
        tripProcessor = TripProcessor.create(
            dataStore,
            GallevoBaseApi.getOrCreateInstance(context).getDriveManagerStore(), this.context
        )

        // Only replay mode builds an EventManager. It wraps the new processor and starts speeding
        // detection at the trip start with the given speed-limit data, which may be null.
        if (replay) {
            val sdkConfig: SdkConfig? = GallevoCore.getInstance(context).sdkConfig
            val context = context
            replayer = EventManager(
                context,
                dataStore,
                LocalBroadcaster.getInstance(context),
                sdkConfig,
                tripProcessor
            )
            replayer.startSpeedingDetection(speedLimitData, trip.timestamp)
            val detectors: List<EnabledEventDetector> =
                DetectorSelector.selectDetectors(this.context, sdkConfig)
            // Fixed list of three ids from the native library plus one literal id, compared
            // against each selected overspeeding detector's id.
            val detectorIds = arrayListOf(
                cdetectorlibJNI.s870f0a4(),
                cdetectorlibJNI.s103131b(),
                cdetectorlibJNI.s2aade0e(),
                "sdk_speeding_v1"
            )
            // Motion data is read when any of these ids differs from an overspeeding detector's id.
            var needsMotionData = false
            for (detector: EnabledEventDetector in detectors) {
                if (detector.eventType !== DriveEventType.OverSpeeding) {
                    continue
                }

                var hasOtherDetectorId = false
                for (detectorId in detectorIds) {
                    if (detectorId != detector.eventDetectorId) {
                        hasOtherDetectorId = true
                        break
                    }
                }
                if (hasOtherDetectorId) {
                    needsMotionData = true
                    break
                }
            }
            // When motion data is not needed, motionReader keeps whatever value it already had,
            // which is null on a fresh instance.
            if (needsMotionData) {
                motionReader =
                    DataPointIterator(
                        dataStore, Motion::class.java,
                        trip.timestamp,
                        trip.timestampEnd,
                        2000
                    )
            }
            // In replay mode the GPS iterator is always recreated over the trip window.
            gpsReader =
                AccuracyFilterIterator(
                    dataStore,
                    trip.timestamp,
                    trip.timestampEnd,
                    2000,
                    false,
                    HighFreqGps::class.java
                )
        }

        // pgr tracking needs both iterators, so any missing one is created here, and tracking
        // starts before onTripStart.
        if (isPgrEnabled()) {
            if (gpsReader == null) {
                gpsReader =
                    AccuracyFilterIterator(
                        dataStore, trip.timestamp,
                        trip.timestampEnd,
                        2000,
                        false,
                        HighFreqGps::class.java
                    )
            }
            if (motionReader == null) {
                motionReader =
                    DataPointIterator(
                        dataStore, Motion::class.java,
                        trip.timestamp,
                        trip.timestampEnd,
                        2000
                    )
            }
            tripProcessor.startPgrTracking()
        }

        // The trip start is signalled with the stored start reason and the given fixed flags
        // before any data is fed.
        tripProcessor.onTripStart(
            trip.timestamp,
            trip.tripStartReason,
            null, false, false, false
        )
        val fanout: DataPointFanout =
            DataPointFanout(
                null,
                tripProcessor,
                emptyList(),
            )
        // The replaying flag is set only while the fanout pulls the motion and GPS iterators. The
        // other two sources are passed as null.
        tripProcessor.setReplaying(true)
        fanout.process(null, motionReader, null, gpsReader)
        tripProcessor.setReplaying(false)
        // The end location is the GPS iterator's current point after the fanout, or null when no
        // GPS iterator exists.
        tripProcessor.onTripEnd(
            trip.timestampEnd,
            gpsReader?.getCurrent(),
            DriveSdkUtil.parseTripEndReason(trip.tripEndReason)
        )
        val processor: CTripProcessor = tripProcessor

        // Converts the processor's pgr fraction into a distance. Example: distance 12000 and
        // fraction 0.25 give 3000.0. A fraction of -0.5 is logged and gives -1.0. A fraction of
        // exactly -1.0 gives -1.0 without a log entry.
        fun computePgrDistance(): Double {
            if (!isPgrEnabled()) {
                return -1.0
            }
            val pgrFraction = processor.getUsageStats().getPgrDistanceFraction()
            if (pgrFraction < 0.0 && pgrFraction > -1.0) {
                Logger.log(
                    TAG,
                    "computePgrDistance",
                    "Unexpected pgr fraction value %f", pgrFraction
                )
            }
            return if (pgrFraction < 0.0) -1.0 else trip.distance * pgrFraction
        }

        // Read after onTripEnd, so the usage stats cover the whole replay.
        trip.pgrDistance = computePgrDistance()

        // Tracking stops only after the fraction has been read.
        if (isPgrEnabled()) {
            tripProcessor.stopPgrTracking()
        }

        // Detection stops at the trip end time, after the processor has seen the trip end.
        if (replay) {
            replayer.stopDetection(trip.timestampEnd)
        }
    }

    /**
     * Needs the misc config flag set to true together with the primary feature check. It reads
     * lateinit context and preferences, so analyzeTrip must have run on this instance first.
     */
    private fun isPgrEnabled(): Boolean {
        val sdkConfig: SdkConfig? =
            GallevoCore.getInstance(context).sdkConfig
        val pgrConfig = sdkConfig?.miscSdkConfig
        return pgrConfig != null && pgrConfig.computePgrDistance == true &&
                SdkConfigHelpers.isPrimaryFeatureEnabled(preferences.sdkConfig)
    }

    /**
     * Runs Trip Start Extrapolation for this trip if
     * 1. this trip is valid
     * 2. this trip is auto started.
     * 3. this trip has tripType in [Drive, Passenger, Driver, Motorcycle]
     *
     * `updates` the trip with extrapolated distance and estimated start location
     * coordinates of this trip, and saves the trip's end information in shared preferences.
     *
     * @param dataStore `DataStore` object to fetch data from
     * @param trip      `Trip` object we will run the analysis on
     */
    private fun runTripStartExtrapolation(dataStore: DataStore, trip: Trip) {
        // Skips trips that are invalid, manually started, or of a type other than these four
        // modes.
        if (!trip.isValid || !trip.isAutoStart() ||
            (trip.tripTypeV2 !== TransportMode2.Drive
                    && trip.tripTypeV2 !== TransportMode2.Passenger
                    && trip.tripTypeV2 !== TransportMode2.Driver
                    && trip.tripTypeV2 !== TransportMode2.Motorcycle)
        ) {
            Logger.log(
                TAG,
                "runTripStartExtrapolation",
                "Trip with start timestamp: %d is not valid for Trip Start Extrapolation, " +
                        "hence not running it",
                trip.timestamp
            )
            return
        }
        Logger.log(
            TAG,
            "runTripStartExtrapolation",
            "Running Trip Start Extrapolation for trip with start timestamp: %d",
            trip.timestamp
        )

        // An empty vehicle id becomes null, which later selects the without-vehicle slot for the
        // cleanup marker.
        val vehicleId = DriveSdkUtil.nullIfEmpty(
            DriveSdkUtil.getVehicleId(
                dataStore, trip.timestamp
            )
        )

        // Fetching start gps data
        var gpsPointsArrayList: ArrayList<HighFreqGps> = dataStore.getDataPointsByType(
            trip.timestamp,
            trip.timestampEnd, -1, 65
        )
        var startGps: HighFreqGps? = null
        if (!gpsPointsArrayList.isEmpty()) {
            startGps = gpsPointsArrayList[0]
        }


        // A null result leaves the trip's extrapolated fields untouched.
        val tripStartExtrapolationDetails: TripStartExtrapolationDetails? =
            TripStartExtrapolator.computeDetails(
                context,
                startGps,
                vehicleId
            )
        if (tripStartExtrapolationDetails != null) {
            Logger.log(
                TAG,
                "runTripStartExtrapolation",
                "Saving extrapolation details for trip with start timestamp: %d",
                trip.timestamp
            )
            trip.extrapolatedDistance = tripStartExtrapolationDetails.extrapolatedDistance
            trip.estimatedStartLocationLatitude = tripStartExtrapolationDetails.estimatedStartLocationLatitude
            trip.estimatedStartLocationLongitude = tripStartExtrapolationDetails.estimatedStartLocationLongitude
            dataStore.update(trip)
        }

        Logger.log(
            TAG, "runTripStartExtrapolation",
            "Computing extrapolation details for debug data"
        )
        // The debug details go only to the account manager. The trip itself is not changed by
        // them.
        val debugTripStartExtrapolationDetails: TripStartExtrapolationDetails? =
            TripStartExtrapolator.computeDebugDetails(
                context,
                startGps,
                vehicleId
            )
        if (debugTripStartExtrapolationDetails != null) {
            // only save for debug purposes, do not update the trip details.
            Logger.log(
                TAG, "runTripStartExtrapolation",
                "Saving extrapolation details to debug data"
            )
            GallevoBaseApi.peekInstance().getAccountManager()
                .saveTripStartExtrapolationDetails(trip, debugTripStartExtrapolationDetails)
        }

        val context: Context = context

        // Fetching end gps data
        gpsPointsArrayList = dataStore.getDataPointsByType(
            trip.timestamp,
            trip.timestampEnd, -1, 65
        )

        val endGps: HighFreqGps? =
            if (gpsPointsArrayList.isEmpty()) null else gpsPointsArrayList[gpsPointsArrayList.size - 1]

        // Without an end point or a trip type, no cleanup marker is saved and the last-trip slots
        // keep their earlier values.
        if (endGps == null) {
            Logger.log(
                "TripStartExtrapolation", "saveCurrentTripInfo",
                "Skipping save of trip with start timestamp: %d, no end location",
                trip.timestamp
            )
            RuntimeException("Trip has no end location gps for trip start extrapolation, startTimestamp: " + trip.timestamp)
        } else if (trip.tripTypeV2 == null) {
            Logger.log(
                "TripStartExtrapolation", "saveCurrentTripInfo",
                "Skipping save of trip with start timestamp: %d, trip type is null",
                trip.timestamp
            )
            RuntimeException("Trip has null tripType for trip start extrapolation, startTimestamp: " + trip.timestamp)
        } else {
            val peekInstance: GallevoCore =
                GallevoCore.getInstance(context)
            val isPartialTrip: Boolean =
                DriveSdkUtil.parseTripEndReason(trip.tripEndReason) === TripEndReason.PartialTrip
            // The marker records the trip start, its type, the end point's time and coordinates,
            // whether the trip ended as a partial trip, and the vehicle id, which may be null.
            val cleanupMarker = CleanupMarker(
                trip.timestamp,
                trip.tripTypeV2!!,
                endGps.timestamp,
                endGps.latitude,
                endGps.longitude,
                isPartialTrip,
                vehicleId,
            )

            // A trip with a vehicle tag replaces only the with-tag slot, and an untagged trip only
            // the without-tag slot, so the two records are kept apart.
            if (vehicleId != null) {
                Logger.log(
                    "TripStartExtrapolation", "saveCurrentTripInfo",
                    "Updating lastTripWithVehicleTag to trip with start timestamp: %d",
                    trip.timestamp
                )
                peekInstance.setLastTripWithVehicleTag(cleanupMarker)
            } else {
                Logger.log(
                    "TripStartExtrapolation", "saveCurrentTripInfo",
                    "Updating lastTripWithoutVehicleTag to trip with start timestamp: %d",
                    trip.timestamp
                )
                peekInstance.setLastTripWithoutVehicleTag(cleanupMarker)
            }
        }
    }

    /**
     * True if any detector selected for the current config reports the OverSpeeding event type.
     */
    private fun isOverspeedingDetectionEnabled(sdkConfig: SdkConfig?): Boolean {
        for (detector in DetectorSelector.selectDetectors(context, sdkConfig)) {
            if (detector.eventType == DriveEventType.OverSpeeding) {
                return true
            }
        }
        return false
    }

    /**
     * True if any selected OverSpeeding detector's id passes the native library check. Other event
     * types are ignored.
     */
    private fun isPostedSpeedLimitEnabled(sdkConfig: SdkConfig?): Boolean {
        for (detector in DetectorSelector.selectDetectors(context, sdkConfig)) {
            if (detector.eventType != DriveEventType.OverSpeeding) {
                continue
            }
            if (cdetectorlibJNI.sbbbf9d0(detector.eventDetectorId)) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "PostTripAnalyzer"

        /** Replays a saved trip's data through a fresh trip processor (see replayDataToTripProcessor). */
        @JvmStatic
        fun replayTrip(analyzer: PostTripAnalyzer2, dataStore: DataStore, trip: Trip,
                       speedLimitData: ByteArray?, replay: Boolean) {
            // Uses the analyzer's context and preferences, so analyzeTrip must already have run on
            // the given instance.
            analyzer.replayDataToTripProcessor(dataStore, trip, speedLimitData, replay)
        }

        // These constants are stored as part of post trip analysis status json  in shared preferences.
        private const val SPEED_LIMIT_PHASE_KEY = "speeding"
        private const val VEHICLE_TAGGING_PHASE_KEY = "tagging"
    }
}

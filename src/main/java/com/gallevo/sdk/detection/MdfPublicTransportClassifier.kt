/*
 * Classifies a finished trip through a remote HTTP service and reports at most one result per
 * instance to a callback, since classificationDone is never reset. analyze first checks a local
 * store keyed by driver and trip start: it returns a stored type, resumes a stored request id, or
 * otherwise posts gzip-compressed GPS points. Responses go through parseResponse into
 * handleApiResponse, which either emits or schedules a one-shot poll whose GET feeds back into the
 * same handler. A repeating timeout timer races the poll path, and the lock-guarded flag lets only
 * the first emitResult reach the callback and stop both timers.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.util.Base64
import com.gallevo.sdk.data.DetectorInfo
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.detection.PostTripAnalyzer.ClassificationOutput
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.HttpResponse
import com.gallevo.sdk.utilities.Logger2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val tripClassificationServer = "/modefi/v1/trip_classifications"

/**
 * Implementation of [PostTripAnalyzer] that performs public transport classification of trip, using MDF API.
 *
 * It works as follows:
 *
 * - [analyze] is called with the trip to classify. The coroutine [Job] provided
 * is cancelled when the trip process should cease immediately.
 * - [analyze] checks if the trip has already been classified. If so, it provides the
 * [PostTripAnalyzer.ClassificationCallback] with the result. If a request was made about the trip but isn't yet
 * complete, schedules a http GET poll and then returns. Otherwise it posts a new classification request.
 * If a 202 is received, schedules a http GET poll for the request-id in the HTTP body and returns.
 *
 * - [analyze] also starts a timeout timer. If it fires, the method checks whether the trip has
 * been classified while the timeout was elapsing. If so, it does nothing. Otherwise, it reports
 * a TIMEOUT error.
 */
class MdfPublicTransportClassifier(
        private val context: Context,
        private val driverId: String,
        private val sdckDataStore: DataStore,
        private val tripClassificationDataStore: TripClassificationDataStore
) : PostTripAnalyzer {
    // Trip being classified
    private lateinit var trip: Trip
    // Variable to track job if the trip has been analyzed or not
    private var classificationDone: Boolean = false
    /**
     * Set at the start of analyze; the timeout timer measures its 25000 ms limit from here, and
     * detectorInfo records it.
     */
    private var startTimeMillis: Long = 0
    private lateinit var tripClassifierCallback: PostTripAnalyzer.ClassificationCallback
    /**
     * Replaced on each schedulePoll call; emitResult cancels whichever timer it holds at that
     * moment.
     */
    private var pollTimer: Timer? = null
    private var timeoutTimer: Timer? = null
    /**
     * Set only on the path that posts a new request. On the stored-result and resumed-poll paths
     * it stays null unless an earlier analyze on this instance set it, and emitResult passes it on
     * as it is.
     */
    private var detectorInfo: DetectorInfo? = null
    /**
     * Guards classificationDone, which is read and set from the calling thread and from both timer
     * threads.
     */
    private val lock = Object()

    /**
     * Defaults fill in fields the body lacks. tripType -2 is the same no-result marker the trip
     * store uses, so a 202 body without trip_type is stored as unclassified.
     */
    data class ApiResponse(
            var statusCode: Int = 0,
            var requestId: String = "",
            var status: String = "",
            var tripType: Int = -2,
            var pollInterval: Double = 0.0,
            var error: String = ""
    )

    /**
     * A response with null bytes yields only the status code plus defaults. A body that is not a
     * JSON object yields null, which callers report as SERVER_ERROR. poll_in is in seconds and
     * defaults to 5.0.
     */
    private fun parseResponse(httpResponse: HttpResponse): ApiResponse? {
        val apiResponse: ApiResponse = ApiResponse(statusCode = httpResponse.statusCode)
        if (httpResponse.bytes != null) {
            try {
                val response: JSONObject = JSONObject(String(httpResponse.bytes, Charsets.UTF_8))
                apiResponse.requestId = response.optString("request_id")
                apiResponse.status = response.optString("status",
                        "no description available")
                apiResponse.pollInterval = response.optDouble("poll_in", 5.0)
                apiResponse.tripType = response.optInt("trip_type", -2)
                apiResponse.error = response.optString("error",
                        "no description available")
            } catch (e: JSONException) {
                Logger2.log("MdfPublicTransportClassifierImpl", "createApiResponse",
                        "$moduleTag: Not able to parse Http Response, ${e.message}")
                return null
            }
        }
        return apiResponse
    }

    private fun handleApiResponse(apiResponse: ApiResponse) {
        Logger2.log("MdfPublicTransportClassifierImpl", "handleApiResponse",
                "$moduleTag: HTTP status code - ${apiResponse.statusCode}")
        // A -1 connection error that remains after the retries falls into the else branch and is
        // reported as SERVER_ERROR. Non-OK statuses pass tripType 0 to emitResult.
        when (apiResponse.statusCode) {
            200 -> {
                emitResult(ClassificationOutput.ClassificationStatus.OK, apiResponse.tripType)
            }
            202 -> {
                schedulePoll(apiResponse.requestId, apiResponse.pollInterval)
            }
            99 -> {
                Logger2.log("MdfPublicTransportClassifierImpl", "handleApiResponse",
                        "$moduleTag: Network disabled")
                emitResult(ClassificationOutput.ClassificationStatus.NETWORK_DISABLED, 0)
            }
            in 400..499 -> {
                Logger2.log("MdfPublicTransportClassifierImpl", "handleApiResponse",
                        "$moduleTag: Client Error")
                emitResult(ClassificationOutput.ClassificationStatus.CLIENT_ERROR, 0)
            }
            else -> {
                Logger2.log("MdfPublicTransportClassifierImpl", "handleApiResponse",
                        "$moduleTag: error description - ${apiResponse.error}")
                emitResult(ClassificationOutput.ClassificationStatus.SERVER_ERROR, 0)
            }
        }
    }

    /**
     * The GPS range comes from the trip fields; the parameters only fill the JSON timestamps, and
     * analyze passes the same trip values for both. An empty GPS list or a failed compression
     * returns null, which analyze reports as CLIENT_ERROR.
     */
    private fun buildRequestBody(startTimestamp: Long, endTimestamp: Long): String? {
        val tripStartMillis = trip.timestamp
        val tripEndMillis = trip.timestampEnd
        val gpsList = sdckDataStore.getGpsPoints(tripStartMillis, tripEndMillis, 3600, false)
        if (gpsList.isEmpty()) {
            return null
        }
        // Reverses the store's list in place, so points are encoded in the opposite of the order
        // the store returned them.
        gpsList.reverse()
        val encoder = GpsPayloadEncoder()
        val gpsPayloadBase64 = encoder.compressToBase64(gpsList)
        if (gpsPayloadBase64 == null) {
            return null
        }
        return JSONObject().apply {
            put("driver_id", driverId)
            put("timestamp", startTimestamp)
            put("timestamp_end", endTimestamp)
            put("gps_points", gpsPayloadBase64)
        }.toString()
    }

    internal class GpsPayloadEncoder {
        /**
         * A point whose put throws JSONException, as org.json does for NaN or infinite doubles, is
         * dropped, and the remaining points are still encoded.
         */
        private fun toJson(gpsPoints: ArrayList<GPS>): String {
            val jsonArray = JSONArray()
            for (gps in gpsPoints) {
                try {
                    val jsonObject = JSONObject().apply {
                        put("timestamp", gps.timestamp)
                        put("latitude", gps.latitude)
                        put("longitude", gps.longitude)
                        put("altitude", gps.altitude)
                        put("horizontalAccuracy", gps.horizontalAccuracy)
                        put("verticalAccuracy", gps.verticalAccuracy)
                        put("rawSpeed", gps.rawSpeed)
                        put("heading", gps.heading)
                        put("course", gps.course)
                    }
                    jsonArray.put(jsonObject)
                } catch (e: JSONException) {
                }
            }
            return jsonArray.toString()
        }

        fun compressToBase64(gpsPoints: ArrayList<GPS>): String? {
            try {
                val bytes = toJson(gpsPoints).toByteArray(Charsets.UTF_8)
                val byteOutStream = ByteArrayOutputStream()
                // close must run before toByteArray so the gzip trailer is written. NO_WRAP keeps
                // the Base64 text on one line so it can sit inside a JSON string.
                GZIPOutputStream(byteOutStream).apply {
                    write(bytes)
                    close()
                }
                return Base64.encodeToString(byteOutStream.toByteArray(), Base64.NO_WRAP)
            } catch (e: IOException){
                return null
            }
        }
    }

    private val moduleTag = "MdfPublicTransport"

    override fun analyze(trip: Trip,
                         coroutineJob: Job,
                         callback: PostTripAnalyzer.ClassificationCallback) {

        // The trip, callback and start time are assigned before the timer starts, because its
        // first run is immediate and may call emitResult, which reads them.
        this.trip = trip
        this.tripClassifierCallback = callback
        startTimeMillis = Clock.now()

        timeoutTimer =
                Timer("${moduleTag}_TimeoutTimer", true).apply {
                    // Runs once per second on a daemon thread. A cancelled Job emits CANCELLED;
                    // after more than 25000 ms it emits TIMEOUT, e.g. a start at 1000 checked at
                    // 26001 gives 25001. The repetition ends only when emitResult cancels the
                    // timer.
                    scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            if (coroutineJob.isCancelled) {
                                emitStatus(ClassificationOutput.ClassificationStatus.CANCELLED)
                                return
                            }
                            if (Clock.now() - (startTimeMillis) > 25000) {
                                emitStatus(ClassificationOutput.ClassificationStatus.TIMEOUT)
                            }
                        }
                    }, 0, 1000L)
                }

        // Find trip in datastore
        val fetchedTrip: TripRecord = tripClassificationDataStore.fetchRow(
                TripRecord(this.driverId, this.trip.timestamp, -1L, "", -2))

        // The lookup uses the trip start, with placeholder values for end, request id and type. A
        // stored request id with no stored type resumes polling at once, with zero delay, instead
        // of posting again.
        if (fetchedTrip.tripType != -2) { // -2 means no classification result is stored
            emitResult(ClassificationOutput.ClassificationStatus.OK, fetchedTrip.tripType)
            return
        } else {
            if (fetchedTrip.ptcRequestId != "") {
                // there is a request_id, call poll
                schedulePoll(fetchedTrip.ptcRequestId, 0.0)
                return
            }
        }

        // Request not in store, time to make a new one
        val payload = buildRequestBody(trip.timestamp, trip.timestampEnd)

        if (payload == null) {
            Logger2.log("MdfPublicTransportClassifierImpl", "createClassificationRequest",
                    "$moduleTag: Unable to create HTTP post payload")
            emitResult(ClassificationOutput.ClassificationStatus.CLIENT_ERROR, 0)
            return
        }

        // Everything from here on, including the HTTP calls, runs on the thread that called
        // analyze.
        detectorInfo = DetectorInfo("public_transport_v1", startTimeMillis, true)
        detectorInfo!!.modelEnvironment = ConnectionRole.Server

        var httpResponse: HttpResponse
        var counter: Int = 0
        // At most two attempts: -1 followed by -1 stops with counter 2 and passes -1 on to
        // parsing, while any other code on the first try ends the loop.
        do {
            httpResponse = HttpUtils.httpPost(
                    this@MdfPublicTransportClassifier.context,
                    moduleTag,
                    tripClassificationServer,
                    payload,
                    20000)
            counter++
        } while ((httpResponse.statusCode == -1) && (counter < 2))
        // repeat only if response code is -1 (connection error), and try at most 2 times

        val apiResponse: ApiResponse? = parseResponse(httpResponse)
        if (apiResponse == null) {
            emitResult(ClassificationOutput.ClassificationStatus.SERVER_ERROR, 0)
            return
        }

        // Storing the request id on a 202 lets a later analyze for the same trip resume polling
        // instead of posting a new request.
        when (apiResponse.statusCode) {
            200, 202 -> {
                val tripRecord = TripRecord(driverId, trip.timestamp, trip.timestampEnd,
                        apiResponse.requestId, apiResponse.tripType)
                tripClassificationDataStore.upsertRow(tripRecord)
            }
        }

        handleApiResponse(apiResponse)
    }

    /**
     * The done check here, and again inside the task, skips work once a result has gone out. The
     * delay converts seconds to milliseconds, e.g. 0.5 gives 500 ms and 0.0 runs at once. Each
     * call starts a new one-shot Timer thread.
     */
    private fun schedulePoll(requestId: String, pollInterval: Double) {
        synchronized(lock) {
            // If one of the timers has fired and results were emitted, then return
            if (classificationDone) {
                return
            }
        }
        Logger2.log("MdfPublicTransportClassifierImpl", "getPublicTransportClassification",
                "$moduleTag: start timer task, pollInterval: $pollInterval")
        pollTimer = Timer("${moduleTag}_PollTimer", true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    synchronized(lock) {
                        if (classificationDone) { // Don't do anything if result has already been found
                            return
                        }
                    }
                    pollClassification(requestId)
                }
            }, (pollInterval * 1000.0).toLong())
        }
    }

    /**
     * Runs on the poll timer thread. Only a 200 updates the store here, because the request id is
     * already stored on both paths that reach polling. Another 202 goes back through
     * handleApiResponse to schedulePoll, repeating until a final status arrives or the timeout
     * fires.
     */
    private fun pollClassification(requestId: String) {
        val driverId = driverId
        val endpoint = "$tripClassificationServer/$requestId?driver_id=$driverId"
        var httpResponse: HttpResponse
        var counter: Int = 0
        do {
            httpResponse = HttpUtils.httpGet(
                    this@MdfPublicTransportClassifier.context,
                    moduleTag,
                    endpoint,
                    null)
            counter++
        } while ((httpResponse.statusCode == -1) && (counter < 2))
        // repeat only if response code is -1 (connection error), and try at most 2 times

        val apiResponse = parseResponse(httpResponse)
        if (apiResponse == null) {
            emitResult(ClassificationOutput.ClassificationStatus.SERVER_ERROR, 0)
            return
        }

        if (apiResponse.statusCode == 200) {
            val tripRecord = TripRecord(driverId, trip.timestamp, trip.timestampEnd,
                    apiResponse.requestId, apiResponse.tripType)
            tripClassificationDataStore.upsertRow(tripRecord)
        }
        handleApiResponse(apiResponse)
    }

    private fun emitStatus(status: ClassificationOutput.ClassificationStatus) {
        emitResult(status, 0)
    }

    /**
     * Any tripType that fromValue cannot map becomes Drive. The callback runs while lock is held,
     * on whichever thread arrives first. Later calls return without effect, and cancelling both
     * timers stops further timeout checks and pending polls.
     */
    private fun emitResult(status: ClassificationOutput.ClassificationStatus, tripType: Int) {
        val tripTransportType: TransportMode2 = (TransportMode2.fromValue(tripType)
                ?: TransportMode2.Drive) // put drive as default

        synchronized(lock) {
            if (classificationDone) { // Don't do anything if result has already been found
                return
            }
            Logger2.info("MdfPublicTransportClassifierImpl", "emitResult", "$moduleTag: driverId:$driverId timestamp:${trip.timestamp} timestampEnd:${trip.timestampEnd} tripType:${tripTransportType.name}")
            val classificationOutput = ClassificationOutput(status, tripTransportType, detectorInfo)
            tripClassifierCallback.onComplete(classificationOutput)

            classificationDone = true
            pollTimer?.cancel()
            timeoutTimer?.cancel()
        }
    }
}

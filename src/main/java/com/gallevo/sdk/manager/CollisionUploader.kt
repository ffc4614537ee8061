/*
 * Queues collision upload requests per trip and later sends the matching sensor data and accident
 * summary events through SQS. saveNewCollisionRequests stores one CollisionUploadRequest per data
 * type for a trip timestamp. upload then reads all pending requests and treats the newest trip as
 * possibly still active. It handles earlier ended trips first, sending accident summaries and then
 * the other data types, and only on success moves to the active trip's non-summary data up to the
 * current time. TripRequestUploader bounds every range query by its end timestamp and stores
 * watermarks in the request table, so a later run resumes where an earlier upload stopped.
 * ActiveTripUploader sends a single accident summary event during a running trip if it is newer
 * than the stored summary watermark.
 */
package com.gallevo.sdk.manager

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import com.gallevo.sdk.data.ClientSnapshot
import com.gallevo.sdk.data.CollisionUploadRequest
import com.gallevo.sdk.data.Event
import com.gallevo.sdk.data.PartialTrip
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.detection.AccidentSummaryUploadTask
import com.gallevo.sdk.detection.CollisionOrder
import com.gallevo.sdk.detection.EventType
import com.gallevo.sdk.detection.EventType.AccidentSummary
import com.gallevo.sdk.detection.DataStore
import com.gallevo.sdk.detection.DriveEventType
import com.gallevo.sdk.detection.SqsUploader
import com.gallevo.sdk.detection.ResultCallback2
import com.gallevo.sdk.services.GallevoWorker.JobResult
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.CollisionUtils
import com.gallevo.sdk.utilities.DataTypeRegistry
import com.gallevo.sdk.utilities.Logger2
import kotlinx.coroutines.Job

/** Handles uploading of data corresponding to collisions */
open class CollisionUploader private constructor(){

    /**
     * Holds the shared singleton and the ordered list of data types that collision requests are
     * created for and uploaded in.
     */
    companion object {

        private var instance: CollisionUploader? = null
        /**
         * The order here is the order in which TripRequestUploader.upload walks the types, so
         * AccidentSummary is always considered first.
         */
        private val requestTypes = listOf(
            EventType.AccidentSummary,
            EventType.AccidentMotion,
            EventType.AccidentRawAccelerometer,
            EventType.Barometer,
            EventType.GPS,
            EventType.Motion
        )

        @JvmStatic
        fun getOrCreate(): CollisionUploader {
            // The instance is created on the first call, and later calls return the same object.
            if (instance == null) {
                instance = CollisionUploader()
            }
            return instance!!
        }
    }

    /**
     * JvmOverloads also gives Java callers a two-argument form where isService is false.
     */
    @JvmOverloads
    open fun saveNewCollisionRequests(dataStore: DataStore, timestamp: Long, isService: Boolean = false) {
        Logger2.log("CollisionUploader", "saveNewCollisionRequests", "Saving collision upload request for trip: $timestamp")
        try {
            // The single-value range limits the lookup to requests stored under this trip
            // timestamp.
            val requests = dataStore.collisionUploadRequestDataStore().getAllRequests(timestamp..timestamp)
            requestTypes.forEach { dataType ->
                if ((dataType != AccidentSummary) || !isService) {
                    // Types that already have a request are skipped, so calling this twice for the
                    // same trip adds nothing new.
                    if (!requests.any { it.dataType == dataType }) {
                        dataStore.collisionUploadRequestDataStore().insertRequest(
                            CollisionUploadRequest(timestamp, dataType, 0)
                        )
                    }
                }
            }
        } catch(ignored: SQLiteConstraintException) {
            // A constraint failure stops the loop midway and is only logged; any rows inserted
            // before it stay, and the commit below still runs.
            Logger2.log("CollisionUploader", "saveNewCollisionRequests", "Cannot save duplicate collision requests for a trip: $timestamp")
        }
        dataStore.commit(true)
    }

    open fun upload(context: Context, dataStore: DataStore, coroutineJob: Job, uploader: SqsUploader): JobResult {
        Logger2.log("CollisionUploader", "upload", "Collision uploader running")
        val allCollisionRequests = dataStore.collisionUploadRequestDataStore().getAllRequests(null)
        if (allCollisionRequests.isEmpty()) return JobResult.SUCCESS
        // The trip timestamp of the last returned request is the one checked for a still-running
        // PartialTrip.
        val tripTimestamp = allCollisionRequests.last().tripTimestamp
        val activeTrip = dataStore.getByTimestamp(PartialTrip::class.java, tripTimestamp)
        // A PartialTrip at that timestamp means the trip has not ended, so its requests are kept
        // out of the ended-trip pass.
        if (activeTrip != null) {
            // Has active trip, upload CS and all other trip data for all inactive trips, then upload all other
            // trip data for the active trip
            return uploadDataForEndedTrips(allCollisionRequests.filter { it.tripTimestamp < tripTimestamp }, dataStore, uploader, coroutineJob, context)
                .let { result ->
                    if (result.isSuccess && !coroutineJob.isCancelled) {
                        // With isFinalUpload true, the end bound is Clock.now(), AccidentSummary
                        // requests are skipped, and watermarks are advanced instead of requests
                        // being deleted.
                        TripRequestUploader(
                            context = context,
                            dataStore = dataStore,
                            trip = activeTrip,
                            requests = allCollisionRequests.filter { it.tripTimestamp == tripTimestamp },
                            coroutineJob = coroutineJob,
                            snapshot = dataStore.getClientSnapshot(),
                            isFinalUpload = true).upload(uploader)
                    } else {
                        // A failed or retried ended-trip pass is returned as is, and the active
                        // trip waits for a later run.
                        result
                    }
                }
        } else {
            // Does not have active trip, upload CS for trips, and upload all other trip data
            return uploadDataForEndedTrips(allCollisionRequests, dataStore, uploader, coroutineJob, context)
        }
    }

    private fun uploadDataForEndedTrips(
        collisionRequests: List<CollisionUploadRequest>,
        dataStore: DataStore,
        uploader: SqsUploader,
        coroutine: Job,
        context: Context
    ): JobResult {
        if (collisionRequests.isEmpty()) return JobResult.SUCCESS

        // Upload collision summaries
        val minTimestamp = collisionRequests.minBy { it.tripTimestamp }!!.tripTimestamp
        // For trips at 100 and 300, the query is getRange(100, 301). The +1 makes the range reach
        // the trip at maxTimestamp.
        val maxTimestamp = collisionRequests.maxBy { it.tripTimestamp }!!.tripTimestamp
        val trips = dataStore.getRange(Trip::class.java, minTimestamp, maxTimestamp + 1, -1)
        // One snapshot is read once here and shared by every TripRequestUploader in this pass.
        val snapshot = dataStore.getClientSnapshot();
        // Summaries for all trips go out before any other data. Their outcome is not checked, and
        // a failed summary keeps its request for the next run.
        trips.forEach { trip ->
            collisionRequests.find { it.tripTimestamp == trip.timestamp && it.dataType == AccidentSummary }?.let { csRequest ->
                Logger2.log("CollisionUploader", "uploadDataForEndedTrips", "Uploading Accident Summary for $csRequest")
                // No data requests are passed because only uploadAccidentSummary is called.
                // isFinalUpload false bounds events by the trip's end decision time.
                TripRequestUploader(context, dataStore, trip, emptyList(), coroutine, snapshot, false)
                    .uploadAccidentSummary(csRequest)
            }
        }

        // Upload other trip data for all trips
        return collisionRequests.filterNot { it.dataType == AccidentSummary }.let { collisionRequests ->
            trips.fold(JobResult.SUCCESS as JobResult, { _, trip ->
                TripRequestUploader(
                    context = context,
                    dataStore = dataStore,
                    trip = trip,
                    requests = collisionRequests.filter { it.tripTimestamp == trip.timestamp },
                    coroutineJob = coroutine,
                    snapshot = snapshot,
                    isFinalUpload = false).upload(uploader).also {
                    // This non-local return leaves uploadDataForEndedTrips at the first
                    // non-success result, so later trips are not attempted. The fold accumulator
                    // itself is never read.
                    if (!it.isSuccess) return it
                }
            })
        }
    }

    /**
     * Callback that receives a Job and uses it to upload one accident summary event for a trip
     * still in progress.
     */
    class ActiveTripUploader(
        private val context: Context,
        private val dataStore: DataStore,
        private val tripTimestamp: Long,
        private val event: Event
    ) : ResultCallback2<Job> {

        override fun onResult(result: Job) {
            val coroutine = result as Job?
            val uploadWatermark = dataStore.collisionUploadRequestDataStore()
                .getUploadWatermark(tripTimestamp, AccidentSummary)

            // A watermark of -1 means no AccidentSummary request is stored for this trip.
            if (uploadWatermark == -1L) {
                Logger2.log("CollisionUploader\$ActiveTripUploader", "run", "No accident summary request found in db, returning")
                return
            }
            // The watermark holds the timestamp of the last summary event uploaded. For a
            // watermark of 5000 and an event at 4000, nothing is sent.
            if (uploadWatermark >= event.timestamp) {
                Logger2.log("CollisionUploader\$ActiveTripUploader", "run", "Accident summary was already uploaded for this event, returning")
                return
            }

            // Fetch trips
            val trip = dataStore.getRange(PartialTrip::class.java, tripTimestamp, tripTimestamp+1, -1)
                .find { it.timestamp == tripTimestamp }
            // Only the PartialTrip whose timestamp exactly matches is used. Without one there is
            // no trip to attach the event to.
            if (trip == null) {
                Logger2.log("CollisionUploader\$ActiveTripUploader", "run", "No partial trip found, cannot upload accident summary for active trip")
                return
            }

            // A null snapshot is acceptable here because uploadEvent never reads it. isFinalUpload
            // true makes the end bound the current time.
            TripRequestUploader(
                context = context,
                dataStore = dataStore,
                trip = trip,
                requests = emptyList(),
                coroutineJob = coroutine!!,
                snapshot = null,
                isFinalUpload = true
            ).uploadEvent(event)
        }
    }

    /**
     * Uploads the pending requests of one trip. The end timestamp and the watermarks decide which
     * slice of data each request still needs.
     */
    class TripRequestUploader(
        private val context: Context,
        private val dataStore: DataStore,
        private val trip: Trip,
        private val requests: List<CollisionUploadRequest>,
        private val coroutineJob: Job,
        private val snapshot: ClientSnapshot? = null,
        private val isFinalUpload: Boolean = false
    ) {
        /**
         * This is fixed when the uploader is built, so every query made by one instance shares the
         * same upper bound.
         */
        private val endTimestamp = if (isFinalUpload) Clock.now() else trip.tripEndDecisionTimestamp

        fun upload(uploader: SqsUploader): JobResult {
            // Per-type snapshot watermarks are required for data requests, so without a snapshot
            // nothing is attempted.
            if (snapshot == null) return JobResult.FAILURE

            for (dataType in requestTypes) {
                // Cancellation is checked before each data type. Types already handled keep their
                // stored progress.
                if (coroutineJob.isCancelled) return JobResult.FAILURE
                val request = requests.find { it.dataType == dataType } ?: continue
                // Summaries are sent from here only for ended trips. For a final upload the
                // request is left alone and the loop moves on.
                if (dataType == AccidentSummary) {
                    if (!isFinalUpload) {
                        uploadAccidentSummary(request)
                    }
                    continue
                }
                // The start point is the latest of three values. For a snapshot value of 1000, a
                // trip at 900 and a request watermark of 1500, upload starts at 1500.
                val watermark = maxOf(snapshot.getUploadWatermark(request.dataType), request.tripTimestamp, request.uploadWatermark)
                // When the start is not before the end bound, there is nothing new for this type
                // and its request stays untouched.
                if (watermark < endTimestamp) {
                    uploadRequest(request, watermark, uploader).let {
                        if (!it.isSuccess) return it
                    }
                }
            }
            return JobResult.SUCCESS
        }

        fun uploadAccidentSummary(request: CollisionUploadRequest) {
            var uploadSuccess = true

            // 1. Fetch special & prod events after request watermark & before end timestamp
            val specialEvents = dataStore.getEvents(request.uploadWatermark, endTimestamp, DriveEventType.Accident, -1).filter { it.prod }
            // Near-accident events count only when CollisionOrder marks them late. They are sent
            // after the production accident events.
            val lateEvents = dataStore.getEvents(request.uploadWatermark, endTimestamp, DriveEventType.NearAccident, -1).filter {
                CollisionOrder.fromCollisionEvent(CollisionUtils.toCollisionEvent(it)).isLate
            }

            // 2. Upload each event one by one
            for (event in (specialEvents + lateEvents)) {
                // Events are sent one at a time. The first failure stops the loop, leaving the
                // watermark at the last event that succeeded.
                uploadSuccess = uploadEvent(event)
                if (!uploadSuccess) {
                    break
                } else {
                    // Moving the watermark after each event means a retry starts after events
                    // already sent, not from the beginning.
                    dataStore.collisionUploadRequestDataStore().updateUploadWatermark(
                        request.tripTimestamp,
                        AccidentSummary,
                        event.timestamp
                    )
                }
            }

            // 3. If all uploads were successful, delete the collision summary request
            if (uploadSuccess) {
                // The request is removed once every event succeeded, and also when no events were
                // found.
                dataStore.collisionUploadRequestDataStore().deleteRequest(
                    request.tripTimestamp,
                    AccidentSummary
                )
            }
        }

        fun uploadEvent(event: Event) : Boolean {
            // A fresh SqsUploader is created for each event, independent of the uploader passed to
            // upload. If creation returns null, the method reports false.
            val accSumUploader = SqsUploader.create(context)?.let {
                AccidentSummaryUploadTask(context, dataStore, trip, it)
            } ?: run {
                Logger2.log("AccidentSummaryUploadTask\$Companion", "create", "Cannot create uploader")
                null
            }
            return accSumUploader?.upload(event, isFinalUpload, coroutineJob)
                ?: false
        }

        private fun uploadRequest(request: CollisionUploadRequest, from: Long, uploader: SqsUploader): JobResult {
            val dataType = request.dataType
            val tripTimestamp = request.tripTimestamp
            // The stored data class for the type comes from DataTypeRegistry, read from the start
            // point up to the end bound.
            val dataPoints = dataStore.getRange(
                DataTypeRegistry.classForType(dataType),
                from,
                endTimestamp,
                -1
            )
            // With no points in range, the request is treated as finished and removed.
            if (dataPoints.isEmpty()) {
                // No new data, delete request
                dataStore.collisionUploadRequestDataStore().deleteRequest(request.tripTimestamp, dataType)
                return JobResult.SUCCESS
            }
            var trial = 0
            // Up to three attempts are made. The uploader returns -1 for a failed attempt, and
            // cancellation ends the loop with FAILURE.
            while (trial < 3) {
                if (coroutineJob.isCancelled) return JobResult.FAILURE
                val uploadWatermark = uploader.uploadDataPoints(dataPoints, coroutineJob)
                if (uploadWatermark == -1L) {
                    trial++
                    continue
                }
                Logger2.log(
                    "CollisionUploader\$TripRequestUploader",
                    "uploadRequest",
                    "Uploaded collision data for: $request, till: $uploadWatermark"
                )
                // During a final upload the trip may still record data, so the request is kept and
                // only its watermark moves forward.
                if (isFinalUpload) {
                    dataStore.collisionUploadRequestDataStore().updateUploadWatermark(
                        tripTimestamp,
                        dataType,
                        uploadWatermark
                    )
                } else {
                    // A watermark equal to the last point's timestamp means everything in range
                    // was sent. Anything less is a partial upload, resumed later through the maxOf
                    // in upload.
                    if (uploadWatermark == dataPoints.last().timestamp) {
                        // All data uploaded, delete request
                        Logger2.log("CollisionUploader\$TripRequestUploader", "uploadRequest", "Deleting request: $request")
                        dataStore.collisionUploadRequestDataStore().deleteRequest(tripTimestamp, dataType)
                    } else {
                        // More data to upload, partial upload
                        dataStore.collisionUploadRequestDataStore().updateUploadWatermark(
                            tripTimestamp,
                            dataType,
                            uploadWatermark
                        )
                    }
                }
                return JobResult.SUCCESS
            }
            return if (trial == 3) {
                // Collision upload attempts exhausted, reschedule a job
                Logger2.log(
                    "CollisionUploader\$TripRequestUploader",
                    "uploadRequest",
                    "Collision upload attempts exhausted, skipping upload."
                )
                // After three failed attempts the request and its watermark are unchanged, and
                // RETRY asks the caller to run the job again.
                JobResult.RETRY
            } else {
                JobResult.SUCCESS
            }
        }
    }
}

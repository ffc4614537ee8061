package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.data.AccidentSummary
import com.gallevo.sdk.data.ClientSnapshot
import com.gallevo.sdk.data.CollisionUploadRequest
import com.gallevo.sdk.data.DataPoint
import com.gallevo.sdk.data.Driver
import com.gallevo.sdk.data.PartialTrip
import com.gallevo.sdk.data.SdkCallback
import com.gallevo.sdk.data.SdkHealth
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.data.TripSummary
import com.gallevo.sdk.data.TripTimestampPoint
import com.gallevo.sdk.services.GallevoWorker
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DataTypeRegistry
import com.gallevo.sdk.utilities.Logger2
import com.gallevo.sdk.utilities.TimeRange
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import kotlin.math.max
import kotlin.math.min

/**
 * Task that contains logic to delete old data from the data store.
 */
class LocalDatabaseCleanupTask(
    private val context: Context,
    private val dataStore: DataStore
) {

    /**
     * Helper class to sort a list of [SdkCallback] based on timestamp.
     */
    private class TimestampComparator : Comparator<SdkCallback?> {
        override fun compare(cb1: SdkCallback?, cb2: SdkCallback?): Int {
            return compareValues(cb1!!.timestamp, cb2!!.timestamp)
        }
    }

    /**
     * This function finds the oldest data that needs to be retained based on pending callbacks and trips.
     *
     * @param queryUntilTimestamp timestamp till which data will be queried.
     * @return timestamp till which data can be deleted
     */
    private fun getCutOffTimestamp(queryUntilTimestamp: Long): Long {
        // 1. Keep everything from the oldest stored callback onwards.
        var retentionCutOff = Long.MAX_VALUE
        val sdkCallbacks = dataStore.sdkCallbackDataStore?.loadCallbacks()
        if (!sdkCallbacks.isNullOrEmpty()) {
            // The callback with the smallest timestamp decides the cutoff. The comparator throws
            // if the list holds a null element.
            val oldestCallback = sdkCallbacks.sortedWith(TimestampComparator()).first()
            retentionCutOff = oldestCallback.timestamp - 1
        }

        // 2. Keep every valid trip that follows the most recent analyzed trip.
        val trips = dataStore.getDataPoints(Trip::class.java, 0, queryUntilTimestamp, -1)
            .filter { trip -> trip.isValid }
        var analyzedTripCutOff = Long.MAX_VALUE
        var index = trips.size - 1
        // This walks from the newest valid trip back to the most recent ANALYZED one and keeps
        // everything after it. If no trip is ANALYZED, the oldest trip is kept onwards. If the
        // newest trip is ANALYZED, no trip limits the cutoff.
        while (index >= 0) {
            if (trips[index].state != Trip.TripState.ANALYZED) {
                if (index == 0) {
                    analyzedTripCutOff = trips[0].timestamp - 1
                }
                index--
                continue
            }
            if (index != trips.size - 1) {
                analyzedTripCutOff = trips[index + 1].timestamp - 1
            }
            break
        }

        // 3. Nothing to keep from 1 and 2: keep the partial trip, else the ongoing trip, else everything.
        if (analyzedTripCutOff == Long.MAX_VALUE && retentionCutOff == Long.MAX_VALUE) {
            val partialTrips: ArrayList<PartialTrip> =
                dataStore.getDataPoints(PartialTrip::class.java, 0, queryUntilTimestamp, -1)
            val timestamp: Long
            if (partialTrips.isNotEmpty()) {
                if (partialTrips.size > 1) {
                    Logger2.log(LOG_TAG, "getCutOffTimestampBasedOnRetentionCriteria",
                        "${partialTrips.size} partial trips found. Expected only one")
                }
                // Only the last partial trip is used, even when more than one exists.
                timestamp = partialTrips.last().timestamp
            } else {
                // With no stored callbacks, no pending trips and no partial trip, the start of the
                // trip in progress is kept. With no trip in progress either, everything up to
                // queryUntilTimestamp may go.
                timestamp = TripTracker.getInstance()?.currentTripStartTimestamp ?: return queryUntilTimestamp
            }
            return timestamp - 1
        }
        // The earlier of the two cutoffs wins, so data needed by either rule is kept.
        return min(analyzedTripCutOff, retentionCutOff)
    }

    /**
     * Fetch the cutoff timestamp such that data before this timestamp can be safely deleted.
     *
     * @param dataPointClass DataPoint whose cutoff is being calculated.
     * @param currentTimeMillis current time.
     * @param datastoreConfig local datastore cleanup configuration
     * @return cutoff timestamp.
     */
    private fun getMinAgeCutOff(dataPointClass: Class<out DataPoint?>?, currentTimeMillis: Long,
                                datastoreConfig: DatastoreConfig): Long {
        var hours: Short? = datastoreConfig.defaultExpirationHours
        if (dataPointClass != null && datastoreConfig.customDataTypesCleanupConfigAndroid != null) {
            val customDataTypesCleanupConfigAndroidAndroid: DataTypeCleanupConfig? =
                datastoreConfig.customDataTypesCleanupConfigAndroid!!
                .firstOrNull { conf -> conf.expirationHours != null &&
                     conf.dataType != null &&
                     conf.dataType == DataTypeRegistry.typeForClass(dataPointClass) }
            if (customDataTypesCleanupConfigAndroidAndroid != null) {
                hours = customDataTypesCleanupConfigAndroidAndroid.expirationHours
            }
        }
        // Hours come from the first custom entry for this type that has expirationHours, and from
        // the default otherwise. A null default throws here.
        return currentTimeMillis - TimeUnit.HOURS.toMillis(hours!!.toLong()) - 1
    }

    /**
     * The cleanup config sends minRetentionHours which is used to fetch the max age cutoff such that
     * anything below the max age cutoff is deleted.
     *
     * @param dataPointClass DataPoint whose cutoff is being calculated.
     * @param currentTimeMillis current time.
     * @param datastoreConfig local datastore cleanup configuration
     * @param retentionWatermark upper bound for the returned cutoff.
     * @return max age cutoff such that anything below the max age cutoff can be deleted.
     */
    private fun getMaxAgeCutOff(dataPointClass: Class<out DataPoint?>?, currentTimeMillis: Long,
                                datastoreConfig: DatastoreConfig, retentionWatermark: Long): Long {
        var hours: Short? = datastoreConfig.defaultMinRetentionHours
        if (dataPointClass != null && datastoreConfig.customDataTypesCleanupConfigAndroid != null) {
            val customDataTypesCleanupConfigAndroidAndroid: DataTypeCleanupConfig? =
                datastoreConfig.customDataTypesCleanupConfigAndroid!!
                .firstOrNull { conf: DataTypeCleanupConfig ->
                    conf.minRetentionHours != null &&
                        conf.dataType != null &&
                        conf.dataType == DataTypeRegistry.typeForClass(dataPointClass)
                }
            if (customDataTypesCleanupConfigAndroidAndroid != null) {
                hours = customDataTypesCleanupConfigAndroidAndroid.minRetentionHours
            }
        }

        val maxAgeCutOff = currentTimeMillis - TimeUnit.HOURS.toMillis(hours!!.toLong())
        // Never past the retention watermark, so data still needed by pending callbacks or trips
        // survives even beyond minRetentionHours.
        return min(maxAgeCutOff, retentionWatermark)
    }

    /**
     * The cleanup config sends driving duration limit which is used to fetch the max driving duration cutoff
     * such that anything before the max driving duration can be deleted.
     *
     * @param dataPointClass DataPoint whose cutoff is being calculated.
     * @param datastoreConfig local datastore cleanup configuration
     * @param tripTimestampPointArrayList TripTimestampPoints
     * @return max driving duration cutoff such that anything before the max driving duration cutoff can be deleted.
     */
    private fun getDurationCutOff(dataPointClass: Class<out DataPoint?>?, datastoreConfig: DatastoreConfig,
                          tripTimestampPointArrayList: ArrayList<TripTimestampPoint>): Long {
        val isDriving = dataPointClass == TripTimestampPoint::class.java
        var maxAllowedDrivingDuration: Long
        if (isDriving) {
            var maxDrivingDurationLimitHours: Short = datastoreConfig.defaultDrivingDurationLimitHours!!
            val customDataTypesCleanupConfigAndroidAndroids: List<DataTypeCleanupConfig>? =
                datastoreConfig.customDataTypesCleanupConfigAndroid
            if (customDataTypesCleanupConfigAndroidAndroids != null) {
                // For TripTimestampPoint, the largest driving duration limit among all custom
                // entries is used, whatever their data type, so that no other type loses the
                // driving windows it still needs.
                for (conf in customDataTypesCleanupConfigAndroidAndroids) {
                    val curDrivingDurationLimitHours: Short? = conf.drivingDurationLimitHours
                    if (curDrivingDurationLimitHours != null &&
                        conf.dataType != null &&
                        curDrivingDurationLimitHours > maxDrivingDurationLimitHours
                    ) {
                        maxDrivingDurationLimitHours = curDrivingDurationLimitHours
                    }
                }
            }
            maxAllowedDrivingDuration = TimeUnit.HOURS.toSeconds(maxDrivingDurationLimitHours.toLong())
        } else {
            var drivingDurationLimitHours: Short? = datastoreConfig.defaultDrivingDurationLimitHours
            if (dataPointClass != null && datastoreConfig.customDataTypesCleanupConfigAndroid != null) {
                val customDataTypesCleanupConfigAndroidAndroid: DataTypeCleanupConfig? =
                    datastoreConfig.customDataTypesCleanupConfigAndroid!!
                    .firstOrNull { conf -> conf.drivingDurationLimitHours != null &&
                            conf.dataType != null &&
                            conf.dataType == DataTypeRegistry.typeForClass(dataPointClass) }
                if (customDataTypesCleanupConfigAndroidAndroid != null) {
                    drivingDurationLimitHours = customDataTypesCleanupConfigAndroidAndroid.drivingDurationLimitHours
                }
            }
            maxAllowedDrivingDuration = TimeUnit.HOURS.toSeconds(drivingDurationLimitHours!!.toLong())
        }

        var tripTimestampPointDuration = 0
        val tripTimestampPointRevIterator = tripTimestampPointArrayList.reversed()
        for (cur in tripTimestampPointRevIterator) {
            // Durations are summed in whole seconds from the newest point backwards. Each span is
            // truncated to an Int before dividing, so a single span longer than Int.MAX_VALUE
            // milliseconds wraps.
            tripTimestampPointDuration += ((cur.timestampEnd - cur.timestamp).toInt() / 1000)
            if (tripTimestampPointDuration > maxAllowedDrivingDuration) {
                val durationCutoff: Long
                if (isDriving) {
                    // For TripTimestampPoint itself, the whole point that crosses the limit, and
                    // everything older, can be deleted.
                    durationCutoff = cur.timestamp - 1
                } else {
                    // Only the part of this point that exceeds the limit is released. For a limit
                    // of 3600 s and a running total of 4000 s, the cutoff is 400000 ms after this
                    // point's start, minus 1.
                    durationCutoff = (tripTimestampPointDuration - maxAllowedDrivingDuration) * 1000 +
                        (cur.timestamp - 1)
                }
                return durationCutoff
            }
        }

        // Zero means the stored driving time is within the limit, so nothing is released by
        // duration.
        return 0L
    }

    /**
     * Deletes old data, if any, from the local datastore.
     *
     * @param coroutineJob Job running in background to check for cancellation.
     * @return [GallevoWorker.JobResult.SUCCESS] if the execution completes successfully.
     */
    fun cleanup(coroutineJob: Job): GallevoWorker.JobResult {
        val gallevoCore: GallevoCore = GallevoCore.getInstance(context)
        val sdkConfig: SdkConfig? = gallevoCore.sdkConfig
        val datastoreConfig: DatastoreConfig = sdkConfig?.datastoreConfig ?: DatastoreConfig.Builder().build()
        val currentTimeMillis = Clock.now()
        val snapshot: ClientSnapshot = dataStore.getClientSnapshot()
        val tripTimestampPoints: ArrayList<TripTimestampPoint> = dataStore.getDataPoints(
            TripTimestampPoint::class.java, 0, currentTimeMillis, -1
        )

        // cut off based on retention criteria
        val minCutOffTimestamp = getCutOffTimestamp(currentTimeMillis)

        // Trip data is kept after the last trip covered by the trip summary upload watermark.
        val analyzedTripWatermark: Long
        val uploadWatermark = snapshot.getUploadWatermark(DataTypeRegistry.typeForClass(TripSummary::class.java))
        if (uploadWatermark == 0L) {
            analyzedTripWatermark = 0L
        } else {
            val trip: Trip? = dataStore.getDataPointsSorted(
                Trip::class.java, 0, uploadWatermark, 1, DataStore.SortOrder.DESC
            ).firstOrNull()
            analyzedTripWatermark = if (trip != null) {
                // Trip data is released up to the end of the newest trip at or before the upload
                // watermark, using the later of its end and its end decision time.
                max(trip.timestampEnd, trip.tripEndDecisionTimestamp) - 1
            } else {
                uploadWatermark
            }
        }

        // Accident data covered by an accident upload request is kept.
        val accidentRequest: CollisionUploadRequest? =
            dataStore.getUploadRequestStore().getAllRequests(null).firstOrNull {
                    request -> request.dataType == EventType.AccidentSummary
            }
        val accidentSummaryWatermark: Long = if (accidentRequest != null) {
            // Accident data is kept from twenty minutes before the pending request's watermark, or
            // from the trip it refers to if that is earlier. With no request, accident data is not
            // limited here.
            min(
                accidentRequest.uploadWatermark - AccidentSummary.TWENTY_MINS_MILLIS,
                accidentRequest.tripTimestamp - 1
            )
        } else {
            currentTimeMillis
        }

        for (dataType in DataTypeRegistry.getSupportedClasses()) {
            if (coroutineJob.isCancelled) {
                return GallevoWorker.JobResult.FAILURE
            }

            val maxRetentionTimestamp: Long
            if (dataType == TripTimestampPoint::class.java) {
                // A cutoff of -1 means the watermark pass deletes no TripTimestampPoint; they are
                // only trimmed by driving duration below.
                maxRetentionTimestamp = -1
            } else if (dataType == ClientSnapshot::class.java) {
                // Every snapshot except the latest is deleted.
                maxRetentionTimestamp = snapshot.timestamp - 1
            } else if (dataType == Driver::class.java) {
                val dataTypeRaw: EventType? = DataTypeRegistry.typeForClass(dataType)
                maxRetentionTimestamp = min(
                    snapshot.getUploadWatermark(dataTypeRaw),
                    snapshot.getMaxSavedTimestamp(dataTypeRaw) - 1
                )
            } else if (dataType == SdkHealth::class.java) {
                val heartbeatConfig: HeartbeatConfig? = sdkConfig?.heartbeatConfig
                val maxHeartbeatRetentionDays: Long? =
                    heartbeatConfig?.maxRetentionDays?.let {
                        TimeUnit.DAYS.toMillis(it.toLong())
                    }
                if (maxHeartbeatRetentionDays != null) {
                    val dataTypeRaw: EventType? = DataTypeRegistry.typeForClass(dataType)
                    // Heartbeats are kept until uploaded, but never longer than maxRetentionDays.
                    maxRetentionTimestamp = max(
                        snapshot.getUploadWatermark(dataTypeRaw),
                        currentTimeMillis - maxHeartbeatRetentionDays
                    )
                } else {
                    maxRetentionTimestamp = Long.MAX_VALUE
                }
            } else {
                var maxRetentionTimestampExceptions = Long.MAX_VALUE
                if (TripSummary.isPartOfTripSummary(dataType)) {
                    maxRetentionTimestampExceptions = min(maxRetentionTimestampExceptions, analyzedTripWatermark)
                }

                if (AccidentSummary.isPartOfAccidentSummary(dataType)) {
                    maxRetentionTimestampExceptions = min(
                        maxRetentionTimestampExceptions,
                        accidentSummaryWatermark
                    )
                }

                val dataTypeRaw: EventType? = DataTypeRegistry.typeForClass(dataType)
                // Unuploaded data is kept. Types with no registered DataType skip this limit.
                if (dataTypeRaw != null && DataTypeRegistry.getSupportedTypes().contains(dataTypeRaw)) {
                    maxRetentionTimestampExceptions = min(
                        maxRetentionTimestampExceptions,
                        snapshot.getUploadWatermark(DataTypeRegistry.typeForClass(dataType))
                    )
                }
                maxRetentionTimestamp = maxRetentionTimestampExceptions
            }

            // Long.MAX_VALUE means no watermark limits this data type.
            val snapshotCutOffTimestamp = if (maxRetentionTimestamp != Long.MAX_VALUE) {
                min(minCutOffTimestamp, maxRetentionTimestamp)
            } else {
                minCutOffTimestamp
            }

            Logger2.log(
                LOG_TAG, "cleanupDataBasedOnSnapshotWatermarks",
                "database cleanup $dataType: $snapshotCutOffTimestamp: "
            )
            // Deletes are capped at 2000 rows per call, so a large backlog is removed over several
            // runs.
            dataStore.deleteDataPoints(dataType, 0, snapshotCutOffTimestamp, 2000)

            // These types are governed only by their watermarks above and skip the age, duration
            // and driving-window rules.
            if (dataType == ClientSnapshot::class.java || dataType == SdkHealth::class.java ||
                dataType == Driver::class.java) {
                continue
            }
            if (coroutineJob.isCancelled) {
                return GallevoWorker.JobResult.FAILURE
            }

            // cut off of max age
            val cutOffTimestamp: Long = getMaxAgeCutOff(dataType, currentTimeMillis, datastoreConfig,
                minCutOffTimestamp
            )

            // min cut off
            val minCutOff: Long = getMinAgeCutOff(dataType, currentTimeMillis, datastoreConfig)

            // cut off of driving duration
            val drivingDurationCutOff: Long = getDurationCutOff(dataType, datastoreConfig, tripTimestampPoints)

            // maxRetentionDurationTimestamp = min(max(min_age, duration), max_age) unless dataType is
            // TripTimestampPoint, which uses the duration cut off only
            var maxRetentionDurationTimestamp = if (dataType != TripTimestampPoint::class.java) {
                // Data may go once it is older than the minimum age and outside the allowed
                // driving duration, whichever cutoff is later. It must still be older than the max
                // age cutoff.
                min(max(minCutOff, drivingDurationCutOff), cutOffTimestamp)
            } else {
                drivingDurationCutOff
            }

            Logger2.log(
                LOG_TAG, "cleanupDataBasedDataStoreCleanupConfig",
                "database cleanup $dataType: $maxRetentionDurationTimestamp: "
            )
            dataStore.deleteDataPoints(dataType, 0, maxRetentionDurationTimestamp, 2000)

            val deleteRangeList = ArrayList<TimeRange>(0)
            var lastTimestamp = 0L

            // tripTimestampPoints is in ascending timestamp order as loaded, so the walk can stop
            // at the first point past cutOffTimestamp. Each gap between points, shrunk by
            // MARGIN_MILLIS on both sides, becomes a delete range; the points and their margins
            // are kept.
            for (i in tripTimestampPoints) {
                if (i.timestamp > cutOffTimestamp) {
                    break
                }
                val curTimestamp = i.timestamp

                // The first range starts at 0 and reaches up to MARGIN_MILLIS before the first
                // trip point.
                if (lastTimestamp < curTimestamp - MARGIN_MILLIS) {
                    deleteRangeList.add(TimeRange(lastTimestamp, curTimestamp - MARGIN_MILLIS))
                }
                lastTimestamp = i.timestampEnd + MARGIN_MILLIS // add buffer before and after.
            }

            // This covers the tail from the last kept window up to the max age cutoff.
            if (lastTimestamp < cutOffTimestamp - MARGIN_MILLIS) {
                deleteRangeList.add(TimeRange(lastTimestamp, cutOffTimestamp - MARGIN_MILLIS))
            }

            var result: GallevoWorker.JobResult = GallevoWorker.JobResult.SUCCESS
            for (deleteRange: TimeRange in deleteRangeList) {
                if (coroutineJob.isCancelled) {
                    result = GallevoWorker.JobResult.FAILURE
                    break
                }
                // Now delete based on limit.
                dataStore.deleteDataPoints(dataType, deleteRange.start, deleteRange.end, 2000)
            }
            // Cancellation stops the loop so that later data types are not processed after the job
            // ends.
            if (result != GallevoWorker.JobResult.SUCCESS) {
                return result
            }
        }

        // Clear tags that are too old
        val preferences: GallevoCore = GallevoCore.getInstance(context)
        val lastTripWithVehicleTag = preferences.lastTripWithVehicleTag
        val lastTripWithoutVehicleTag = preferences.lastTripWithoutVehicleTag
        val minimumTimestamp =
            getMinAgeCutOff(TripSummary::class.java, currentTimeMillis, datastoreConfig)
        // If the most recent Trip WITH or WITHOUT a vehicle tag isn't being cleaned up, don't clear
        // it.
        if (lastTripWithVehicleTag != null && lastTripWithVehicleTag.timestamp < minimumTimestamp) {
            preferences.setLastTripWithVehicleTag(null)
        }
        if (lastTripWithoutVehicleTag != null &&
                lastTripWithoutVehicleTag.timestamp < minimumTimestamp) {
            preferences.setLastTripWithoutVehicleTag(null)
        }
        if (coroutineJob.isCancelled) {
            return GallevoWorker.JobResult.FAILURE
        }

        // Now delete from debug data store.
        val debugDataStore: DebugDataStore = dataStore.getDebugDataStore()
        // A null class means only the default config values apply to the debug store.
        val maxAgeCutOff: Long =
            getMaxAgeCutOff(null, currentTimeMillis, datastoreConfig, minCutOffTimestamp)

        // min cut off
        val minCutOff: Long =
            getMinAgeCutOff(null, currentTimeMillis, datastoreConfig)

        // also get cutoff based on driving duration,
        val drivingDurationCutOff: Long =
            getDurationCutOff(null, datastoreConfig, tripTimestampPoints)

        // take maximum of min age and driving duration cutoff
        // after that take minimum of max duration cutoff to set the cutoff
        val cutOffTimestampForDebugDataStore = min(max(minCutOff, drivingDurationCutOff), maxAgeCutOff)
        debugDataStore.deleteOlderThan(cutOffTimestampForDebugDataStore)

        val deleteRangeList = ArrayList<TimeRange>(0)
        var lastTimestamp = 0L
        // The debug store is cleared in the same way, outside the driving windows up to the max
        // age cutoff, keeping a margin around each window.
        for (i in tripTimestampPoints) {
            if (i.timestamp > maxAgeCutOff) {
                break
            }
            val curTimestamp = i.timestamp

            if (lastTimestamp < curTimestamp - MARGIN_MILLIS) {
                deleteRangeList.add(TimeRange(lastTimestamp, curTimestamp - MARGIN_MILLIS))
            }
            lastTimestamp = i.timestampEnd + MARGIN_MILLIS // add buffer before and after.
        }

        if (lastTimestamp < maxAgeCutOff - MARGIN_MILLIS) {
            deleteRangeList.add(TimeRange(lastTimestamp, maxAgeCutOff - MARGIN_MILLIS))
        }

        for (deleteRange in deleteRangeList) {
            if (coroutineJob.isCancelled) {
                return GallevoWorker.JobResult.FAILURE
            }
            // Now delete based on limit.
            debugDataStore.deleteRange(deleteRange.start, deleteRange.end)
        }
        return GallevoWorker.JobResult.SUCCESS
    }

    companion object {
        private const val LOG_TAG = "LocalDatabaseCleanupTask"

        @JvmField
        val MARGIN_MILLIS: Long = TimeUnit.MINUTES.toMillis(10)
    }
}

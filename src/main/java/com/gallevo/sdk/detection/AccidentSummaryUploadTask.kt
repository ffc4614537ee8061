package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.data.AccidentSummary
import com.gallevo.sdk.data.CollisionSensorData
import com.gallevo.sdk.data.Event
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.utilities.AppCapabilityUtil
import com.gallevo.sdk.utilities.CollisionUtils
import com.gallevo.sdk.utilities.Logger2
import java.util.Collections
import kotlinx.coroutines.Job

/**
 * Uploads accident summaries. The summary is trimmed until it fits the upload size limit and
 * failed uploads are retried a fixed number of times.
 */
internal class AccidentSummaryUploadTask(private val context: Context,
                                         private val dataStore: DataStore,
                                         private val trip: Trip,
                                         private val uploader: SqsUploader) {
  companion object {
    private const val TAG = "AccidentSummaryUploadTask"
    // Max size of the accident summary upload data point in bytes.
    // 250KB
    private const val MAX_ACCIDENT_SUMMARY_UPLOAD_SIZE = 256000
    // TOTAL NUMBER OF ATTEMPTS TO UPLOAD
    private const val MAX_ATTEMPTS = 3
  }

  /**
   * This API is used for uploading both the preliminary and final accident summary.
   */
  fun upload(event: Event, isPreliminary: Boolean, coroutineJob: Job): Boolean {
    // Returns true so the caller treats the summary as handled and does not retry; nothing is
    // uploaded.
    if (AppCapabilityUtil.isAllUploadDisabled(context)) {
      Logger2.log(TAG, "run", "Skipping accident summary upload since all upload is disabled in Manifest")
      return true
    }

    // Only accident or collision events get a summary; any other event counts as done.
    if (event.eventType != DriveEventType.Accident && !CollisionUtils.isCollisionEvent(event)) {
      return true
    }

    val prefStore = GallevoCore.getInstance(context)
    // Without a config the outcome is unknown, so false leaves the upload to be tried again.
    val sdkConfig = prefStore.sdkConfig ?: return false

    val dataTypeUploadConfig: DataTypeUploadConfig? = sdkConfig.uploadSdkConfig?.enabledTypesUploadConfig?.firstOrNull {
      it.dataType == EventType.AccidentSummary
    }
    if (dataTypeUploadConfig == null) {
      Logger2.log(TAG, "run", "Skipping accident summary upload since it's disabled in config")
      return true
    }

    val oldestAllowedTs = UploadPolicy.getOldestAllowedTimestamp(dataTypeUploadConfig,
        DeviceState.getState(context, sdkConfig.uploadSdkConfig))
    // A result of -1 means no upload is allowed in the current device state; false keeps it
    // pending.
    if (oldestAllowedTs == -1L) {
      return false
    }
    // Trips newer than the allowed timestamp are skipped and reported as handled.
    if (trip.timestamp > oldestAllowedTs) {
      return true
    }
    val accidentSummary = AccidentSummary.createAccidentSummary(event, dataStore, trip, isPreliminary)
    if (accidentSummary == null) {
      return false
    }
    // Trimming changes the summary in place, so the object built above is the one sent.
    val uploadAccidentSummary = trimToSizeLimit(accidentSummary)
    if (uploadAccidentSummary == null) {
        // Returning true drops a summary that cannot fit, rather than retrying one that never
        // will.
        Logger2.log(TAG, "run", "Accident summary too big even after trimming data, skipping upload")
        return true
    }
    val prelim = if (isPreliminary) "immediate" else "final"
    if (uploadWithRetries(uploadAccidentSummary, coroutineJob)) {
      Logger2.log(TAG, "run", "Successfully uploaded ${prelim} accident summary for event: " +
          "$event in trip: ${trip.timestamp}")
      return true
    } else {
      Logger2.log(TAG, "run", "Failed to upload ${prelim} accident summary for event: " +
          "$event in trip: ${trip.timestamp}")
      return false
    }
  }

  /**
   * Tries to upload the trimmed accident summary up to [MAX_ATTEMPTS] times.
   */
  private fun uploadWithRetries(accidentSummary: AccidentSummary, coroutineJob: Job): Boolean {
    val dataPoints = listOf(accidentSummary)
    // Attempts 0, 1 and 2 give three tries in all, with no delay between them.
    val totalAttempt = 0.until(MAX_ATTEMPTS)
    for (attempt in totalAttempt) {
      // Any count above zero is taken as success for the one-item list.
      if (uploader.uploadDataPoints(dataPoints, coroutineJob) > 0) {
        return true
      }
    }
    return false
  }

  /**
   * Trims the accident summary until its encoded size is below the upload size limit.
   * Returns null if it is still too big after all trimming steps.
   * @param accidentSummary not null.
   */
  private fun trimToSizeLimit(accidentSummary: AccidentSummary): AccidentSummary? {
    // The same one-item list is measured after each step, so each check sees every trim made so
    // far.
    val multiList = listOf(accidentSummary)
    if (isEncodedSizeSmallerThanLimit(multiList)) {
      return accidentSummary
    }

    // Order of deletion:
    // 1. Trip trail
    // 2. Events older than twenty minutes before the summary
    // 3. All remaining events
    // 4. The collision gps data list
    // 5. The raw accelerometer and accident motion data lists
    accidentSummary.tripTrail.clear()

    if (isEncodedSizeSmallerThanLimit(multiList)) {
      return accidentSummary
    }
    // Events are kept if they fall within twenty minutes before the summary timestamp, inclusive.
    val twentyMinsAgo = accidentSummary.timestamp - AccidentSummary.TWENTY_MINS_MILLIS
    val trimmedEventList: MutableList<Event> =
        accidentSummary.events.fold(mutableListOf(), { trimmedList, event ->
      if (event.timestamp >= twentyMinsAgo) {
        trimmedList.add(event)
      }
      trimmedList
    })

    accidentSummary.events = trimmedEventList

    if (isEncodedSizeSmallerThanLimit(multiList)) {
      return accidentSummary
    }

    // Remove all events from data point
    accidentSummary.events = Collections.emptyList()

    if (isEncodedSizeSmallerThanLimit(multiList)) {
      return accidentSummary
    }

    // Remove special accident summary data from sensor data
    val collisionSensorData: CollisionSensorData = accidentSummary.collisionSensorData
    // The sensor data object is shared with the summary, so clearing its lists shrinks the
    // summary.
    collisionSensorData.gpsList = Collections.emptyList()
    if (isEncodedSizeSmallerThanLimit(multiList)) {
      return accidentSummary
    }

    // Remove all sensor data if accident summary is still over size limit
    collisionSensorData.rawAccelerometerList = Collections.emptyList()
    collisionSensorData.accidentMotionList = Collections.emptyList()

    return if (isEncodedSizeSmallerThanLimit(multiList)) {
      accidentSummary
    } else {
      null
    }
  }

  private fun isEncodedSizeSmallerThanLimit(multiList: List<AccidentSummary>): Boolean {
    // The limit is strict: a size of exactly 256000 bytes still counts as too big.
    return uploader.getEncodedSize(multiList) < MAX_ACCIDENT_SUMMARY_UPLOAD_SIZE
  }
}

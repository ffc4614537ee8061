package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.RecognizedActivity
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DeviceManufacturerUtil

/**
 * Decides from a recognized activity whether a trip should start, and reports which detector and
 * source drove the decision.
 */
object TripStartDetector {

  object DetectorNames {
    /**
     * Only these detector ids are honoured from config; any other id in the config list is
     * skipped.
     */
    val detectorNames: Set<String> =
        setOf("google_activity_v1", "fused_activity_v1")
  }

  data class TripStartResult(
      val isTripStart: Boolean,
      val tripStartDetector: String?,
      val tripStartReason: TripEventSource) {
    override fun toString(): String {
      return "Result(isTripStart=$isTripStart, tripStartDetector=$tripStartDetector, tripStartReason=$tripStartReason)"
    }
  }

  @JvmStatic
  fun detectTripStart(
      context: Context,
      currentActivity: RecognizedActivity,
      prevActivity: RecognizedActivity?,
  ): TripStartResult {
    // If the activity was generated more than 2 minutes ago, we reject it for trip start.
    if (Clock.now() - currentActivity.generatedAtTimestamp > 120000L) {
      // Activities older than 120000 ms (2 minutes) against Clock.now() never start a trip,
      // whatever their confidence.
      return TripStartResult(false, null, TripEventSource.Auto)
    }

    var isTripStart = false
    val sdkConfig = GallevoCore.getInstance(context).sdkConfig

    // Take the first detector present in both the config and the supported detectors
    // or use the google_activity_v1 detector, if no supported detectors present in config
    val detectorList = mutableListOf<ActivityDetectorConfig>()
    sdkConfig?.activityConfig?.detectors?.filterNotNull()?.let { detectors ->
      detectorList.addAll(detectors)
    }

    // The first matching detector in config order wins; with no config or no match the result is
    // "google_activity_v1".
    var tripStartDetector = detectorList.find {
      it.detectorId != null && DetectorNames.detectorNames.contains(it.detectorId!!)
    }?.detectorId ?: "google_activity_v1"

    // On Huawei devices the detection settings override the detector choice, but only when they
    // name a supported detector.
    if (DeviceManufacturerUtil.isHuawei()) {
      val huaweiDetectorList = mutableListOf<ActivityDetectorConfig>()
      SdkConfigHelpers.getDetectionSettings(sdkConfig)
          .detectors
          ?.filterNotNull()
          ?.let {
            huaweiDetectorList.addAll(it)
          }

      tripStartDetector = huaweiDetectorList.find {
        it.detectorId != null && DetectorNames.detectorNames.contains(it.detectorId!!)
      }?.detectorId ?: tripStartDetector
    }

    when (tripStartDetector) {
      "fused_activity_v1" ->
          isTripStart =
              if (currentActivity.inVehicleConfidence > 9) {
                // Confidence must exceed 9 before any rule applies; e.g. 9 with a previous 50
                // still gives false.
                when {
                  // For HMS activities, confidence > 49 triggers trip start;
                  // the previous activity is not used.
                  currentActivity.isFromHMS -> currentActivity.inVehicleConfidence > 49

                  // If we have confidence > 73, we trigger trip start.
                  currentActivity.inVehicleConfidence > 73 -> true

                  // Otherwise trip start is triggered when the current confidence is
                  // lower than the previous activity's confidence.
                  else -> {
                    // A drop counts: current 30 after previous 40 gives 30 - 40 < 0, so a trip
                    // starts; a missing previous activity never does.
                    prevActivity != null &&
                      currentActivity.inVehicleConfidence -
                        prevActivity.inVehicleConfidence < 0
                  }
                }
              } else {
                false
              }
      else -> {
        // Option 1: current confidence >= 48
        isTripStart = currentActivity.inVehicleConfidence >= 48
        if (!isTripStart) {
          // Option 2: (2 * current confidence + prev confidence) >= 120 and
          // prev activity was generated within 5 minutes before the current one.
          if (prevActivity == null || (prevActivity.generatedAtTimestamp >
            currentActivity.generatedAtTimestamp)) {
            // A previous activity stamped later than the current one is treated as unusable, not
            // as a negative gap.
            isTripStart = false
          } else {
            val diffTime = currentActivity.generatedAtTimestamp - prevActivity.generatedAtTimestamp
            if (diffTime >= 300000L) {
                isTripStart = false
            } else {
                val prevConfidence = prevActivity.inVehicleConfidence
                // A previous confidence of -1 is excluded. Example: current 40, previous 45 gives
                // 2 * 40 + 45 = 125 >= 120, so a trip starts.
                isTripStart = prevConfidence != -1 && (2 * currentActivity.inVehicleConfidence +
                        prevConfidence >= 120)
            }
          }
        }
      }
    }

    // A transition source decides the reason regardless of which detector was chosen.
    val tripStartReason: TripEventSource = when (SdkConfigHelpers.getActivitySource(currentActivity)) {
      "gmsTransition" -> TripEventSource.GoogleActivityTransition
      "hmsTransition" -> TripEventSource.HmsActivityTransition
      else -> {
        // The detector is always one of DetectorNames.detectorNames at this point.
        if (tripStartDetector == "google_activity_v1") {
          TripEventSource.GoogleActivity
        } else {
          TripEventSource.Auto
        }
      }
    }

    return TripStartResult(isTripStart, tripStartDetector, tripStartReason)
  }
}

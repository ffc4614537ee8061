/*
 * Turns raw location fixes into GPS records with speed estimates and stores them. Each fix is
 * converted, stamped with the time it was received, and fed to a SpeedEstimator. The estimator's
 * listener copies the snapshot's speed into a GPS record and passes it to the DataStore, with a
 * flag saying whether the speed was estimated.
 */
package com.gallevo.sdk.detection

import android.location.Location
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.dataprovider.LocationHandler
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.GpsSnapshot
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.SpeedEstimator
import java.util.Locale

class LowFreqLocationHandler(val speedListener: DataStore) : LocationHandler {
    private val speedTracker: SpeedEstimator = SpeedEstimator(object :
        SpeedEstimator.ActivityTrackerListener {
        override fun onSpeedEstimate(gpsSnapshot: GpsSnapshot, isEstimated: Boolean) {
            val gps: GPS = DriveSdkUtil.copyGpsWithSpeed(gpsSnapshot)
            Logger.debug(
                "HmsLocationUpdateManager\$Companion\$createLowFreqManager\$locationHandler\$1\$estimatedSpeedTrackerStreaming\$1",
                "processEstimatedSpeed",
                String.format(
                    Locale.US,
                    "ts=%d, rSpeed=%f, estSpeed=%f",
                    *arrayOf<Any>(
                        java.lang.Long.valueOf(gps.timestamp),
                        java.lang.Double.valueOf(gps.rawSpeed),
                        java.lang.Double.valueOf(gps.estimatedSpeed)
                    )
                )
            )
            speedListener.storeGps(gps, isEstimated)
        }
    })

    override fun handleStop() {
        speedTracker.stop()
    }

    override fun processLocation(location: Location?) {
        // The received-at time is the local clock when the fix arrives, kept separate from the
        // fix's own timestamp.
        speedTracker.processGps(
            GPS.Builder(DriveSdkUtil.toGps(location))
                .setReceivedAtTimestamp(Clock.now()).build()
        )
    }
}

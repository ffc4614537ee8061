/*
 * Runs post-trip analysis over stored trips before upload. Each run reads the device state, builds
 * one TripProcessor and one Stub, and queries Trip records from the TripSummary upload watermark
 * up to now. It analyzes each trip not yet ANALYZED and passes along whether the network is
 * connected. The run ends early if the coroutine job is cancelled or any analysis fails, leaving
 * the remaining trips for a later run.
 */
package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger
import kotlinx.coroutines.Job

open class PreUploadTask(
    private val context: Context,
    private val sdckDataStore: DataStore,
    private val job: Job
) : Runnable {

    override fun run() {
        val sdkPreference: GallevoCore = GallevoCore.getInstance(context)
        val deviceState: DeviceState = DeviceState.getState(
            context,
            sdkPreference.sdkConfig?.uploadSdkConfig
        )
        val tripProcessor: TripProcessor = TripProcessorBuilder(
            context,
            sdkPreference.driverId,
            sdckDataStore
        ).build()
        val stub = Stub()
        val uploadWatermark = sdckDataStore.watermarks.getUploadWatermark(EventType.TripSummary)
        val now = Clock.now()
        val queryIterator = sdckDataStore.query(
            Trip::class.java,
            uploadWatermark,
            now,
            -1
        )

        for (trip in queryIterator) {
            if (job.isCancelled) {
                return
            }
            // Enum constants are singletons, so the reference comparison matches equality here.
            // Trips that are already analyzed are skipped without logging.
            if (trip.state !== Trip.TripState.ANALYZED) {
                if (!PostTripAnalyzer2().analyzeTrip(
                        context,
                        sdckDataStore,
                        trip,
                        deviceState.networkConnected,
                        tripProcessor,
                        stub,
                        job
                    )
                ) {
                    Logger.info(
                        "TripAnalyzerTask",
                        "analyzeTrips",
                        "Post trip analysis failed for trip: %d",
                        trip.timestamp
                    )
                    // Stops at the first failure instead of moving on, so trips within a run are
                    // never analyzed out of order.
                    return
                }
                Logger.info(
                    "TripAnalyzerTask",
                    "analyzeTrips",
                    "Post trip analysis succeeded for trip: %d",
                    trip.timestamp
                )
            }
        }
    }
}

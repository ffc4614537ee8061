/*
 * Contract for an asynchronous post-trip analyzer that reports, through a callback, an output
 * carrying a status, a transport mode and optional detector info.
 */
package com.gallevo.sdk.detection

import com.gallevo.sdk.data.DetectorInfo
import com.gallevo.sdk.data.Trip
import kotlinx.coroutines.Job

interface PostTripAnalyzer {
    fun analyze(
        trip: Trip,
        coroutineJob: Job,
        callback: ClassificationCallback
    )

    class ClassificationOutput(
        val status: ClassificationStatus,
        val tripType: TransportMode2,
        val detectorInfo: DetectorInfo?
    ) {
        // MdfPostTripClassifier treats OK, CLIENT_ERROR and NETWORK_DISABLED as finished and the
        // other statuses as unfinished.
        enum class ClassificationStatus {
            OK,
            CLIENT_ERROR,
            NETWORK_DISABLED,
            NETWORK_ERROR,
            SERVER_ERROR,
            TIMEOUT,
            CANCELLED
        }
    }

    interface ClassificationCallback {
        fun onComplete(output: ClassificationOutput)
    }
}

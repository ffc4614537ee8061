/*
 * Defines the trip classification contract. analyze returns a ClassificationResult that bundles a
 * status, the transport mode and detector metadata, which may be null.
 */
package com.gallevo.sdk.detection

import com.gallevo.sdk.data.DetectorInfo
import com.gallevo.sdk.data.Trip

interface TripClassifier {
    fun analyze(trip: Trip): ClassificationResult

    class ClassificationResult(
        val status: ResultStatus,
        val tripType: TransportMode2,
        val detectorInfo: DetectorInfo?
    ) {
        enum class ResultStatus {
            OK,
            CLIENT_ERROR,
            NETWORK_DISABLED,
            NETWORK_ERROR,
            SERVER_ERROR
        }
    }
}

/*
 * Classifies a trip by reading the stored data for its time window and passing it, with the trip
 * length in seconds, to a native population evaluator. The evaluator's status and verdict become a
 * ClassificationResult with detector metadata.
 */
package com.gallevo.sdk.detection

import com.gallevo.sdk.cdetectorlib.CDvpPopulationEvaluator
import com.gallevo.sdk.cdetectorlib.CDvpPopulationEvaluatorConfig
import com.gallevo.sdk.cdetectorlib.CDvpPopulationEvaluatorOutput
import com.gallevo.sdk.cdetectorlib.CReturnStatus
import com.gallevo.sdk.cdetectorlib.CTripVerdict
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI
import com.gallevo.sdk.data.DetectorInfo
import com.gallevo.sdk.data.Trip

class DvpTripClassifier(private val sdckDataStore: TrackingMarker) :
    TripClassifier {
    override fun analyze(trip: Trip): TripClassifier.ClassificationResult {
        // The injected marker must also be a DataStore or the cast throws. A null result becomes
        // an empty string that is still evaluated.
        val data: String = (sdckDataStore as DataStore).getTripData(
            trip.timestamp, trip.timestampEnd
        ) ?: ""


        // The span is divided by 1000, so a trip from 1000 to 61000 gives 60.0.
        val duration = (trip.timestampEnd - trip.timestamp).toDouble() / 1000
        val cDvpPopulationEvaluator = CDvpPopulationEvaluator(CDvpPopulationEvaluatorConfig())
        val output: CDvpPopulationEvaluatorOutput = cDvpPopulationEvaluator.evaluate(data, duration)

        val resultStatus: TripClassifier.ClassificationResult.ResultStatus
        // A null status fails the !! check, and any status other than these two throws.
        when (output.status!!) {
            CReturnStatus.kReturnSuccess -> resultStatus =
                TripClassifier.ClassificationResult.ResultStatus.OK

            CReturnStatus.kReturnClientError -> resultStatus =
                TripClassifier.ClassificationResult.ResultStatus.CLIENT_ERROR

            else -> throw NoWhenBranchMatchedException()
        }

        val tripType: TransportMode2
        // A null or unlisted verdict throws instead of returning a result.
        when (output.verdict!!) {
            CTripVerdict.kTripVerdictCar -> tripType = TransportMode2.Drive
            CTripVerdict.kTripVerdictPassenger -> tripType = TransportMode2.Passenger
            CTripVerdict.kTripVerdictDriver -> tripType = TransportMode2.Driver
            else -> throw NoWhenBranchMatchedException()
        }
        val detectorInfo = DetectorInfo(
            cdetectorlibJNI.sfcc14e8(), trip.timestamp, true
        )
        detectorInfo.modelEnvironment = ConnectionRole.Client
        detectorInfo.modelId = cdetectorlibJNI.scac56b7_identifier_get()

        return TripClassifier.ClassificationResult(resultStatus, tripType, detectorInfo)
    }
}

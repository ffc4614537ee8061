/*
 * Decides a trip's final transport mode by combining a post-trip analysis result with a DVP or
 * transit analysis result. processTrip starts the asynchronous post-trip analyzer, runs the DVP or
 * transit analyzer on the calling thread meanwhile, then blocks on a CountDownLatch until the
 * post-trip callback arrives. The two outcomes go through PhaseResultMerger, VerdictMerger and a
 * correction rule against the trip's own mode. Per-trip progress lives in
 * GallevoCore.postTripAnalysisStatus as a JSON object mapping the trip timestamp string to an
 * array of finished phase names; phases found there are skipped, and the HandlerResult lambda
 * records newly finished ones.
 */
package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.data.Trip
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.CountDownLatch

class MdfPostTripClassifier(
    private val context: Context,
    val sdckDataStore: TrackingMarker,
    private val depsProvider: DepsProvider
) : TripProcessor {

    /**
     * Holds the results of both phases; either stays null when that phase is skipped, and the DVP
     * slot also stays null when the transit analyzer is absent.
     */
    class ClassificationHolder {
        var ptcResult: PostTripAnalyzer.ClassificationOutput? = null
        var dvpResult: TripClassifier.ClassificationResult? = null
    }

    /**
     * Supplies the analyzers; transitAnalyzer is nullable, and a null one yields no result.
     */
    interface DepsProvider {
        val postTripAnalyzer: PostTripAnalyzer
        val transitAnalyzer: TripClassifier?
        val dvpAnalyzer: TripClassifier
    }

    override fun processTrip(
        trip: Trip,
        state: TripDetectionSdkConfig?,
        coroutineJob: Job
    ): TripProcessor.HandlerResult {

        // Despite the variable name, this is the GallevoCore instance that holds the per-trip
        // phase status.
        val sharedPreferences = GallevoCore.getInstance(context)

        val holder = ClassificationHolder()

        // Written from the analyzer callback, possibly on another thread; the write happens before
        // countDown, so it is visible once await returns.
        var ptcOutput: PostTripAnalyzer.ClassificationOutput? = null

        var signal: CountDownLatch? = null

        val isTransitAnalysisCompleted =
            isPhaseCompleted(sharedPreferences, trip.timestamp, PHASE_TRANSIT)

        // Post-trip analysis starts only when its phase, stored as "transit", is not yet recorded
        // for this trip and needsPostTripClassification agrees; otherwise signal stays null and no
        // wait happens.
        if (!isTransitAnalysisCompleted && needsPostTripClassification(trip, state)) {

            signal = CountDownLatch(1)

            // Started before the synchronous analyzers so both can run at the same time.
            depsProvider.postTripAnalyzer.analyze(
                trip,
                coroutineJob,
                object : PostTripAnalyzer.ClassificationCallback {
                    override fun onComplete(output: PostTripAnalyzer.ClassificationOutput) {
                        Logger.d(
                            "MdfPostTripClassifierImpl\$classifyTrip\$1",
                            "onComplete",
                            "ptc callback received: trip.ts=${trip.timestamp}, ts=${Clock.now()}"
                        )
                        ptcOutput = output
                        signal?.countDown()
                    }
                }
            )
        }
        val isDvpAnalysisCompleted =
            isPhaseCompleted(sharedPreferences, trip.timestamp, PHASE_DVP)
        // The DVP or the transit analysis runs synchronously on this thread while the post-trip
        // callback is still pending.
        if (!isDvpAnalysisCompleted &&
            (trip.isAutoStart && trip.tripTypeV2 == TransportMode2.Drive)
        ) {
            if (BluetoothConfigChecker.isDvpAnalyzerEnabled(state)) {
                holder.dvpResult = depsProvider.dvpAnalyzer.analyze(trip)
            }
            // The transit analyzer runs only when the DVP analyzer is not enabled, so a DVP result
            // is never replaced.
            else if (BluetoothConfigChecker.isTransitAnalyzerEnabled(state)) {
                holder.dvpResult = depsProvider.transitAnalyzer?.analyze(trip)
            }
        }

        // await has no timeout, so this thread stays blocked until onComplete counts the latch
        // down.
        if (signal != null) {
            try {
                signal.await()
                holder.ptcResult = ptcOutput
            } catch (e: InterruptedException) {
                Logger.d(
                    "MdfPostTripClassifierImpl",
                    "classifyTrip",
                    "Thread ${Thread.currentThread().name} interrupted while waiting for ptc callback"
                )
                // The interrupt flag is restored and the wait failure is propagated.
                Thread.currentThread().interrupt()
                throw RuntimeException(e.message)
            }
        }

        // Each result becomes a (finished, mode) pair: OK, CLIENT_ERROR and NETWORK_DISABLED count
        // as finished with the analyzer's mode, any other status as unfinished with Drive, and no
        // result as finished with Drive.
        val dvpResult = holder.dvpResult?.let { result ->
            if (result.status == TripClassifier.ClassificationResult.ResultStatus.OK ||
                result.status == TripClassifier.ClassificationResult.ResultStatus.CLIENT_ERROR ||
                result.status == TripClassifier.ClassificationResult.ResultStatus.NETWORK_DISABLED
            ) {
                Pair(true, result.tripType)
            } else {
                Pair(false, TransportMode2.Drive)
            }
        } ?: Pair(true, TransportMode2.Drive)

        val ptcResult = holder.ptcResult?.let { result ->
            if (result.status == PostTripAnalyzer.ClassificationOutput.ClassificationStatus.OK ||
                result.status == PostTripAnalyzer.ClassificationOutput.ClassificationStatus.CLIENT_ERROR ||
                result.status == PostTripAnalyzer.ClassificationOutput.ClassificationStatus.NETWORK_DISABLED
            ) {
                Pair(true, result.tripType)
            } else {
                Pair(false, TransportMode2.Drive)
            }
        } ?: Pair(true, TransportMode2.Drive)

        // Example: ptc (true, Bus) gives completed true and verdict Bus whatever the DVP gave; ptc
        // (true, Drive) with dvp (false, Drive) gives completed false, so the status is PENDING,
        // and verdict Drive.
        val completed = PhaseResultMerger(dvpResult, ptcResult)
        val verdict = VerdictMerger(dvpResult.second, ptcResult.second)

        val status = if (completed) TripProcessor.HandlerResult.Status.DONE else TripProcessor.HandlerResult.Status.PENDING

        val originalVerdict: TransportMode2? = trip.tripTypeV2

        var primaryVerdict: TransportMode2? = verdict

        // Transit and OffRoad verdicts bypass the correction rule and are kept as they are.
        val isTransitEdge = primaryVerdict == TransportMode2.Transit || primaryVerdict == TransportMode2.OffRoad

        val isHealthEdge = originalVerdict == null ||
             originalVerdict == TransportMode2.Invalid ||
             originalVerdict == TransportMode2.Drive

        // A gross correction falls back to the trip's original mode. Examples: original Drive with
        // verdict Driver keeps Driver; original Drive with verdict Bus keeps Bus; original
        // Passenger with verdict Driver falls back to Passenger; verdict Drive is neither Driver
        // nor Passenger, so it falls back to the original.
        if (!isTransitEdge) {
            val isGrossCorrection =
                if (verdict == TransportMode2.Bus) {
                    originalVerdict != TransportMode2.Driver &&
                            originalVerdict != TransportMode2.Passenger &&
                            !isHealthEdge
                } else {
                    (verdict != TransportMode2.Driver && verdict != TransportMode2.Passenger) ||
                            !isHealthEdge
                }

            primaryVerdict = if (isGrossCorrection) {
                originalVerdict
            } else {
                verdict
            }
        }

        // The lambda holds the side effects: it saves detector info and records a phase only for
        // OK or CLIENT_ERROR. A NETWORK_DISABLED result therefore counts as finished here, but its
        // phase stays unrecorded and would run again on a later processTrip call. A transit
        // analyzer result is recorded under the DVP phase.
        val handlerResult = TripProcessor.HandlerResult(status, primaryVerdict) {

            holder.dvpResult?.let { dvp ->
                dvp.detectorInfo?.let { (sdckDataStore as DataStore).insertDetectorInfo(it) }
                if (dvp.status == TripClassifier.ClassificationResult.ResultStatus.OK ||
                    dvp.status == TripClassifier.ClassificationResult.ResultStatus.CLIENT_ERROR
                ) {
                    markPhaseComplete(this@MdfPostTripClassifier, sharedPreferences, trip.timestamp, PHASE_DVP)
                }
            }

            holder.ptcResult?.let { ptc ->
                ptc.detectorInfo?.let { (sdckDataStore as DataStore).insertDetectorInfo(it) }

                if (ptc.status == PostTripAnalyzer.ClassificationOutput.ClassificationStatus.OK ||
                    ptc.status == PostTripAnalyzer.ClassificationOutput.ClassificationStatus.CLIENT_ERROR
                ) {
                    markPhaseComplete(this@MdfPostTripClassifier, sharedPreferences, trip.timestamp, PHASE_TRANSIT)
                }
            }
        }

        return handlerResult
    }

    /**
     * True only for auto-start trips that have no vehicles stored for the trip timestamp and whose
     * state has transitClassifierEnabled set; a null state gives false.
     */
    private fun needsPostTripClassification(trip: Trip, state: TripDetectionSdkConfig?): Boolean {
        if (!trip.isAutoStart) {
            return false
        }

        val vehicles = (sdckDataStore as DataStore).getVehiclesForTrip(trip.timestamp)
        if (vehicles.isNotEmpty()) {
            return false
        } else {
            return (state?.transitClassifierEnabled ?: false)

        }
    }

    /**
     * Yields the array's elements by index. It is a member extension, so code in the companion
     * reaches it through an instance.
     */
    fun JSONArray.iterateJsonArray(): Iterator<Any> = (0 until length()).asSequence().map { get(it) }.iterator()

    /**
     * Checks whether the phase name is in the array stored under the trip timestamp. Non-string
     * elements are skipped, and a JSONException, such as a non-array value under the key, is
     * logged and read as not completed.
     */
    private fun isPhaseCompleted(
        dataStore: GallevoCore,
        tripTimestamp: Long,
        phase: String
    ): Boolean {
        val tripTimestampString = tripTimestamp.toString()
        try {
            val ptaStatusObject = dataStore.postTripAnalysisStatus
            if (ptaStatusObject.has(tripTimestampString)) {
                val phases = ptaStatusObject.getJSONArray(tripTimestampString)
                for (phaseObj in phases.iterateJsonArray()) {
                    if (phase == phaseObj as? String) {
                        return true
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.d(
                "MdfPostTripClassifierImpl",
                "isPostTripAnalysisPhaseCompleted",
                "JSON Exception while fetching post trip analysis status for %s phase for trip with timestamp %s: %s",
                phase,
                tripTimestampString,
                e.message
            )
        }
        return false
    }

    companion object {
        private const val PHASE_TRANSIT = "transit"
        private const val PHASE_DVP = "dvp"

        /**
         * Appends the phase to the trip's array only when it is absent, then stores the whole
         * status object back; a duplicate leaves the store untouched. handler is used only to
         * reach iterateJsonArray.
         */
        fun markPhaseComplete(
            handler: MdfPostTripClassifier,
            dataStore: GallevoCore,
            tripTimestamp: Long,
            phase: String
        ) {
            val tripTimestampString = tripTimestamp.toString()
            try {
                val ptaStatusObject = dataStore.postTripAnalysisStatus
                var phases: JSONArray = JSONArray()
                if (ptaStatusObject.has(tripTimestampString)) {
                    phases = ptaStatusObject.getJSONArray(tripTimestampString)
                }

                var failureRecorded = false
                for (phaseObj in with(handler) { phases.iterateJsonArray() }) {
                    if (phase == phaseObj as? String) {
                        failureRecorded = true
                    }
                }

                if (!failureRecorded) {
                    phases.put(phase)
                    ptaStatusObject.put(tripTimestampString, phases)
                    dataStore.setPostTripAnalysisStatus(ptaStatusObject)
                }
            } catch (e: JSONException) {
                Logger.d(
                    "MdfPostTripClassifierImpl",
                    "updatePostTripAnalysisPhaseAsComplete",
                    "JSON Exception while updating post trip analysis status for %s phase for trip with timestamp %s: %s",
                    phase,
                    tripTimestampString,
                    e.message
                )
            }
        }
    }
}

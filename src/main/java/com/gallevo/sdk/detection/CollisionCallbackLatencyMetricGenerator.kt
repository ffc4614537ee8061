/*
 * Collects per-callback collision latency samples from broadcast intents and keeps them as a JSON
 * object of arrays in an SDK file. The constructor loads the file or creates an empty one. Each
 * matching intent appends a latency and an app processing delay to the in-memory dataJson and
 * rewrites the whole file. buildMetricJson returns the file contents and then empties it, so each
 * sample is reported once, while onStop deletes the file.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class CollisionCallbackLatencyMetricGenerator(private val context: Context) : BroadcastCollector() {
    /**
     * In-memory mirror of the metric file, assigned in both branches of init, so it is set before
     * onIntent or buildMetricJson can use it.
     */
    private lateinit var dataJson: JSONObject

    init {
        val localMetricFile = File(
            DriveSdkUtil.getSdkDirectory(context),
            METRIC_FILENAME
        )
        // A missing file is created empty; an existing file that readJsonFile turns into null
        // falls back to an empty object without the file being rewritten.
        if (!localMetricFile.exists()) {
            resetFile()
        } else {
            dataJson = DriveSdkUtil.readJsonFile(context, METRIC_FILENAME) ?: JSONObject()
        }
    }

    /**
     * Replaces dataJson with an empty object and overwrites the file with it. Write failures are
     * only logged, so memory is cleared even when the file may still hold old samples.
     */
    private fun resetFile() {
        dataJson = JSONObject()
        try {
            DriveSdkUtil.writeSdkFile(
                context,
                METRIC_FILENAME,
                dataJson.toString().toByteArray()
            )
        } catch (e: FileNotFoundException) {
            Logger.d(
                "CollisionCallbackLatencyMetricGenerator",
                "writeToFile",
                "Error opening metric file: ${e.message}"
            )
        } catch (e: IOException) {
            Logger.d(
                "CollisionCallbackLatencyMetricGenerator",
                "writeToFile",
                "Unable to close metric output stream: ${e.message}"
            )
        }
    }

    @VisibleForTesting
    override fun onIntent(intent: Intent) {
        // The action is only checked for being non-empty, not compared with INTENT_ACTION; which
        // actions arrive depends on getActions.
        if (!intent.action.isNullOrEmpty()) {
            // Missing extras read as -1, so a delay computed from an absent timestamp is still
            // recorded.
            val callbackStartTimestampMs =
                intent.getLongExtra(CALLBACK_START_TIMESTAMP_MS_KEY,-1L)
            val callbackEndTimestampMs =
                intent.getLongExtra(CALLBACK_END_TIMESTAMP_MS_KEY,-1L)
            // Callback types 1, 2 and 3 map to FIRST, SECOND and THIRD; type 0 and any other value
            // map to UNKNOWN, on which the when below returns without recording or writing
            // anything.
            val collisionOrder = intent.getIntExtra(CALLBACK_TYPE_KEY, -1)
                .let { collisionType ->
                    when (collisionType) {
                        COLLISION_CALLBACK_TYPE_IMMEDIATE_FIRST -> CollisionOrder.UNKNOWN
                        COLLISION_CALLBACK_TYPE_INTERMEDIATE_FIRST -> CollisionOrder.FIRST
                        COLLISION_CALLBACK_TYPE_INTERMEDIATE_SECOND -> CollisionOrder.SECOND
                        COLLISION_CALLBACK_TYPE_FINAL -> CollisionOrder.THIRD
                        else -> CollisionOrder.UNKNOWN
                    }
                }
            val collisionDetectedTimestampMs =
                intent.getLongExtra(COLLISION_EVENT_TIMESTAMP_KEY, -1L)
            // Example: event at 1000, callback start at 1500 and end at 1700 give a latency of 500
            // ms and an app processing delay of 200 ms.
            val latencyDelay = callbackStartTimestampMs - collisionDetectedTimestampMs
            val appProcessingDelay = callbackEndTimestampMs - callbackStartTimestampMs

            when (collisionOrder) {
                CollisionOrder.FIRST -> {
                    recordDelays(
                        LATENCY_METRIC_NAME,
                        APP_PROCESSING_DELAY_METRIC_NAME,
                        latencyDelay,
                        appProcessingDelay
                    )
                }
                // SECOND and THIRD callbacks share the final_* arrays, while FIRST alone feeds the
                // intermediate_* arrays.
                CollisionOrder.SECOND, CollisionOrder.THIRD -> {
                    recordDelays(
                        FINAL_LATENCY_METRIC_NAME,
                        FINAL_APP_PROCESSING_DELAY_METRIC_NAME,
                        latencyDelay,
                        appProcessingDelay
                    )
                }
                else -> return
            }

            // The whole object is rewritten after each recorded sample, so the file holds every
            // sample taken since the last reset.
            DriveSdkUtil.writeSdkFile(
                context,
                METRIC_FILENAME,
                dataJson.toString().toByteArray()
            )
        }
    }

    @VisibleForTesting
    override fun buildMetricJson(): JSONObject? {
        // Reads from disk rather than from dataJson, then resetFile clears both; the returned
        // object can be null, as readJsonFile's result is nullable.
        val metricJson = DriveSdkUtil.readJsonFile(
            context,
            METRIC_FILENAME
        )
        resetFile()
        return metricJson
    }

    override fun onStop() {
        val localMetricFile = File(
            DriveSdkUtil.getSdkDirectory(context),
            METRIC_FILENAME
        )
        // Only the file is removed; dataJson keeps its samples in memory, and a failed delete is
        // just logged.
        if (!localMetricFile.delete()) {
            Logger.e(
                "CollisionCallbackLatencyMetricGenerator",
                "deleteMetricFile",
                "Unable to delete file: ${localMetricFile.name}"
            )
        }
    }

    private fun recordDelays(
        latencyMetricName: String,
        appProcessingDelayMetricName: String,
        latencyDelayMs: Long,
        appProcessingDelayMs: Long
    ) {
        // The two arrays of a pair are created and appended together, so only the latency key is
        // tested. getJSONArray returns the stored array and put appends to it, so the outer put
        // stores that same array again.
        if (dataJson.has(latencyMetricName)) {
            dataJson.put(latencyMetricName, dataJson.getJSONArray(latencyMetricName).put(latencyDelayMs))
            dataJson.put(appProcessingDelayMetricName, dataJson.getJSONArray(appProcessingDelayMetricName).put(appProcessingDelayMs))
        } else {
            dataJson.put(latencyMetricName, JSONArray().put(latencyDelayMs))
            dataJson.put(appProcessingDelayMetricName, JSONArray().put(appProcessingDelayMs))
        }
    }

    override fun getActions(): List<String> =
        listOf(INTENT_ACTION)

    override fun getMetricType(): ResourceUsage =
        ResourceUsage.CollisionCallbackLatency

    companion object {
        private const val METRIC_FILENAME = "gallevo_collision_callback_delay"
        private const val INTENT_ACTION = "collision_latency_callback_event"

        private const val CALLBACK_START_TIMESTAMP_MS_KEY = "callback_start_timestamp"
        private const val CALLBACK_END_TIMESTAMP_MS_KEY = "callback_end_timestamp"
        private const val CALLBACK_TYPE_KEY = "callback_type"
        /**
         * Public, unlike the other extra keys, as are the callback type codes below.
         */
        const val COLLISION_EVENT_TIMESTAMP_KEY = "event_timestamp"

        const val COLLISION_CALLBACK_TYPE_IMMEDIATE_FIRST = 0
        const val COLLISION_CALLBACK_TYPE_INTERMEDIATE_FIRST = 1
        const val COLLISION_CALLBACK_TYPE_INTERMEDIATE_SECOND = 2
        const val COLLISION_CALLBACK_TYPE_FINAL = 3

        private const val LATENCY_METRIC_NAME = "intermediate_callback_delay"
        private const val APP_PROCESSING_DELAY_METRIC_NAME = "intermediate_callback_app_processing_delay"

        private const val FINAL_LATENCY_METRIC_NAME = "final_callback_delay"
        private const val FINAL_APP_PROCESSING_DELAY_METRIC_NAME = "final_callback_app_processing_delay"
    }
}

/*
 * Runs the SDK's background jobs under WorkManager: startWork hands a ValueFuture to a runnable
 * posted through CallbackDispatcher, which refreshes SDK state and then launches a coroutine on
 * the drive manager store's coroutine context. That coroutine takes the single job tag left after
 * removing the worker's own class name, strips its prefixes and lets runJob2 dispatch to the
 * matching task. Around the job it records the start time and scheduling latency, broadcasts a
 * job_event when the latency is known, reports the trigger to PreferentialJobScheduler and
 * completes the future with the mapped Result. onStopped cancels the stored coroutine Job, which
 * each task receives so it can check for cancellation.
 */
package com.gallevo.sdk.services

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.detection.CleanUpTask
import com.gallevo.sdk.detection.DataStore
import com.gallevo.sdk.detection.LameDuckCleanUpTask
import com.gallevo.sdk.detection.LocalBroadcaster
import com.gallevo.sdk.detection.ResetConnectionsTask
import com.gallevo.sdk.detection.UploaderTask
import com.gallevo.sdk.detection.GallevoBaseApi
import com.gallevo.sdk.manager.KillSwitchPoller
import com.gallevo.sdk.manager.PartialTripFixer
import com.gallevo.sdk.receiver.SdkCallbackManager
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger2
import com.gallevo.sdk.utilities.ValueFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GallevoWorker(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {

    /**
     * Set by the posted runnable when it launches the job coroutine and cancelled by onStopped; it
     * stays null when the API instance could not be created.
     */
    private var coroutineJob: Job? = null
    /**
     * Taken from Clock.now() just before the job runs and used to compute executionDuration after
     * runJob2 returns.
     */
    private var startTime: Long = 0
    /**
     * Milliseconds between the scheduledTimestamp input and the job start, or -1 when no timestamp
     * was supplied; -1 also suppresses the job_event broadcast.
     */
    private var latency: Long = 0
    /**
     * Outcome returned by the tasks; startWork maps each value one-to-one onto WorkManager's
     * success, failure and retry results.
     */
    enum class JobResult(private val code: Int) {
        SUCCESS(0), FAILURE(1), RETRY(2);

        /**
         * True only for SUCCESS, decided by comparing the numeric codes.
         */
        val isSuccess: Boolean
            get() = code == SUCCESS.code
    }

    /**
     * Refreshes the SDK state and then runs the job tagged on this worker on the SDK's
     * coroutine scope.
     *
     * This method runs on MainThread
     */
    @MainThread
    override fun startWork(): ListenableFuture<Result> {
        // The future is completed by the posted runnable or by the coroutine it launches, so
        // startWork returns before any job work starts.
        val future: ValueFuture<Result> = ValueFuture.create()
        CallbackDispatcher.postWithContext(applicationContext, StartWorkRunnable(this, future))
        return future
    }

    private class StartWorkRunnable(
        private val worker: GallevoWorker,
        private val future: ValueFuture<Result>
    ) : Runnable {
        override fun run() {
            // Refresh is requested only when the callback manager is absent, so an existing
            // manager is not notified again on each run.
            if (SdkCallbackManager.isManagerAbsent()) {
                SdkCallbackManager.notifyRefresh(worker.applicationContext)
            }
            val gallevoApi = GallevoBaseApi.getOrCreateInstance(worker.applicationContext)
            // If the API instance can't be created, no job runs and the run is reported for retry.
            if (gallevoApi != null) {
                if (GallevoServiceManager.isTripServiceEnabled()) {
                    // Checked only when the trip service is enabled.
                    gallevoApi.isStarted(worker.applicationContext, 5)
                }
                // Partial trip handling and the settings check run before the job coroutine is
                // launched, so they happen on every worker start whatever the job tag is.
                PartialTripFixer.handlePartialTripOnProcessStart(worker.applicationContext)
                gallevoApi.settingsManager.requestSettingsCheck(worker.applicationContext, null)
                worker.coroutineJob = CoroutineScope(gallevoApi.getDriveManagerStore().getCoroutineContext2())
                    .launch {
                        worker.log("startWork", "Running Gallevo Worker")
                        // The worker's tags include its own canonical class name; removing it
                        // leaves the job-type tag, so a tag set of that class name plus
                        // gallevo_UPLOAD becomes just gallevo_UPLOAD.
                        val tags = worker.tags.filter { tag -> tag != GallevoWorker::class.java.canonicalName }

                        /* Only one tag besides the worker's canonical name is expected per job. */
                        if (tags.isNotEmpty() && tags.size <= 1) {
                            worker.startTime = Clock.now()
                            val startTimeMs = Clock.now()

                            val scheduledTimestamp = worker.inputData.getLong(
                                "scheduledTimestamp", -1)
                            // Example: scheduled at 1000 and started at 1250 gives a latency of
                            // 250; a missing key returns the -1 default and the latency stays -1.
                            worker.latency = if (scheduledTimestamp == -1L) -1 else startTimeMs - scheduledTimestamp

                            // Prefixes are removed in order, gallevo_ first and then required_, so
                            // gallevo_required_UPLOAD becomes UPLOAD while required_gallevo_UPLOAD
                            // keeps its gallevo_ part; the coroutine's own Job is passed so the
                            // task can check cancellation.
                            val jobResult = worker.runJob2(coroutineContext[Job], tags.first().removePrefix("gallevo_").removePrefix("required_"))
                            val endTimeMs = Clock.now()

                            // The event and the scheduler both receive the unstripped tag, unlike
                            // the name passed to runJob2.
                            val jobType = tags.first()
                            val executionDuration = endTimeMs - worker.startTime
                            if (worker.latency != -1L) {
                                // Sent only when the latency is known, carrying the tag, latency,
                                // immediate flag and execution duration.
                                val intent = Intent("job_event")
                                    .putExtra("tag", jobType)
                                    .putExtra("latency", worker.latency)
                                    .putExtra("isImmediate", worker.inputData.getBoolean("is_immediate_work_key", false))
                                    .putExtra("executionDuration", executionDuration)
                                LocalBroadcaster.getInstance(worker.applicationContext)
                                    .sendBroadcast(intent)
                            }
                            // Called after the job finishes, whatever its result, with the
                            // unstripped tag and the original input data.
                            PreferentialJobScheduler.getInstance(worker.applicationContext).onJobTriggered(tags.first(), worker.inputData)

                            val result = when (jobResult) {
                                JobResult.SUCCESS -> Result.success()
                                JobResult.FAILURE -> Result.failure()
                                JobResult.RETRY -> Result.retry()
                            }
                            future.set(result)
                        }
                    }
            } else {
                // Without an API instance nothing runs and WorkManager is asked to retry later.
                future.set(Result.retry())
            }
        }
    }

    override fun onStopped() {
        log("onStopped", "Cancelling job with tags: $tags")
        // Cancels the coroutine; tasks that check the Job they were given then see isCancelled and
        // can stop early.
        coroutineJob?.cancel()
    }

    /**
     * Compares the stripped tag with the JobType enum names exactly and case-sensitively; a tag
     * that matches none of them falls through to FAILURE.
     */
    fun runJob2(coroutineJob: Job?, jobTag: String): JobResult {
        log("runJob", "Running job with tag: $jobTag")
        if (jobTag == PreferentialJobScheduler.JobType.CLEANUP.name) {
            return CleanUpTask(applicationContext, DataStore.getInstance()).run(coroutineJob)
        } else if (jobTag == PreferentialJobScheduler.JobType.KILL_SWITCH_POLLER.name) {
            return KillSwitchPoller(applicationContext).checkApplication(coroutineJob)
        } else if (jobTag == PreferentialJobScheduler.JobType.LAME_DUCK_WATERMARK.name) {
            val bundle = inputData
            // The driver_ids_bundle_key value is a comma-separated list split into an array, for
            // example "a,b" becomes the two entries a and b.
            val driverIds = if (bundle != null) TextUtils.split(
                bundle.getString("driver_ids_bundle_key"),
                ","
            ) else null
            return LameDuckCleanUpTask.runCleanUpTask(applicationContext, driverIds, coroutineJob)
        } else if (jobTag == PreferentialJobScheduler.JobType.RESET_CONNECTIONS.name) {
            return ResetConnectionsTask(applicationContext).runJob(coroutineJob)
        } else if (jobTag == PreferentialJobScheduler.JobType.UPLOAD.name) {
            return UploaderTask(applicationContext).runJob(coroutineJob)
        } else if (jobTag == PreferentialJobScheduler.JobType.SDK_HEALTH.name) {
            return SdkHealthTask(applicationContext).runJob(coroutineJob)
        } else if (jobTag == PreferentialJobScheduler.JobType.REFRESH_BUSINESS_HOURS.name) {
            return RefreshBusinessHoursTask(applicationContext).runJob(coroutineJob!!)
        }

        // JobResult.FAILURE does not retry the job
        log("runJob", "Failed to run job with tag: $jobTag")
        return JobResult.FAILURE
    }

    /**
     * Logs under the worker's TAG, with the calling method's name as the second argument.
     */
    private fun log(tag: String, message: String) {
        Logger2.log(TAG, tag, message)
    }

    companion object {
        private const val TAG: String = "GallevoWorker"
    }
}

/*
 * Schedules a periodic upload of recent trail data and performs it. Each run fetches the last day
 * of trail events, sends them with the settings' trail flag, and calls the services'
 * onTrailSubmitted hook only on a successful response. Having no events counts as success, while
 * any exception is reported and ends the run as a failure.
 */
package app.jobs

import app.util.tasks.TaskHelper
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer
import com.ixtaren.internal.util.TrailHelper
import com.ixtaren.pilgrim.LogLevel
import java.util.concurrent.TimeUnit

class TrailEndpointJob(services: PilgrimServiceContainer) : PilgrimJob(services) {

    companion object TrailRequestFactory {

        private const val JOB_TAG = "TrailEndpointJob"

        private val periodMillis = TimeUnit.HOURS.toMillis(6)

        @JvmStatic
        fun createRequest(): JobRequest = JobRequest.Builder(JOB_TAG)
            .setPeriodic(periodMillis)
            .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
            .setRequirementsEnforced(true)
            .setUpdateCurrent(true)
            .build()
    }

    override fun onRunJob(params: Job.Params): Job.Result {
        val scheduledAt = System.currentTimeMillis()

        try {
            // This is 1440 minutes, so runs six hours apart each send a 24-hour window and overlap
            // by 18 hours.
            val windowInMinutes = 24 * 60
            val trailEvents = TrailHelper.recentTrail(services, windowInMinutes)
            if (trailEvents == null || trailEvents.isEmpty()) {
                params.scheduledAt

                return Job.Result.SUCCESS
            }

            services.logger().log(LogLevel.DEBUG, "Sending trail data to server.")
            val result = services.apiClient().submitTrail(
                trailEvents,
                services.settings().isTrailFlagEnabled()
            ).isSuccessful()

            // An unsuccessful response is neither reported nor treated as failure, so the run
            // still returns SUCCESS below.
            if (result) {
                TaskHelper.ignoreResult(services.onTrailSubmitted())
            }
        } catch (e: Exception) {
            services.errorReporter().reportException(e)

            params.scheduledAt

            return Job.Result.FAILURE
        }

        params.scheduledAt

        return Job.Result.SUCCESS
    }
}

/*
 * Queues and runs a one-off background job that uploads a gzip-and-base64 string of geofence
 * events. createRequest packs the string into the job's extras under a private key, and onRunJob
 * reads it back, builds a request from it and submits it through the shared services. A missing or
 * empty payload ends the run as a success. A thrown exception is logged and ends the run as a
 * failure.
 */
package app.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.ixtaren.internal.network.request.RequestFactory
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer
import com.ixtaren.pilgrim.LogLevel

class GeofenceSubmissionJob(services: PilgrimServiceContainer) : PilgrimJob(services) {
    companion object GeofenceRequestFactory {
        const val JOB_TAG = "GeofenceEventSubmissionJob"
        private const val EVENTS_EXTRA = "geofence_events"

        @JvmStatic
        fun createRequest(gzipAndBase64GeofenceEvents: String): JobRequest {
            val bundle = PersistableBundleCompat()
            bundle.putString(EVENTS_EXTRA, gzipAndBase64GeofenceEvents)

            // startNow asks the job library to run the request at once, and no network requirement
            // is set.
            return JobRequest.Builder(JOB_TAG)
                .setExtras(bundle)
                .startNow()
                .build()
        }
    }

    override fun onRunJob(params: Job.Params): Job.Result {
        val start = System.currentTimeMillis()

        // The empty-string default means a missing extra takes the same early-success path as an
        // empty one.
        val gzipAndBase64Events = params.extras.getString(EVENTS_EXTRA, "")

        if (gzipAndBase64Events.isNullOrEmpty()) {
            // Nothing to submit, so the job is done.
            params.scheduledAt

            return Job.Result.SUCCESS
        }

        try {
            val request = RequestFactory.geofenceRequest.createV2CreateRequest(gzipAndBase64Events)
            services.requestExecutor().submit(request)
        } catch (e: Exception) {
            services.logger().logException(LogLevel.ERROR, e.message, e)

            params.scheduledAt

            return Job.Result.FAILURE
        }

        params.scheduledAt

        return Job.Result.SUCCESS
    }
}

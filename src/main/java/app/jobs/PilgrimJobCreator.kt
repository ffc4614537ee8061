package app.jobs

import app.pilgrim.sdk.jobs.GeofenceExitJob
import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import com.ixtaren.internal.pilgrim.PilgrimComponents

/** Makes the SDK's jobs by tag, with the SDK's current services. */
class PilgrimJobCreator : JobCreator {
    override fun create(tag: String): Job? {
        // With no current services there is nothing to run a job with, so no job is made, the same
        // as for an unknown tag.
        val services = PilgrimComponents.current ?: return null
        return when (tag) {
            // Each tag maps to one job class. A job whose tag has no branch here is never created.
            GeofenceSubmissionJob.JOB_TAG -> GeofenceSubmissionJob(services)
            GeofenceExitJob.JOB_TAG -> GeofenceExitJob(services)
            else -> null
        }
    }
}

package app.jobs

import app.pilgrim.sdk.jobs.GeofenceExitJob
import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer

/** Makes the SDK's jobs by tag. */
class PilgrimJobCreator(private val services: PilgrimServiceContainer) : JobCreator {
    override fun create(tag: String): Job? = when (tag) {
        GeofenceSubmissionJob.JOB_TAG -> GeofenceSubmissionJob(services)
        GeofenceExitJob.JOB_TAG -> GeofenceExitJob(services)
        else -> null
    }
}

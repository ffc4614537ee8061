package app.pilgrim.sdk.jobs

import app.jobs.PilgrimJob
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.ixtaren.internal.pilgrim.GeofenceHandler
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer

/** After a geofence exit, refreshes the stored geofence area and list for the newest location. */
class GeofenceExitJob(services: PilgrimServiceContainer) : PilgrimJob(services) {

    override fun onRunJob(params: Job.Params): Job.Result {
        // With no last location there is nothing to refresh. SUCCESS keeps the job from being
        // rescheduled.
        val location = PilgrimEngine.instance().lastLocation ?: return Job.Result.SUCCESS
        // If there is no GeofenceHandler, the refresh is skipped and the job still succeeds.
        PilgrimEngine.instance().getComponent(GeofenceHandler::class.java)?.refreshGeofenceArea(location)
        return Job.Result.SUCCESS
    }

    class Factory {
        /**
         * Each call schedules a new one-off run now and returns its job id.
         */
        fun trigger(): Int = JobRequest.Builder(JOB_TAG).startNow().build().schedule()
    }

    companion object {
        /**
         * PilgrimJobCreator matches on this tag.
         */
        const val JOB_TAG = "GeofenceExitJob"

        @JvmField
        val factory = Factory()
    }
}

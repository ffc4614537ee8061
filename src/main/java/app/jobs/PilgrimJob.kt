package app.jobs

import com.evernote.android.job.Job
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer

/** A job of the SDK, run with its services. */
abstract class PilgrimJob(val services: PilgrimServiceContainer) : Job()

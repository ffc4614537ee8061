package com.ixtaren.internal.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.ixtaren.internal.pilgrim.PilgrimComponents
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.workers.daily.PilgrimReportWorker
import com.ixtaren.internal.workers.daily.StillSailingWorker

/** Makes the SDK's workers with the engine and services; other workers are left to WorkManager. */
class PilgrimWorkerFactory : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        // Before the SDK is set up there is no engine or services. Null lets WorkManager create
        // the worker its default way.
        val engine = PilgrimEngine.current ?: return null
        val services = PilgrimComponents.current ?: return null
        // Matched by the full class name as WorkManager stores it.
        return when (workerClassName) {
            PilgrimReportWorker::class.java.name -> PilgrimReportWorker(appContext, workerParameters, engine, services)
            StillSailingWorker::class.java.name -> StillSailingWorker(appContext, workerParameters, engine, services)
            else -> null
        }
    }
}

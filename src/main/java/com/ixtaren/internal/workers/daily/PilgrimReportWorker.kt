/*
 * WorkManager job that builds a Pilgrim report and submits it through PilgrimEventManager. It
 * reports success once that call returns without throwing. Any exception is logged and mapped to
 * retry or failure by the shared attempt-count policy.
 */
package com.ixtaren.internal.workers.daily

import android.content.Context
import androidx.work.WorkerParameters
import com.ixtaren.internal.network.request.RequestFactory
import com.ixtaren.internal.pilgrim.ApiAndSdkConfiguration
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer
import com.ixtaren.internal.util.FsLog
import com.ixtaren.internal.workers.PilgrimWorker
import com.ixtaren.pilgrim.PilgrimEventManager

internal class PilgrimReportWorker(
    context: Context,
    workerParameters: WorkerParameters,
    engine: PilgrimEngine,
    services: PilgrimServiceContainer
) : PilgrimWorker(context, workerParameters, engine, services) {

    override fun doWork(): Result {
        return try {
            // Casts the service container to ApiAndSdkConfiguration. If the container does not
            // implement it, the cast throws inside the try and the run is handled like any other
            // failure.
            PilgrimEventManager(applicationContext, services, (services as ApiAndSdkConfiguration), RequestFactory.get())
                .createReportAndSubmit(true)

            Result.success()
        } catch (e: Exception) {
            FsLog.e("Failed to run Daily Pilgrim Report", e)
            resolveFailureResult()
        }
    }
}

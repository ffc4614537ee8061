/*
 * Base WorkManager worker that holds the engine and service container passed at construction, so
 * subclasses can use them in doWork. It also supplies the shared retry-or-fail policy that
 * subclasses return on errors.
 */
package com.ixtaren.internal.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer

internal abstract class PilgrimWorker(
    context: Context,
    workerParameters: WorkerParameters,
    engine: PilgrimEngine,
    services: PilgrimServiceContainer
) : Worker(context, workerParameters) {

    val engine: PilgrimEngine = engine
    val services: PilgrimServiceContainer = services

    // Retries while fewer than three attempts have run, then gives up.
    fun resolveFailureResult(): Result = if (runAttemptCount < 3) Result.retry() else Result.failure()
}

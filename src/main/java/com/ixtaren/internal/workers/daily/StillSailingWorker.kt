/*
 * Stores the current time as the last run, then fetches configuration from the server and applies
 * it. A returned pilgrim config goes through the config store, which decides whether the engine
 * restarts. A returned notification config is saved directly. Each part is optional and handled
 * independently. Exceptions become retry or failure through the shared policy.
 */
package com.ixtaren.internal.workers.daily

import android.content.Context
import androidx.work.WorkerParameters
import com.ixtaren.internal.network.request.RequestFactory
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.internal.pilgrim.PilgrimComponents
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.PilgrimServiceContainer
import com.ixtaren.internal.workers.PilgrimWorker

/**
 * Records when the worker last ran and updates the SDK and notification configuration
 * from the server.
 */
internal class StillSailingWorker(
    context: Context,
    workerParameters: WorkerParameters,
    engine: PilgrimEngine,
    services: PilgrimServiceContainer
) : PilgrimWorker(context, workerParameters, engine, services) {

    private fun refreshConfig() {
        val services = this.services as PilgrimComponents

        // Submits the request and blocks on its result. A null response skips both updates.
        val response = RequestFactory.get().stillSailingRequest()
            .run { services.requestExecutor().submit(this).result() as BasePilgrimResponse? }

        response?.run {
            pilgrimConfig?.let { newPilgrimConfig ->
                if (services.configStore().update(applicationContext, newPilgrimConfig)) {
                    engine.restart(applicationContext)
                }
            }

            notificationConfig?.let { newNotificationConfig ->
                services.notificationHandler().saveConfig(applicationContext, newNotificationConfig)
            }
        }
    }

    override fun doWork(): Result {
        val services = this.services as PilgrimComponents

        return try {
            // Recorded before the network call, so the time is saved even when the refresh throws.
            services.preferences().setLastStillSailingTime(System.currentTimeMillis())
            refreshConfig()
            return Result.success()
        } catch (e: Exception) {
            resolveFailureResult()
        }
    }

}

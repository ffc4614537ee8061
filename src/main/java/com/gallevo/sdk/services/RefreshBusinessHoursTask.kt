/*
 * Fetches business hours through BusinessHoursManager when a network is connected and the worker's
 * Job has not been cancelled, and reports SUCCESS in every case except cancellation before the
 * start.
 */
package com.gallevo.sdk.services

import android.content.Context
import com.gallevo.sdk.detection.BusinessHoursManager
import com.gallevo.sdk.utilities.Logger2
import com.gallevo.sdk.utilities.NetworkUtils
import kotlinx.coroutines.Job

internal class RefreshBusinessHoursTask(private val context: Context) {
    fun runJob(coroutineJob: Job): GallevoWorker.JobResult {
        // A Job cancelled before the task starts is reported as FAILURE.
        if (coroutineJob.isCancelled) return GallevoWorker.JobResult.FAILURE

        Logger2.log(TAG, "runJob", "refreshBusinessHoursTask is running.")

        if (!NetworkUtils.isNetworkConnected(context)) {
            Logger2.log(TAG, "refreshBusinessHours", "Failed to refresh business hours. No network availability.")
        } else if (coroutineJob.isCancelled) {
            Logger2.log(TAG, "refreshBusinessHours", "Refresh business hours job is cancelled. Skipping the network call.")
        } else {
            BusinessHoursManager.fetchBusinessHours(context, true)
        }
        // SUCCESS is returned even when the fetch was skipped for lack of network or cancellation,
        // so WorkManager does not retry these cases.
        return GallevoWorker.JobResult.SUCCESS
    }

    companion object {
        private const val TAG: String = "RefreshBusinessHoursTask"
    }
}

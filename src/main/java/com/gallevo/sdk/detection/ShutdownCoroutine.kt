/*
 * Tears down the shared GallevoHandlerDispatcher. It wakes any thread parked in runBlocking, then
 * cancels the supervisor job so its coroutines stop. Finally it clears the singleton so the next
 * getInstance builds a new dispatcher.
 */
package com.gallevo.sdk.detection

import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.Logger
import java.util.concurrent.locks.LockSupport

/**
 * To enable disposal of all jobs and [GallevoHandlerDispatcher] itself.
 */
internal class ShutdownCoroutine internal constructor(private val instance: GallevoHandlerDispatcher) {
    fun run() {
        DriveSdkUtil.checkCurrentLooper()
        Logger.log(
            "GallevoHandlerDispatcher\$shutdown\$1",
            "invokeSuspend",
            "Shutting down GallevoHandlerDispatcher",
        )
        // Release the thread blocked in runBlocking, if any.
        val blockingThread = instance.blockingThread
        if (blockingThread != null) {
            Logger.log("GallevoHandlerDispatcher\$shutdown\$1", "invokeSuspend", "Un-parking thread: ${blockingThread?.name}")
            LockSupport.unpark(blockingThread)
        }
        // Cancelling lets a pending runBlocking job complete, which ends that wait loop.
        instance.supervisorJob.cancel()
        GallevoHandlerDispatcher.setInstance(null)
    }
}

package com.gallevo.sdk.detection

import android.content.Context
import android.os.Handler
import androidx.annotation.AnyThread
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.Logger
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Runs coroutines on a dispatcher backed by the [CallbackDispatcher] looper.
 *
 * [XXX] This dispatcher uses [SupervisorJob]. If exceptions occur during execution, children DON'T STOP.
 * It does however log exceptions.
 */
class GallevoHandlerDispatcher private constructor(private val preferences: GallevoCore) {

    /**
     * Dispatches on a Handler bound to the [CallbackDispatcher] looper.
     */
    private val handlerDispatcher =
        Handler(CallbackDispatcher.getLooper()).asCoroutineDispatcher("Gallevo Handler Dispatcher")

    /**
     * Shared parent of every coroutine launched on scope; a failing child does not cancel its
     * siblings, and cancelling this job is how shutdown stops them all.
     */
    internal val supervisorJob: Job = SupervisorJob()
    private val exceptionHandler = DispatcherExceptionHandler()
    private val scope = CoroutineScope(supervisorJob + handlerDispatcher + exceptionHandler)
    /**
     * Written by runBlocking before launching so that both the launched block and
     * ShutdownCoroutine can unpark the waiting caller.
     */
    internal var blockingThread: Thread? = null

    companion object {
        private var instance: GallevoHandlerDispatcher? = null

        @JvmStatic
        fun getInstance(context: Context): GallevoHandlerDispatcher {
            // Check-then-set is not synchronized, so concurrent first calls may each build an
            // instance and the last one set wins.
            if (instanceOrNull() == null)
                setInstance(GallevoHandlerDispatcher(GallevoCore.getInstance(context)))
            return instanceOrNull()!!
        }

        internal fun instanceOrNull(): GallevoHandlerDispatcher? {
            return instance
        }

        internal fun setInstance(g: GallevoHandlerDispatcher?) {
            instance = g
        }
    }

    /**
     * Runs [block] on the handler thread and blocks the calling thread until it is done.
     *
     * Returns null without running [block] when called from an unexpected thread.
     */
    @AnyThread
    fun <T> runBlocking(block: Callable<T>): T? {
        val name = Thread.currentThread().name
        val currentThreadName = Thread.currentThread()?.name
        // A null thread name passes this check, since null == false is false; only a named thread
        // not starting with the prefix is rejected.
        if (currentThreadName?.startsWith("ZDExecService1") == false) {
            Logger.log("GallevoHandlerDispatcher", "runBlocking", "Unexpected blocking call made from thread: $name.")
            return null
        }
        var result: T? = null
        // Snapshot of the driver id taken on the caller's thread, compared later on the handler
        // thread.
        val initialState = preferences.driverId
        blockingThread = Thread.currentThread()
        val done = AtomicBoolean(false)
        // Runs on the CallbackDispatcher looper; if the supervisor job was already cancelled, the
        // block never starts.
        val job = scope.launch {
            DriveSdkUtil.checkCurrentLooper()
            try {
                // Skip the block if the driver changed after the call was made.
                if (initialState == preferences.driverId) {
                    result = block.call()
                }
            } finally {
                // Unparks in finally so the caller wakes even when block throws; the exception
                // then goes to DispatcherExceptionHandler and result stays null.
                done.set(true)
                LockSupport.unpark(blockingThread)
            }
        }
        Logger.log("GallevoHandlerDispatcher", "runBlocking", "Blocking thread: ${blockingThread?.name}")
        // parkNanos can return spuriously or on any unpark, so it is repeated until the block has
        // finished or the job has completed without running it (cancelled before it started).
        job.invokeOnCompletion { LockSupport.unpark(blockingThread) }
        while (!done.get() && !job.isCompleted) {
            LockSupport.parkNanos(Long.MAX_VALUE)
        }
        Logger.log("GallevoHandlerDispatcher", "runBlocking", "Un-parked, returning result: $result")
        return result
    }

    /**
     * Logs uncaught exceptions of the coroutines launched on the managed [CoroutineScope] of this class.
     */
    private class DispatcherExceptionHandler : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        /**
         * Only logs; the SupervisorJob keeps other children running after a failure.
         */
        override fun handleException(context: CoroutineContext, throwable: Throwable) {
            Logger.logAsyncException(
                "GallevoHandlerDispatcher\$\$special\$\$inlined\$CoroutineExceptionHandler\$1",
                "handleException",
                throwable,
                "Error in GallevoHandlerDispatcher: ${throwable.message}"
            )
        }
    }
}

package com.gallevo.sdk.manager

import androidx.annotation.AnyThread
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.detection.NamedThreadFactory
import com.gallevo.sdk.detection.ResultCallback2
import com.gallevo.sdk.utilities.DriveSdkUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

open class TaskScheduler {

  /**
   * Shared parent of every launched job; a failing child does not cancel its siblings, and
   * cancelAll cancels them all through it.
   */
  private val supervisorJob = SupervisorJob()
  private val dispatcher: ExecutorCoroutineDispatcher
  private val scope: CoroutineScope
  private val threadFactory = NamedThreadFactory("ZDExecService1")

  init {
    // single threaded executor used to run jobs in order
    val executor = Executors.newSingleThreadExecutor(threadFactory)
    // One thread means launched blocks run one at a time in submission order, so they never run
    // concurrently with each other.
    dispatcher = executor.asCoroutineDispatcher()
    val schedulerExceptionHandler: CoroutineExceptionHandler = SchedulerExceptionHandler()
    scope = object : CoroutineScope {
      override val coroutineContext: CoroutineContext =
          supervisorJob + dispatcher + schedulerExceptionHandler
    }
  }

  /**
   * launch is thread safe.
   * launch returns the Job instance for the given block and the return value of block is not
   * used.
   */
  @AnyThread
  open fun launch(block: ResultCallback2<Job>): Job {
    return scope.launch {
      // Passes the block its own Job, taken from the coroutine context, so it can check or cancel
      // itself.
      block.onResult(coroutineContext[Job])
    }
  }

  /**
   * Returns the coroutine context associated with the scheduler
   */
  fun getCoroutineContext2() = scope.coroutineContext

  /**
   * Cancels all the jobs and blocks until all the jobs are complete or the timeout expires.
   * This method should never be called in hot path of the SDK.
   * Moreover this should only be called in place where it is interruptible.
   */
  @Throws(InterruptedException::class)
  fun cancelAll(timeoutMS: Long) {
    // Must run on the CallbackDispatcher looper thread; runBlocking below holds that thread until
    // jobs finish or the timeout hits.
    DriveSdkUtil.assertLooperThread(CallbackDispatcher.getLooper())
    ManagerLog.logSchedulerEvent("cancelAll", "Tearing down scheduler.")
    try {
      runBlocking {
        // block to ensure all jobs are complete.
        withTimeout(timeoutMS) {
          // Cancellation is cooperative, so a job that never suspends keeps this join waiting
          // until the timeout.
          supervisorJob.cancelAndJoin()
        }
      }
    } catch (e: TimeoutCancellationException) {
      ManagerLog.logSchedulerEvent("cancelAll", "Failed to cancel scheduler on teardown.")
      ManagerLog.logSchedulerEvent("cancelAll", "Thread dump: ${threadFactory.dumpThreadStacks()}")
    } finally {
      // Runs on success and on timeout alike, so the executor thread is always shut down and the
      // scheduler cannot be reused.
      dispatcher.close()
    }
  }
}

/*
 * Logs every uncaught exception from coroutines whose context carries this handler as an error
 * through Logger2, with the exception's message.
 */
package com.gallevo.sdk.manager

import com.gallevo.sdk.utilities.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registering under CoroutineExceptionHandler.Key is what lets coroutines find this handler in
 * their context.
 */
class SchedulerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {

  override fun handleException(context: CoroutineContext, exception: Throwable) {
    Logger2.logError(
        "GallevoScheduler\$\$special\$\$inlined\$CoroutineExceptionHandler\$1",
        "handleException",
        exception,
        "Error in gallevo scheduler: ${exception.message}")
  }
}

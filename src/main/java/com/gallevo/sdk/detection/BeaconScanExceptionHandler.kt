/*
 * Logs any exception that escapes a coroutine whose context holds this handler;
 * NearbyBeaconsScanner installs it in its scan scope.
 */
package com.gallevo.sdk.detection

import com.gallevo.sdk.utilities.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class BeaconScanExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The exception is only logged, not rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log(
            "NearbyBeaconsScanner\$initCoroutineContext\$\$inlined\$CoroutineExceptionHandler\$1",
            "handleException", exception,
            "Error in nearby beacon scanner: ${exception.message}"
        )
    }
}

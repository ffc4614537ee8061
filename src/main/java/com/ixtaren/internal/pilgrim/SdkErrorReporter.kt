/*
 * Forwards SDK exceptions to the event backend as error-level events, building a new event manager
 * from the shared component container on each report. Request and illegal-access exceptions are
 * dropped, and when the SDK is not initialized only a debug line is logged.
 */
package com.ixtaren.internal.pilgrim

import com.ixtaren.internal.util.FsLog
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimEventManager
import com.ixtaren.pilgrim.PilgrimSdk
import pilgrim.sdk.core.errors.RequestException
import com.ixtaren.internal.network.request.RequestFactory

internal class SdkErrorReporter: PilgrimErrorReporter {

    override fun reportException(ex: Exception) {
        // Request and illegal-access exceptions fail this test. When the SDK is initialized they
        // also skip the else branch, so they pass with no report and no log.
        if (ex !is RequestException && ex !is IllegalAccessException && PilgrimSdk.isInitialized) {
            val services = PilgrimComponents.instance()
            val eventManager = PilgrimEventManager(
                    services.context,
                    services,
                    services,
                    RequestFactory.defaultClient())
            eventManager.report(com.ixtaren.api.types.events.PilgrimEvent(
                    timestamp = System.currentTimeMillis(),
                    level = com.ixtaren.api.types.events.EventLevel.ERROR,
                    message = ex.message,
                    exceptions = PilgrimEventManager.extractExceptions(ex)))
        } else if (!PilgrimSdk.isInitialized) {
            FsLog.d("PilgrimErrorReporter", "Cannot submit an event, SDK not initialized")
        }
    }
}

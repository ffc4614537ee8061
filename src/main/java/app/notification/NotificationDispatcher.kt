package app.notification

import android.content.Context

import app.logging.LogWriter
import app.logging.Logger
import app.pilgrim.model.PilgrimSdkOptions
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.PilgrimSdkVisitNotification
import com.ixtaren.pilgrim.Visit

class NotificationDispatcher(
    private val logger: Logger,
    private val notificationConfigHandler: NotificationConfigHandler,
    private val errorReporter: PilgrimErrorReporter,
    sdkOptions: PilgrimSdkOptions
) : VisitNotifier {

    private val notificationHandler = sdkOptions.notificationHandler
    private val exceptionHandler = sdkOptions.exceptionHandler

    /**
     * @return whether a notification was attempted
     */
    override fun sendVisitNotification(context: Context, visit: Visit, latLng: FoursquareLocation,  logItem: PilgrimLogEntry, response: BasePilgrimResponse?) : Boolean {
        // Attempt to notify if:
        // There is no response and preferences say to notify, OR
        // There is a response and the matched trigger flag is enabled, OR
        // The user has exited a visit, the preferences say we should
        //   notify, AND an arrival trigger was previously sent for it

        val shouldNotify = notificationConfigHandler.shouldNotify(visit)
        // With no server response, the local config decides on its own.
        val shouldNotifyUnmatchedTriggers = shouldNotify && response == null
        // A server-reported matched trigger notifies even when the local config says not to.
        val shouldNotifyMatchedTriggers = response != null && response.hasMatchedTrigger()
        // An exit only notifies if the arrival for the same visit was already sent.
        val shouldNotifyDeparted = shouldNotify &&
                (visit.hasDeparted() && visit.sentArrivalTrigger)
        if (!(shouldNotifyUnmatchedTriggers || shouldNotifyMatchedTriggers || shouldNotifyDeparted)) {
            (logger as LogWriter).log(LogLevel.INFO, "Attempting to send a notification but no triggers matched.")
            return false
        }
        (logger as LogWriter).log(LogLevel.INFO, "Sending a notification. Exit: ${visit.hasDeparted()}")
        // Handler failures are reported and logged but do not propagate, so a crashing handler
        // still counts as an attempt.
        try {
            notificationHandler.handleVisit(context, PilgrimSdkVisitNotification(visit, latLng))
        } catch (e: Exception) {
            errorReporter.reportException(e)
            exceptionHandler.logException(e)
            (logger as LogWriter).logError(LogLevel.ERROR, "There was an exception while handling a notification", e)
        }
        // True means the handler was called, not that it succeeded.
        return true
    }
}

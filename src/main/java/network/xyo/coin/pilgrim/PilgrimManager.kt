package network.xyo.coin.pilgrim

import android.app.Activity
import android.app.Application
import android.content.Context
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimNotificationHandler
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrim.PilgrimSdkVisitNotification
import com.ixtaren.pilgrim.Visit
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * The app side of the place-detection SDK: sets the SDK up with the app's consumer, starts it from
 * the main screen and keeps the place the user is visiting for the map and the xyo panel.
 */
class PilgrimManager {
    /** Cleared on the first run, so the SDK starts from the second one on. */
    var okToStartPilgrim = true

    /** The visited place's name, "" when the user is at no known place. */
    var visiting = ""
        /**
         * Set only by onVisit. A departure clears visiting but leaves the arrival fields at their
         * last values.
         */
        private set
    var arrivalEpoch = 0L
        private set
    var arrivalLat = 0.0
        private set
    var arrivalLon = 0.0
        private set
    var confidence = 0
        private set

    /**
     * Stays false if SDK setup threw, which keeps start from calling the SDK.
     */
    private var initialized = false

    val notificationHandler = object : PilgrimNotificationHandler() {
        override fun handleVisit(context: Context, notification: PilgrimSdkVisitNotification) {
            onVisit(notification.visit)
        }
    }

    /**
     * A failure is only logged. start then does nothing.
     */
    fun initialize(application: Application, clientId: String, clientSecret: String) {
        try {
            PilgrimSdk.with(PilgrimSdk.Builder(application)
                    .consumer(clientId, clientSecret)
                    .notificationHandler(notificationHandler)
                    .logLevel(LogLevel.INFO))
            initialized = true
        } catch (e: Exception) {
            info("pilgrim initialize exception ${e.localizedMessage}")
        }
    }

    fun start(activity: Activity) {
        // All three must hold: setup succeeded, the first-run flag was cleared and the setting
        // allows visits.
        if (!initialized || !okToStartPilgrim || !MainApplication.settings.allowPilgrimVisits) return
        try {
            PilgrimSdk.start(activity)
            Lumberjack.log(LogType.pilgrimStarted)
        } catch (e: Exception) {
            info("pilgrim start exception ${e.localizedMessage}")
        }
    }

    /** An arrival becomes the current visit and is announced; a departure clears it. */
    private fun onVisit(visit: Visit) {
        if (visit.hasDeparted()) {
            visiting = ""
            return
        }
        visiting = visit.venue?.name ?: ""
        arrivalEpoch = visit.arrival
        // A visit without a location records 0.0, 0.0.
        arrivalLat = visit.location?.lat ?: 0.0
        arrivalLon = visit.location?.lng ?: 0.0
        // Stored as the enum's ordinal, so the number follows the SDK's enum order.
        confidence = visit.confidence.ordinal
        CoinEvent.VisitArrival(visiting, arrivalEpoch, arrivalLat, arrivalLon, confidence).sendEvent()
    }
}

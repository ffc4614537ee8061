package network.xyo.coin.gallevo

import android.app.Activity
import android.content.Context
import network.xyo.coin.CoinEvent
import network.xyo.coin.util.sendEvent
import network.xyo.coin.util.info

/** The app side of the driving SDK. (Holds the calls of the app shell only; the driving part adds the rest.) */
object GallevoManager {
    private var sdkSetup = false

    fun isSdkSetup() = sdkSetup
    val isSdkSetup: Boolean
        @JvmName("isSdkSetupValue") get() = sdkSetup

    var sdkStartCallback: ((Boolean) -> Unit)? = null
    var sdkStopCallback: ((Boolean) -> Unit)? = null
    var lastErrorCode = 0
        private set
    var lastErrorMessage = ""
        private set
    private var pausedUntil = 0L

    fun disableSdk() {
        sdkSetup = false
    }

    // Calls of the main screen. Until the driving SDK is joined, it is never set up here (its key
    // check stays in force), so these only log.
    fun initializeSdk(activity: Activity) {
        info("GallevoManager initializeSdk: driving SDK not set up")
    }

    fun onPause(activity: Activity) {
        if (sdkSetup) info("GallevoManager onPause")
    }

    fun onResume(activity: Activity) {
        if (sdkSetup) info("GallevoManager onResume")
    }

    fun showIntro(activity: Activity) {
        info("GallevoManager showIntro: driving SDK not set up")
    }

    fun showTestCompleteDialog(activity: Activity, fromNotification: Boolean) {
        info("GallevoManager showTestCompleteDialog: driving SDK not set up")
    }

    /** Starting the SDK needs its key, which this build does not have: the start is refused. */
    fun initializeWithMissingPermissionRequests(activity: Activity) {
        lastErrorCode = 401
        lastErrorMessage = "driving SDK key not available"
        sdkStartCallback?.invoke(false)
    }

    fun isAutoTripTrackingPaused(context: Context) = System.currentTimeMillis() < pausedUntil

    fun pauseAutoTracking(context: Context, ms: Long) {
        pausedUntil = System.currentTimeMillis() + ms
    }

    fun showDriveTestActiveAlert() {
        sendEvent(CoinEvent.GenericAlert("Driving Analysis On", "Driving Analysis is active.", "Okay", 0))
    }

    fun showDrivingAnalysisReminderAlert(activity: Activity) {
        if (sdkSetup) info("GallevoManager showDrivingAnalysisReminderAlert")
    }
}

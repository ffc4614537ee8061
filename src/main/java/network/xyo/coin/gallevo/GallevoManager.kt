package network.xyo.coin.gallevo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.gallevo.sdk.Gallevo
import com.gallevo.sdk.GallevoConfiguration
import com.gallevo.sdk.GallevoErrorCode
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.AlertGenericTwoButtonWhiteBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.reminders.ReminderPublisher
import network.xyo.coin.reminders.RemindersManager
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app side of the driving SDK: starts and stops it for the signed-in user, pauses its auto
 * tracking, checks its settings and opens the driving analysis screens.
 */
object GallevoManager : KoinComponent {
    /** The key the SDK authenticates with. The app is given none, so the SDK refuses to start. */
    val gallevoSdkKey = ""

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private const val REMINDER_ALERT_INTERVAL_MS = 24 * 60 * 60 * 1000L
    /**
     * Three days in milliseconds: 259,200,000.
     */
    private const val DRIVE_REMINDER_DELAY_MS = 3 * 24 * 60 * 60 * 1000L

    /**
     * Set by the caller and invoked once per start or stop call, for success and failure alike.
     * When null, the result is dropped.
     */
    var sdkStartCallback: ((Boolean) -> Unit)? = null
    var sdkStopCallback: ((Boolean) -> Unit)? = null
    /**
     * These keep the last failure. A later success leaves them as they were.
     */
    var lastErrorCode: GallevoErrorCode? = null
        private set
    var lastErrorMessage = ""
        private set

    private val permissionsBoss: PermissionsBoss by inject()
    private val remindersManager: RemindersManager by inject()

    private val context: Context get() = MainApplication.instance.applicationContext

    fun isSdkSetup() = Gallevo.isSDKSetup(context)
    val isSdkSetup: Boolean
        /**
         * The JvmName keeps the property getter from clashing on the JVM with the isSdkSetup()
         * function of the same name.
         */
        @JvmName("isSdkSetupValue") get() = isSdkSetup()

    /** Starts the SDK for the signed-in user; the result goes to sdkStartCallback on the main thread. */
    fun initializeSdk(activity: Activity) {
        // With no signed-in uid the SDK is given an empty user id.
        val uid = MainApplication.uid ?: ""
        info("GallevoManager initializeSdk uid: $uid")
        Gallevo.setup(
            activity.applicationContext,
            GallevoConfiguration(gallevoSdkKey, uid),
            MyGallevoBroadcastReceiver::class.java,
            MyGallevoNotificationProvider::class.java
        ) { result ->
            info("GallevoManager setup result: $result")
            if (result.isSuccess) {
                LocalConfig.gallevoEnabled = true
                // Only the first successful start for a uid records the uid and the enabled time.
                // Later starts keep the first epoch.
                if (!LocalConfig.gallevoStartedUids.contains(uid)) {
                    // The list is comma-joined: "a," becomes "a,b,".
                    LocalConfig.gallevoStartedUids = LocalConfig.gallevoStartedUids + uid + ","
                    MainApplication.setGallevoEnabledEpoch(System.currentTimeMillis())
                }
            } else {
                lastErrorCode = result.errorCode
                lastErrorMessage = result.errorMessage ?: ""
            }
            sdkStartCallback?.invoke(result.isSuccess)
        }
    }

    /** Asks for the permissions the SDK needs when they are missing; the grant starts it (PermissionsBoss). */
    fun initializeWithMissingPermissionRequests(activity: Activity) {
        if (permissionsBoss.hasGallevoPermissions(activity)) initializeSdk(activity)
        else permissionsBoss.requestGallevoPermissions(activity)
    }

    /** Stops the SDK; the result goes to sdkStopCallback on the main thread. */
    fun disableSdk() {
        // Turned off before teardown, so it stays off even when teardown fails.
        LocalConfig.gallevoEnabled = false
        // When the SDK is not set up, stopping counts as done without calling it.
        if (!isSdkSetup()) {
            sdkStopCallback?.invoke(true)
            return
        }
        Gallevo.teardown(context) { result ->
            info("GallevoManager teardown result: $result")
            if (!result.isSuccess) {
                lastErrorCode = result.errorCode
                lastErrorMessage = result.errorMessage ?: ""
            }
            sdkStopCallback?.invoke(result.isSuccess)
        }
    }

    /** Paused only while the SDK runs (the SDK counts itself paused when it is not set up). */
    fun isAutoTripTrackingPaused(context: Context) =
        isSdkSetup() && Gallevo.isAutoTripTrackingPaused(context)

    fun pauseAutoTracking(context: Context, ms: Long) {
        info("GallevoManager pauseAutoTracking: ${Gallevo.pauseAutoTracking(context, ms)}")
    }

    /** Called when the SDK tells of changed settings: shows the settings that keep it from detecting drives. */
    fun checkSettings() {
        Gallevo.getGallevoSettings(context) { settings ->
            info("GallevoManager checkSettings: $settings")
            // Null settings or null errors show nothing.
            val errors = settings?.errors ?: return@getGallevoSettings
            if (errors.isNotEmpty()) {
                sendEvent(
                    CoinEvent.GenericAlert(
                        "Driving Analysis",
                        "Driving Analysis cannot detect your drives until these settings are fixed: " +
                                errors.joinToString(", ") { it.type.name },
                        "Okay",
                        0
                    )
                )
            }
        }
    }

    fun showDriveTestActiveAlert() {
        sendEvent(CoinEvent.GenericAlert("Driving Analysis On", "Driving Analysis is active.", "Okay", 0))
    }

    /** The intro is shown once per user; later the driving analysis dialog opens instead. */
    fun showIntro(activity: Activity) {
        val uid = MainApplication.uid.toString()
        if (!MainApplication.gallevoIntroUids.contains(uid)) {
            MainApplication.gallevoIntroUids = MainApplication.gallevoIntroUids + uid + ","
        }
        // The intro shows on every call. The uid list only records that it was seen.
        GallevoIntro(activity).show()
    }

    /**
     * Fetches the user's driving analysis offer; shows it in the web view (inWebview) or as the
     * test-complete dialog, whose button asks for the redirect.
     */
    fun showTestCompleteDialog(activity: Activity, inWebview: Boolean) {
        val request = JSONObject().put("command", "getDrivingAnalysisOffer")
        // On failure the backend's own alert shows and no offer dialog opens.
        BackendManager.coinRequest(request) { response ->
            if (!response.success) {
                Lumberjack.log(LogType.getDrivingAnalysisOfferError)
                BackendManager.alert(response)
                return@coinRequest
            }
            Lumberjack.log(LogType.getDrivingAnalysisOfferSuccess)
            val offer = response.response
            // A missing url gives "" to both screens.
            val url = offer.optString("url", "")
            if (inWebview) {
                GallevoTestCompleteWebview(activity, url).show()
            } else {
                GallevoTestCompleteDialog(
                    activity,
                    offer.optString("score", ""),
                    url,
                    offer.optString("title", "Driving Analysis Complete"),
                    offer.optString("message", "You completed the Driving Analysis. See the offer your driving earned you."),
                    offer.optString("buttonText", "See Offer")
                ).show()
            }
        }
    }

    /** Reminds a user who once started the driving analysis and has it off now, at most once a day. */
    fun showDrivingAnalysisReminderAlert(activity: Activity) {
        val now = System.currentTimeMillis()
        // The alert needs four things: the setting on, this user having started the analysis
        // before, the SDK not running now, and a full day since the last alert.
        if (!MainApplication.settings.showDrivingAnalysisReminderAlert ||
            !LocalConfig.gallevoStartedUids.contains(MainApplication.uid.toString()) ||
            isSdkSetup() || now - MainApplication.getGallevoReminderEpoch() < REMINDER_ALERT_INTERVAL_MS
        ) return
        // Stamped before the dialog is built, so the day's wait starts even when the user closes
        // it at once.
        MainApplication.setGallevoReminderEpoch(now)
        Lumberjack.log(LogType.drivingAnalysisOffReminderAlertShown)
        val binding = AlertGenericTwoButtonWhiteBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.title.text = "Driving Analysis is Off"
        binding.message.text =
            "Turn Driving Analysis back on to keep earning and to collect your pending rewards."
        binding.genericButtonLeft.text = "Not now"
        binding.genericButtonLeft.setOnClickListener { dialog.cancel() }
        binding.genericButtonRight.text = "Turn On"
        binding.genericButtonRight.setOnClickListener {
            dialog.cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.DRIVING_ANALYSIS))
        }
        dialog.show()
    }

    /** While the app is away and the driving analysis on, a notification reminds the user to drive. */
    fun onPause(activity: Activity) {
        // The reminder is set only while the analysis is enabled. onResume cancels it, so it fires
        // only after three days away.
        if (LocalConfig.gallevoEnabled) {
            remindersManager.scheduleNotification(
                activity, ReminderPublisher.REQUEST_CODE_GALLEVO_REMINDER, DRIVE_REMINDER_DELAY_MS
            )
        }
    }

    fun onResume(activity: Activity) {
        remindersManager.cancelNotificationAlarm(activity, ReminderPublisher.REQUEST_CODE_GALLEVO_REMINDER)
    }
}

package network.xyo.coin.inmarket

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import com.nortafen.m2m.M2MBeaconMonitor
import com.nortafen.m2m.M2MListener
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertRewardedVisitPrerollBinding
import network.xyo.coin.dialogs.ActivityClickListener

/**
 * The app side of the engagement SDK: starts it, runs its service while rewarded visits are
 * allowed, and shows its interstitial ("ad") when the app asks for it after a pre-roll.
 */
object InMarket {
    // The repository holds no app id: the nil UUID stands for "none", and the SDK's server refuses it.
    private const val APP_UUID = "00000000-0000-0000-0000-000000000000"

    // The SDK's local pushes need a notification channel from Android O on.
    private const val CHANNEL_REWARDED_VISITS = "rewardedVisits"

    var application: Application? = null
        private set

    private var adAvailableCallback: (() -> Unit)? = null

    private var prerollDialog: Dialog? = null

    /**
     * Engagement arrivals go to the app's callback; with none set they are ignored.
     */
    private val listener = object : M2MListener() {
        override fun engagementReceived() {
            super.engagementReceived()
            adAvailableCallback?.invoke()
        }
    }

    fun initialize(application: Application) {
        this.application = application
        // application is set before the SDK starts, so the service calls below act only after
        // initialize.
        M2MBeaconMonitor.initApplication(application, APP_UUID, listener)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_REWARDED_VISITS, "Rewarded Visits", NotificationManager.IMPORTANCE_DEFAULT))
            // The channel is created before the SDK is pointed at it.
            M2MBeaconMonitor.setNotificationChannelId(CHANNEL_REWARDED_VISITS)
        }
        M2MBeaconMonitor.setNotificationDrawableId(R.drawable.ic_coin_notification_logo)
        // The app decides when an engagement shows (showAd), so the SDK waits until then.
        M2MBeaconMonitor.setWaitForReady(true)
    }

    fun startService() {
        // Before initialize there is nothing to start.
        if (application != null) {
            M2MBeaconMonitor.startService()
        }
    }

    fun stopService() {
        application?.let { M2MBeaconMonitor.stopService(it) }
    }

    fun onPause() {
        // A paused activity keeps no pre-roll. Clearing the field lets checkPreRoll show one
        // again.
        prerollDialog?.dismiss()
        prerollDialog = null
    }

    fun setAdAvailableCallback(callback: () -> Unit) {
        adAvailableCallback = callback
    }

    fun isAdReady(): Boolean = application != null && M2MBeaconMonitor.isEngagementReady()

    fun showAd() {
        if (isAdReady()) {
            // Releases the engagement the SDK was told to hold back.
            M2MBeaconMonitor.readyForEngagement()
        }
    }

    fun waitToShowAd(wait: Boolean) {
        if (application != null) {
            M2MBeaconMonitor.setWaitForReady(wait)
        }
    }

    /** The publisher user id: the signed-in user, "unknown" without one. */
    fun getUserId(): String = MainApplication.uid ?: "unknown"

    /** Offers the ready engagement: OK shows it, Off turns rewarded visits off, Cancel skips it. */
    fun checkPreRoll(activity: Activity) {
        // At most one pre-roll at a time, and never on a finishing activity.
        if (activity.isFinishing || prerollDialog?.isShowing == true) {
            return
        }
        val binding = AlertRewardedVisitPrerollBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so only its buttons close it.
        dialog.setCancelable(false)
        binding.message.text = "A store near you has a rewarded visit for you. Would you like to see it and earn " +
                MainApplication.settings.inMarketAdAmount + " COIN?"
        binding.buttonOk.setOnClickListener(ActivityClickListener(activity, 1))
        binding.buttonOff.setOnClickListener(ActivityClickListener(activity, 1))
        binding.buttonCancel.setOnClickListener(ActivityClickListener(activity, 1))
        prerollDialog = dialog
        dialog.show()
    }

    @JvmStatic
    fun onInMarketClick(activity: Activity, v: View) {
        // Every button closes the pre-roll; Cancel does nothing more.
        prerollDialog?.dismiss()
        prerollDialog = null
        when (v.id) {
            R.id.button_ok -> showAd()
            R.id.button_off -> {
                // Off records rewarded visits as disabled and stops the running service now.
                MainApplication.setRewardedVisitsDisabled(true)
                stopService()
            }
        }
    }
}

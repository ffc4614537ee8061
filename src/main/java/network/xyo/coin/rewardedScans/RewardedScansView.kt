/*
 * Shows the rewarded-shopping dialogs over MainMapActivity and keeps the map screen's queued-scans
 * indicator in step with a shared count. The intro dialogs form a chain: showIntro opens the
 * new-features dialog, and its button leads to visits, then scans, then either the features-active
 * or the location-needed dialog, depending on
 * MainApplication.backgroundLocationPermissionApproved. Each intro step builds a fresh dialog from
 * IntroGenericBinding, and its button opens the next step before cancelling itself. The full
 * rewarded-scans dialog is built once and reused, and its open state is exposed through
 * isRewardedScansDialogOpen.
 */
package network.xyo.coin.rewardedScans

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Gets PermissionsBoss through Koin injection and sends the "Yes Please" action back through the
 * presenter instead of opening the scans dialog itself.
 */
class RewardedScansView(private val activity: MainMapActivity, private val presenter: RewardedScansPresenter) :
    KoinComponent {

    /**
     * Resolved lazily by Koin on first access, which only happens when the user taps Settings in
     * showIntroLocationNeeded.
     */
    private val permissionsBoss: PermissionsBoss by inject()
    /**
     * Stays null until showRewardedScansDialog first runs, then keeps the same instance so later
     * calls reopen it rather than building a new one.
     */
    private var rewardedScansDialog: RewardedScansDialog? = null

    init {
        // Starts from a zero count, which stores 0 in MainApplication.rewardedScansQueue and hides
        // the indicator; the tasks event is sent only when the indicator setting is off.
        updateRewardedScansQueueNotification(0)
    }

    /**
     * Reports false when the dialog has never been created, otherwise whether that single cached
     * dialog is currently on screen.
     */
    fun isRewardedScansDialogOpen(): Boolean {
        rewardedScansDialog?.let {
            return it.isShowing
        } ?: run {
            return false
        }
    }

    fun showIntroFeaturesActive() {

        // Nothing is built or shown while the activity is finishing; every dialog method here uses
        // the same guard.
        if (activity.isFinishing) return

        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)

        dialog.setContentView(binding.root)
        // A transparent window background lets only the inflated layout's own shape show, instead
        // of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancelable off, back and outside taps are ignored, so the only way out is the
        // buttons, and each button decides what comes next.
        dialog.setCancelable(false)

        binding.introImage.setImageResource(R.drawable.features_active)
        binding.introTitle.text = "FEATURES ACTIVE"
        binding.introText.text = "Rewarded visits and scans are now active. You can turn them off any time " +
                "in the app settings. You will receive notifications for Store Visits and " +
                "when Product Scans are available, you'll see the barcode indicator on the left " +
                "side of the main screen."

        // This last step of the chain offers a single acknowledgement button.
        binding.introButtonLeft.visibility = View.GONE
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Sweet, thanks!"
        binding.introButtonRight.setOnClickListener {
            // The InMarket service starts only when the user acknowledges this dialog, which is
            // reached only when background location is already approved.
            InMarket.startService()
            dialog.cancel()
        }

        dialog.show()
    }

    fun showIntroLocationNeeded() {

        if (activity.isFinishing) return
        // Logs the permission flag that routed the chain here, which is false when reached from
        // showIntroRewardedScans.
        info("showIntroLocationNeeded " + MainApplication.backgroundLocationPermissionApproved)

        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)

        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        binding.introImage.setImageResource(R.drawable.visits_circle)
        binding.introTitle.text = "REWARDED VISITS"
        binding.introText.text = "Rewarded visits requires Always Location to be fully functional. Always " +
                "Location is currently off. Tap Settings button below to turn it on."

        binding.introButtonLeft.visibility = View.VISIBLE
        binding.introButtonLeft.text = "Not now"
        binding.introButtonLeft.setOnClickListener {
            dialog.cancel()
        }
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Settings"
        binding.introButtonRight.setOnClickListener {
            // Sets the shared flag first, then asks PermissionsBoss for background location from
            // this activity, then closes the dialog.
            MainApplication.showBackgroundLocationEnabledNotice2 = true
            permissionsBoss.requestBackgroundLocationPermission(activity)
            dialog.cancel()
        }

        dialog.show()
    }

    fun showIntroNewFeatures() {

        if (activity.isFinishing) return

        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)

        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        binding.introImage.setImageResource(R.drawable.new_features)
        binding.introTitle.text = "SHOPPING FEATURES"
        binding.introText.text = "Did you know you could also earn extra COIN while you shop with Store " +
                "Visits and Product Scans?"

        binding.introButtonLeft.visibility = View.GONE

        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Tell me more"
        binding.introButtonRight.setOnClickListener {
            // The next intro is shown before this one is cancelled, so the chain moves on without
            // a gap between dialogs.
            showIntroRewardedVisits()
            dialog.cancel()
        }

        dialog.show()
    }

    fun showIntroRewardedScans() {

        if (activity.isFinishing) return

        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)

        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        binding.introImage.setImageResource(R.drawable.scans_circle)
        binding.introTitle.text = "REWARDED SCANS"
        binding.introText.text = "Simply find and scan products at participating stores to earn extra rewards " +
                "- no purchases necessary."

        binding.introButtonLeft.visibility = View.GONE
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "That's awesome"
        binding.introButtonRight.setOnClickListener {
            // The flag is read at tap time, not when the dialog was built, so a permission granted
            // meanwhile sends the user to the features-active step.
            if (MainApplication.backgroundLocationPermissionApproved) {
                showIntroFeaturesActive()
            } else {
                showIntroLocationNeeded()
            }
            dialog.cancel()
        }

        dialog.show()
    }

    fun showIntroRewardedVisits() {

        if (activity.isFinishing) return
        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)

        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        binding.introImage.setImageResource(R.drawable.visits_circle)
        binding.introTitle.text = "REWARDED VISITS"
        binding.introText.text = "Get notifications from popular stores you are visiting or close " +
                "to and receive rewards for simply viewing their sponsored messages."

        binding.introButtonLeft.visibility = View.GONE
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Sounds good"
        binding.introButtonRight.setOnClickListener {
            showIntroRewardedScans()
            dialog.cancel()
        }

        dialog.show()
    }

    fun showRewardedScansDialog() {
        // Copied into a local because a mutable property cannot be smart-cast; the cache is filled
        // only on the first call.
        var dialog = rewardedScansDialog
        dialog ?: run {
            dialog = RewardedScansDialog(activity, presenter)
            rewardedScansDialog = dialog
        }
        dialog?.show()
    }

    fun showScanOpportunityNearbyDialog() {

        if (activity.isFinishing) return

        // Logs the display here, while the buttons log denial or acceptance, so each shown alert
        // can be paired with its outcome.
        Lumberjack.log(LogType.nearbyScansAlertShown)
        info("showScanOpportunityNearbyDialog")

        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)

        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        binding.introImage.setImageResource(R.drawable.scans_full)
        binding.introTitle.text = "WANT TO EARN MORE?"
        binding.introText.text = "There is a nearby Rewarded Scanning opportunity available for you! You can " +
                "earn an additional ${MainApplication.settings.rewardedScanReward} COIN per product " +
                "scanned. Would you like to see the details?"

        binding.introButtonLeft.visibility = View.VISIBLE
        binding.introButtonLeft.text = "No Thanks"
        binding.introButtonLeft.setOnClickListener {
            Lumberjack.log(LogType.nearbyScansAlertDenied)
            dialog.cancel()
        }
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Yes Please"
        binding.introButtonRight.setOnClickListener {
            Lumberjack.log(LogType.nearbyScansAlertAccepted)
            // Routes through the presenter, which can then decide how the cached scans dialog is
            // opened.
            presenter.showRewardedScansDialog()
            dialog.cancel()
        }

        dialog.show()
    }

    fun updateRewardedScansQueueNotification(queue: Int) {

        // The count is stored before the finishing check, so the shared value stays current even
        // when no views are updated.
        MainApplication.rewardedScansQueue = queue

        if (activity.isFinishing) return

        // View changes are posted to the UI thread, so callers on any thread can report a new
        // count.
        activity.runOnUiThread {
            // With the indicator setting off, the layout is hidden whatever the count, and only
            // this branch sends UpdateRewardedTasksNotification.
            if (!MainApplication.settings.allowRewardedScansIndicator) {
                activity.binding.rewardedScansLocationQueueLayout.visibility = View.GONE
                sendEvent(CoinEvent.UpdateRewardedTasksNotification())
            } else if (queue > 0 && MainApplication.isRewardedScansAllowed &&
                MainApplication.settings.allowRewardedScansIndicator) {
                // Reached only with a positive count and rewarded scans allowed; the repeated
                // setting check is always true at this point.
                activity.binding.rewardedScansLocationQueueLayout.visibility = View.VISIBLE
                // More than nine queued locations are shown as "+"
                if (queue > 9) {
                    activity.binding.rewardedScansLocationQueueNumber.text = "+"
                } else {
                    // Counts from 1 to 9 show as the digit, e.g. queue 3 gives "3"; 10 or more
                    // shows "+" instead.
                    activity.binding.rewardedScansLocationQueueNumber.text = "$queue"
                }
            } else {
                // A zero or negative count, or rewarded scans not allowed, hides the indicator
                // without sending an event.
                activity.binding.rewardedScansLocationQueueLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Public entry point to the intro chain, always starting at the new-features step.
     */
    fun showIntro() {
        showIntroNewFeatures()
    }
}

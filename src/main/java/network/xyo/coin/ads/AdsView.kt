/*
 * Drives the rewarded-video ad UI on the map screen. It shows a counter badge for queued ad
 * opportunities, a pre-roll dialog that offers a reward, a one-time intro dialog, and it launches
 * AdActivity. AdsPresenter supplies reward amounts and readiness checks, and user taps (accept,
 * refuse, queue tap) are passed back to it. Before an ad launches, the reward flags shared in
 * MainApplication and the presenter are cleared. The ad backend is initialized, at most once
 * through the presenter's guard, when a positive queue count arrives.
 */
package network.xyo.coin.ads

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import network.xyo.coin.AdActivity
import network.xyo.coin.CoinEvent
import network.xyo.coin.LoginActivity
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertAdPrerollBinding
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * Bound to one MainMapActivity, whose binding supplies the badge views, and to the presenter that
 * owns reward amounts and ad readiness.
 */
public class AdsView(private val activity: MainMapActivity, private val presenter: AdsPresenter) {

    private var lastLoadFailure: Long = 0

    private var tapdaqIsInitialized = false

    init {
        // The badge starts hidden and becomes visible only through updateAdQueueNotification, with
        // a positive count and ready ads.
        activity.binding.adQueueLayout.visibility = View.GONE

        activity.binding.adQueueLayout.setOnClickListener{ onAdQueueClick() }

        // update view
        presenter.updateAdQueue(0)
    }

    fun initialize() {
        // The guard keeps presenter.initialize from running again, since updateAdQueueNotification
        // calls this on every positive count.
        if (!presenter.alreadyInitialized) {
            presenter.initialize(activity)
        }
    }

    fun showGenericAlert(title: String, body: String, button: String) {

        sendEvent(CoinEvent.ShowAlertBuilder(title, body, button))
    }

    fun showPreRoll() {

        // A dialog is not shown on a finishing activity, so the pre-roll is dropped in that case.
        if (activity.isFinishing) {
            return
        }

        // While the intro flag is set, the intro replaces the pre-roll for this call and no reward
        // is offered.
        if (MainApplication.showRewardedAdsIntro) {
            presenter.showRewardedAdIntro()
            return
        }

        val binding: AlertAdPrerollBinding = AlertAdPrerollBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be cancelled, so it closes through the two buttons, and each button
        // reports to the presenter before closing.
        dialog.setCancelable(false)
        binding.buttonCancel.setOnClickListener { refuseAdClick(dialog) }
        binding.buttonOk.setOnClickListener { acceptAdClick(dialog) }

        val amount = presenter.currentReward

        binding.title.text = "Earn " + amount + " COIN"
        binding.message.text = "Would you like to watch a video ad to earn " + amount +
                " COIN? (If you deny this opportunity it will be lost)"

        binding.upsellButton.visibility = View.GONE

        // Non-premium users get a restyled OK button and a visible upsell button for the pro
        // offer. Premium users keep the default look with the upsell hidden.
        if (!activity.isPremiumUser()) {
            binding.buttonOk.setBackgroundResource(R.drawable.button_white)
            binding.buttonOk.setTextColor(activity.resources.getColor(R.color.colorType2))

            binding.upsellButton.visibility = View.VISIBLE
            binding.upsellButton.setOnClickListener { onUpsellClick() }
        }

        dialog.show()
    }

    fun showRewardedAdIntro() {

        if (activity.isFinishing) {
            return
        }

        val binding: IntroGenericBinding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        binding.introImage.setImageResource(R.drawable.ads_circle)
        binding.introTitle.text = "REWARDED VIDEO ADS"
        binding.introText.text = "You can now find Rewarded Video Ads while Geomining and earn extra COIN for viewing them. When these become available you will see this green play button indicator appear with the number of opportunities you have received."

        binding.introButtonLeft.visibility = View.GONE
        binding.introButtonRight.visibility = View.VISIBLE

        binding.introButtonRight.text = "Sounds Good"
        binding.introButtonRight.setOnClickListener { dialog.cancel() }

        dialog.show()
    }

    fun updateAdQueueNotification(queue: Int) {

        // hide if no queue, and return
        if (queue <= 0) {
            activity.binding.adQueueLayout.visibility = View.GONE
            return
        }

        // This runs after the empty-queue check, so the ad backend is started only once there is
        // something to show.
        initialize()

        // When ads are not ready, the badge keeps whatever visibility it already had, because it
        // is hidden only for a zero or negative queue.
        if (!presenter.isOkToShowIronSourceAds()) {
            info("IronSource ads not ready")
            return
        }

        activity.binding.adQueueLayout.visibility = View.VISIBLE
        // The badge holds one digit: a queue of 1 to 9 shows the number, and a queue of 12 shows
        // "+".
        if (queue > 9) {
            activity.binding.adQueueNumber.text = "+"
        } else {
            activity.binding.adQueueNumber.text = queue.toString()
        }
    }

    private fun showAdLoadError() {
        showGenericAlert("Notice", "The rewarded ad could not load. Please try again later", "Okay")
    }

    private fun showRewardedVideoResetState() {

        // This runs before the availability check, so the flags are cleared even when no ad is
        // loaded and the error alert is shown instead.
        MainApplication.resumeAmountToast = 0.0

        presenter.lastAdClicked = false
        presenter.lastAdCompleted = false

        MainApplication.adRewardNeeded = false
        MainApplication.launchedAd = false
        MainApplication.adClicked = false
        MainApplication.adViewed = false
    }

    private fun showIronSourceRewardedVideo() {
        info("ADTAG showIronSourceRewardedVideo")
        // reset state
        showRewardedVideoResetState()

        if (presenter.ironSourceManager.isRewardedVideoAvailable()) {
            Lumberjack.logS(LogType.rewardedAdRequested)
            // Stores the presenter's current reward in shared state at launch time.
            MainApplication.lastAdAmount = presenter.currentReward
            val intent = Intent(activity, AdActivity::class.java)
            // The request code comes back with the result in the activity's onActivityResult.
            activity.startActivityForResult(intent, LoginActivity.ACTIVITY_RESULT_AD_ACTIVITY)
            // Zero enter and exit animations make the switch to AdActivity instant.
            activity.overridePendingTransition(0, 0)
        } else {
            Lumberjack.logS(LogType.rewardedAdRequestedButNoneIsLoaded)
            showAdLoadError()
        }
    }

    /*
    PUBLIC CLICK HANDLER
     */

    public fun showRewardedVideo() { showIronSourceRewardedVideo() }

    /*
    CLICK HANDLERS
     */

    fun refuseAdClick(dialog: Dialog) {
        // The presenter is told first, then the dialog closes. acceptAdClick follows the same
        // order.
        presenter.adRefused()
        dialog.cancel()
    }

    fun acceptAdClick(dialog: Dialog) {
        presenter.adAccepted()
        dialog.cancel()
    }

    private fun onAdQueueClick() {
        presenter.handleAdQueueClick()
    }

    private fun onUpsellClick() {
        Lumberjack.log(LogType.rewardedAdBoostAccepted)
        // The upsell is sent as an event tagged with the rewarded-ads reason, not opened as a
        // screen directly.
        sendEvent(CoinEvent.ShowSpecificUpsell(CoinEvent.UpsellOfferType.pro, CoinEvent.LastUpsellReason.rewardedAds))
    }
}

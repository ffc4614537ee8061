/*
 * Runs the main map screen's coin counter in the header, its three slots for newly collected
 * assets, and a set of dialogs, acting as the view side of AssetsPresenter. The constructor wires
 * click listeners that forward to the presenter, fills the slot list and creates the assets,
 * redeem and redeem-history dialogs. The sweepstakes-winners dialog is only created on first use.
 * Slots are shown fully opaque when updated, then faded by a delayed main-thread callback that is
 * cancelled and re-posted whenever the timer restarts. The asset-info and sweepstakes-win dialogs
 * are kept in fields so that opening a new one cancels the old one.
 */
package network.xyo.coin.assets

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import java.util.ArrayList

import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.databinding.AlertAssetInfoBinding
import network.xyo.coin.databinding.AlertRedeemUrlRewardBinding
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

class AssetsView(
    private val activity: MainMapActivity,
    private val presenter: AssetsPresenter,
    private val accountPresenter: AccountPresenter
   ) {

    /**
     * Fixed order of three slots: index i shows collectedAssets[i] in
     * updateCollectedAssetsNotification and matches the index the icon click listeners pass to the
     * presenter.
     */
    var collectedAssetDisplay = ArrayList<CollectedDisplay>()
    /**
     * Bound to the main looper so doFade touches views on the UI thread; it only ever carries the
     * fade callback, so clearFadeTimer can drop everything with a null token.
     */
    private var fadeHandler: Handler = Handler(Looper.getMainLooper())

    val assetsDialog: AssetsDialog
    val redeemDialog: RedeemDialog
    val redeemHistoryDialog: RedeemHistoryDialog
    /**
     * Stays uninitialized until sweepstakesQueueClicked first needs it, which checks isInitialized
     * before any read.
     */
    private lateinit var sweepstakesWinnersDialog: SweepstakesWinnersDialog

    /**
     * Held so a second win notification cancels the first instead of stacking dialogs.
     */
    var sweepstakesNotifyDialog: Dialog? = null
    var assetInfoDialog: Dialog? = null

    init {
        // The header shows a placeholder until setXyoAmount or incrementXyoDisplay writes a
        // number.
        setLoading()
        activity.binding.headerCoinLayout.setOnClickListener { presenter.showRedeemScreen() }

        collectedAssetDisplay.clear()
        // The order of these adds defines slot indices 0, 1 and 2.
        collectedAssetDisplay.add(CollectedDisplay(activity.binding.asset1Icon, activity.binding.asset1Text, activity.binding.asset1Background))
        collectedAssetDisplay.add(CollectedDisplay(activity.binding.asset2Icon, activity.binding.asset2Text, activity.binding.asset2Background))
        collectedAssetDisplay.add(CollectedDisplay(activity.binding.asset3Icon, activity.binding.asset3Text, activity.binding.asset3Background))
        // Presenter state and the slot views are both reset, so no stale notification survives
        // into a new view.
        presenter.clearCollectedAssetDisplay()
        clearAssetCollectedNotifications()

        activity.binding.asset1Icon.setOnClickListener { presenter.handleAssetNotificationClick(0) }
        activity.binding.asset2Icon.setOnClickListener { presenter.handleAssetNotificationClick(1) }
        activity.binding.asset3Icon.setOnClickListener { presenter.handleAssetNotificationClick(2) }

        assetsDialog = AssetsDialog(activity, presenter)
        assetsDialog.setAssetClickCallback { asset: CollectedAsset -> showAssetInfo(asset) }
        assetsDialog.setHistoryClickCallback { showXyoHistory() }
        assetsDialog.setGeodropClickCallback { presenter.showGeodropConfig() }
        redeemDialog = RedeemDialog(activity, presenter)
        redeemHistoryDialog = RedeemHistoryDialog(activity, presenter)
        clearRedeemTooltip()
    }

    /**
     * Only alpha animates, to 0 over 1000 ms; visibility stays VISIBLE until
     * clearAssetCollectedNotifications hides the views and restores alpha.
     */
    private fun doFade() {
        collectedAssetDisplay.forEach { d ->
            d.imageView.animate().alpha(0f).duration = 1000
            d.textView.animate().alpha(0f).duration = 1000
            d.background.animate().alpha(0f).duration = 1000
        }
    }

    fun clearAssetCollectedNotifications() {
        // Alpha goes back to 1 so a later update does not start from a faded, invisible state.
        collectedAssetDisplay.forEach { d ->
            d.imageView.visibility = GONE
            d.textView.visibility = GONE
            d.background.visibility = GONE
            d.imageView.alpha = 1f
            d.textView.alpha = 1f
            d.background.alpha = 1f
        }
    }

    fun clearRedeemTooltip() {
        activity.binding.tooltipRedeemLayout.visibility = GONE
    }

    /**
     * Fills slots from the front, so assets past the third are ignored and slots without a
     * matching asset keep whatever they showed before. An empty list changes nothing and starts no
     * timer.
     */
    fun updateCollectedAssetsNotification(collectedAssets: ArrayList<CollectedAsset>) {
        var autoPopExecuted = false
        var updated = false
        for (i in 0 until collectedAssetDisplay.size) {
            if (collectedAssets.size > i) {
                val collectedAsset = collectedAssets[i]
                val collectedDisplay = collectedAssetDisplay[i]
                // Clearing first stops the previous slot icon from showing while Glide loads the
                // new one.
                collectedDisplay.imageView.setImageDrawable(null)
                Glide.with(activity.applicationContext).load(collectedAsset.info.icon).into(collectedDisplay.imageView)
                // The precision comes from the asset, so decimalPlaces 2 and collected 1.5 give
                // "+1.50"; formatting uses the default locale.
                collectedDisplay.textView.text = "+" + String.format("%." + collectedAsset.info.decimalPlaces + "f", collectedAsset.collected)
                collectedDisplay.textView.setTextColor(ContextCompat.getColor(activity, if (MainApplication.mapStyleIsDark) {R.color.colorType4} else {R.color.colorType2}))
                collectedDisplay.imageView.visibility = VISIBLE
                collectedDisplay.textView.visibility = VISIBLE
                collectedDisplay.background.visibility = VISIBLE
                collectedDisplay.imageView.alpha = 1.0f
                collectedDisplay.textView.alpha = 1.0f
                collectedDisplay.background.alpha = 1.0f
                // Only the first auto-pop asset in the list opens the info dialog; later ones are
                // shown in their slot only.
                if (collectedAsset.info.autoPop && !autoPopExecuted) {
                    autoPopExecuted = true
                    showAssetInfo(collectedAsset)
                }
                updated = true
            }
            // Checked on the last pass, so the timer starts once, only if some slot was filled and
            // no info dialog was auto-opened; after an auto-pop the slots stay until cleared
            // elsewhere.
            if (i == collectedAssetDisplay.size - 1 && updated && !autoPopExecuted) {
                startFadeTimer()
            }
        }
    }

    fun clearFadeTimer() {
        fadeHandler.removeCallbacksAndMessages(null)
    }

    fun startFadeTimer() {
        clearFadeTimer()
        // Slots stay fully visible for 5000 ms, then take another 1000 ms to fade in doFade.
        fadeHandler.postDelayed({ doFade() }, 5000)
    }

    fun setXyoAmount(currentAmount: Double) {
        activity.binding.headerCoinAmount.clearAnimation()
        activity.binding.headerCoinAmount.text = FormattingUtil.format(currentAmount)
    }

    /**
     * Counts the header up from previousAmount over overallDuration, never showing more than
     * presenter.xyoCollected, and ends on that exact value.
     */
    fun incrementXyoDisplay(overallDuration: Long, previousAmount: Double, currentAmount: Double) {
        info("previous $previousAmount current $currentAmount presenter ${presenter.xyoCollected}")
        activity.binding.headerCoinAmount.clearAnimation()
        val diff = currentAmount - previousAmount

        // A decrease leaves the current text as it is; setXyoAmount is the way to show a lower
        // value.
        if (diff < 0.0) {
            return
        }

        // The animated value counts hundredths of the increase
        val to = (diff * 1000.0).toInt()/10
        // Worked example: diff 1.2345 gives 1234.5, toInt 1234, then integer division 123, so the
        // animation steps through 0 to 123 hundredths.
        val animator = ValueAnimator.ofInt(0, to)
        info("from 0 to $to")

        animator.addUpdateListener { valueAnimator ->
            val current = valueAnimator.animatedValue as Int
            // Continuing the example, current 123 shows previousAmount + 1.23; anything above the
            // presenter's total is replaced by that total.
            val display = previousAmount + current/100.0
            if (display > presenter.xyoCollected) {
                activity.binding.headerCoinAmount.clearAnimation()
                activity.binding.headerCoinAmount.text = FormattingUtil.format(presenter.xyoCollected)
            } else {
                activity.binding.headerCoinAmount.text = FormattingUtil.format(display)
            }
        }

        animator.addListener(object: Animator.AnimatorListener{
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // Truncating to hundredths can leave the last frame short (1.23 of 1.2345), so the
                // end writes the presenter's exact total.
                activity.binding.headerCoinAmount.text = FormattingUtil.format(presenter.xyoCollected)
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = overallDuration
        animator.start()
    }

    fun setLoading() {
        activity.binding.headerCoinAmount.text = "   loading   "
    }

    fun showRedeemDialog(startWithSweepstakesTab: Boolean) {
        clearAssetCollectedNotifications()
        // The flag is set before show() so the dialog can read it while opening.
        redeemDialog.startWithSweepstakesTab = startWithSweepstakesTab
        redeemDialog.show()
    }

    fun showAssetInfo(asset: CollectedAsset) {
        // No dialog is built for a finishing activity; the previous info dialog is cancelled so
        // only one is ever shown.
        if (activity.isFinishing) return

        Lumberjack.log(LogType.showAssetInfo)
        assetInfoDialog?.cancel()

        assetInfoDialog = Dialog(activity).apply {
            val binding = AlertAssetInfoBinding.inflate(activity.layoutInflater)
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(0))
            Glide.with(activity).load(asset.info.image).into(binding.icon)
            binding.title.text = asset.info.title
            binding.message.text = asset.info.description

            var overrideInfoUrl = asset.info.infoUrl
            // The asset with this id gets a fixed link and description in place of the ones from
            // its info.
            if (asset.asset == "xyo") {
                overrideInfoUrl = "https://coin.example/"
                binding.message.text = "XYO is a people-powered network of devices that anonymously collect and validate geospatial data. At the center of it all sits one of the most exciting new cryptocurrencies that incentivizes the ecosystem called XYO."
            }

            // Three cases: URL-redeemable assets relabel both buttons and hand redemption to
            // assetsDialog; others with a non-empty info URL open it in a viewer; otherwise the
            // button is greyed and gets no listener.
            if (asset.info.redeemType == "url") {
                binding.learnMore.text = "Redeem"
                binding.done.text = "Later"
                binding.learnMore.setOnClickListener { assetsDialog.redeemUrlReward(asset) }
            }
            else if (overrideInfoUrl != "") {
                binding.learnMore.setOnClickListener { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(overrideInfoUrl))) }
            }
            else {
                binding.learnMore.setBackgroundResource(R.drawable.button_grey)
            }

            setCancelable(true)
            binding.done.setOnClickListener { cancel() }
            show()
        }
    }

    /**
     * Called once a URL reward redemption is done: closes the slots, the info dialog and the
     * assets dialog, then confirms with the user's stored email. The confirmation dialog is not
     * kept in a field.
     */
    fun submittedRedeemUrlReward() {
        clearAssetCollectedNotifications()
        assetInfoDialog?.cancel()
        assetInfoDialog = null
        assetsDialog.cancel()
        
        val newDialog = Dialog(activity)
        val binding = AlertRedeemUrlRewardBinding.inflate(activity.layoutInflater) 
        newDialog.setContentView(binding.root)
        newDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        binding.redeemMessage.text = "Voucher redeemed and email with next steps sent to ${MainApplication.userEmailAddress}"
        newDialog.setCancelable(true)
        binding.withdrawalSubmittedDone.setOnClickListener { newDialog.cancel() }
        newDialog.show()
    }

    fun showAssetsDialog() {
        clearAssetCollectedNotifications()
        assetsDialog.show()
    }

    fun showOrderHistory() {
        redeemHistoryDialog.show()
    }

    fun showXyoHistory() {
        // A fresh history dialog is built on each call.
        val xyoHistoryDialog = HistoryDialog(activity, presenter, accountPresenter)
        xyoHistoryDialog.show()
    }

    fun updateSweepstakesQueueNotification(count: Int) {
        // Shown only when the settings allow the indicator and at least one winner is queued; a
        // count of zero or less hides it.
        activity.binding.sweepstakesQueueLayout.visibility = if (MainApplication.settings.allowSweepstakesWinnersIndicator && count > 0) VISIBLE else GONE
    }

    fun showSweepstakesIntro() {
        if (activity.isFinishing) return

        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false)
        binding.introImage.setImageResource(R.drawable.sweepstakes_intro)
        binding.introTitle.text = "Introducing Sweepstakes"
        binding.introText.text = "Amazing prizes every month. Entering is simple and no purchase necessary to win!"

        binding.introButtonLeft.visibility = VISIBLE
        binding.introButtonLeft.text = "Maybe Later"
        binding.introButtonLeft.setOnClickListener {
            dialog.cancel()
        }

        binding.introButtonRight.visibility = VISIBLE
        binding.introButtonRight.text = "See Options"
        binding.introButtonRight.setOnClickListener {
            // The options dialog is requested by event rather than opened here; this dialog closes
            // afterwards.
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SWEEPSTAKES_OPTIONS))
            dialog.cancel()
        }

        dialog.show()
    }

    fun sweepstakesQueueClicked() {
        if (activity.isFinishing) return

        // Built once and reused on later clicks.
        if (!this::sweepstakesWinnersDialog.isInitialized) {
            sweepstakesWinnersDialog = SweepstakesWinnersDialog(activity)
        }
        sweepstakesWinnersDialog.show()
    }

    fun notifiySweepstakesWin() {
        if (activity.isFinishing) return

        // Any exception while building or showing the dialog is logged and swallowed, so the
        // caller never sees it.
        try {
            info("notifiySweepstakesWin")
            Lumberjack.log(LogType.notifiedSweepstakesWin)
            sweepstakesNotifyDialog?.cancel()
            sweepstakesNotifyDialog = Dialog(activity)
            val dialog = sweepstakesNotifyDialog!!

            val binding = IntroGenericBinding.inflate(activity.layoutInflater)
            dialog.setContentView(binding.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            dialog.setCancelable(false)

            binding.introImage.setImageResource(R.drawable.sweepstakes)
            binding.introTitle.text = "SWEEPSTAKES WINNER"
            binding.introText.text = "Congrats, you have won a sweepstakes!!! Check your email and respond as soon as possible to claim the prize."

            // The left button is hidden, leaving the right one as the only way to close this
            // non-cancelable dialog.
            binding.introButtonLeft.visibility = View.GONE
            binding.introButtonRight.visibility = VISIBLE
            binding.introButtonRight.text = "Awesome, will do!"
            binding.introButtonRight.setOnClickListener { dialog.cancel() }

            dialog.show()
        } catch (e: Exception) {
            info("notifiySweepstakesWin exception $e")
        }
    }
}

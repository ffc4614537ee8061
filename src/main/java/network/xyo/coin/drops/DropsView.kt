/*
 * Runs the geodrop part of the map screen: the closed and open box overlay, the collect flow, the
 * reward dialog for each drop type, and the sent and claimed counters. A tap on the closed box
 * sets collectingDrop and asks DropsPresenter to collect. A success stores the drop in currentDrop
 * and plays a coin animation toward the header logo. After two seconds, or sooner on a tap, it
 * opens a dialog chosen by the drop's dropType. Every type except the boss drop goes through
 * showGenericDrop, which offers Next while drops remain, or Done, whose dismissal resumes
 * auto-collect. Pausing and resuming auto-collect travel as CoinEvents, and revenue and share
 * actions are logged through Lumberjack.
 */
package network.xyo.coin.drops

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertDropWarningBinding
import network.xyo.coin.databinding.AlertReceiptCollectedBinding
import network.xyo.coin.databinding.DropCollectAdvancedBinding
import network.xyo.coin.databinding.DropCollectGenericBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.logging.RevenueType
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.util.showAlert

/**
 * Binds to views owned by the activity's binding and keeps all drop UI state in memory. The init
 * block at the bottom hides the overlays, wires the click handlers and prepares both animations as
 * soon as the object is built.
 */
class DropsView(private val activity: MainMapActivity, private val presenter: DropsPresenter) {
    /**
     * Set once the drop warning has been agreed to. It lives only as long as this instance, so a
     * new DropsView shows the warning again.
     */
    private var hasSeenConfirm = false
    /**
     * True from a tap on the closed box until showDropCollectDialog or showCollectFailure clears
     * it. While it is true, further taps skip ahead instead of starting another collect.
     */
    private var collectingDrop = false
    /**
     * The reward dialog currently on screen, if any. Each dialog builder replaces it, and
     * showDropCollectDialog cancels the old one before building the next.
     */
    private var dropCollectDialog: Dialog? = null
    private var dialog: Dialog? = null
    /**
     * Main-looper handler that holds the delayed opening of the reward dialog. Clearing its
     * callbacks is how an early tap or a new success stops a stale dialog from appearing.
     */
    private var dropCollectHandler = Handler(Looper.getMainLooper())
    /**
     * Share area of the latest generic dialog, captured as a screenshot when its share button is
     * tapped.
     */
    private var dropShareView: View? = null
    /**
     * Two separate animation objects, so the drop-created burst and the collect burst keep their
     * own doobers and layers.
     */
    private val geodropAnimation = GeodropAnimation()
    private val collectAnimation = GeodropAnimation()
    /**
     * The same count is used when each animation is set up in init and again on every run of it.
     */
    private val dropDooberCount = 20
    private val collectDooberCount = 20
    /**
     * Placeholder until showCollectSuccess stores the collected drop. Every dialog builder reads
     * its amount, type, messages and remainingDropsToCollect from here.
     */
    private var currentDrop = DropDetail()
    /**
     * Created in init and exposed, so callers can reach the config and history dialogs directly.
     */
    val geodropConfigDialog: GeodropConfigDialog
    val geodropHistoryDialog: GeodropHistoryDialog

    private val statusBarHeight: Int
        get() {
            var result = 0
            // Looks up the platform dimension by name. getIdentifier returns 0 when the dimension
            // is absent, so the height stays 0 and the offset below gets no status-bar correction.
            val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = activity.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    private fun shareScreenShot(view: View, shareMessage: String) {
        // Logs the share first, then captures the given view at full scale and hands it to Sharing
        // with the message.
        Lumberjack.log(LogType.shareDropCollected)
        Sharing.takeScreenShotAndShare(activity, view, 1.0f, shareMessage)
    }

    /**
     * Coins fly from the centre of the display to the header coin logo over the given number of
     * milliseconds.
     */
    private fun showCollectAnimation(duration: Long) { // This creates the doober animation when the geodrop is collected.
        val display = activity.windowManager.defaultDisplay
        // The start point is half the default display's width and height.
        val width = display.width / 2f
        val height = display.height / 2f
            
        // Get location of activity root view for good offset
        val headerLocation = IntArray(2)
        activity.binding.mainmapLayout.getLocationInWindow(headerLocation)
            
        // Get location of coinLogo
        val imageLocation = IntArray(2)
        activity.binding.headerCoinLogo.getLocationInWindow(imageLocation)
        val endX = imageLocation[0].toFloat() + collectAnimation.dooberSize / 2
        val correction: Float = 5f
        // The target y converts the logo's window position into root-layout space, centres it on
        // the doober and subtracts the status bar. For example, logo at 200, root at 0, doober
        // size 40 and status bar 60 give 200 - 0 + 20 - 60 + 5 = 165.
        val endY = imageLocation[1] - headerLocation[1].toFloat() + collectAnimation.dooberSize / 2 - statusBarHeight + correction
            
        // The correction is added to x here, so the end point sits 5 px right of the logo centre;
        // y already carries its own 5 px.
        collectAnimation.collectAnimation(activity,width, height, "", collectDooberCount, endX + correction, endY, duration)
    }

    private fun showDropCollectDialog() {
        // Both the 2-second timer from showCollectSuccess and speedUpDropCollect end up here, so
        // pending callbacks are cleared first to keep the dialog from opening twice.
        dropCollectHandler.removeCallbacksAndMessages(null)
        // Collection ends once the dialog opens, so the next tap on the box starts a fresh
        // collect.
        collectingDrop = false
        activity.binding.geodropOpenLayout.visibility = View.GONE
        // Cancels any reward dialog still open from an earlier drop before the field is replaced.
        if (dropCollectDialog != null) dropCollectDialog!!.cancel()

        // Chooses the dialog by the drop's type string. Any unknown or empty type falls through to
        // the regular geodrop dialog.
        when(currentDrop.dropType) {
            "rewardedFeedback" -> showRewardedFeedbackDrop(currentDrop)
            "bonusDrop" -> showBonusDrop()
            "drivingAnalysis" -> showDrivingAnalysisDrop()
            "leaderboardRewards"-> showLeaderboardRewardsDrop()
            "premiumTask" -> showPremiumTaskBonusDrop()
            "bossDrop" -> showBossDrop()
            "witnessPrize" -> showDailyPrizeDrop()
            "businessVerification" -> showGtvDrop()
            "rewardedTask" -> showRewardedTaskDrop(currentDrop)
            "specialOffer" -> showSpecialOfferDrop(currentDrop)
            "survey" -> showSurveyDrop(currentDrop)
            else -> showRegularDrop()
        }
    }


    private fun showRewardedFeedbackDrop(currentDrop: DropDetail) {
        // Revenue scales amount times revenueMultiplier by a fixed factor, and cost converts the
        // amount at coinToUsd. For example, amount 100, multiplier 2 and coinToUsd 0.0001 give
        // revenue 0.1, cost 0.01 and profit 0.09.
        val revenue = 0.0005 * (currentDrop.amount * currentDrop.revenueMultiplier)
        val cost = MainApplication.settings.coinToUsd * currentDrop.amount
        val profit = revenue - cost
        Lumberjack.logRevenue(RevenueType.sense360, revenue, profit, presenter.getCurrentPlan())

        // Whole amounts are rounded to a Long, so 5.0 displays as 5 while 2.5 keeps its decimals.
        // The same rule is repeated in every drop builder below.
        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        // No upsell reason is passed, so this dialog never shows the upsell button.
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.feedback_icon,
            title = "FEEDBACK REWARDS",
            message = "Here are your feedback rewards!",
            shareMessage = "I earned $currency ${BrandingUtil.coinName} for simply giving feedback! ${MainApplication.settings.shareUrl}",
            logShare = LogType.shareFeedbackRewardsCollected,
            upsellReason = null)
    }

    private fun showRewardedTaskDrop(currentDrop: DropDetail) {
        // The company string picks both the share log type and the revenue source. Unmatched names
        // fall back to the same pair as the first branch.
        val logShare: LogType
        val revenueSource: RevenueType

        // make decisions
        when (currentDrop.company) {
            "AdGem" -> {
                logShare = LogType.shareAdGemRewardsCollected
                revenueSource = RevenueType.adGem
            }
            "TapJoy" -> {
                logShare = LogType.shareTapJoyRewardsCollected
                revenueSource = RevenueType.tapJoy
            }
            "IronSource" -> {
                logShare = LogType.shareIronSourceRewardsCollected
                revenueSource = RevenueType.ironSource
            }
            "PrivoNor" -> {
                logShare = LogType.sharePrivoNorRewardsCollected
                revenueSource = RevenueType.privoNor
            }
            "Fyber" -> {
                logShare = LogType.shareFyberRewardsCollected
                revenueSource = RevenueType.fyber
            }
            else -> { // use AdGem as default
                logShare = LogType.shareAdGemRewardsCollected
                revenueSource = RevenueType.adGem
            }
        }


        // A play upsell reason is always passed here, but showGenericDrop shows the button only to
        // users on the basic plan.
        val upsellReason = CoinEvent.LastUpsellReason.playUpsell
        val revenue = 0.0005 * (currentDrop.amount * currentDrop.revenueMultiplier)
        val cost = MainApplication.settings.coinToUsd * currentDrop.amount
        val profit = revenue - cost
        // Revenue is logged under the source chosen above, together with the user's current plan.
        Lumberjack.logRevenue(revenueSource, revenue, profit, presenter.getCurrentPlan())

        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.installs_full,
            title = "PLAY REWARDS",
            message = "Here are your rewards for using other apps!",
            shareMessage = "I earned $currency ${BrandingUtil.coinName} for rewarded play! ${MainApplication.settings.shareUrl}",
            logShare = logShare,
            upsellReason = upsellReason)
    }

    private fun showSpecialOfferDrop(currentDrop: DropDetail) {
        val logShare: LogType
        val revSource: RevenueType
        // Only the first listed company gets its own share log and revenue type. Every other name
        // shares the second branch's pair.
        when(currentDrop.company){
            "Revu" -> {
                logShare = LogType.shareRevuRewardsCollected
                revSource = RevenueType.revuSpecialOffers
            }
            "AdGem" -> {
                logShare = LogType.shareSpecialOfferRewardsCollected
                revSource = RevenueType.adGemSpecialOffers
            }
            else -> { // use Adgem as default
                logShare = LogType.shareSpecialOfferRewardsCollected
                revSource = RevenueType.adGemSpecialOffers
            }
        }

        // Uses the same revenue, cost and profit formula as the other rewarded drops.
        val revenue = 0.0005 * (currentDrop.amount * currentDrop.revenueMultiplier)
        val cost = MainApplication.settings.coinToUsd * currentDrop.amount
        val profit = revenue - cost
        Lumberjack.logRevenue(revSource, revenue, profit, presenter.getCurrentPlan())

        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.special_offers_circle,
            title = "SPECIAL REWARDS",
            message = "Here are your Special Offer rewards!",
            shareMessage = "I earned $currency ${BrandingUtil.coinName} from special offers! ${MainApplication.settings.shareUrl}",
            logShare = logShare,
            upsellReason = null)
    }

    private fun showSurveyDrop(currentDrop: DropDetail){
        val logShare: LogType
        val revenueSource: RevenueType
        // The image is the same drawable in every branch. Only the share log and revenue source
        // differ, and the last two branches use the same pair.
        val surveyImage: Int
        //make decisions based on data
        when (currentDrop.company) {
            "AdGem" -> {
                logShare = LogType.shareTapResearchRewardsCollected
                revenueSource = RevenueType.tapResearch
                surveyImage = R.drawable.survey_full
            }
            "InBrain" -> {
                logShare = LogType.shareSurveyRewardsCollected
                revenueSource = RevenueType.survey
                surveyImage = R.drawable.survey_full
            }
            else -> { // use Survey as default
                logShare = LogType.shareSurveyRewardsCollected
                revenueSource = RevenueType.survey
                surveyImage = R.drawable.survey_full
            }
        }

        val revenue = 0.0005 * (currentDrop.amount * currentDrop.revenueMultiplier)
        val cost = MainApplication.settings.coinToUsd * currentDrop.amount
        val profit = revenue - cost
        Lumberjack.logRevenue(revenueSource, revenue, profit, presenter.getCurrentPlan())

        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        // The survey upsell reason makes the upsell button offer 10% more to users on the basic
        // plan.
        showGenericDrop(
            formattedAmount = currency,
            imageResource = surveyImage,
            title = "SURVEY REWARDS",
            message = "Here are your survey rewards!",
            shareMessage = "I earned $currency ${BrandingUtil.coinName} for simply taking a survey! ${MainApplication.settings.shareUrl}",
            logShare = logShare,
            upsellReason = CoinEvent.LastUpsellReason.surveyUpsell)
    }

    private fun speedUpDropCollect() {
        // Skips the rest of the collect animation: the pending dialog timer is dropped and the
        // animation cancelled, then the dialog opens at once.
        dropCollectHandler.removeCallbacksAndMessages(null)
        collectAnimation.cancelAnimation()
        showDropCollectDialog()
    }

    fun flashDropSentButton(amount: Double) {

        activity.binding.dropSentFeedback.clearAnimation()
        // Alpha is reset to full before each fade, so repeated sends flash again from the start.
        // The fade then runs over one second.
        activity.binding.dropSentFeedback.alpha = 1.0f
        activity.binding.dropSentFeedback.animate().alpha(0.0f).setDuration(1000).start()

        val str = FormattingUtil.format(amount)
        activity.binding.dropSentToast.clearAnimation()
        activity.binding.dropSentToast.alpha = 1.0f
        activity.binding.dropSentToast.setTextColor(if (MainApplication.mapStyleIsDark) ContextCompat.getColor(activity, R.color.colorOrange) else ContextCompat.getColor(activity, R.color.colorOrangeDark))
        // Positive amounts get a leading plus, so 5 shows as +5. Zero and negative amounts show
        // the formatted value unchanged.
        activity.binding.dropSentToast.text = if (amount > 0) "+$str" else "$str"

        // The toast outlasts the feedback flash, fading with acceleration over 2.5 seconds.
        activity.binding.dropSentToast.animate().setInterpolator(AccelerateInterpolator()).alpha(0.0f).setDuration(2500).start()
    }

    fun handleBackgroundClicked() {
        info("handleBackgroundClicked")
        // When idle, a background tap closes the drop overlay. During a collect it only
        // fast-forwards to the reward dialog, and showDropCollectDialog then hides the overlay.
        if (!collectingDrop) {
            activity.binding.geodropOpenLayout.visibility = View.GONE
        }
        else {
            speedUpDropCollect()
        }
    }

    fun handleDropClicked() {
        info("handleDropClicked")
        if (!collectingDrop) {
            // The flag is set before asking the presenter, so a second tap during the request goes
            // to speedUpDropCollect instead of collecting again.
            collectingDrop = true
            // Hides the open prompt while the collect runs; showCollectFailure makes it visible
            // again.
            activity.binding.geodropOpenText.visibility = View.INVISIBLE
            presenter.collectNextDrop()
        }
        else {
            speedUpDropCollect()
        }
    }

    fun lockDropsAbility(progress: Int) {
        // Shows the drop controls dimmed, with the unlock progress bar. updateUserDropStatus
        // returns early while drops are locked, so the Geodrop label set here stays in place.
        activity.binding.dropSentLayout.visibility = View.VISIBLE
        activity.binding.geodropButtonSection.visibility = View.VISIBLE
        activity.binding.geodropButtonSection.alpha = 0.3f
        activity.binding.dropSentLayout.alpha = 0.5f
        activity.binding.dropSentAmount.text = "Geodrop"
        activity.binding.dropUnlockProgress.visibility = View.VISIBLE
        activity.binding.dropUnlockProgress.progress = progress
    }

    fun showBonusDrop() {

        // Uses the drop's raw message and the bonus upsell reason, whose button offers up to 10x.
        val logShare: LogType = LogType.shareBonusDropCollected

        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.full_crate,
            title = "BONUS DROP",
            message = currentDrop.rawMessage,
            shareMessage = "I got a Bonus Drop and collected $currency ${BrandingUtil.coinName}! ${MainApplication.settings.shareUrl}",
            logShare = logShare,
            upsellReason = CoinEvent.LastUpsellReason.bonusDrop)
    }

    fun showBossDrop() {
        // Boss drops use the advanced layout, with a remote image and a link button, instead of
        // showGenericDrop.
        val amount = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        val binding = DropCollectAdvancedBinding.inflate(activity.layoutInflater)
        dropCollectDialog = Dialog(activity)
        // Not cancelable, so back or an outside tap cannot close it; only the done button can.
        dropCollectDialog!!.setCancelable(false)
        dropCollectDialog?.setContentView(binding.root)
        dropCollectDialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        binding.message.text = currentDrop.message
        // An empty title hides the title view rather than leaving a blank line.
        if(currentDrop.title != "") binding.advancedTitle.text = currentDrop.title else binding.advancedTitle.visibility = View.GONE
        binding.amount.text = "+$amount ${BrandingUtil.coinName}"
        binding.learnMoreButton.text = currentDrop.buttonText
        // Link handlers are attached only when a tracking URL exists. Each one checks isFinishing,
        // so no URL is opened from an activity that is closing.
        if (currentDrop.trackingUrl != "") {
            binding.learnMoreButton.setOnClickListener { if (!activity.isFinishing) {
                MainApplication.openBossDropUrl(activity, currentDrop.trackingUrl)
            }
            }
            binding.dropImage.setOnClickListener { if (!activity.isFinishing) {
                MainApplication.openBossDropUrl(activity, currentDrop.trackingUrl)
            }
            }
        }

        // While drops remain, Next returns to the closed box for the next collect and auto-collect
        // stays paused. Only on the last drop does dismissing the dialog resume auto-collect.
        if (currentDrop.remainingDropsToCollect > 0) {
            binding.doneButton.text = "Next"
            binding.doneButton.setOnClickListener {
                showDropScreen()
                dropCollectDialog?.cancel()
            }
        } else {
            dropCollectDialog?.setOnDismissListener { resumeAutoExplore() }
            binding.doneButton.text = "Done"
            binding.doneButton.setOnClickListener {
                dropCollectDialog?.cancel()
            }
        }
        dropCollectDialog?.show()
        // Glide fills the image after the dialog is shown. With an empty imageUrl no load is
        // started.
        if (currentDrop.imageUrl != "") {
            Glide.with(activity).load(currentDrop.imageUrl).into(binding.dropImage)
        }
    }

    fun showCollectFailure(title: String, message: String) {
        // Ends the collect so the box can be tapped again, and brings back the open prompt that
        // handleDropClicked hid.
        collectingDrop = false
        activity.binding.geodropOpenText.visibility = View.VISIBLE
        showGenericAlert(title, message, "Okay")
    }

    fun showCollectSuccess(drop: DropDetail) {
        // Stored first, because the delayed dialog and every drop builder read currentDrop.
        currentDrop = drop

        // Swaps the closed box for the two open halves.
        activity.binding.geodropClosedBox.visibility = View.INVISIBLE
        activity.binding.geodropOpenBoxBottom.visibility = View.VISIBLE
        activity.binding.geodropOpenBoxTop.visibility = View.VISIBLE
        // The animation and the dialog timer both use 2000 ms, so the dialog appears as the coins
        // land unless a tap speeds it up.
        showCollectAnimation(2000)

        // Clearing first leaves at most one dialog timer pending, even if successes arrive back to
        // back.
        dropCollectHandler.removeCallbacksAndMessages(null)
        dropCollectHandler.postDelayed({ showDropCollectDialog() }, 2000L)

        // Logged as a one-time event, and only on the app's first run.
        if (LocalConfig.isFirstApplicationRun) Lumberjack.logOneTimeEvent(LogType.initialGeodropCollected)
    }

    fun showDailyPrizeDrop() {
        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.bigwin_stars,
            title = "DAILY PRIZE",
            message = "Congrats! You were selected out of thousands of users for the Daily Prize for witnessing Big Geomines.",
            shareMessage = "I won the Daily Prize and collected $currency ${BrandingUtil.coinName}! ${MainApplication.settings.shareUrl}",
            logShare = LogType.shareDailyPrizeCollected,
            upsellReason = null)
        // Besides the dialog, this posts the CollectedDailyPrizeDrop event.
        sendEvent(CoinEvent.CollectedDailyPrizeDrop())
    }

    fun showDrivingAnalysisDrop() {
        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        // The message is passed by position between named arguments; Kotlin accepts this because
        // it sits in its own parameter slot.
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.drive_test_circle,
            title = "DRIVING REWARDS",
            currentDrop.rawMessage,
            shareMessage = "I earned $currency ${BrandingUtil.coinName} for driving! ${MainApplication.settings.shareUrl}",
            logShare = LogType.shareDrivingRewardsCollected,
            upsellReason = null)
        // Sends the same collected event as the daily prize and leaderboard builders.
        sendEvent(CoinEvent.CollectedDailyPrizeDrop())
    }

    fun showDropScreen() {
        activity.binding.dropReadyTooltip.visibility = View.GONE

        // Auto-collect is paused whenever the drop screen opens. resumeAutoExplore, called when
        // the last reward dialog is dismissed, undoes this.
        sendEvent(CoinEvent.PauseAutoCollect())

        activity.binding.geodropOpenLayout.visibility = View.VISIBLE
        activity.binding.geodropOpenText.visibility = View.VISIBLE

        // Resets to the closed box, so each drop starts from the same state even after an earlier
        // open.
        activity.binding.geodropClosedBox.visibility = View.VISIBLE
        activity.binding.geodropOpenBoxBottom.visibility = View.INVISIBLE
        activity.binding.geodropOpenBoxTop.visibility = View.INVISIBLE

        activity.binding.geodropOpenLayout.clearAnimation()
        // The box grows from zero to full size over 200 ms. A ViewPropertyAnimator starts on its
        // own, so no start call is needed.
        activity.binding.geodropClosedBox.scaleX = 0f
        activity.binding.geodropClosedBox.scaleY = 0f
        activity.binding.geodropClosedBox.animate().setInterpolator(AccelerateInterpolator()).scaleX(1f).scaleY(1f).setDuration(200)

        if (LocalConfig.isFirstApplicationRun) Lumberjack.logOneTimeEvent(LogType.initialGeodropOpened)
    }

    fun showGenericAlert(title: String, body: String, button: String) {
        showAlert(title, body, button, 0, sendEvent)
    }

    /**
     * Builds the reward dialog used by every drop type except the boss drop. formattedAmount is
     * Any, so either a rounded Long or a fractional Double prints as is.
     */
    fun showGenericDrop(
        formattedAmount: Any,
        imageResource: Int,
        title: String,
        message: String,
        shareMessage: String,
        logShare: LogType,
        upsellReason: CoinEvent.LastUpsellReason?) {

        val binding = DropCollectGenericBinding.inflate(activity.layoutInflater) // Use the appropriate binding
        dropCollectDialog = Dialog(activity)
        // Cancelable, unlike the boss dialog, so back or an outside tap also dismisses it.
        dropCollectDialog!!.setCancelable(true)
        dropCollectDialog?.setContentView(binding.root)
        dropCollectDialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        // Set Data

        binding.amount.text = "${formattedAmount.toString()} ${BrandingUtil.coinName}"

        binding.image.setImageResource(imageResource)
        binding.title.text = title
        binding.message.text = message

        //share button logic
        dropShareView = binding.shareLayout
        binding.shareButton.setOnClickListener {
            Lumberjack.log(logShare)
            this.shareScreenShot(dropShareView!!, shareMessage)
        }

        //next button logic
        if (currentDrop.remainingDropsToCollect > 0) {
            binding.nextButton.text = "Next"
            binding.nextButton.setOnClickListener {
                dropCollectDialog?.cancel()
                showDropScreen()
            }
        }
        else {
            binding.nextButton.text = "Done"
            dropCollectDialog?.setOnDismissListener { resumeAutoExplore() }
            binding.nextButton.setOnClickListener {
                dropCollectDialog?.cancel()
            }
        }

        //Upsell button logic
        if (upsellReason != null && presenter.getCurrentPlan() == "basic") {
            binding.nextButton.setBackgroundResource(R.drawable.button_white)
            binding.nextButton.setTextColor(activity.resources.getColor(R.color.colorType2))
            binding.upsellButton.text = when (upsellReason) {
                CoinEvent.LastUpsellReason.surveyUpsell -> "Want 10% more every task?"
                CoinEvent.LastUpsellReason.playUpsell -> "Want 10% more every task?"
                CoinEvent.LastUpsellReason.bonusDrop -> "Want up to 10x next week?"
                else -> "Want more?"
            }
            binding.upsellButton.visibility = View.VISIBLE
            // The click is sent on as a pro upsell event that carries the reason.
            binding.upsellButton.setOnClickListener { onUpsellClicked(upsellReason, it) }
        }
        else binding.upsellButton.visibility = View.GONE

        dropCollectDialog?.show()
    }

    fun showGeodropConfig() {
        // The warning shows until it has been agreed to once on this instance, and it cannot be
        // dismissed without agreeing. Agreeing opens the config dialog and closes the warning.
        if (hasSeenConfirm) geodropConfigDialog.show()
        else {
            val binding = AlertDropWarningBinding.inflate(activity.layoutInflater)
            val dialog = Dialog(activity)
            dialog.setContentView(binding.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            dialog.setCancelable(false)
            binding.agreeButton.setOnClickListener {
                hasSeenConfirm = true
                geodropConfigDialog.show()
                dialog.cancel()
             }
            dialog.show()
        }
    }

     /**
      * Runs the drop-created burst the other way, from the header coin logo to the centre of the
      * display.
      */
     fun showGeodropCreatedAnimation(duration: Long, requestedMaphash: String) {
            // This creates the doober animation when a geodrop is created

            val display = activity.windowManager.defaultDisplay
            val height = display.height / 2f
            val width = display.width / 2f
        
            // Get location of activity root view for good offset
            val headerLocation = IntArray(2)
            activity.binding.mainmapLayout.getLocationInWindow(headerLocation)
        
            // Get location of coinLogo
            val imageLocation = IntArray(2)
            activity.binding.headerCoinLogo.getLocationInWindow(imageLocation)
        
            // initial location
            val startX = imageLocation[0].toFloat() + geodropAnimation.dooberSize / 2
            // The start y converts the logo position into root-layout space, centres it on the
            // doober and adds 15 px; unlike the collect path, no status-bar height is subtracted.
            // For example, logo at 200, root at 0 and doober size 40 give 235.
            val startY = imageLocation[1] - headerLocation[1].toFloat() + geodropAnimation.dooberSize / 2 + 15f

            val testFlightVisible = requestedMaphash == ""
            // x is shifted a further 15 px, and the last flag is true only when requestedMaphash
            // is empty.
            geodropAnimation.geodropAnimation(activity, startX + 15f ,startY , "",dropDooberCount, width, height, duration,testFlightVisible)
    }

    fun showGtvDrop() {

        // The message and image are fixed rather than read from the drop, and no upsell is
        // offered.
        val logShare: LogType = LogType.shareVerificationRewardsCollected

        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.verifications_full,
            title = "VERIFICATION REWARDS",
            message = "Here are your rewards for verifying business data!",
            shareMessage = "I earned $currency ${BrandingUtil.coinName} for verifying store data! ${MainApplication.settings.shareUrl}",
            logShare = logShare,
            upsellReason = null)

    }

    fun showLeaderboardRewardsDrop() {
        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.leaderboard_circle,
            title = "LEADERBOARD REWARDS",
            message = currentDrop.rawMessage,
            shareMessage = "I ranked top ten on the daily leaderboard! ${MainApplication.settings.shareUrl}",
            logShare = LogType.shareLeaderboardRanking,
            upsellReason = null)
        sendEvent(CoinEvent.CollectedDailyPrizeDrop())
    }

    fun showPremiumTaskBonusDrop() {
        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.task_bonus_circle,
            title = "COIN ${currentDrop.premiumTaskBonusSubscription.uppercase()} BONUS",
            message = currentDrop.message,
            shareMessage = "I earned $currency ${BrandingUtil.coinName} my rewarded tasks boost! ${MainApplication.settings.shareUrl}",
            logShare = LogType.shareBoostRewardsCollected,
            upsellReason = null)

    }

    fun showGeodropHistory() {
        geodropHistoryDialog.show()
    }

    fun showReceiptAlert(title: String, message: String) {
        // Skipped while the activity is finishing.
        if (!activity.isFinishing) {
            if (dialog != null) dialog!!.cancel()
            dialog = Dialog(activity)
            val binding = AlertReceiptCollectedBinding.inflate(activity.layoutInflater)
            val dialog = Dialog(activity)
            dialog.setContentView(binding.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            dialog.setCancelable(true)
            binding.title.text = title
            binding.message.text = message
            // The done button posts an event to launch the geodrop history and then closes this
            // alert.
            binding.done.setOnClickListener { onReceiptAlertHistoryClicked(dialog, it) }
            dialog.show()
        }
    }

    fun showRegularDrop() {
        // Handles both plain geodrops and any unknown drop type, using the drop's own message.
        val currency = if (currentDrop.amount % 1 == 0.0) Math.round(currentDrop.amount) else currentDrop.amount
        showGenericDrop(
            formattedAmount = currency,
            imageResource = R.drawable.dropbig,
            title = "GEODROP COLLECTED",
            message = currentDrop.message,
            shareMessage = "I found a geodrop and collected $currency ${BrandingUtil.coinName}! ${MainApplication.settings.shareUrl}",
            logShare = LogType.shareGeodropCollected,
            upsellReason = null)
    }

    fun unlockDropsAbility() {
        // Restores full opacity on the buttons and hides the unlock progress that lockDropsAbility
        // showed.
        activity.binding.dropSentLayout.visibility = View.VISIBLE
        activity.binding.geodropButtonSection.visibility = View.VISIBLE
        activity.binding.dropSentLayout.alpha = 0.7f
        activity.binding.geodropButtonSection.alpha = 1f
        activity.binding.dropUnlockProgress.visibility = View.GONE
    }

    fun updateNotifications(claims: Int, receipts: Int) {
        // Only claims drive this view; zero or a negative count hides the claimed badge.
        if (claims > 0) {
            // The ready tooltip is shown once, guarded by a flag on MainApplication, the first
            // time any claim is pending.
            if (!MainApplication.seenDropCollectTooltip) {
                MainApplication.seenDropCollectTooltip = true
                activity.binding.dropReadyTooltip.visibility = View.VISIBLE
            }
            activity.binding.dropClaimedLayout.visibility = View.VISIBLE
            activity.binding.dropClaimedNumber.text = numberOrPlus(claims)
            if (LocalConfig.isFirstApplicationRun) Lumberjack.logOneTimeEvent(LogType.initialGeodropClaimed)
        }
        else {
            activity.binding.dropClaimedLayout.visibility = View.GONE
        }
    }

    fun updateUserDropStatus(userDropCount: Int, userDropAmount: Double) {
        // Skipped while drops are locked, so the Geodrop label from lockDropsAbility is not
        // replaced.
        if (presenter.isDropAbilityLocked()) return
        // Below 1000 the amount goes through FormattingUtil, with an exact zero forced to 0. From
        // 1000 up it prints with no decimals, so 1234.6 shows as 1235.
        val str = if (userDropAmount < 1000) if (userDropAmount == 0.0) "0" else FormattingUtil.format(userDropAmount) else "%.0f".format(userDropAmount)
        activity.binding.dropSentAmount.text = str
    }



    /**
     * Single digits show as they are; 12, for example, becomes +.
     */
    fun numberOrPlus(num: Int) = if (num <= 9) "$num" else "+"
    /**
     * Counterpart to the PauseAutoCollect event sent by showDropScreen.
     */
    fun resumeAutoExplore() { sendEvent(CoinEvent.ResumeAutoCollect()) }

    /**
     * Thin handlers that init attaches to the overlay views; each forwards to a public handle or
     * show method.
     */
    private fun onBackgroundClicked(view: View) {
        handleBackgroundClicked()
    }

    private fun onDropClaimedClicked(view: View) {
        showDropScreen()
    }

    private fun onGeodropOpenTextClicked(view: View) {
        handleDropClicked()
    }

    private fun onGeodropClosedBoxClicked(view: View) {
        handleDropClicked()
    }

    private fun onUpsellClicked(upsellReason: CoinEvent.LastUpsellReason, view: View?) {
        // Every upsell click asks for the pro offer; only the reason varies.
        val upsellOfferType = CoinEvent.UpsellOfferType.pro
        sendEvent(CoinEvent.ShowSpecificUpsell(upsellOfferType, upsellReason))
    }

    private fun onReceiptAlertHistoryClicked(dialog: Dialog, view: View?) {
        // Opens the history through an event rather than through geodropHistoryDialog, then closes
        // the alert it was given.
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEODROP_HISTORY))
        dialog.cancel()
    }

    init {
        // Hides the receipt, claimed and tooltip views until drop state arrives.
        activity.binding.dropReceiptLayout.visibility = View.GONE
        activity.binding.dropClaimedLayout.visibility = View.GONE
        activity.binding.dropReadyTooltip.visibility = View.GONE
        activity.binding.dropClaimedLayout.setOnClickListener { onDropClaimedClicked(it) }
        activity.binding.geodropOpenLayout.visibility = View.GONE
        activity.binding.geodropOpenLayout.setOnClickListener { onBackgroundClicked(it) }
        activity.binding.geodropClosedBox.setOnClickListener { onGeodropClosedBoxClicked(it) }
        activity.binding.geodropOpenText.setOnClickListener { onGeodropOpenTextClicked(it) }

        // The config and history dialogs get the same activity and presenter as this view.
        geodropConfigDialog = GeodropConfigDialog(activity, presenter)
        geodropHistoryDialog = GeodropHistoryDialog(activity, presenter)

        // The created burst is drawn over the main map layout and the collect burst on its own
        // doober layer. Both are set up here at construction, before any show method can run them.
        geodropAnimation.onCreate(activity,activity.binding.mainmapLayout, dropDooberCount)
        collectAnimation.onCreate(activity, activity.binding.geodropDooberLayer, collectDooberCount)

        // Starts blank until updateUserDropStatus or lockDropsAbility fills it.
        activity.binding.dropSentAmount.text = ""

        activity.binding.dropSentLayout.setOnClickListener {
            // Taps on the sent-drops area go straight to the presenter.
            presenter.dropSentStatusAreaClicked()
        }


        // Both start invisible and appear only when flashDropSentButton raises their alpha.
        activity.binding.dropSentFeedback.alpha = 0.0f
        activity.binding.dropSentToast.alpha = 0.0f
    }
}

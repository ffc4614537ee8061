/*
 * Runs the status bar of the map screen: the view layer that a StatusBarPresenter drives. At
 * construction it hides every indicator and pin. It then connects the click listeners, which call
 * the presenter, open a dialog here or send a CoinEvent. The presenter calls the public methods to
 * update counts, pin progress and the auto collect state, and to open alerts. Two percentages are
 * written by updateTeamNearby and updateHomeBase and read only when the matching dialog opens, so
 * those dialogs show whatever the last update stored. The welcome dialog is built once, and the
 * home base dialog is built on first use and then reused.
 */
package network.xyo.coin.mine

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.databinding.AlertEconomyModeBinding
import network.xyo.coin.databinding.AlertGenericThreeButton2Binding
import network.xyo.coin.databinding.AlertHomeBaseBinding
import network.xyo.coin.databinding.IntroHomeBaseBinding
import network.xyo.coin.databinding.IntroTeamLiftBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.statusbar.HomeBaseDialog
import network.xyo.coin.statusbar.WelcomeDialog
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * Every view touched here comes from activity.binding, so this class must be built after the
 * activity has its binding. All dialogs are attached to that activity.
 */
class StatusBarView(
        private val activity: MainMapActivity,
        private val presenter: StatusBarPresenter,
        private val accountPresenter: AccountPresenter
) {
    // Percentages shown in the team lift alert and the home base dialog
    private var currentTeamLiftPercent = 0
    /**
     * Both follow the same rule: a visible count times ten, so 4 nearby gives 40, and any count
     * above 9 gives 100. A zero count, a hidden indicator or a setting that turns the indicator
     * off resets the value to 0.
     */
    private var currentHomeBasePercent = 0

    /**
     * Built once in init and reused; showWelcomeScreen cancels it and shows it again rather than
     * creating a new one.
     */
    private val welcomeDialog: WelcomeDialog
    /**
     * Stays null until the first showHomeBaseAlert call, which creates it; later calls reuse that
     * same instance.
     */
    private var homeBaseDialog: HomeBaseDialog? = null

    /**
     * Runs in a fixed order: hide indicators, wire listeners, then put the pin bars into their
     * resting state. Each indicator becomes visible only when a later update method sees a
     * positive count and the matching setting.
     */
    init {
        activity.binding.sentinelNearby.visibility = View.GONE
        activity.binding.sentinelNotDetected.visibility = View.GONE
        activity.binding.nfcNearby.visibility = View.GONE
        activity.binding.nfcNotDetected.visibility = View.GONE
        activity.binding.mobLayout.visibility = View.GONE
        activity.binding.teamLayout.visibility = View.GONE
        activity.binding.homeBaseLayout.visibility = View.GONE
        activity.binding.economyIcon.visibility = View.GONE
        activity.binding.bridgeNearby.visibility = View.GONE
        // The button, its text and the surrounding layout share one handler, so a tap anywhere on
        // the auto collect area asks the presenter to toggle.
        activity.binding.automineButton.setOnClickListener { presenter.handleAutoCollectPress() }
        activity.binding.automineText.setOnClickListener { presenter.handleAutoCollectPress() }
        activity.binding.automineLayout.setOnClickListener { presenter.handleAutoCollectPress() }
        // Assigned here because the property is a val with no initializer.
        welcomeDialog = WelcomeDialog(activity)

        activity.binding.mobLayout.setOnClickListener { presenter.handleMobIconClick() }
        activity.binding.teamLayout.setOnClickListener { presenter.handleTeamIconClick() }
        // Unlike the mob and team icons, the home base icon opens its dialog directly instead of
        // going through the presenter.
        activity.binding.homeBaseLayout.setOnClickListener { showHomeBaseAlert() }
        activity.binding.homebaseLockedIcon.setOnClickListener { showHomeBaseLockInfo() }

        activity.binding.economyIcon.setOnClickListener { showEconomyModeAlert() }
        // A tap on the bridge indicator is sent as an event and not handled by the presenter.
        activity.binding.bridgeNearby.setOnClickListener {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SENTINEL_SHARING))
        }

        // Starts fully transparent; flashAutoCollectFeedback raises it to 1 and fades it back to
        // 0.
        activity.binding.automineFeedback.alpha = 0f

        activity.binding.pinnedBonusDrop.setOnClickListener { presenter.handlePinnedBonusDropClick() }
        activity.binding.pinnedBackgroundRewards.setOnClickListener { presenter.handlePinnedBackgroundRewardsClick() }
        // Hides the big earns tooltip first, so the tooltip does not stay up over whatever the
        // presenter opens.
        activity.binding.pinnedRewardedTasksBox.setOnClickListener {
            displayViewBigEarnsTooltip(false)
            presenter.handlePinnedRewardedTasksClick()
        }
        activity.binding.viewBigEarnsTooltip.visibility = View.GONE
        // Tapping the tooltip hides it and then opens the big earns dialog through an event.
        activity.binding.viewBigEarnsTooltip.setOnClickListener {
            displayViewBigEarnsTooltip(false)
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BIG_EARNS))
        }
        activity.binding.pinnedHodl.setOnClickListener { presenter.handlePinnedHodlRewardsClick() }
        activity.binding.pinnedExtensionDevices.setOnClickListener { presenter.handlePinnedExtensionDevicesClick() }

        // Every pin starts hidden until updatePinDisplayVisibility applies the pinned flags from
        // MainApplication.
        activity.binding.pinnedRewardedTasks.visibility = View.GONE
        activity.binding.pinnedBonusDrop.visibility = View.GONE
        activity.binding.pinnedBackgroundRewards.visibility = View.GONE
        displayBackgroundRewardsPinTooltip(false)
        activity.binding.pinnedExtensionDevices.visibility = View.GONE
        activity.binding.pinnedHodl.visibility = View.GONE

        // Resting state of the bonus drop pin: the level text is hidden and the image is at 0.8.
        // flashBonusDropMultipler swaps these and restores them after 5 seconds.
        activity.binding.pinnedBonusDropLevel.alpha = 0f
        activity.binding.pinnedBonusDropImage.alpha = 0.8f

        // Zero progress with no flash leaves each color bar at alpha 0, so only the white bar
        // shows.
        setBonusDropPinProgress(0, false)
        setBackgroundRewardsPinProgress(0, false)
        setHodlRewardsPinProgress(0)

        // Hidden until updatePinnedModesVisibility gets a count of at least 6.
        activity.binding.pinnedModes.visibility = View.GONE

        activity.binding.pinnedModes.setOnClickListener {
            sendEvent(CoinEvent.ModesButtonClicked())
        }
    }

    /**
     * Setting alpha to 1 before starting the 1000 ms fade makes each call restart the flash from
     * fully visible, even if an earlier fade is still running.
     */
    fun flashAutoCollectFeedback() {
        activity.binding.automineFeedback.clearAnimation()
        activity.binding.automineFeedback.alpha = 1f
        activity.binding.automineFeedback.animate().alpha(0f).setDuration(1000).start()
    }

    /**
     * Shows the multiplier followed by "x" in place of the pin image for 5000 ms. The restore is
     * posted on a Handler for the main looper, so it runs on the UI thread whichever thread posts
     * it.
     */
    fun flashBonusDropMultipler(multiplier: Double) {
        val levelText = "${FormattingUtil.format(multiplier, 1)}x"
        info("level $levelText")
        activity.binding.pinnedBonusDropLevel.text = levelText
        activity.binding.pinnedBonusDropLevel.alpha = 1f
        activity.binding.pinnedBonusDropImage.alpha = 0f
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            activity.binding.pinnedBonusDropLevel.alpha = 0f
            activity.binding.pinnedBonusDropImage.alpha = 0.8f
        }, 5000)
    }

    /**
     * Dims the area to 0.5 and shows the unlock progress bar with percentUnlocked.
     * unlockAutoCollectAbility reverses this, but it brings the layout back to 0.7, not 1.
     */
    fun lockAutoCollectAbility(percentUnlocked: Int) {
        activity.binding.automineLayout.alpha = 0.5f
        activity.binding.automineUnlockProgress.visibility = View.VISIBLE
        activity.binding.automineUnlockProgress.progress = percentUnlocked
        activity.binding.automineButton.alpha = 0.5f
    }

    /**
     * Both bars get the same progress; the white bar stays visible and the color bar is layered
     * over it. At 100 the color bar stays solid even when doFlash is true. Below 100 with doFlash
     * it jumps to 1 and fades out over 1000 ms, and otherwise it is hidden. For example, 40 with a
     * flash shows color briefly, and 40 without a flash shows only white.
     */
    fun setBackgroundRewardsPinProgress(percent: Int, doFlash: Boolean) {
        activity.binding.pinnedBackgroundRewardsProgressColor.progress = percent
        activity.binding.pinnedBackgroundRewardsProgressWhite.progress = percent
        activity.binding.pinnedBackgroundRewardsProgressColor.clearAnimation()
        if (percent == 100) {
            activity.binding.pinnedBackgroundRewardsProgressColor.alpha = 1f
        } else if (doFlash) {
            activity.binding.pinnedBackgroundRewardsProgressColor.alpha = 1f
            activity.binding.pinnedBackgroundRewardsProgressColor.animate().alpha(0f).setDuration(1000).start()
        } else {
            activity.binding.pinnedBackgroundRewardsProgressColor.alpha = 0f
        }
    }

    /**
     * Same rules as the background rewards pin: 100 gives a solid color bar, a flash fades it over
     * 1000 ms, and any other call hides it.
     */
    fun setBonusDropPinProgress(percent: Int, doFlash: Boolean) {
        activity.binding.pinnedBonusDropProgressColor.progress = percent
        activity.binding.pinnedBonusDropProgressWhite.progress = percent
        activity.binding.pinnedBonusDropProgressColor.clearAnimation()
        if (percent == 100) {
            activity.binding.pinnedBonusDropProgressColor.alpha = 1f
        } else if (doFlash) {
            activity.binding.pinnedBonusDropProgressColor.alpha = 1f
            activity.binding.pinnedBonusDropProgressColor.animate().alpha(0f).setDuration(1000).start()
        } else {
            activity.binding.pinnedBonusDropProgressColor.alpha = 0f
        }
    }

    /**
     * Same rules as the other pins. doFlash defaults to false, so a call that gives only a percent
     * below 100 hides the color bar.
     */
    fun setExtensionDecicePinProgress(percent: Int, doFlash: Boolean = false) {
        activity.binding.pinnedExtensionDevicesProgressColor.progress = percent
        activity.binding.pinnedExtensionDevicesProgressWhite.progress = percent
        activity.binding.pinnedExtensionDevicesProgressColor.clearAnimation()
        if (percent == 100) {
            activity.binding.pinnedExtensionDevicesProgressColor.alpha = 1f
        } else if (doFlash) {
            activity.binding.pinnedExtensionDevicesProgressColor.alpha = 1f
            activity.binding.pinnedExtensionDevicesProgressColor.animate().alpha(0f).setDuration(1000).start()
        } else {
            activity.binding.pinnedExtensionDevicesProgressColor.alpha = 0f
        }
    }

    /**
     * Has no flash option: the color bar shows only at exactly 100 and is hidden at every other
     * value.
     */
    fun setHodlRewardsPinProgress(percent: Int) {
        activity.binding.pinnedHodlProgressColor.progress = percent
        activity.binding.pinnedHodlProgressWhite.progress = percent
        activity.binding.pinnedHodlProgressColor.clearAnimation()
        if (percent == 100) {
            activity.binding.pinnedHodlProgressColor.alpha = 1f
        } else {
            activity.binding.pinnedHodlProgressColor.alpha = 0f
        }
    }

    /**
     * Slides the amount down from 200 pixels up while fading it in over 200 ms, then fades it out
     * after 5000 ms. The view is left VISIBLE at alpha 0 rather than GONE.
     */
    fun showAmountPopDown(earnedValue: Double) {
        info("showAmountPopDown showing toast $earnedValue")

        activity.binding.animatedCollectedAmountUpper.clearAnimation()
        val formattedAmount = FormattingUtil.format(earnedValue)

        // Zero and positive values get a leading "+". A negative value is shown as the formatter
        // returns it, with no prefix added.
        if (earnedValue >= 0) {
            activity.binding.animatedCollectedAmountUpper.text = "+$formattedAmount"
        } else {
            activity.binding.animatedCollectedAmountUpper.text = "$formattedAmount"
        }

        // Picks the text color from the map style: colorType4 on the dark map and colorType2
        // otherwise.
        activity.binding.animatedCollectedAmountUpper.setTextColor(ContextCompat.getColor(activity, if (MainApplication.mapStyleIsDark) R.color.colorType4 else R.color.colorType2))
        activity.binding.animatedCollectedAmountUpper.visibility = View.VISIBLE
        activity.binding.animatedCollectedAmountUpper.alpha = 0f
        activity.binding.animatedCollectedAmountUpper.translationY = -200f

        activity.binding.animatedCollectedAmountUpper.animate().alpha(1f).setDuration(200).translationY(0f).start()

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            activity.binding.animatedCollectedAmountUpper.animate().alpha(0f).setDuration(200).start()
        }, 5000)
    }

    /**
     * Returns without logging or showing anything if the activity is finishing.
     */
    fun showEconomyModeAlert() {
        if (activity.isFinishing) {
            // Activity is finishing
            return
        }
        Lumberjack.log(LogType.economyModeAlertShown)

        // The transparent window background lets the inflated layout draw its own shape. Because
        // the dialog is cancelable, back or an outside tap also dismisses it.
        val binding = AlertEconomyModeBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        binding.alertDone.setOnClickListener { dialog.cancel() }

        dialog.show()
    }

    /**
     * Does not build a dialog here; it sends the title, body and button text as an event with 0 as
     * the last argument.
     */
    fun showGenericAlert(title: String, body: String, button: String) {
        sendEvent(CoinEvent.ShowGenericAlert(title, body, button, 0))
    }

    /**
     * The progress is set from currentHomeBasePercent on every open, so the reused dialog shows
     * the value from the latest updateHomeBase call.
     */
    fun showHomeBaseAlert() {
        if (activity.isFinishing) {
            // Activity is finishing
            return
        }
        var currentDialog = homeBaseDialog
        if (currentDialog == null) {
            currentDialog = HomeBaseDialog(activity, presenter)
            homeBaseDialog = currentDialog
        }

        currentDialog.show()
        currentDialog.setProgress(currentHomeBasePercent)
    }

    /**
     * The info button opens the home base info URL from settings through an ACTION_VIEW intent and
     * then dismisses the dialog.
     */
    fun showHomeBaseIntro() {
        if (activity.isFinishing) {
            // Activity is finishing
            return
        }
        val binding = IntroHomeBaseBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        binding.alertButtonDone.setOnClickListener { dialog.cancel() }
        binding.alertButtonInfo.setOnClickListener {
            activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlHomeBaseInfo))
            )
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * The lock icon shows only when the caller asks for it and the presenter reports auto mining;
     * in every other case it is hidden.
     */
    fun showHomeBaseLockIcon(show: Boolean) {
        if (show && presenter.isAutoMining()) {
            activity.binding.homebaseLockedIcon.visibility = View.VISIBLE
        } else {
            activity.binding.homebaseLockedIcon.visibility = View.GONE
        }
    }

    /**
     * Opened by tapping the lock icon. The clear button tells the presenter to stop locking auto
     * mining to the home base, then dismisses the dialog.
     */
    fun showHomeBaseLockInfo() {
        val dialog = Dialog(activity)
        val binding = AlertHomeBaseBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        binding.alertButtonDone.setOnClickListener {
            dialog.cancel()
        }
        binding.alertButtonClear.setOnClickListener {
            presenter.setAutoMiningLockedToHomeBase(false)
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * The info button sends an upsell event for the plus pro details, with teamLiftIntro as the
     * reason, and then dismisses the dialog.
     */
    fun showTeamLiftIntro() {
        if (activity.isFinishing) {
            // Activity is finishing
            return
        }
        val binding = IntroTeamLiftBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        binding.alertButtonDone.setOnClickListener { dialog.cancel() }
        binding.alertButtonInfo.setOnClickListener {
            sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.teamLiftIntro))
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * The message includes currentTeamLiftPercent as last set by updateTeamNearby. The third
     * button is shown only when settings allow nearby users, and it logs "teamlift" as its source
     * so it can be told apart from the rewards sharing alert.
     */
    fun showTeamNearbyAlert() {
        Lumberjack.log(LogType.showedTeamLiftAlert)
        if (activity.isFinishing) {
            // Activity is finishing
            return
        }

        Lumberjack.log(LogType.showedTeamLiftAlert)

        val binding = AlertGenericThreeButton2Binding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        binding.alertGenericImage.visibility = View.VISIBLE
        binding.alertGenericImage.setImageResource(R.drawable.team_lift_full)
        binding.title.text = "TEAM LIFT"
        binding.message.text = "When this icon shows, it indicates that there are other premium users Geomining nearby. For each one you will receive an additional 10% on your Geomining rewards (maxes out at 100%). You are currently receiving ${currentTeamLiftPercent}% more Geomining rewards!"
        binding.genericButtonOne.text = "Info"
        // This button opens the team lift info URL but leaves the dialog open, unlike the other
        // two buttons.
        binding.genericButtonOne.setOnClickListener {
            activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlTeamLiftInfo))
            )
        }
        binding.genericButtonTwo.text = "Awesome"
        binding.genericButtonTwo.setOnClickListener { dialog.cancel() }

        binding.genericButtonThree.text = "See Nearby Users"
        binding.genericButtonThree.setOnClickListener {
            Lumberjack.log(LogType.usersNearbyAlertShown, mapOf("source" to "teamlift"))
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.NEARBY_USERS))
            dialog.cancel()
        }
        binding.genericButtonThree.visibility = if (MainApplication.settings.allowNearbyUsers) View.VISIBLE else View.GONE

        dialog.show()
    }

    /**
     * The text appears fully visible and starts fading at once, so duration is the whole fade time
     * in milliseconds.
     */
    fun showToast(duration: Long, message: String) {
        activity.binding.mainmapToast.clearAnimation()
        activity.binding.mainmapToast.text = message
        activity.binding.mainmapToast.alpha = 1f
        activity.binding.mainmapToast.animate().alpha(0f).setDuration(duration).start()
    }

    /**
     * The same three button layout as the team alert, with "rewardsharing" logged as the source
     * when the third button is used.
     */
    fun showUsersNearbyAlert(usersNearby: Int) {
        if (activity.isFinishing) {
            // Activity is finishing
            return
        }
        Lumberjack.log(LogType.usersNearbyAlertShown)

        val binding = AlertGenericThreeButton2Binding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        binding.alertGenericImage.visibility = View.VISIBLE
        binding.alertGenericImage.setImageResource(R.drawable.pieicon)
        binding.title.text = "SHARING REWARDS"
        // Only counts above 1 take the plural, so both 0 and 1 read "user".
        val coinUsersText = if (usersNearby > 1) "users" else "user"
        binding.message.text = "This icon appears when other users are around you. You are currently sharing the available rewards with $usersNearby other COIN $coinUsersText in this area."
        binding.genericButtonOne.text = "Info"
        binding.genericButtonOne.setOnClickListener {
            activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSharingRewardsInfo))
            )
        }
        binding.genericButtonTwo.text = "Got it"
        binding.genericButtonTwo.setOnClickListener { dialog.cancel() }

        binding.genericButtonThree.text = "See Nearby Users"
        binding.genericButtonThree.setOnClickListener {
            Lumberjack.log(LogType.usersNearbyAlertShown, mapOf("source" to "rewardsharing"))
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.NEARBY_USERS))
            dialog.cancel()
        }
        binding.genericButtonThree.visibility = if (MainApplication.settings.allowNearbyUsers) View.VISIBLE else View.GONE

        dialog.show()
    }

    /**
     * The dialog is cancelled first, then its sentinel flag and subscription state are set, then
     * it is shown again. A non-basic plan counts as having a subscription.
     */
    fun showWelcomeScreen(sentinelDetected: Boolean) {
        welcomeDialog.cancel()
        welcomeDialog.sentinelDetected = sentinelDetected
        welcomeDialog.setHasSubscription(!isBasicAccount())
        welcomeDialog.show()
    }

    /**
     * The keep screen on flag follows the auto collect state: it is cleared here and added in
     * turnAutoCollectOn.
     */
    fun turnAutoCollectOff() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity.binding.automineButton.setImageDrawable(activity.getDrawable(R.drawable.green_light_off))
    }

    fun turnAutoCollectOn() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity.binding.automineButton.setImageDrawable(activity.getDrawable(R.drawable.green_light_on))
    }

    /**
     * Undoes lockAutoCollectAbility: hides the progress bar and brings the button back to full
     * opacity.
     */
    fun unlockAutoCollectAbility() {
        activity.binding.automineLayout.alpha = 0.7f
        activity.binding.automineUnlockProgress.visibility = View.GONE
        activity.binding.automineButton.alpha = 1f
    }

    /**
     * Acts only while the welcome dialog is open in its no sentinel state. The first positive
     * count shows it again as detected, and later calls then do nothing because sentinelDetected
     * is now true.
     */
    fun updateDeviceCount(nearbyDeviceCount: Int) {
        // show welcome if not detected previously
        if (nearbyDeviceCount > 0 && welcomeDialog.isShowing() && !welcomeDialog.sentinelDetected) {
            showWelcomeScreen(true)
        }
    }

    /**
     * The icon needs both the economy indicator setting and economy mode to be on.
     */
    fun updateEconomyMode(isEconomyMode: Boolean) {
        if (MainApplication.settings.showEconomyIndicator && isEconomyMode) {
            activity.binding.economyIcon.visibility = View.VISIBLE
        } else {
            activity.binding.economyIcon.visibility = View.GONE
        }
    }

    /**
     * A count of 3 shows "3" and stores 30; a count of 12 shows "+" and stores 100. Zero, or the
     * indicator turned off in settings, hides the layout and stores 0.
     */
    fun updateHomeBase(countHomeBase: Int) {
        if (MainApplication.settings.showHomeBaseIndicator && countHomeBase > 0) {
            activity.binding.homeBaseLayout.visibility = View.VISIBLE
            if (countHomeBase > 9) {
                activity.binding.homeBaseNumber.text = "+"
                currentHomeBasePercent = 100
            } else {
                activity.binding.homeBaseNumber.text = "$countHomeBase"
                currentHomeBasePercent = countHomeBase * 10
            }
        } else {
            currentHomeBasePercent = 0
            activity.binding.homeBaseLayout.visibility = View.GONE
        }
    }

    /**
     * Shown only on the "basic" plan, while the team indicator shows only on other plans, so the
     * two never appear together. Counts above 9 show "+", and no percentage is kept.
     */
    fun updateMobNearby(mobNearby: Int) {
        if (accountPresenter.currentPlan == "basic" && MainApplication.settings.showMobIndicator && mobNearby > 0) {
            activity.binding.mobLayout.visibility = View.VISIBLE
            if (mobNearby > 9) {
                activity.binding.mobNumber.text = "+"
            } else {
                activity.binding.mobNumber.text = "$mobNearby"
            }
        } else {
            activity.binding.mobLayout.visibility = View.GONE
        }
    }

    /**
     * Each of the five pins mirrors its MainApplication flag. Progress bars and tooltips are left
     * unchanged.
     */
    fun updatePinDisplayVisibility() {
        if (MainApplication.rewardedTasksPinned) {
            activity.binding.pinnedRewardedTasks.visibility = View.VISIBLE
        } else {
            activity.binding.pinnedRewardedTasks.visibility = View.GONE
        }
        if (MainApplication.backgroundRewardsPinned) {
            activity.binding.pinnedBackgroundRewards.visibility = View.VISIBLE
        } else {
            activity.binding.pinnedBackgroundRewards.visibility = View.GONE
        }
        if (MainApplication.bonusDropsPinned) {
            activity.binding.pinnedBonusDrop.visibility = View.VISIBLE
        } else {
            activity.binding.pinnedBonusDrop.visibility = View.GONE
        }
        if (MainApplication.hodlRewardsPinned) {
            activity.binding.pinnedHodl.visibility = View.VISIBLE
        } else {
            activity.binding.pinnedHodl.visibility = View.GONE
        }
        if (MainApplication.extensionDevicesPinned) {
            activity.binding.pinnedExtensionDevices.visibility = View.VISIBLE
        } else {
            activity.binding.pinnedExtensionDevices.visibility = View.GONE
        }
    }

    /**
     * A count of 10 or more shows "+" and stores 100. A count of 7 shows "7" and stores 70, which
     * showTeamNearbyAlert puts into its message.
     */
    fun updateTeamNearby(teamNearby: Int) {
        if (accountPresenter.currentPlan != "basic" && MainApplication.settings.showTeamIndicator && teamNearby > 0) {
            activity.binding.teamLayout.visibility = View.VISIBLE
            if (teamNearby > 9) {
                activity.binding.teamNumber.text = "+"
                currentTeamLiftPercent = 100
            } else {
                activity.binding.teamNumber.text = "$teamNearby"
                currentTeamLiftPercent = teamNearby * 10
            }
        } else {
            currentTeamLiftPercent = 0
            activity.binding.teamLayout.visibility = View.GONE
        }
    }

    /**
     * Only toggles visibility; nothing in this class shows this tooltip except through a call from
     * outside.
     */
    fun displayBackgroundRewardsPinTooltip(show: Boolean) {
        activity.binding.pinnedBackgroundRewardsCollectReadyTooltip.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun displayViewBigEarnsTooltip(show: Boolean) {
        activity.binding.viewBigEarnsTooltip.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Compares the plan name with "basic"; showWelcomeScreen uses the result to decide the
     * subscription state.
     */
    fun isBasicAccount() = accountPresenter.currentPlan == "basic"

    fun showAutoCollectUnavailable() {
        showGenericAlert("NOTICE", "Auto collecting is currently unavailable. Check back again soon!", "Okay")
    }

    /**
     * A count of 5 hides the modes pin and 6 shows it; the threshold is inclusive.
     */
    fun updatePinnedModesVisibility(currentMineCount: Int) {
        activity.binding.pinnedModes.visibility = if (currentMineCount >= 6) View.VISIBLE else View.GONE
    }
}

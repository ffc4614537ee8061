/*
 * Builds and shows the dialogs for rewards the app collected while the user was away. The main
 * dialog is a summary of the time away and the share of it that was rewarded, with a collect
 * button. Other dialogs introduce the feature by plan and walk through a two-step request for
 * background location permission. The view asks the presenter for the current plan and calls
 * collectBackgroundRewards when a collect button is tapped, and it passes charge updates and
 * display of the charge dialog to a BackgroundChargeDialog built once at construction. The latest
 * rewards dialog is kept in a field so closeDialogs and the companion click handlers can cancel
 * it.
 */
package network.xyo.coin.backgroundRewards

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import java.text.NumberFormat
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertCollectBackgroundRewardsBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackgroundRewardsView(private val activity: Activity, private val presenter: BackgroundRewardsPresenter) : KoinComponent {

    /**
     * Injected lazily through Koin and used only when the user accepts a boost while background
     * location is not yet approved.
     */
    private val permissionsBoss by inject<PermissionsBoss>()

    /**
     * Null until showBackgroundMiningCollectDialog runs; each call replaces it, so cancelling
     * reaches only the most recently built dialog.
     */
    private var backgroundRewardsDialog: Dialog? = null

    /**
     * Created eagerly with the same activity and presenter; chargeChanged and
     * showBackgroundChargeDialog simply delegate to it.
     */
    private var backgroundChargeDialog: BackgroundChargeDialog = BackgroundChargeDialog(activity, presenter)

    /**
     * Cancels the rewards dialog if one exists, then the charge dialog; any exception is caught
     * and logged with info, so callers never see a failure from closing.
     */
    fun closeDialogs() {
        try {
            if (backgroundRewardsDialog != null) {
                backgroundRewardsDialog!!.cancel()
            }
            backgroundChargeDialog.cancel()
        } catch (exception: Exception) {
            info("exception $exception")
        }
    }

    fun chargeChanged() {
        backgroundChargeDialog.chargeChanged()
    }

    fun showBackgroundChargeDialog() {
        backgroundChargeDialog.show()
    }

    fun showBackgroundMiningCollectDialog(
        secondsElapsed: Long,
        secondsRewarded: Long,
        amount: Double
    ) {
        // A finishing activity gets no dialog, since its window is going away.
        if (activity.isFinishing) return
        val backgroundRewardsDialogBinding = AlertCollectBackgroundRewardsBinding.inflate(activity.layoutInflater)
        backgroundRewardsDialog = Dialog(activity)
        backgroundRewardsDialog!!.setContentView(backgroundRewardsDialogBinding.root)
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible instead of the default dialog frame.
        backgroundRewardsDialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        backgroundRewardsDialog?.setCancelable(true)

        // Both "basic" and "lite" get the upsell layout below; any other plan string, including an
        // unknown one, gets the plain collect button.
        val isBasic = presenter.getCurrentPlan() == "basic"
        val isLite = presenter.getCurrentPlan() == "lite"
        // Shows at most two decimals with no forced trailing zeros, using the default locale's
        // separators.
        val nf: NumberFormat = NumberFormat.getNumberInstance()
        nf.minimumFractionDigits = 0
        nf.maximumFractionDigits = 2

        val timeInDays = secondsElapsed.toDouble() / oneDayInSeconds
        val timeInHours = secondsElapsed.toDouble() / oneHourInSeconds
        val timeInMinutes = secondsElapsed.toDouble() / oneMinuteInSeconds

        var time = ""
        var period = ""

        // Picks the largest unit the elapsed time reaches: 5400 s is under 86400 but at least
        // 3600, so it shows 5400/3600 = "1.5"; 90000 s shows 90000/86400 ≈ "1.04" days; 30 s shows
        // "0.5" minutes.
        when {
            secondsElapsed >= oneDayInSeconds -> {
                time = nf.format(timeInDays)
                period = "day"
            }
            secondsElapsed >= oneHourInSeconds -> {
                time = nf.format(timeInHours)
                period = "hour"
            }
            else -> {
                time = nf.format(timeInMinutes)
                period = "minute"
            }
        }
        // The singular form is used only when the formatted text is exactly "1": 3610 s rounds to
        // "1" and reads "1 hour", while 3599 s gives 59.98 and reads "59.98 minutes".
        if (time != "1") period += "s"
        val timeWithPeriod = "$time $period"

        // For example, 1800 rewarded of 7200 elapsed gives 25.0. With zero elapsed seconds the
        // double division gives NaN when nothing was rewarded, which becomes 0, or Infinity
        // otherwise, which becomes Int.MAX_VALUE and is then capped.
        val percentRaw = (secondsRewarded.toDouble() / secondsElapsed) * 100

        // toInt truncates toward zero, so 99.9 shows as 99 and 0.7 becomes 0.
        var percent = percentRaw.toInt()
        info("percent $percent secondsRewarded $secondsRewarded secondsElapsed $secondsElapsed")

        // Rewarded seconds above the elapsed time are capped so the text never shows more than
        // 100%.
        if (percent > 100) {
            percent = 100
        }

        var percentString = percent.toString() + "%"

        // Any share that truncates to 0 is shown as "<1%" rather than "0%".
        if (percent < 1) {
            percentString = "<1%"
        }

        val coinRewardString = FormattingUtil.format(amount)

        backgroundRewardsDialogBinding.backgroundRewardAmount.text = "$coinRewardString COIN"
        backgroundRewardsDialogBinding.backgroundRewardText.text = "You have been away for $timeWithPeriod and collected rewards in the background for $percentString of that time period. Use the app to recharge Background Rewards."
        // For basic and lite the upsell row and the white collect button are shown and the green
        // collect button is hidden. For other plans the upsell row and the white button are
        // hidden, and the green button keeps its layout visibility.
        if (isBasic || isLite) {
            backgroundRewardsDialogBinding.backgroundRewardsUpsell.visibility = View.VISIBLE
            backgroundRewardsDialogBinding.collectButton.visibility = View.GONE
            backgroundRewardsDialogBinding.collectButtonWhite.visibility = View.VISIBLE
            // The handlers live in the companion, so each lambda passes this view to give them its
            // presenter, activity and dialog field.
            backgroundRewardsDialogBinding.collectButtonWhite.setOnClickListener {
                onCollectWhiteClick(this, it)
            }
            // Tapping the upsell row sends an event but does not cancel the rewards dialog.
            backgroundRewardsDialogBinding.backgroundRewardsUpsell.setOnClickListener(::onLaunchDialogClick)
        } else {
            backgroundRewardsDialogBinding.backgroundRewardsUpsell.visibility = View.GONE
            backgroundRewardsDialogBinding.collectButtonWhite.visibility = View.GONE
            backgroundRewardsDialogBinding.collectButton.setOnClickListener {
                onCollectClick(this, it)
            }
        }
        // The info button is wired for every plan.
        backgroundRewardsDialogBinding.infoButton.setOnClickListener {
            onInfoClick(this, it)
        }
        backgroundRewardsDialog?.show()
    }

    /**
     * "pro" and "plus" get a one-button dialog with plan-specific text and log the premium event.
     * Any other plan logs the regular event, reuses the Plus text, and adds a Maximize button that
     * sends a ShowUpsell event before closing.
     */
    fun showIntro(plan: String) {
        if (activity.isFinishing) return
        if (plan == "pro") {
            Lumberjack.logS(LogType.premiumBackgroundRewardsAlertShown)
            val dialog = CoinDialog(activity)
            dialog.setImage(R.drawable.intro_background_rewards)
            dialog.setTitle("BACKGROUND REWARDS")
            dialog.setBody("Did you know that COIN can collect for you even while you are not using the app? With your Pro plan you receive 3x more background rewards, recharge it 3x faster, and collect for 3x longer!")
            dialog.oneButtonGreen("Awesome")
            dialog.setClick { dialog.closeDialog() }
            dialog.showDialog()
        } else if (plan == "plus") {
            Lumberjack.logS(LogType.premiumBackgroundRewardsAlertShown)
            val dialog = CoinDialog(activity)
            dialog.setImage(R.drawable.intro_background_rewards)
            dialog.setTitle("BACKGROUND REWARDS")
            dialog.setBody("Did you know that COIN can collect for you even while you are not using the app? With your Plus plan you receive 2x more background rewards, recharge it 2x faster, and collect for 2x longer!")
            dialog.oneButtonGreen("Awesome")
            dialog.setClick { dialog.closeDialog() }
            dialog.showDialog()
        } else {
            Lumberjack.logS(LogType.regularBackgroundRewardsAlertShown)
            val dialog = CoinDialog(activity)
            dialog.setImage(R.drawable.intro_background_rewards)
            dialog.setTitle("BACKGROUND REWARDS")
            dialog.setBody("Did you know that COIN can collect for you even while you are not using the app? With your Plus plan you receive 2x more background rewards, recharge it 2x faster, and collect for 2x longer!")
            dialog.twoButtonWhiteGreen("Maximize", "Awesome")
            // The callback receives the tapped button's label, so these string comparisons must
            // match the labels passed to twoButtonWhiteGreen exactly.
            dialog.setClick { button ->
                if (button == "Maximize") {
                    sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.backgroundIntro))
                }
                dialog.closeDialog()
            }
            dialog.showDialog()
        }
    }

    /**
     * Not cancellable, so the single button is the only way out, and it always continues to
     * showNewIntroPart2 before closing.
     */
    fun showNewIntro() {
        Lumberjack.log(LogType.backgroundRewardsIntroAlert)
        val dialog = CoinDialog(activity)
        dialog.setAllowCancel(false)
        dialog.setImage(R.drawable.intro_background_rewards)
        dialog.setTitle("BACKGROUND REWARDS")
        dialog.setBody("Did you know that COIN collects for you even while you are not using the app? This works automatically when you have Background Rewards charge, which is generated by simply using the app.")
        dialog.oneButtonGreen("Not now")
        dialog.setClick { button ->
            showNewIntroPart2()
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    /**
     * Here only "Yes Please" acts. If background location is not yet approved, it sets the notice
     * flag on MainApplication and then requests the permission; otherwise it goes straight to the
     * approved dialog. Either button closes this dialog.
     */
    fun showNewIntroPart2() {
        Lumberjack.log(LogType.backgroundRewardsBoostAlert)
        val dialog = CoinDialog(activity)
        dialog.setAllowCancel(false)
        dialog.setImage(R.drawable.background_plus_bot)
        dialog.setTitle("GET THE BOOST")
        dialog.setBody("These rewards are 10x more when you enable Always for location services. This allows COIN to register your location data even when you're not using the app\n\nWould you like to boost your Background Rewards?")
        dialog.twoButtonWhiteGreen("No Thanks", "Yes Please")
        dialog.setClick { button ->
            if (button == "No Thanks") {
                Lumberjack.log(LogType.backgroundRewardsBoostDenied)
            } else if (button == "Yes Please") {
                Lumberjack.log(LogType.backgroundRewardsBoostAccepted)
                if (!MainApplication.backgroundLocationPermissionApproved) {
                    MainApplication.showBackgroundLocationEnabledNotice = true
                    permissionsBoss.requestBackgroundLocationPermission(activity)
                } else {
                    showBackgroundLocationPermissionApproved()
                }
            }
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    /**
     * Follows the same accept and deny flow as showNewIntroPart2, with different text and log
     * types.
     */
    fun showRevisedIntro() {
        Lumberjack.log(LogType.backgroundRewardsRevizedAlert)
        val dialog = CoinDialog(activity)
        dialog.setAllowCancel(false)
        dialog.setImage(R.drawable.background_plus_bot)
        dialog.setTitle("KEEP THE BOOST")
        dialog.setBody("In order to continue receiving 10x Background Rewards, you will need to enable Always Location, which allows COIN to register your location data even when you're not using the app. Would you like to keep the boost active?")
        dialog.twoButtonWhiteGreen("No Thanks", "Yes Please")
        dialog.setClick { button ->
            if (button == "No Thanks") {
                Lumberjack.log(LogType.backgroundRewardsRevizedAlertDenied)
            } else if (button == "Yes Please") {
                Lumberjack.log(LogType.backgroundRewardsRevizedAlertAccepted)
                if (!MainApplication.backgroundLocationPermissionApproved) {
                    MainApplication.showBackgroundLocationEnabledNotice = true
                    permissionsBoss.requestBackgroundLocationPermission(activity)
                } else {
                    showBackgroundLocationPermissionApproved()
                }
            }
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    /**
     * Not cancellable; its single button only closes it.
     */
    fun showBackgroundLocationPermissionApproved() {
        val dialog = CoinDialog(activity)
        dialog.setAllowCancel(false)
        dialog.setImage(R.drawable.cloudcheck)
        dialog.setTitle("ALL DONE")
        dialog.setBody("You have successfully enabled Always Location and will now receive 10x Background Rewards. You may get alerts occasionally outside of the app to confirm use of Always Location. Tap Always Allow when these show to continue boosting your Background Rewards")
        dialog.oneButtonGreen("Sounds Good!")
        dialog.setClick {
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    companion object {
        /**
         * Used both as the thresholds for choosing a time unit and as the divisors that convert
         * elapsed seconds into that unit.
         */
        private const val oneDayInSeconds = 86400L
        private const val oneHourInSeconds = 3600L
        private const val oneMinuteInSeconds = 60L

        /**
         * Collects through the presenter first, then cancels whichever rewards dialog the view
         * currently holds.
         */
        private fun onCollectWhiteClick(backgroundRewardsViewBase: BackgroundRewardsView, view: View) {
            backgroundRewardsViewBase.presenter.collectBackgroundRewards()
            backgroundRewardsViewBase.backgroundRewardsDialog?.cancel()
        }

        /**
         * Opens the configured info URL with ACTION_VIEW, then cancels the rewards dialog.
         */
        private fun onInfoClick(backgroundRewardsViewBase: BackgroundRewardsView, view: View) {
            backgroundRewardsViewBase.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlBackgroundMiningInfo)))
            backgroundRewardsViewBase.backgroundRewardsDialog?.cancel()
        }

        /**
         * Takes a View so it can serve directly as a click-listener method reference; it sends a
         * LaunchDialog event with upsell reason backgroundRewards.
         */
        private fun onLaunchDialogClick(view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BACKGROUND_REWARDS, "", CoinEvent.LastUpsellReason.backgroundRewards))
        }

        /**
         * Does the same as onCollectWhiteClick; it is bound to the green button used by plans
         * other than basic and lite.
         */
        private fun onCollectClick(backgroundRewardsViewBase: BackgroundRewardsView, view: View) {
            backgroundRewardsViewBase.presenter.collectBackgroundRewards()
            backgroundRewardsViewBase.backgroundRewardsDialog?.cancel()
        }
    }
}

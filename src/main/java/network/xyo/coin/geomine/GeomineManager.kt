/*
 * Decides what to show the user after a mine finishes by walking a fixed priority list of checks.
 * The checks test mineCount against thresholds in MainApplication.settings and against one-shot
 * flags held in MainApplication and LocalConfig. Most checks use equality, so they match only on
 * that exact count; the Big Earns and leaderboard checks use >= and match on any later count while
 * their flag is still set. A matching branch that shows something clears its flag if it has one
 * and returns, so every lower check waits for a later mine. The closing when runs only if nothing
 * above returned, and it takes just its first true branch.
 */
package network.xyo.coin.geomine

import android.view.View

import network.xyo.coin.Eligibility
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.ads.PrivoNorManager
import network.xyo.coin.leaderboard.LeaderboardManager
import network.xyo.coin.util.info
import network.xyo.coin.xyopanel.XyoPanelManagerData
import network.xyo.coin.gallevo.GallevoManager

/**
 * Singleton with no fields of its own; everything remembered between calls lives in the
 * MainApplication and LocalConfig values it reads and clears.
 */
object GeomineManager {
    fun showOneAlert(activity: MainMapActivity, mineCount: Int, screenSaverIsOn: Boolean) {
        info ("GeomineManager.showOneAlert mineCount $mineCount")

        // Needs a non-empty rewarded verification queue, approval and the exact intro count. On
        // the first match, the intro is shown and the call ends. On a later call at the same
        // count, with the intro flag already false, reminders are switched on and the checks
        // continue.
        if (MainApplication.rewardedVerificationsQueue > 0 && mineCount == MainApplication.settings.minesToIntroRewardedVerifications.toInt() && MainApplication.isRewardedVerificationsApproved) {
            if (MainApplication.showRewardedVerificationsIntro) {
                MainApplication.showRewardedVerificationsIntro = false
                activity.rewardedVerificationsPresenter.showVerificationsIntro()
                return
            } else if (!MainApplication.showVerificationReminders) {
                MainApplication.showVerificationReminders = true
            }
        }

        // Check for a visit giveaway entry to report, and show the giveaway dialog if so
        if (!screenSaverIsOn && MainApplication.visitEntryReady && MainApplication.okToReportVisitGiveaway()) {
            // The giveaway is offered only while the current visit equals the panel's visit place.
            // Otherwise visitEntryReady is cleared and the checks below continue.
            if (MainApplication.pilgrimManager.visiting == XyoPanelManagerData.visitPlace) {
                activity.dialogManager.showEntryVisitGivawayDialog(activity)
                return
            } else {
                MainApplication.visitEntryReady = false
            }
        }

        // Check if user needs to receive alert about mine success achievement
        if (mineCount > 999 && !screenSaverIsOn) {
            // if an alert is shown, return so we only show one at a time
            if (activity.accountPresenter.checkMineSuccessAchievements(mineCount)) {
                return
            }
        }

        // This check and the three unlock checks after it have no show flag, so they depend only
        // on mineCount equalling their threshold, and they end the call whenever it does.
        if (mineCount == MainApplication.settings.minesToIntroBigWins.toInt()) {
            activity.alertManager.showBigWinInfoAlert(
                activity,
                activity.bigwinPresenter.hasBigwinsToWitness()
            )
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroEarnMore.toInt()) {
            activity.binding.tooltipEarnmoreLayout.visibility = View.VISIBLE
            return
        }
        if (mineCount == MainApplication.settings.minesToUnlockAutoCollectAbility.toInt()) {
            activity.statusBarPresenter.autoCollectAbilityUnlocked()
            return
        }
        if (mineCount == MainApplication.settings.minesToUnlockClaimAbility.toInt()) {
            activity.claimPresenter.claimAbilityUnlocked()
            return
        }
        if (mineCount == MainApplication.settings.minesToUnlockDropAbility.toInt()) {
            activity.dropsPresenter.dropAbilityUnlocked()
            return
        }
        // Besides showing the intro, this pins bonus drops and asks the status bar to recompute
        // which pins are visible.
        if (mineCount == MainApplication.settings.minesToIntroBonusDrops.toInt()) {
            activity.bonusDropsPresenter.showIntro(activity.accountPresenter.currentPlan)
            MainApplication.bonusDropsPinned = true
            activity.statusBarPresenter.updatePinDisplayVisibility()
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroBackgroundRewards.toInt() && MainApplication.showBackgroundRewardsIntro) {
            MainApplication.showBackgroundRewardsIntro = false
            activity.backgroundRewardsPresenter.showNewIntro()
            MainApplication.backgroundRewardsPinned = true
            activity.statusBarPresenter.updatePinDisplayVisibility()
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroRedeem.toInt() && MainApplication.showRedeemIntro) {
            MainApplication.showRedeemIntro = false
            activity.binding.tooltipRedeemLayout.visibility = View.VISIBLE
            return
        }
        // Requires a virtual NFC sentinel. Besides the intro, this pins extension devices and
        // refreshes both the status bar pins and the activity's extension device pin state.
        if (mineCount == MainApplication.settings.minesToIntroVirtualSentinel.toInt() && MainApplication.hasVirtualNfcSentinel() && MainApplication.showVirtualNfcSentinelIntro) {
            MainApplication.showVirtualNfcSentinelIntro = false
            activity.nfcPresenter.showVirtualSentinelIntro()
            MainApplication.extensionDevicesPinned = true
            activity.statusBarPresenter.updatePinDisplayVisibility()
            activity.updateExtensionDevicePinState()
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroRewardedVisits.toInt() && MainApplication.showRewardedVisitsIntro && MainApplication.isRewardedVisitsAllowed) {
            MainApplication.showRewardedVisitsIntro = false
            activity.rewardedScansPresenter.showIntro()
            return
        }
        // The driving intro is tracked per uid in gallevoIntroUids rather than by a single flag.
        if (mineCount == MainApplication.settings.minesToIntroDrivingAnalysis.toInt() && Eligibility.isGallevoAllowed() && !MainApplication.gallevoIntroUids.contains(
                MainApplication.uid.toString()
            )
        ) {
            GallevoManager.showIntro(activity)
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroSweepstakes.toInt() && MainApplication.showSweepstakesIntro && MainApplication.isUS) {
            MainApplication.showSweepstakesIntro = false
            activity.assetsPresenter.showSweepstakesIntro()
            return
        }
        // Uses >= rather than ==. With a threshold of 50, a user already at 73 whose LocalConfig
        // flag is still true sees the intro on this call.
        if (mineCount >= MainApplication.settings.minesToIntroBigEarns.toInt() && LocalConfig.showBigEarnsIntro) {
            LocalConfig.showBigEarnsIntro = false
            activity.rewardedTasksPresenter.showBigEarnsIntro()
            return
        }
        // Pins hodl rewards before showing the intro; no flag is checked, so the count match alone
        // triggers it.
        if (mineCount == MainApplication.settings.minesToIntroHodlRewards.toInt()) {
            MainApplication.hodlRewardsPinned = true
            activity.hodlPresenter.showIntro(activity.accountPresenter.currentPlan)
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroProfile.toInt() && MainApplication.showProfileIntro) {
            MainApplication.showProfileIntro = false
            // The flag is cleared and the call returns even when the user already has a username.
            // In that case nothing is shown on this mine and no lower check runs.
            if (!activity.accountPresenter.hasUsername) {
                activity.accountPresenter.showProfileIntro()
            }
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroTeamLift.toInt()) {
            activity.statusBarPresenter.showTeamLiftIntro(activity.accountPresenter.currentPlan)
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroHomeBase.toInt() && MainApplication.showHomeBaseIntro) {
            MainApplication.showHomeBaseIntro = false
            activity.statusBarPresenter.showHomeBaseIntro(activity.accountPresenter.currentPlan)
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroReferralRewards.toInt()) {
            activity.referralPresenter.showIntro(activity.accountPresenter.currentPlan)
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroLocationFeedback.toInt() && MainApplication.isLocationFeedbackEnabled && MainApplication.showLocationFeedbackIntro) {
            MainApplication.showLocationFeedbackIntro = false
            activity.sense360Manager.showIntro(activity)
            return
        }
        if (mineCount == MainApplication.settings.minesToPushReferrals.toInt() && MainApplication.promptToReferSomeone) {
            MainApplication.promptToReferSomeone = false
            activity.referralPresenter.promptToReferSomeone()
            return
        }
        if (mineCount == MainApplication.settings.minesToIntroSurveys.toInt() && MainApplication.isRewardedSurveysAllowed && MainApplication.showSurveyIntro) {
            MainApplication.showSurveyIntro = false
            // The flag is already cleared at this point. If the intro survey isn't ready, this
            // check skips the intro and won't retry it, and the checks below continue.
            if (activity.inbrainManager.onlyIntroSurveyIsReady()) {
                activity.inbrainManager.showSurveyIntro(activity)
                return
            }
        }
        if (mineCount == MainApplication.settings.minesToIntroRewardedInstalls.toInt() && MainApplication.isRewardedInstallsEnabled && MainApplication.showRewardedInstallsIntro) {
            MainApplication.showRewardedInstallsIntro = false
            activity.rewardedTasksPresenter.showRewardedInstallsIntro()
            return
        }
        when {
            // show the promotion once per promotion window
            MainApplication.isInPromotionTime && MainApplication.lastPromoSeen != MainApplication.settings.promotionStartTime -> {
                // Storing the window's start time stops a repeat within the same window; a new
                // promotionStartTime makes this branch match again.
                MainApplication.lastPromoSeen = MainApplication.settings.promotionStartTime
                PrivoNorManager.showPromotion(activity)
            }
            // show any pending alert
            activity.alertManager.checkForAlert(activity) -> {
                return
            }
            // Check for need to prompt user about app reminders
            MainApplication.settings.allowAppReminderNotifications &&
                mineCount == MainApplication.settings.minesToIntroAppReminders.toInt() && MainApplication.showAppRemindersIntro -> {
                MainApplication.showAppRemindersIntro = false
                activity.dialogManager.showAppReminderIntroDialog(activity)
            }
            // Check for need to prompt the user to link a Coinbase Account after settings.minesToIntroCoinbaseAccount mines
            MainApplication.isCoinbaseRedeemAllowed && mineCount == MainApplication.settings.minesToIntroCoinbaseAccount.toInt() && MainApplication.showCoinbaseAccountIntro -> {
                MainApplication.showCoinbaseAccountIntro = false
                activity.dialogManager.showCoinbaseAccountPromptDialog(activity)
            }
            // is it time for big intro about leaderboard rewards program?
            mineCount >= MainApplication.settings.minesToIntroLeaderboardRewards.toInt() && LocalConfig.showLeaderboardRewardsIntro -> {
                // Clearing this LocalConfig flag is what stops the >= check from matching on every
                // later mine.
                LocalConfig.showLeaderboardRewardsIntro = false
                LeaderboardManager.showLeaderboardRewardsIntro(activity)
            }
            // check for a subscription upsell after mine success
            !screenSaverIsOn -> {
                // Passes the session's mine count from minePresenter, not the total mineCount
                // given to showOneAlert. This fallback runs only when no earlier branch of the
                // when matched.
                activity.subscriptionPresenter.checkMineSuccessUpsell(activity.minePresenter.getSessionMineCount())
            }
        }
    }

    /**
     * Entry point once the doober animation has played; it hands all three arguments unchanged to
     * showOneAlert.
     */
    fun handleDooberAnimationComplete(activity: MainMapActivity, mineCount: Int, screenSaverIsOn: Boolean) {
        // show any relevant alerts
        showOneAlert(activity, mineCount, screenSaverIsOn)
    }
}

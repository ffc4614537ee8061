/*
 * Presents the status bar, keeping auto-collect lock, pause and on/off state, pinned-mode progress
 * and nearby counts in step between the view, a shared StatusBarModel and global flags on
 * MainApplication. Ring responses and outside counters enter through processRing and the update
 * methods, which derive percentages and remember the last values sent so some pins animate only on
 * change. On/off lives in MainApplication.isAutoMining, while lock state and pause live in the
 * model. toggleAutoCollect flips mining and also updates the view and notifies
 * callbackAutoCollectChanged. The view is nullable, so calls made before attachView do nothing to
 * the display.
 */
package network.xyo.coin.mine

import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class StatusBarPresenter(private val model: StatusBarModel) {

    /**
     * Last progress sent to each pin; bonus drop and background rewards compare new values against
     * these to decide whether to animate, so a first value of 0 does not animate.
     */
    var lastBonusDropProgress: Int = 0
    var lastBackgroundRewardsProgress: Int = 0
    var lastHodlRewardsProgress: Int = 0
    var lastExtensionDevicesProgress: Int = 0
    /**
     * Starts at 0.0, so the first nonzero multiplier received always flashes.
     */
    var lastBonusDropMultiplier: Double = 0.0

    var view: StatusBarView? = null
    /**
     * Set by the owner; while null, the matching icon click does nothing.
     */
    var callbackGetMob: (() -> Unit)? = null
    var callbackGetTeam: (() -> Unit)? = null
    var callbackAutoCollectChanged: ((isOn: Boolean) -> Unit)? = null

    fun attachView(view: StatusBarView) {
        this.view = view
        // Attaching always marks the ability locked at 0%, even if it was unlocked before;
        // onResume or the next processRing restores the real state.
        lockAutoCollectAbility(0)
    }

    fun autoCollectAbilityUnlocked() {
        Lumberjack.log(LogType.showedAutoCollectUnlockedAlert)
        sendEvent(
                CoinEvent.GenericAlert(
                        "Auto Collect Unlocked!",
                        "Congrats! Now you can leave the COIN app open and Geomine hands free.",
                        "Sweet!",
                        R.drawable.intro_auto_collect)
        )
    }

    fun delayAutoCollect(ms: Long) {
        info("delayAutoCollect for $ms ms")
        // Stores an absolute deadline rather than a duration, which isAutoCollectPaused compares
        // with the clock; for example 5000 ms requested at time t pauses until t + 5000, and a
        // negative value leaves no pause.
        model.pauseAutoCollectUntil = System.currentTimeMillis() + ms
    }

    fun handleAutoCollectPress() {
        // The lock explanation takes priority over the location-permission prompt, and only when
        // both pass is the button press forwarded.
        if (model.autoCollectAbilityLocked) {
            sendEvent(
                    CoinEvent.GenericAlert(
                            "Auto Collect",
                            "Auto Collect allows you to Geomine without tapping the pickaxe button manually. This feature is currently locked. It will become available once you've Geomined " + MainApplication.settings.minesToUnlockAutoCollectAbility + " times.",
                            "Okay",
                            0)
            )
        } else if (!MainApplication.fineLocationPermissionApproved) {
            sendEvent(CoinEvent.FeatureRequiresLocationPermission())
        } else {
            sendEvent(CoinEvent.ButtonPressed(CoinEvent.ButtonType.AUTO_EXPLORE))
        }
    }

    fun handleBackgroundRewardsCollected() {
        // An interval of 0 turns the tooltip off entirely.
        if (MainApplication.settings.bigEarnsNotificationHoursInterval == 0L) {
            info("displayViewBigEarnsTooltip is disabled")
            return
        }
        if (MainApplication.lastMineCount < MainApplication.settings.minesToIntroBigEarns.toInt()) {
            info("displayViewBigEarnsTooltip mine count not big enough")
            return
        }
        // only display the tooltip-alert once every bigEarnsNotificationHoursInterval hours
        val timeDiff = System.currentTimeMillis() - LocalConfig.lastViewBigEarnsTooltip
        // Fractional hours with a strict comparison: with a 24-hour interval, 30 hours since the
        // last showing gives 108,000,000 / 3,600,000 = 30 > 24 and shows it, while exactly 24 does
        // not.
        val hourDiff = timeDiff.toDouble() / DateUtils.HOUR_IN_MILLIS
        if (hourDiff > MainApplication.settings.bigEarnsNotificationHoursInterval) {
            // The timestamp is saved before the delayed display, so the showing counts even if no
            // view is attached when the post fires.
            LocalConfig.lastViewBigEarnsTooltip = System.currentTimeMillis()
            // Posted to the main thread with a 1 s delay; view is read when the post runs, not
            // when it is scheduled.
            Handler(Looper.getMainLooper()).postDelayed({
                view?.displayViewBigEarnsTooltip(true)
            }, 1000)
        } else {
            info("displayViewBigEarnsTooltip not enough time passed timeDiff: $timeDiff hourDiff: $hourDiff MainApplication.settings.bigEarnsNotificationHoursInterval: ${MainApplication.settings.bigEarnsNotificationHoursInterval}")
        }
    }

    fun lockAutoCollectAbility(minePercent: Int) {

        model.autoCollectAbilityLocked = true
        view?.lockAutoCollectAbility(minePercent)
    }

    fun onResume() {
        // Resuming keeps the lock state consistent with the global mining flag: mining implies
        // unlocked, not mining shows a still-locked ability at 0% until the next ring recomputes
        // progress.
        if (isAutoMining()) {
            unlockAutoCollectAbility()
            view?.turnAutoCollectOn()
        } else {
            view?.turnAutoCollectOff()
            if (model.autoCollectAbilityLocked) {
                lockAutoCollectAbility(0)
            }
        }
    }

    fun pauseAutoCollect() {
        if (isAutoMining()) {
            // The flag is set before turning off because the off branch of toggleAutoCollect
            // leaves it untouched, letting resumeAutoCollect restart mining later.
            model.isAutoMiningPaused = true
            turnOffAutoCollect()
        }
    }

    fun processRing(response: JSONObject, mineCount: Int) {
        view?.updatePinnedModesVisibility(mineCount)
        // With minesToUnlockAutoCollectAbility 20 and mineCount 5, the ability stays locked at (5
        // / 20) * 100 = 25%, truncated toward zero.
        if (mineCount >= MainApplication.settings.minesToUnlockAutoCollectAbility) {
            unlockAutoCollectAbility()
        } else {
            lockAutoCollectAbility(((mineCount.toDouble() / MainApplication.settings.minesToUnlockAutoCollectAbility.toDouble()) * 100).toInt())
        }

        // The bonus pin is updated only when bonus drops are pinned and the response carries all
        // three account fields; otherwise it keeps its last value.
        if (MainApplication.bonusDropsPinned && response.has("getAccountInfo")) {
            val userInfo = response.getJSONObject("getAccountInfo")
            if (userInfo.has("currentMultiplier") && userInfo.has("currentSubPoints") && userInfo.has("nextLevelPoints")) {
                updateBonusDropPinProgress(userInfo.getDouble("currentMultiplier"), userInfo.getDouble("currentSubPoints"), userInfo.getDouble("nextLevelPoints"))
            }
        }
    }

    fun resumeAutoCollect() {
        // Acts only after pauseAutoCollect; if mining was already restarted elsewhere, just the
        // flag is cleared.
        if (model.isAutoMiningPaused) {
            model.isAutoMiningPaused = false
            if (!isAutoMining()) {
                toggleAutoCollect()
            }
        }
    }

    fun setAutoMiningLockedToHomeBase(locked : Boolean) {
        MainApplication.isAutoMiningLockedToHomeBase = locked
        view?.showHomeBaseLockIcon(locked)
    }

    fun showGenericAlert(title: String, body: String, button: String) {
        view?.showGenericAlert(title, body, button)
    }

    fun showHomeBaseIntro(currentPlan: String) {
        Lumberjack.log(LogType.homeBaseIntroAlertShown)
        view?.showHomeBaseIntro()
    }

    fun toggleAutoCollect() {

        info("toggleAutoCollect isAutoMining ${isAutoMining()}")

        // Three outcomes: mining stops, mining cannot start because the setting disables it, or
        // mining starts.
        if (isAutoMining()) {

            setAutoMining(false)
            view?.turnAutoCollectOff()
            callbackAutoCollectChanged?.invoke(false)

        } else if (MainApplication.settings.autoCollectEnabled == false) {

            Lumberjack.log(LogType.autoCollectUnavailable)
            view?.showAutoCollectUnavailable()

        } else {

            setAutoMining(true)
            // Clearing the pause here stops a later resumeAutoCollect from acting on a stale
            // pause.
            model.isAutoMiningPaused = false
            view?.turnAutoCollectOn()
            callbackAutoCollectChanged?.invoke(true)
        }

        info("toggleAutoCollect isAutoMining ${isAutoMining()}")
    }

    fun unlockAutoCollectAbility() {
        // The view is told only on a locked-to-unlocked transition, so repeated calls from
        // onResume or processRing do not repeat it.
        if (model.autoCollectAbilityLocked) {
            model.autoCollectAbilityLocked = false
            view?.unlockAutoCollectAbility()
        }
    }

    fun updateBackgroundChargeDisplay(chargePercent: Int) {
        if (MainApplication.backgroundRewardsPinned) {
            // Animates only when the charge differs from the last value shown.
            val shouldAnimate = chargePercent != lastBackgroundRewardsProgress
            lastBackgroundRewardsProgress = chargePercent
            view?.setBackgroundRewardsPinProgress(chargePercent, shouldAnimate)
        }
    }

    fun updateBonusDropPinProgress(multiplier: Double, pointCount: Double, pointMax: Double) {
        if (MainApplication.bonusDropsPinned) {
            // Progress toward the next level as a truncated percentage, e.g. 30 of 120 points
            // gives 25.
            val percent = ((pointCount / pointMax) * 100).toInt()
            val shouldAnimate = percent != lastBonusDropProgress
            lastBonusDropProgress = percent
            view?.setBonusDropPinProgress(percent, shouldAnimate)

            if (multiplier != lastBonusDropMultiplier) {
                lastBonusDropMultiplier = multiplier
                view?.flashBonusDropMultipler(multiplier)
            }
        }
    }

    fun updateDeviceCount(count: Int) {
        // Stored globally so the sentinel detect screen can later check whether any device is
        // nearby.
        MainApplication.nearbyDeviceCount = count
        view?.updateDeviceCount(count)
    }

    fun updateExtensionDevicePinState(nearbyBleCount: Int, nfcPercentRemaining: Int) {
        // Checked in order: unpinned shows 0 without recording it, a virtual NFC sentinel or any
        // nearby BLE device shows full, otherwise the remaining NFC percentage is shown.
        if (!MainApplication.extensionDevicesPinned) {
            view?.setExtensionDecicePinProgress(0)
        } else if (MainApplication.hasVirtualNfcSentinel()) {
            lastExtensionDevicesProgress = 100
            view?.setExtensionDecicePinProgress(100)
        } else if (nearbyBleCount > 0) {
            lastExtensionDevicesProgress = 100
            view?.setExtensionDecicePinProgress(100)
        } else {
            lastExtensionDevicesProgress = nfcPercentRemaining
            view?.setExtensionDecicePinProgress(nfcPercentRemaining)
        }
    }

    fun updateHodlRewardsDisplay(hodlPercentRemaining: Int) {
        if (MainApplication.hodlRewardsPinned) {
            // Unlike the other pins, no animation decision is made here.
            lastHodlRewardsProgress = hodlPercentRemaining
            view?.setHodlRewardsPinProgress(hodlPercentRemaining)
        }
    }

    fun updateHomeBase(goodforxyo: Int) {
        // A value of 0 clears the home-base lock; for other values the lock icon reflects whatever
        // lock was already set.
        if (goodforxyo == 0) {
            setAutoMiningLockedToHomeBase(false)
        }
        view?.updateHomeBase(goodforxyo)
        view?.showHomeBaseLockIcon(isAutoMiningLockedToHomeBase())
    }

    fun displayBackgroundRewardsPinTooltip(alreadyGeneratedReward : Boolean) {
        view?.displayBackgroundRewardsPinTooltip(alreadyGeneratedReward)
    }

    fun flashAutoCollectFeedback() {
        view?.flashAutoCollectFeedback()
    }

    fun handleMobIconClick() {
        callbackGetMob?.invoke()
    }

    fun handlePinnedBackgroundRewardsClick() {
        sendEvent(CoinEvent.BackgroundRewardsPinClicked())
    }

    fun handlePinnedBonusDropClick() {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BONUS_DROPS))
    }

    fun handlePinnedExtensionDevicesClick() {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SPECIAL_DEVICES))
    }

    fun handlePinnedHodlRewardsClick() {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.HODL_REWARDS))
    }

    fun handlePinnedRewardedTasksClick() {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_TASKS))
    }

    fun handleSentinelDetectClick() {
        // Shows the welcome screen variant for whether any device was counted by the last
        // updateDeviceCount.
        view?.showWelcomeScreen(MainApplication.nearbyDeviceCount > 0)
    }

    fun handleTeamIconClick() {
        callbackGetTeam?.invoke()
    }

    /**
     * True only while the deadline stored by delayAutoCollect is still in the future.
     */
    fun isAutoCollectPaused() = System.currentTimeMillis() < model.pauseAutoCollectUntil

    fun isAutoMining() = MainApplication.isAutoMining

    // Property forms, as the main screen and ButtonPressManager read and set them.
    val isAutoMining: Boolean
        /**
         * Explicit JVM names stop these accessors from clashing with the isAutoMining and
         * setAutoMiningLockedToHomeBase functions that would otherwise share their JVM signatures.
         */
        @JvmName("isAutoMiningValue") get() = isAutoMining()
    var autoMiningLockedToHomeBase: Boolean
        get() = isAutoMiningLockedToHomeBase()
        @JvmName("autoMiningLockedToHomeBaseValue") set(value) = setAutoMiningLockedToHomeBase(value)

    fun isAutoMiningLockedToHomeBase() = MainApplication.isAutoMiningLockedToHomeBase

    fun setAutoMining(isMining : Boolean) {
        // Changes only the global flag, not the view or callback; toggleAutoCollect does those.
        MainApplication.isAutoMining = isMining
    }

    fun showAmountPopDown(amount: Double) {
        view?.showAmountPopDown(amount)
    }

    fun showBleSentinelDetectScreen() {
        view?.showWelcomeScreen(MainApplication.nearbyDeviceCount > 0)
    }

    fun showMobInfo(mobNearby: Int) {
        view?.showUsersNearbyAlert(mobNearby)
    }

    fun showTeamInfo(teamNearby: Int) {
        view?.showTeamNearbyAlert()
    }

    fun showTeamLiftIntro(currentPlan: String) {
        view?.showTeamLiftIntro()
    }

    fun showToast(duration: Long, message: String) {
        view?.showToast(duration, message)
    }

    fun turnOffAutoCollect() {
        if (isAutoMining()) {
            // Goes through toggleAutoCollect so the view and callbackAutoCollectChanged also learn
            // of the change.
            toggleAutoCollect()
        }
    }

    fun updateEconomyMode(isEconomyMode: Boolean) {
        view?.updateEconomyMode(isEconomyMode)
    }

    fun updateMobNearby(mobNearby: Int) {
        view?.updateMobNearby(mobNearby)
    }

    fun updatePinDisplayVisibility() {
        view?.updatePinDisplayVisibility()
    }

    fun updateTeamNearby(teamNearby: Int) {
        view?.updateTeamNearby(teamNearby)
    }
}

package network.xyo.coin

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.telephony.TelephonyManager
import androidx.appcompat.app.AppCompatActivity
import network.xyo.coin.ads.AdGemManager
import network.xyo.coin.ads.PrivoNorManager
import network.xyo.coin.databinding.ActivityMainmapBinding
import network.xyo.coin.databinding.AlertConfirmGenericBinding
import network.xyo.coin.dialogs.AlertManager
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.logging.RevenueType
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.surveys.Sense360Manager
import network.xyo.coin.util.CollectButtonManager
import network.xyo.coin.util.CollectButtonPressSource
import network.xyo.coin.util.DevTest
import network.xyo.coin.util.MaphashUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.gallevo.GallevoManager
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.json.JSONException
import org.json.JSONObject

class MainMapActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainmapBinding
    private var dialog: Dialog? = null
    private var checkBackgroundRewards: Boolean = false
    private var lastGetNearbyDropsTime: Long = 0L
    private lateinit var inbrainManager: InbrainManager
    private lateinit var collectButtonManager: CollectButtonManager
    private lateinit var alertManager: AlertManager
    private lateinit var sense360Manager: Sense360Manager

    private fun start3() {
        info("start3")
        Lumberjack.setSourceAndCampaign()
        MainApplication.sendPixelConversionInfoIfNotAlreadySent()
        if (Lumberjack.pixelIsInitialized()) {
            Lumberjack.logOneTimeEvent(LogType.firstLogin)
        }
        Lumberjack.logOneTimeEvent(LogType.initialMainScreenShown)
        Lumberjack.setAnalyticsUserProperty("OriginCountry", MainApplication.countryCodeLocale)
        if (!MainApplication.settings.autoCollectEnabled && statusBarPresenter.isAutoMining()) {
            statusBarPresenter.toggleAutoCollect()
        }
        if (MainApplication.isAnonymousUser()) {
            alertManager.checkPromptToCreateAccount(this)
        }
        screensaverPresenter.startScreensaveTimer()
        DevTest.runStartupTests()
        info("resumeAmountToast ${MainApplication.resumeAmountToast}")
        // The pending amount is cleared before the event is sent, so the toast fires once per
        // value even if start3 runs again.
        if (MainApplication.resumeAmountToast > 0.0) {
            val amount = MainApplication.resumeAmountToast
            MainApplication.resumeAmountToast = 0.0
            sendEvent(CoinEvent.AmountToast(amount))
        }
        val daysSinceInstall = this.daysSinceInstall
        if (MainApplication.okToPromptRatings && !MainApplication.isAnonymousUser()) {
            // Only users who are past their third day since install and are not anonymous reach
            // the rating prompt.
            if (daysSinceInstall > 3) {
                // Passes for about 99 of every 100 eligible starts. When it passes,
                // okToPromptRatings is cleared before the prompt is shown, so the app prompts at
                // most once while that flag stays false.
                if (Math.random() > 0.01) {
                    MainApplication.okToPromptRatings = false
                    alertManager.showRatingPrompt(this)
                }
            }
        }
        checkAppLink()
        if (MainApplication.fromPrizeWheelNotification) {
            MainApplication.fromPrizeWheelNotification = false
            Lumberjack.log(LogType.openedAppWithWheelSpinNotification, mapOf("title" to MainApplication.fromPrizeWheelNotificationTitle))
            gamesPresenter.checkWheelSpin()
        }
        checkNfc()
        checkBackgroundRewards = true
        // The pro-activated screen is gated by a persisted flag that is set before the screen is
        // shown, so it appears once per install, not on every start.
        if ("pro" == MainApplication.lastPurchasedPlan) {
            val localConfig = LocalConfig
            if (!localConfig.seenProPurchaseInfo) {
                localConfig.seenProPurchaseInfo = true
                subscriptionPresenter.showProActivatedScreen()
            }
        }
        MainApplication.pilgrimManager.start(this@MainMapActivity)
        // The flag is cleared even when fine location is already approved, so the permission
        // dialog is a one-shot offer.
        if (MainApplication.showFirstLocationPermissionPrompt) {
            MainApplication.showFirstLocationPermissionPrompt = false
            if (!MainApplication.fineLocationPermissionApproved) {
                info("start3 calling permissionsBoss.showPermissionRequestDialog")
                permissionsBoss.showPermissionRequestDialog(this)
            }
        }
        if (MainApplication.changingBackgroundLocationPermission) {
            MainApplication.changingBackgroundLocationPermission = false
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BACKGROUND_REWARDS, "", CoinEvent.LastUpsellReason.backgroundRewards))
        }
        if (MainApplication.showBackgroundLocationEnabledNotice) {
            MainApplication.showBackgroundLocationEnabledNotice = false
            if (MainApplication.backgroundLocationPermissionApproved) {
                backgroundRewardsPresenter.showBackgroundLocationPermissionApproved()
            }
        }
        // A set flag always leads to one of the two intro screens. Which one depends on whether
        // background location was actually granted.
        if (MainApplication.showBackgroundLocationEnabledNotice2) {
            MainApplication.showBackgroundLocationEnabledNotice2 = false
            if (MainApplication.backgroundLocationPermissionApproved) {
                // we now have background location permissions
                rewardedScansPresenter.showIntroFeaturesActive()
            } else {
                rewardedScansPresenter.showIntroLocationNeeded()
            }
        }
        // surveyWasOpened is reset on every pass below, so the exit info only shows for the start
        // right after a survey was opened.
        if (MainApplication.surveyWasOpened) {
            if (MainApplication.showSurveyExitInfo) {
                MainApplication.showSurveyExitInfo = false
                inbrainManager.showSurveyExitInfo(this)
            }
        }
        MainApplication.surveyWasOpened = false
        if (MainApplication.isRewardedVisitsAllowed()) {
            InMarket.startService()
        } else {
            InMarket.stopService()
        }
        // rewardedLocationAdViewed is cleared unconditionally afterwards, so a nearby-scan check
        // happens at most once per viewed ad.
        if (MainApplication.rewardedLocationAdViewed) {
            if (MainApplication.isRewardedScansAllowed()) {
                sendEvent(CoinEvent.CheckIfScansAreNearby())
            }
        }
        MainApplication.rewardedLocationAdViewed = false
        sendEvent(CoinEvent.CheckIfInMarketAdIsReady())
        // An PrivoNor init failure is logged and swallowed so the rest of startup, including AdGem
        // and the mining loop, still runs.
        try {
            PrivoNorManager.showInitErrors = false
            PrivoNorManager.initialize(this@MainMapActivity)
        } catch (e: Exception) {
            info("PrivoNorManager init error $e")
        }
        AdGemManager.initialize()
        // The double-bang throws if uid is null. Startup assumes a signed-in or anonymous uid
        // already exists here.
        AdGemManager.setUser(MainApplication.uid!!)
        AdGemManager.registerCallback()
        if (MainApplication.settings.allowCarrierDetection) {
            try {
                // The safe cast plus the elvis fallback store an empty string when no telephony
                // service or operator name is available.
                val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                MainApplication.carrier = telephonyManager?.networkOperatorName ?: ""
                info("carrier: ${MainApplication.carrier}")
            } catch (e: Exception) {
                info("carrier detection error $e")
            }
        }
        info("start3 refreshing loop country ${MainApplication.countryCode}")
        minePresenter.refreshLoop(true)
        adsPresenter.onAppReady()
        statusBarPresenter.updatePinDisplayVisibility()
        GallevoManager.showDrivingAnalysisReminderAlert(this@MainMapActivity)
    }

    @Suppress("unused")
    @Subscribe
    fun AudioAdCompleted(event: CoinEvent.AudioAdCompleted) {
        // Only a larger server total replaces the displayed one, so a stale or out-of-order event
        // cannot make the balance go down.
        if (assetsPresenter.xyoCollected < event.xyoCollected) {
            assetsPresenter.xyoCollected = event.xyoCollected
            assetsPresenter.updateXyoDisplay()
        }
        val coinCollected = event.amount
        val usd = event.revenue
        // This is revenue minus the coin payout valued in USD. For example, revenue 0.05 with
        // coinToUsd 0.001 and 20 coins collected gives 0.05 - 0.02 = 0.03.
        var xyoCollectionCost = usd - MainApplication.settings.coinToUsd * coinCollected
        Lumberjack.logRevenue(RevenueType.odeoo, usd, xyoCollectionCost, accountPresenter.currentPlan)
        statusBarPresenter.showAmountPopDown(coinCollected)
    }

    @Suppress("unused")
    @Subscribe
    fun BackgroundRewardsAvailable(@Suppress("UNUSED_PARAMETER") event: CoinEvent.BackgroundRewardsAvailable) {
        info("background rewards available")
        // When pinned, the user only gets a tooltip on the pin. The collect dialog waits until the
        // pin is clicked.
        if (MainApplication.backgroundRewardsPinned) {
            info("background rewards is pinned")
            statusBarPresenter.displayBackgroundRewardsPinTooltip(true)
        } else {
            backgroundRewardsPresenter.showBackgroundMiningCollectDialog()
        }
    }

    @Suppress("unused")
    @Subscribe
    fun BackgroundRewardsPinClicked(@Suppress("UNUSED_PARAMETER") event: CoinEvent.BackgroundRewardsPinClicked) {
        statusBarPresenter.displayBackgroundRewardsPinTooltip(false)
        // The pin opens the collect dialog when there is something to collect, and otherwise opens
        // the background-rewards upsell.
        if (backgroundRewardsPresenter.isBackgroundRewardsAvailableToCollect()) {
            backgroundRewardsPresenter.showBackgroundMiningCollectDialog()
        } else {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BACKGROUND_REWARDS))
        }
    }

    @Suppress("unused")
    @Subscribe
    @Throws(JSONException::class)
    fun CollectRemoteGeodrop(event: CoinEvent.CollectRemoteGeodrop) {
        // Remote collection is a server-controlled switch. When it is off, the event is dropped
        // without any request.
        if (!MainApplication.settings.allowRemoteGeodropCollect) {
            info("allowRemoteGeodropCollect is false")
            return
        }
        info("collecting remote geodrop")
        // Resetting the timestamp lets the next nearby-drops refresh run immediately after the
        // claim instead of waiting out its interval.
        lastGetNearbyDropsTime = 0L
        val latitude = mapPresenter.latitude.toDouble()
        val longitude = mapPresenter.longitude.toDouble()
        val jsonRequest = JSONObject()
        jsonRequest.put("latitude", latitude)
        jsonRequest.put("longitude", longitude)
        // The request carries the current map position together with the drop to claim, so the
        // claim is tied to where the user is now.
        jsonRequest.put("claimDrop", event.geodropMaphash)
        ringRequest(false, jsonRequest)
    }

    @Suppress("unused")
    @Subscribe
    fun HideBusinessEntriesPolygon(@Suppress("UNUSED_PARAMETER") event: CoinEvent.HideBusinessEntriesPolygon) {
        businessEntriesPresenter.hidePolygon()
        mapPresenter.removeBusinessEntriesPolygon()
    }

    @Subscribe
    @Suppress("unused", "UNUSED_PARAMETER")
    fun MaintenanceMode(event: CoinEvent.MaintenanceMode) {
        info("MainMapActivity got maintence mode event")
        startActivityForResult<MaintenanceModeActivity>(MainApplication.ACTIVITY_RESULT_MAINTENANCE)
    }

    @Subscribe
    fun MapClickedGeodrop(event: CoinEvent.MapClickedGeodrop) {
        // Only the first 20 characters of each maphash are compared, so both strings must be at
        // least that long or substring throws. Remote collection is offered only when the setting
        // allows it and the drop cell is the same as or next to the current cell at that
        // precision.
        val remoteCollectOk = (MainApplication.settings.allowRemoteGeodropCollect &&
                MaphashUtil.isNeighborOrSame(event.currentMaphash.substring(0, 20),
                        event.geodropMaphash.substring(0, 20)))
        info("MapClickedGeodrop " +
                "drop ${event.geodropMaphash} " +
                "current ${event.currentMaphash} " +
                "remoteCollectOk: $remoteCollectOk")
        alertManager.showGeodropInfo(this, event.geodropMaphash, remoteCollectOk)
    }

    @Subscribe
    @Suppress("unused", "UNUSED_PARAMETER")
    fun MapStyleChanged(event: CoinEvent.MapStyleChanged) {
        info("MapStyleChanged newStyle: ${event.newStyle} isDark: ${event.isDark}")
        accountPresenter.refreshAccountIcon()
    }

    @Suppress("unused")
    @Subscribe
    fun ModesButtonClicked(@Suppress("UNUSED_PARAMETER") event: CoinEvent.ModesButtonClicked) {
        // While the gift progress bar is showing, modes stay locked behind an explanatory alert.
        if (giftPresenter.isGiftBarShowing) {
            sendEvent(CoinEvent.GenericAlert("Geomining Modes",
                    "You will need to complete the prize progress bar before opening Geomining Modes.",
                    "Okay"))
        } else {
            modesPresenter.handleModeButtonClicked()
        }
    }

    @Suppress("unused")
    @Subscribe
    fun NeedNearbyDrops(@Suppress("UNUSED_PARAMETER") event: CoinEvent.NeedNearbyDrops) {
        info("nearbyDrops clearing lastGetNearbyDropsTime")
        // Zero marks the last fetch as long ago, which forces the next nearby-drops check to
        // fetch.
        lastGetNearbyDropsTime = 0
    }

    @Suppress("unused")
    @Subscribe
    fun UpdateMapTracking(event: CoinEvent.UpdateMapTracking) {
        info("UpdateMapTracking ${event.extra}")
        mapPresenter.changeMapTracking(event.extra)
    }

    @Subscribe
    fun UserPressedGeomineButton(event: CoinEvent.UserPressedGeomineButton) {
        info("geomine button pressed")
        if (!MainApplication.fineLocationPermissionApproved) {
            info("geomine button press but location permission is not approved")
            // Only a real user press shows the permission request. Automatic presses just return.
            if (event.source == CollectButtonPressSource.USER_PRESS) {
                sendEvent(CoinEvent.FeatureRequiresLocationPermission())
            }
            return
        }
        // The map is re-centred first so the already-mined check and the home-base check use the
        // current mining position.
        reCenterMapForMineRequest()
        if (collectButtonManager.isOnMinedQuadkeyAndNotInProgress()) {
            alertManager.showAlreadyGeominedAlert(this)
            return
        }
        // The confirmation is needed only when the home base holds more than one unit of accrued
        // bonus and the mine would fall outside it.
        if (mapPresenter.homeBaseAmount > 1) {
            if (mapPresenter.wouldMineBeInHomeBase(mapPresenter.maphashForMine)) {
                collectButtonManager.handleButtonPress(event.source)
            } else {
                val genericDialog = Dialog(this)
                val genericBinding = AlertConfirmGenericBinding.inflate(layoutInflater)
                genericDialog.setContentView(genericBinding.root)
                genericDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                genericBinding.genericConfirmTitle.text = "Are you sure?"
                genericBinding.genericConfirmText.text = "Your Home Base has an accrued bonus which will be reset if you Geomine outside of it. Do you want to clear Home Base?"
                genericBinding.genericConfirmNo.onClick {
                    // Cancel
                    genericDialog.dismiss()
                }
                genericBinding.genericConfirmYes.setOnClickListener {
                    // Ok - clear home base
                    MainApplication.setHomeBase("")
                    mapPresenter.replaceHomeBase()
                    collectButtonManager.handleButtonPress(event.source)
                    genericDialog.dismiss()
                }
                genericDialog.show()
            }
        } else {
            collectButtonManager.handleButtonPress(event.source)
        }
    }

    @Suppress("unused")
    @Subscribe
    fun UserToggledSense360(event: CoinEvent.UserToggledSense360) {
        info("called UserToggledSense360")
        // The started marker is cleared first so startSense360 runs again with the new feedback
        // setting instead of being skipped as already started.
        this@MainMapActivity.sense360Manager.setCalledStartSense360(false)
        this@MainMapActivity.sense360Manager.startSense360(applicationContext, MainApplication.isLocationFeedbackEnabled())
        sendEvent(CoinEvent.UpdateRewardedTasksNotification())
    }

    @Suppress("unused")
    @Subscribe
    fun VisitArrival(event: CoinEvent.VisitArrival) {
        info("VisitArrival event ${event.name}")
        handleVisit()
    }

}

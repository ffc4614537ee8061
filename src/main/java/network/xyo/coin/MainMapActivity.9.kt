package network.xyo.coin

import android.app.Dialog
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.mapbox.search.ui.view.SearchBottomSheetView
import network.xyo.coin.CoinEvent.DialogType.*
import network.xyo.coin.CoinEvent.FeatureRequiresLocationPermission
import network.xyo.coin.CoinEvent.GenericUpsell
import network.xyo.coin.CoinEvent.IncrementBalance
import network.xyo.coin.CoinEvent.LaunchDialog
import network.xyo.coin.CoinEvent.ReportUser
import network.xyo.coin.CoinEvent.ShowLargeProfileImage
import network.xyo.coin.CoinEvent.ShowUpsell
import network.xyo.coin.ads.AdGemManager
import network.xyo.coin.ads.PrivoNorManager
import network.xyo.coin.ads.OdeeoManager
import network.xyo.coin.ads.RevuManager
import network.xyo.coin.ads.TapjoyManager
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.databinding.DialogLargeProfileImageBinding
import network.xyo.coin.dialogs.AlertManager
import network.xyo.coin.earnmore.EarnMore
import network.xyo.coin.extensionDevices.ExtensionDevicesDialog
import network.xyo.coin.gps.GPSManager
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.rewardedTasks.BigEarnsDialog
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.surveys.Sense360Manager
import network.xyo.coin.surveys.TapResearchManager
import network.xyo.coin.util.ActivityDetection
import network.xyo.coin.util.CollectButtonManager
import network.xyo.coin.util.ImagePickerUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.registerEventListener
import network.xyo.coin.util.sendEvent
import network.xyo.coin.util.unregisterEventListener
import network.xyo.coin.gallevo.GallevoManager

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick

class MainMapActivity : AppCompatActivity() {

    private lateinit var alertManager: AlertManager
    private lateinit var inbrainManager: InbrainManager
    private lateinit var sense360Manager: Sense360Manager
    private lateinit var gpsManager: GPSManager
    private lateinit var collectButtonManager: CollectButtonManager
    private lateinit var mapSearchPresenter: SearchViewBottomSheetsMediator
    private lateinit var searchBottomSheetView: SearchBottomSheetView
    private var resumeTime = 0L
    /**
     * This counts how many big-win acknowledgements have been made. It is reset to zero when a
     * game ends.
     */
    private var showBigWinAcknowledgeCount = 0
    /**
     * This holds the maphash to clear when the current game ends. An empty string means there is
     * none.
     */
    private var maphashToClear:String = ""


    //region Event Subscribers

    @Subscribe fun onDooberToast (event: CoinEvent.DooberToast) {
        // The animation starts at the balance before this doober was added. For example, an amount
        // of 5 with a newBalance of 105 animates the display from 100 to 105.
        val dooberValue = event.amount.toDouble()
        val newBalance = event.newBalance

        // The stored total is set to the final balance before the animation starts, so readers of
        // xyoCollected never see an in-between value.
        assetsPresenter.xyoCollected = newBalance
        assetsPresenter.incrementXyoDisplay(MainApplication.settings.dooberAnimationDuration, newBalance - dooberValue, newBalance)
        statusBarPresenter.showAmountPopDown(dooberValue)
        minePresenter.showMineAnimation(dooberValue, MainApplication.settings.dooberAnimationDuration)
    }

    @Subscribe fun onFeatureRequiresLocationPermission (event: FeatureRequiresLocationPermission) {
        info("onFeatureRequiresLocationPermission calling permissionsBoss.showPermissionRequestDialog")
        permissionsBoss.showPermissionRequestDialog(this) }

    @Subscribe fun onGameEnded (event: CoinEvent.GameEnded) {
        // Each new game starts the big-win acknowledgement count again from zero.
        showBigWinAcknowledgeCount = 0
        // An empty maphashToClear means no clear request is pending. The value is copied and the
        // field is emptied before the request is sent, so a second GameEnded event cannot send the
        // same maphash again.
        if (maphashToClear != "") {
            val maphash = maphashToClear
            maphashToClear = ""
            sendClearMaphashRequest(maphash, event.gameType, event.moves, event.seconds)
        }
        modesPresenter.gameEnded()
    }

    @Subscribe fun onGenericUpsell (event: GenericUpsell) {
        info("showGenericUpsell ${event.reason}")
        subscriptionPresenter.showGenericUpsell(event.reason) }

    @Subscribe fun onIncrementBalance (event: IncrementBalance) {
        assetsPresenter.xyoCollected = event.currentBalance
        assetsPresenter.incrementXyoDisplay(event.animationMilliseconds, event.oldBalance, event.currentBalance) }

    @Subscribe fun onIntroGiftCollected (event: CoinEvent.IntroGiftCollected) {
        // The rewarded tasks are pinned and the initial pin check is switched off before the pin
        // display refreshes, so the refresh sees the new state.
        MainApplication.rewardedTasksPinned = true
        MainApplication.checkInitialRewardedTasksPinned = false
        statusBarPresenter.updatePinDisplayVisibility()

        // The gift dialog is opened through the same event path as every other dialog, not by
        // calling it directly.
        sendEvent(LaunchDialog(introGiftDialog))
    }

    @Subscribe
    fun onLaunchDialog(event: CoinEvent.LaunchDialog) {
        info("YAY onLaunchDialog EVENT ${event.type}")

        when (event.type) {
            // Premium plans are not shown by this handler. A ShowUpsell event is raised instead,
            // which onShowUpsell receives.
            PREMIUM_PLANS -> sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails,
                CoinEvent.LastUpsellReason.remote))
            EARN_MORE -> EarnMore.showMenu(this)
            SPECIAL_DEVICES -> ExtensionDevicesDialog(this).show()
            REFERRAL_REWARDS -> referralPresenter.showMainScreen()
            BONUS_DROPS -> bonusDropsPresenter.showBonusDropsDialog()
            BACKGROUND_REWARDS -> backgroundRewardsPresenter.showBackgroundChargeDialog(event.reason)
            HODL_REWARDS -> hodlPresenter.showMainScreen()
            SENTINEL_SHARING -> sharingPresenter.showMainScreen()
            ACCOUNT -> accountPresenter.showAccountDialog()
            APP_SETTINGS -> showAppSettingsDialog()
            REDEEM -> assetsPresenter.showRedeemScreen()
            SWEEPSTAKES_OPTIONS -> assetsPresenter.showRedeemScreen(true)
            SWEEPSTAKES -> assetsPresenter.showRedeemScreen(true)
            ENHANCEMENTS -> accountPresenter.showEnhancementsScreen(MainApplication.hasSentinelXBonus())
            ADD_GEODROP -> showAddGeodropScreen()
            GEODROP_HISTORY -> dropsPresenter.showGeodropHistory()
            GEOCLAIM -> showGeoclaimScreen()
            GEOCLAIM_HISTORY -> claimPresenter.showClaimHistory()
            BIGWIN -> showBigWinAcknowledgeDialog(event.extra)
            LEADERBOARD -> showLeaderboard()
            GEOMINE_HISTORY -> assetsPresenter.showXyoHistory()
            // The extension device pin state is updated before the NFC dialog opens, so the pin
            // reflects the detected tag.
            NFC_DETECTED -> {
                updateExtensionDevicePinState()
                nfcPresenter.showNfcDetected()
            }
            CoinEvent.DialogType.NFC_STATUS -> nfcPresenter.showNfcStatus()
            CoinEvent.DialogType.NFC_SCAN -> nfcPresenter.showNfcScanInfo()
            BLE_STATUS -> statusBarPresenter.handleSentinelDetectClick()
            BLE_SCAN -> statusBarPresenter.showBleSentinelDetectScreen()
            BLE_KEEP_AWAKE -> showKeepAwakeDialog()
            SENTINEL_NFC_REGISTRATION -> nfcPresenter.sentinelNfcRegistration(event.extra)
            BADGES -> accountPresenter.showAllBadges()
            SURVEYS -> showSurvey()
            // Special offers are only shown while the feature is enabled. Otherwise the event does
            // nothing.
            SPECIAL_OFFERS -> if (MainApplication.isSpecialOffersEnabled()) dialogManager.showSpecialOffersDialog(this)
            REWARDED_SCANS -> rewardedScansPresenter.showRewardedScansDialog()
            REWARDED_TASKS -> rewardedTasksPresenter.showRewardedTasksDialog()
            REWARDED_VISITS -> rewardedTasksPresenter.showRewardedVisitsDialog()
            REWARDED_VERIFICATIONS -> rewardedVerificationsPresenter.showRewardedVerificationsDialog()
            CoinEvent.DialogType.ADGEM_OFFERWALL -> AdGemManager.showOfferwall(this)
            CoinEvent.DialogType.PRIVONOR_OFFERWALL -> PrivoNorManager.showOfferwall(this)
            CoinEvent.DialogType.TAPJOY_OFFERWALL -> TapjoyManager.showOfferwall(this)
            CoinEvent.DialogType.REVU_OFFERWALL -> RevuManager.showOfferwall(this)
            CoinEvent.DialogType.IRONSOURCE_OFFERWALL -> adsPresenter.showIronSourceOfferwall(this)
            // The ads presenter is initialised before the selection dialog opens, because the
            // dialog lists rewarded play options.
            CoinEvent.DialogType.REWARDED_PLAY_SELECTION -> {
                adsPresenter.initialize(this)
                dialogManager.showRewardedPlaySelectionDialog(this)
            }
            SWEEPSTAKES_QUEUE_CLICKED -> assetsPresenter.sweepstakesQueueClicked()
            CoinEvent.DialogType.LOCATION_FEEDBACK -> sense360Manager.showExtraActiviesIntro(this)
            CoinEvent.DialogType.REDEEM_DETAILS_UPDATE_PENDING -> alertManager.showRedeemDetailsUpdatePending(this, event.extra)
            CoinEvent.DialogType.GOLDEN_TICKET_UPSELL -> subscriptionPresenter.showGoldenTicketUpsell()
            CoinEvent.DialogType.SECURE_ACCOUNT -> accountPresenter.showSecureAccountDialog()
            CoinEvent.DialogType.BUSINESS_ENTRIES -> {
                businessEntriesPresenter.showBusinessEntriesDialog(this)
            }
            CoinEvent.DialogType.BUSINESS_ENTRIES_POLYGON -> {
                businessEntriesPresenter.showBusinessEntriesPolygonDialog(this)
            }
            CoinEvent.DialogType.APP_REMINDER -> dialogManager.showAppReminderDialog(this)
            CoinEvent.DialogType.COINBASE_ACCOUNT_PROMPT -> dialogManager.showCoinbaseAccountPromptDialog(this)
            CoinEvent.DialogType.KEEP_GEOMINING -> dialogManager.showKeepGeominingDialog(this)
            CoinEvent.DialogType.THATS_GEOMINING -> dialogManager.showThatsGeominingDialog(this)
            CoinEvent.DialogType.NEARBY_USERS -> dialogManager.showNearbyUsersDialog(this)
            CoinEvent.DialogType.HELP -> dialogManager.showHelpDialog(this)
            // The driving analysis dialog only opens when Gallevo is allowed. Otherwise the event
            // is ignored without any message.
            CoinEvent.DialogType.DRIVING_ANALYSIS -> if (Eligibility.isGallevoAllowed()) {
                dialogManager.showDrivingAnalysisDialog(this)
            }
            CoinEvent.DialogType.TAP_RESEARCH -> {
                // Tap Research and Big Earns each check eligibility for their own screen type
                // before showing anything.
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.TAP_RESEARCH)) {
                    TapResearchManager.showSurvey()
                }
            }
            CoinEvent.DialogType.BIG_EARNS -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.BIG_EARNS)) {
                    BigEarnsDialog(this).show()
                }
            }
            else -> {
                // this is intentionally left blank and used to catch dialogs that don't need to cause
                // any actions on the main screen.
            }
        }
    }

    @Subscribe fun onPickProfileImage (event: CoinEvent.PickProfileImage) {
        info("onPickProfileImage")
        // The picker only opens once the permissions are held. Otherwise permission is requested,
        // and the picker is not opened by this handler.
        if (ImagePickerUtil.hasRequiredPermissions(this)) {
            info("launching")
            ImagePickerUtil.launchImagePickerIntent(this)
        } else {
            info("requesting permission")
            ImagePickerUtil.requestPermissions(this)
        }
    }

    @Subscribe fun onPinsChanged (event: CoinEvent.PinsChanged) {
        statusBarPresenter.updatePinDisplayVisibility()
        updateExtensionDevicePinState()
    }

    @Subscribe fun onReportUser (event: ReportUser) {
        // An empty reason means the user has not picked one yet, so they are prompted first. Any
        // other reason is reported straight away.
        if (event.reason == "") {
            alertManager.promptForReportUserReason(this, event.username, event.profileImageUrl)
        } else {
            reportUser(event.username, event.profileImageUrl, event.reason)
        }
    }

    //endregion

    //region Activity Overrides

    override fun onDestroy() {
        info("MainMapActivity onDestroy")
        ActivityDetection.onDestroy(applicationContext)
        mapPresenter.onDestroy()
        AdGemManager.unRegisterCallback()
        minePresenter.clearLoop()
        inbrainManager.removeCallback()

        // All callbacks and loops are released before super.onDestroy, while the presenters can
        // still reach this activity.
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        info("MainMapActivity onLowMemory")
        mapPresenter.onLowMemory()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        info("onNewIntent")
        nfcPresenter.onNewIntent(intent)
    }

    override fun onPause () {
        super.onPause()
        adsPresenter.onPause(this)
        remindersManager.onPause(this)
        GallevoManager.onPause(this)
        OdeeoManager.onPause(this)
        // Passing zero for both animations turns off the transition animation when leaving this
        // screen.
        overridePendingTransition(0, 0)

        info("MainMapActivity onPause")
        // lastOnPause and appCloseTime both record when the app went to the background, for use by
        // other parts of the app.
        MainApplication.lastOnPause = System.currentTimeMillis()
        // Backend work started for this activity is cancelled so it does not run while the
        // activity is paused.
        BackendManager.backendCancel("MainMapActivity")
        // This is the time in whole seconds since the last background/foreground switch, rounded
        // to the nearest second. For example, 2500 ms gives 2.5, which rounds to 3.
        val seconds = Math.round((System.currentTimeMillis() - MainApplication.backgroundForegroundTime).toDouble() / 1000)
        // The mark is reset here so the next interval is measured from this pause.
        MainApplication.backgroundForegroundTime = System.currentTimeMillis()
        MainApplication.appCloseTime = System.currentTimeMillis()
        info("appBackgrounded seconds $seconds")
        shakeSensor.onPause()
        collectButtonManager.onPause()
        InMarket.onPause()
        rewardedScansPresenter.onPause()
        rewardedTasksPresenter.onPause()
        xyoWorldPresenter.onPause()
        nfcPresenter.onPause(this)
        backgroundRewardsPresenter.onPause()
        bonusDropsPresenter.onPause()
        gamesPresenter.onPause()
        screensaverPresenter.onPause()
        assetsPresenter.onPause()
        minePresenter.onPause()
        BluetoothManager.onPause(this)
        gpsManager.onPause()
        mapPresenter.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsBoss.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onRestart() {
        super.onRestart()
        info("MainMapActivity onRestart")
    }

    override fun onResume() {
        info("MainMapActivity onResume")
        // Here super.onResume runs first, before the presenters resume. In onPause, super.onPause
        // also runs first, and the map presenter pauses last.
        super.onResume()
        adsPresenter.onResume(this)
        remindersManager.onResume(this)
        GallevoManager.onResume(this)
        OdeeoManager.onResume()
        resumeTime = System.currentTimeMillis()
        // searchBottomSheetView is lateinit. Touching it before Mapbox search is set up would
        // throw.
        if (isMapboxSearchInitialized()) {
            searchBottomSheetView.hide()
        }
        loadRemoteConfig()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        info("MainMapActivity onSaveInstanceState")
        // mapSearchPresenter is also lateinit, so its state is only saved once search has been
        // initialised.
        if (isMapboxSearchInitialized()) {
            mapSearchPresenter.onSaveInstanceState(outState)
        }
        mapPresenter.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    @Subscribe
    fun onShowLargeProfileImage(event: ShowLargeProfileImage) {
        // This asks for the 500 px image in place of the 150 px one. If the URL has no
        // "profile150.jpg" it is used unchanged.
        val url = event.profileImageUrl.replace("profile150.jpg", "profile500.jpg")
        info("showLargeProfileImage $url")
        val dialog = Dialog(this)
        val binding = DialogLargeProfileImageBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.setCancelable(true)
        binding.profilePicture.setBackgroundResource(R.drawable.profile_picture_background_black)
        Glide.with(this).load(url).into(binding.profilePicture)
        // Tapping either the picture or the surrounding layout closes the dialog.
        binding.profilePicture.onClick {
            dialog.dismiss()
        }
        binding.largeProfileImageLayout.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    @Subscribe fun onShowUpsell (event: ShowUpsell) {
        info("onShowUpsell")
        subscriptionPresenter.checkUserPressedButtonForUpsell(event.reason)
    }

    override fun onStart() {
        super.onStart()
        info("MainMapActivity onStart")
        // Events are only received between onStart and onStop. Subscribers in this class must not
        // expect events while the activity is stopped.
        registerEventListener(this)
        // The forever service is stopped while the activity is visible and started again in
        // onStop, so the two never run their work at the same time.
        MainApplication.stopForeverService()
        mapPresenter.onStart()
        TapjoyManager.onStart(this)
    }

    override fun onStop() {
        info("MainMapActivity onStop")
        mapPresenter.onStop()
        TapjoyManager.onStop(this)
        // This matches the registration in onStart. Without it, the bus would keep delivering
        // events to a stopped activity.
        unregisterEventListener(this)
        Lumberjack.flush()
        // Logs are flushed before the service takes over, which keeps buffered entries from this
        // screen from being held back.
        MainApplication.startForeverService()
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        info("MainMapActivity onWindowFocusChanged hasFocus $hasFocus")

        if (hasFocus) {
            // The screensaver timer only runs while the window has focus. It is cancelled when
            // focus is lost, for example when a dialog or the system shade covers the window.
            screensaverPresenter.startScreensaveTimer()
            statusBarPresenter.updatePinDisplayVisibility()
        } else {
            screensaverPresenter.cancelScreensaverTimer()
        }
    }

}

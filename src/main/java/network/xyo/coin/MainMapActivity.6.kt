package network.xyo.coin

import android.content.pm.PackageManager
import android.os.Build
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.appsflyer.AppsFlyerLib
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.gps.GPSManager
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.map.QuadKey
import network.xyo.coin.surveys.TapResearchManager
import network.xyo.coin.util.CollectButtonManager
import network.xyo.coin.util.EmulatorDetection
import network.xyo.coin.util.PackageUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONException

// This file is an excerpt of the MainMapActivity class. It covers deeplink routing,
// NFC handling, touch dispatch, install age and the resume logic. The members it
// uses from other parts of the class are listed below.
//
// private fun setupMap()
// fun showSurvey()
// private fun determineAdvertisingInfo()
// private val deeplinkUtil: DeeplinkUtil
// private val permissionsBoss: PermissionsBoss
// val accountPresenter: AccountPresenter
// val assetsPresenter: AssetsPresenter
// val backgroundRewardsPresenter: BackgroundRewardsPresenter
// val bigwinPresenter: BigWinPresenter
// val bonusDropsPresenter: BonusDropsPresenter
// val claimPresenter: ClaimPresenter
// val dropsPresenter: DropsPresenter
// val gamesPresenter: GamesPresenter
// val mapPresenter: MapPresenter
// val minePresenter: MinePresenter
// val nfcPresenter: NfcPresenter
// val rewardedScansPresenter: RewardedScansPresenter
// val rewardedTasksPresenter: RewardedTasksPresenter
// val screensaverPresenter: ScreensaverPresenter
// val shakeSensor: ShakeSensor
// val statusBarPresenter: StatusBarPresenter
// val subscriptionPresenter: SubscriptionPresenter
// val xyoWorldPresenter: XyoWorldPresenter
// fun updateExtensionDevicePinState()
class MainMapActivity : AppCompatActivity() {
    private val gpsManager = GPSManager()
    private val collectButtonManager = CollectButtonManager(this)
    private var lastUid: String = ""
    private var emulatorType = "unchecked"

    private var showGeoclaimOnRing = false

    fun checkAppLink() {
        val deeplinkInfo = deeplinkUtil.processDeeplinkUri(MainApplication.appLinkData)
        // Cleared right after reading so the same link is routed once, not again on the next
        // resume.
        MainApplication.appLinkData = null

        // An empty target means nothing to route; attribution is ignored too in that case.
        if (deeplinkInfo.target == "") return

        Lumberjack.log(LogType.deepLinkTriggered, mapOf("data" to deeplinkInfo.target))

        // Attribution is stored only when present, so an earlier non-empty value survives a link
        // without one.
        if (deeplinkInfo.attribution != "") {
            info("APPLINK setting deepLinkAttribution to ${deeplinkInfo.attribution}")
            MainApplication.latestDeeplinkLastPathSegment = deeplinkInfo.attribution
        }

        when (deeplinkInfo.target) {
            "rewarded-play" -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.REWARDED_PLAY_SELECTION)) {
                    Lumberjack.log(LogType.deeplinkedRewardedPlay)
                    sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_PLAY_SELECTION))
                }
            }
            "redeem" -> {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REDEEM))
            }
            "info" -> {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.APP_SETTINGS))
            }
            "account" -> {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT))
            }
            "special-offers" -> {
                val dialogType = CoinEvent.DialogType.SPECIAL_OFFERS
                if (Eligibility.isEligibleForScreen(dialogType)) {
                    sendEvent(CoinEvent.LaunchDialog(dialogType))
                }
            }
            "referral-rewards" -> {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REFERRAL_REWARDS))
            }
            "earnmore" -> {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.EARN_MORE))
            }
            "surveys" -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.SURVEYS)) {
                    showSurvey()
                }
            }
            "sweepstakes" -> {
                val dialogType = CoinEvent.DialogType.SWEEPSTAKES_OPTIONS
                if (Eligibility.isEligibleForScreen(dialogType)) {
                    sendEvent(CoinEvent.LaunchDialog(dialogType))
                }
            }
            "tap-research" -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.TAP_RESEARCH)) {
                    TapResearchManager.showSurveyWhenInitialized()
                }
            }
            "reminders" -> {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.APP_REMINDER))
            }
            "driving-analysis" -> {
                val dialogType = CoinEvent.DialogType.DRIVING_ANALYSIS
                if (Eligibility.isEligibleForScreen(dialogType)) {
                    sendEvent(CoinEvent.LaunchDialog(dialogType))
                }
            }
            "big-earns" -> {
                val dialogType = CoinEvent.DialogType.BIG_EARNS
                if (Eligibility.isEligibleForScreen(dialogType)) {
                    sendEvent(CoinEvent.LaunchDialog(dialogType))
                }
            }
            "devices" -> {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SPECIAL_DEVICES))
            }
            "specialdevices" -> {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SPECIAL_DEVICES))
            }
            "geoclaim" -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.GEOCLAIM)) {
                    showGeoclaimOnRing = true
                }
            }
            "geodrop" -> {
                val dialogType = CoinEvent.DialogType.ADD_GEODROP
                if (Eligibility.isEligibleForScreen(dialogType)) {
                    sendEvent(CoinEvent.LaunchDialog(dialogType))
                }
            }
            "geodrops" -> {
                val dialogType = CoinEvent.DialogType.GEODROP_HISTORY
                if (Eligibility.isEligibleForScreen(dialogType)) {
                    sendEvent(CoinEvent.LaunchDialog(dialogType))
                }
            }
            "lite" -> {
                subscriptionPresenter.showSpecificUpsell(CoinEvent.UpsellOfferType.lite, CoinEvent.LastUpsellReason.deeplink)
            }
            "lite-trial" -> {
                subscriptionPresenter.showSubscriptionMenuForceLite(CoinEvent.LastUpsellReason.deeplink)
            }
            "master" -> {
                subscriptionPresenter.showSpecificUpsell(CoinEvent.UpsellOfferType.master, CoinEvent.LastUpsellReason.deeplink)
            }
            "premium" -> {
                subscriptionPresenter.showSpecificUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.deeplink)
            }
            "pro" -> {
                subscriptionPresenter.showSpecificUpsell(CoinEvent.UpsellOfferType.pro, CoinEvent.LastUpsellReason.deeplink)
            }
            "pro-trial" -> {
                subscriptionPresenter.showSpecificUpsell(CoinEvent.UpsellOfferType.proTrial, CoinEvent.LastUpsellReason.deeplink)
            }
            "trial" -> {
                subscriptionPresenter.showSubscriptionMenu(CoinEvent.LastUpsellReason.deeplink)
            }
            "extended-challenges" -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.REWARDED_PLAY_SELECTION)) {
                    sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ADGEM_OFFERWALL))
                }
            }
            "bite-size-fun" -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.REWARDED_PLAY_SELECTION)) {
                    sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.PRIVONOR_OFFERWALL))
                }
            }
            "premium-adv" -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.REWARDED_PLAY_SELECTION)) {
                    sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.IRONSOURCE_OFFERWALL))
                }
            }
            "premium-adventures" -> {
                // Tapjoy wins when both its test and setting are on; otherwise IronSource if
                // allowed, else nothing opens.
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.REWARDED_PLAY_SELECTION)) {
                    if (ABTest.isTestActiveIgnoreRemote("tapjoyOfferWallAb") && MainApplication.settings.tapjoyEnabled) {
                        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.TAPJOY_OFFERWALL))
                    } else if (MainApplication.settings.allowIronSourceOfferwall) {
                        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.IRONSOURCE_OFFERWALL))
                    }
                }
            }
            "rewarded-tasks" -> {
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.REWARDED_TASKS)) {
                    rewardedTasksPresenter.showRewardedTasksDialog()
                }
            }
            "wheel-spin" -> {
                gamesPresenter.checkWheelSpin()
            }
            else -> {
            }
        }
    }

    fun checkNfc() {
        // Consumed once: cleared before processing so a repeat resume does not reprocess the same
        // tag.
        val ndefData = MainApplication.ndefData ?: return
        MainApplication.ndefData = null

        info("Discovered NFC: $ndefData")
        nfcPresenter.processNfcRecord(ndefData.toString())
    }

    /**
     * Every touch resets the screensaver before normal dispatch; the touch is never consumed here.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        screensaverPresenter.handleScreenTouched()
        return super.dispatchTouchEvent(ev)
    }

    fun getDaysSinceInstall(): Int {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            val msSinceInstall = packageInfo.firstInstallTime
            // Elapsed ms divided by ms per day, then rounded to nearest. A 36-hour-old install
            // gives 1.5, which rounds to 2; under 12 hours rounds to 0.
            val daysSinceInstall = (System.currentTimeMillis() - msSinceInstall).toDouble() / (24 * 60 * 60 * 1000)
            Math.round(daysSinceInstall).toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun handleGeodropRequested() {
        var latitude: Double = mapPresenter.latitude
        var longitude: Double = mapPresenter.longitude

        // Master plan drops at the map camera centre; other plans at the user's own position.
        if (accountPresenter.getCurrentPlan() == "master") {
            latitude = mapPresenter.cameraLatitude
            longitude = mapPresenter.cameraLongitude
        }

        // Level 23 quadkey of the chosen point, passed along with the raw coordinates.
        val geohash = QuadKey(latitude, longitude, 23).quadKey

        dropsPresenter.approveGeodrop(latitude, longitude, geohash) {
            // Compared to true explicitly so a null or false result does nothing.
            if (it == true) {
                Lumberjack.log(LogType.geodropDropped)
                minePresenter.refreshLoop(true)
            }
        }
    }

    fun handleInMarketAdAvailable() {
        info("INMARKET handleInMarketAdAvailable")

        // An ad is shown only while the rewarded scans dialog is open; otherwise the availability
        // is just logged.
        if (rewardedScansPresenter.isRewardedScansDialogOpen()) {
            info("INMARKET handleInMarketAdAvailable scans is open showing ad")
            InMarket.showAd()
        } else {
            info("INMARKET handleInMarketAdAvailable scans is not open")
        }
    }

    /**
     * Runs on every resume. Later steps depend on state refreshed earlier, so keep the order: uid
     * before achievements, permission flags before the analytics property and the one-time
     * checkin.
     */
    @Throws(JSONException::class)
    fun handleResume() {
        // Emulator detection runs once per activity instance; "unchecked" is the not-yet-run
        // marker.
        if (emulatorType == "unchecked") {
            info("checking emulator type")
            emulatorType = EmulatorDetection.emulatorType
            info("emulator type $emulatorType")
        }

        // Whole seconds since the last background or foreground mark, rounded; the mark is then
        // reset to now so the next resume measures from here.
        val backgroundSeconds = Math.round((System.currentTimeMillis() - MainApplication.backgroundForegroundTime) / 1000.toDouble())
        MainApplication.backgroundForegroundTime = System.currentTimeMillis()

        info("appForegrounded seconds $backgroundSeconds")

        val uid = MainApplication.uid
        // Only on a uid change: lastUid starts empty, so the first resume always enters this
        // block.
        if (lastUid != uid) {
            // A null uid signs out and skips the rest of resume, leaving lastUid as it was.
            if (uid == null) {
                MainApplication.signOut(this)
                return
            }

            lastUid = uid
            // Per-user mine count is reset when the signed-in user differs.
            MainApplication.lastMineCount = 0

            // An empty callback is set before loading so no earlier callback fires for the new
            // user.
            accountPresenter.achievementManager.setLoadAchievementCallback { }
            accountPresenter.achievementManager.loadAchievements()
        }

        // Fetched only while empty; once set it is kept for later resumes.
        if (MainApplication.appsflyerId == "") {
            MainApplication.appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this)
        }

        MainApplication.fineLocationPermissionApproved = permissionsBoss.hasFineLocationPermissionEnabled(this)
        // Below API 29 there is no separate background location permission, so fine location
        // stands for both.
        if (Build.VERSION.SDK_INT < 23) {
            MainApplication.backgroundLocationPermissionApproved = MainApplication.fineLocationPermissionApproved
        } else if (Build.VERSION.SDK_INT < 29) {
            MainApplication.backgroundLocationPermissionApproved = MainApplication.fineLocationPermissionApproved
        } else {
            MainApplication.backgroundLocationPermissionApproved = permissionsBoss.hasBackgroundLocationPermissionEnabled(this)
        }
        info("PERMISSION backgroundLocationPermissionApproved = ${MainApplication.backgroundLocationPermissionApproved}")
        info("PERMISSION fineLocationPermissionApproved = ${MainApplication.fineLocationPermissionApproved}")

        // Most permissive first: background implies "always", then fine location "whileInUse",
        // else "denied".
        if (MainApplication.backgroundLocationPermissionApproved) {
            Lumberjack.setAnalyticsUserProperty("LocationPermission", "always")
        } else if (MainApplication.fineLocationPermissionApproved) {
            Lumberjack.setAnalyticsUserProperty("LocationPermission", "whileInUse")
        } else {
            Lumberjack.setAnalyticsUserProperty("LocationPermission", "denied")
        }

        // Done once: the local flag stops the checkin and one-time event from repeating on later
        // resumes.
        if (MainApplication.fineLocationPermissionApproved && !LocalConfig.initialLocationAccepted) {
            LocalConfig.initialLocationAccepted = true
            BackendManager.checkin("LocationAccepted", true, true)
            Lumberjack.logOneTimeEvent(LogType.initialLocationAccepted)
        }

        MainApplication.xyoNetworkAppInstalled = PackageUtil.isPackageInstalled("network.xyo.app", packageManager)
        info("MainApplication.xyoNetworkAppInstalled " + MainApplication.xyoNetworkAppInstalled)

        // Advertising info is looked up only while no id is held yet.
        if (MainApplication.advertisingId == "") {
            determineAdvertisingInfo()
        } else {
            info("determineAdvertisingInfo already have id ${MainApplication.advertisingId}")
        }

        backgroundRewardsPresenter.onResume()
        bonusDropsPresenter.onResume()
        gamesPresenter.onResume()

        BackendManager.checkDevMode()

        screensaverPresenter.onResume()
        minePresenter.onResume()
        assetsPresenter.onResume()
        bigwinPresenter.onResume()
        claimPresenter.onResume()
        dropsPresenter.onResume()
        statusBarPresenter.onResume()

        collectButtonManager.onResume()
        mapPresenter.onResume()
        gpsManager.onResume(this)
        shakeSensor.onResume(MainApplication.isShakeSensorEnabled)
        nfcPresenter.onResume(this)
        xyoWorldPresenter.onResume()
        rewardedScansPresenter.onResume()
        rewardedTasksPresenter.onResume()

        // updateExtensionDevicePinState follows the Bluetooth resume, and setupMap is the last
        // step after all presenters have resumed.
        BluetoothManager.onResume(this)
        updateExtensionDevicePinState()
        accountPresenter.sendConversionInfo()
        setupMap()
    }
}

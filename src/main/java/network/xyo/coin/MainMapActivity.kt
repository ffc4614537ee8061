package network.xyo.coin

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mapbox.search.ui.view.SearchBottomSheetView
import com.mapbox.search.ui.view.category.SearchCategoriesBottomSheetView
import com.mapbox.search.ui.view.place.SearchPlaceBottomSheetView
import kotlin.collections.mapOf
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.ads.AdsPresenter
import network.xyo.coin.assets.AssetsPresenter
import network.xyo.coin.backgroundRewards.BackgroundRewardsPresenter
import network.xyo.coin.bigwin.BigWinPresenter
import network.xyo.coin.bonusdrops.BonusDropsPresenter
import network.xyo.coin.claim.ClaimPresenter
import network.xyo.coin.databinding.ActivityMainmapBinding
import network.xyo.coin.dialogs.AlertManager
import network.xyo.coin.drops.DropsPresenter
import network.xyo.coin.games.GamesPresenter
import network.xyo.coin.gift.GiftPresenter
import network.xyo.coin.gps.GPSManager
import network.xyo.coin.hodl.HodlPresenter
import network.xyo.coin.leaderboard.LeaderboardDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.map.MapPresenter
import network.xyo.coin.mine.MinePresenter
import network.xyo.coin.mine.StatusBarPresenter
import network.xyo.coin.modes.ModesPresenter
import network.xyo.coin.nfc.NfcPresenter
import network.xyo.coin.referral.ReferralPresenter
import network.xyo.coin.rewardedScans.RewardedScansPresenter
import network.xyo.coin.rewardedTasks.RewardedTasksPresenter
import network.xyo.coin.rewardedVerifications.RewardedVerificationsPresenter
import network.xyo.coin.screensaver.ScreensaverPresenter
import network.xyo.coin.settings.SettingsDialog
import network.xyo.coin.sharing.SharingPresenter
import network.xyo.coin.startSelection.StartSelectionManager
import network.xyo.coin.subscriptions.SubscriptionPresenter
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.surveys.Sense360Manager
import network.xyo.coin.util.CollectButtonManager
import network.xyo.coin.util.CollectButtonPressSource
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.ShakeSensor
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.xyopanel.XyoPanelManagerData
import network.xyo.coin.xyoworld.XyoWorldPresenter
import org.jetbrains.anko.alert
import org.json.JSONException
import org.koin.android.ext.android.inject

@Suppress("SameParameterValue")
class MainMapActivity : AppCompatActivity() {

    lateinit var accountPresenter: AccountPresenter
    lateinit var adsPresenter: AdsPresenter
    lateinit var assetsPresenter: AssetsPresenter
    private var audioAdCreated = false
    lateinit var backgroundRewardsPresenter: BackgroundRewardsPresenter
    lateinit var bigwinPresenter: BigWinPresenter
    lateinit var binding: ActivityMainmapBinding
    lateinit var bonusDropsPresenter: BonusDropsPresenter
    private var checkBackgroundRewards = false
    lateinit var claimPresenter: ClaimPresenter
    private var dialog: Dialog? = null
    lateinit var dropsPresenter: DropsPresenter
    lateinit var gamesPresenter: GamesPresenter
    lateinit var giftPresenter: GiftPresenter
    lateinit var hodlPresenter: HodlPresenter
    private var lastClaimDropsTime = 0L
    private var lastGetNearbyDropsTime = 0L
    private lateinit var leaderboardDialog: LeaderboardDialog
    lateinit var mapPresenter: MapPresenter
    private lateinit var mapSearchPresenter: SearchViewBottomSheetsMediator
    lateinit var minePresenter: MinePresenter
    lateinit var modesPresenter: ModesPresenter
    lateinit var nfcPresenter: NfcPresenter
    private var optimizeShouldBigWinWitnessTime = 0L
    private var optimizeShouldGeoclaimInfoTime = 0L
    private var optimizeShouldSweepstakesWitnessTime = 0L
    lateinit var referralPresenter: ReferralPresenter
    private var resumeTime = 0L
    lateinit var rewardedScansPresenter: RewardedScansPresenter
    lateinit var rewardedTasksPresenter: RewardedTasksPresenter
    lateinit var rewardedVerificationsPresenter: RewardedVerificationsPresenter
    lateinit var screensaverPresenter: ScreensaverPresenter
    private lateinit var searchBottomSheetView: SearchBottomSheetView
    private lateinit var searchCategoriesView: SearchCategoriesBottomSheetView
    private lateinit var searchPlaceView: SearchPlaceBottomSheetView
    private var settingsDialog: SettingsDialog? = null
    lateinit var shakeSensor: ShakeSensor
    lateinit var sharingPresenter: SharingPresenter
    private var showBigWinAcknowledgeCount = 0
    private var showGeoclaimOnRing = false
    lateinit var statusBarPresenter: StatusBarPresenter
    lateinit var subscriptionPresenter: SubscriptionPresenter
    lateinit var xyoWorldPresenter: XyoWorldPresenter

    private val inbrainManager = InbrainManager()

    private val gpsManager = GPSManager()

    private val collectButtonManager: CollectButtonManager =
        CollectButtonManager(mainMapActivity = this)

    private val alertManager: AlertManager = AlertManager()

    private val deeplinkUtil: DeepLinkUtil by inject()

    private val businessEntriesPresenter: BusinessEntriesPresenter by inject()

    private val permissionsBoss: PermissionsBoss by inject()

    private val remindersManager: RemindersManager by inject()

    private val dialogManager: DialogManager by inject()

    private val buttonPressManager: ButtonPressManager by inject()

    private val sense360Manager: Sense360Manager = Sense360Manager()

    private var emulatorType: String = "unchecked"
    private var maphashToClear: String = ""
    private var isFirstMineCountResponse = true
    private var lastMinedMaphash: String = ""

    private var lastUid: String = ""

    @Suppress("UNUSED_PARAMETER")
    private fun userPressedGeomineButtonClicked(
        e: CoinEvent.UserPressedGeomineButton,
        d: Dialog,
        v: View
    ) {
        // The home base is cleared before the press is handled, so the collect that follows is not
        // tied to it.
        mapPresenter.clearHomeBase()
        collectButtonManager.handleButtonPress(e.source)
        d.cancel()
    }

    /**
     * Auto-mining proceeds only when it is on and not paused. Otherwise it returns with no delay
     * scheduled, so the next attempt depends on whatever calls this again.
     */
    private fun attemptNextAutomine(source: String) {
        if (!statusBarPresenter.isAutoMining()) {
            return
        }
        if (statusBarPresenter.isAutoCollectPaused()) {
            return
        }
        info("attemptNextAutomine from $source")
        // For 5000 ms after resumeTime, each attempt is pushed back by another 5000 ms instead of
        // mining. For example, a resume at t=10000 blocks attempts until t=15000.
        if (resumeTime + 5000 > System.currentTimeMillis()) {
            // only if resumed within the last 5 seconds
            var delay = 5000L
            statusBarPresenter.delayAutoCollect(delay)
            info("attemptNextAutomine too soon before resume")
            return
        }
        // When auto-mining is locked to the home base, the collect is deferred 5000 ms and retried
        // rather than dropped. A mine that would fall outside the home base never fires.
        if (statusBarPresenter.isAutoMiningLockedToHomeBase()) {
            if (!mapPresenter.wouldMineBeInHomeBase()) {
                info("HOMEBASE skipping automine because not in home base")
                var delay = 5000L
                statusBarPresenter.delayAutoCollect(delay)
                return
            }
        }
        // This goes through the same collect path as a manual press, tagged AUTO_COLLECT so the
        // source can be told apart.
        collectButtonManager.handleButtonPress(CollectButtonPressSource.AUTO_COLLECT)
    }

    /**
     * onAppUpdateCheckComplete runs only when the installed version meets the minimum. Otherwise
     * the only way on is through the non-cancelable dialog's buttons.
     */
    private fun checkForAppUpdate() {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val currentVersion = pInfo.versionCode.toLong()

        val requiredVersionCode = MainApplication.settings.minRequiredVersion
        info("checkForAppUpdate current version: $currentVersion requiredVersionCode $requiredVersionCode")
        if (currentVersion < requiredVersionCode) {
            Lumberjack.log(LogType.checkMinVersionResponseUpdateRequired)
            // The alert is skipped while the activity is finishing, because showing a dialog on a
            // finishing activity can fail.
            if (!isFinishing) {
                alert("COIN App Update required to continue") {
                    positiveButton(
                        android.R.string.ok,
                        MainMapActivityOkListener(this@MainMapActivity)
                    )
                    isCancelable = false
                    negativeButton(
                        android.R.string.cancel,
                        MainMapActivityCancelListener(this@MainMapActivity)
                    )
                }.show()
            }
        } else {
            onAppUpdateCheckComplete()
        }
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and throws when called on the main thread,
     * so this must run off it. If the ID is null or the call fails, MainApplication.advertisingId
     * keeps its previous value.
     */
    private fun determineAdvertisingInfoTask() {
        try {
            val adInfo =
                AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            val advertisingId = adInfo.id
            if (advertisingId != null) {
                MainApplication.advertisingId = advertisingId
                info("determineAdvertisingInfo got advertisingId " + MainApplication.advertisingId)
            } else {
                info("determineAdvertisingInfo couldn't get id")
            }
        } catch (e: java.lang.Exception) {
            info("determineAdvertisingInfo exception $e")
        }
    }

    private fun getIntroGiftDialog(): CoinEvent.DialogType {
        return if (MainApplication.isSpecialOffersEnabled()) { // if specialOffers allowed in general
            // Organic users with no rebillyId follow the organic-specific flag. Everyone else
            // follows showSpecialOffers. When special offers are disabled, the result is always
            // KEEP_GEOMINING.
            if (MainApplication.isOrganic() && MainApplication.rebillyId == "") {
                if (MainApplication.settings.showSpecialOffersOrganic) {
                    CoinEvent.DialogType.THATS_GEOMINING
                } else {
                    CoinEvent.DialogType.KEEP_GEOMINING
                }
            } else if (MainApplication.settings.showSpecialOffers) {
                CoinEvent.DialogType.THATS_GEOMINING
            } else {
                CoinEvent.DialogType.KEEP_GEOMINING
            }
        } else {
            CoinEvent.DialogType.KEEP_GEOMINING
        }
    }

    /**
     * The balance animation starts from the balance before this claim. For example, a balance of
     * 120 with 20 collected animates from 100 to 120 over 3000 ms.
     */
    private fun handleClaimXyoAdjust(currentAccountBalance: Double) {
        val xyoCollected = assetsPresenter.xyoCollected
        sendEvent(CoinEvent.IncrementBalance(currentAccountBalance - xyoCollected, xyoCollected, currentAccountBalance, 3000L))
    }

    @Throws(JSONException::class)
    private fun handleMineSuccess(isBigWin: Boolean, minedAmount: Double, previousAmount: Double, currentAmount: Double, introGiftCount: Int, mineCount: Int) {
        kickGetMaphashLoop()
        // The XYO counter, the mine animation and both delayed callbacks all use
        // dooberAnimationDuration. This keeps the follow-up work from starting before the counter
        // finishes.
        var incrementAnimationDuration = MainApplication.settings.dooberAnimationDuration

        assetsPresenter.incrementXyoDisplay(
            incrementAnimationDuration,
            previousAmount,
            currentAmount
        )

        minePresenter.showMineAnimation(minedAmount, MainApplication.settings.dooberAnimationDuration)
        screensaverPresenter.showMineAmount(minedAmount)
        // This is read once, before the delay. The delayed callbacks therefore use the screensaver
        // state from the moment of the mine, even if it changes during the animation.
        val screenSaverIsOn = MainApplication.getScreenSaverIsOn()

        if (mineCount >= MainApplication.settings.minesToIntroHomeBase.toInt()) {
            mapPresenter.checkHomeBaseAfterMineSuccess()
        }

        // This marks the user as established only once. After that, isEstablished() short-circuits
        // the check and the one-time property is not set again.
        if (!MainApplication.isEstablished() && mineCount >= MainApplication.settings.minesToEstablishUser) {
            MainApplication.setEstablished(true)
            Lumberjack.setOneTimeAnalyticsUserProperty("Established", "true")
        }

        // Both mine counts must strictly exceed their minimums. With xyoWorldMinMines = 10, the
        // check first runs on mine 11.
        if (
            MainApplication.settings.xyoWorldAllowed &&
            mineCount > MainApplication.settings.xyoWorldMinMines &&
            minePresenter.sessionMineCount > MainApplication.settings.xyoWorldMinSessionMines &&
            !xyoWorldPresenter.wasClosed
        ) {
            xyoWorldPresenter.checkMaphash(lastMinedMaphash)
        }

        if (isBigWin) {
            Lumberjack.setAnalyticsUserProperty("BigWinner", "true")
            Lumberjack.log(LogType.bigWinOccurred, mapOf("amount" to minedAmount))
        }

        val mActivity = this

        // Both runnables are posted to the main looper with the same delay, so they run in posting
        // order. The animation-end work always runs before handleMineSuccessTail.
        Handler(Looper.getMainLooper()).postDelayed({
            handleMineSuccessAnimationEnd(
                mActivity,
                minedAmount,
                isBigWin,
                screenSaverIsOn,
                introGiftCount,
                mineCount
            )
        }, MainApplication.settings.dooberAnimationDuration)

        Handler(Looper.getMainLooper()).postDelayed({
            handleMineSuccessTail(mActivity, mineCount, screenSaverIsOn)
        }, MainApplication.settings.dooberAnimationDuration)
    }

    private fun handleMineSuccessAnimationEnd(activity: MainMapActivity, amount: Double, isBigWin: Boolean, screenSaverIsOn: Boolean, prevNumberOfMines: Int, numberOfMines: Int) {
        activity.kickGetMaphashLoop()

        sendEvent(CoinEvent.AmountToast(amount))

        if (isBigWin && !screenSaverIsOn) {
            val formattedAmount = FormattingUtil.format(amount)
            activity.minePresenter.showBigWinDialog(formattedAmount)
        }

        // The first-mine alert, gift bar and tooltip hiding happen only when the passed count is
        // exactly 0.
        if (prevNumberOfMines == 0) {
            StartSelectionManager.showFirstGeomineAlert(activity, MainApplication.campaign_id)
            activity.giftPresenter.showGiftBar(-1)
            activity.binding.tooltipTileLayout.visibility = View.GONE
        }

        // Milestones are matched by exact equality, so a count that skips past a value never logs
        // it. Each milestone is logged as a one-time event.
        when (numberOfMines) {
            25 -> Lumberjack.logOneTimeEvent(LogType.did25thMine)
            50 -> Lumberjack.logOneTimeEvent(LogType.did50thMine)
            100 -> Lumberjack.logOneTimeEvent(LogType.did100thMine)
            250 -> Lumberjack.logOneTimeEvent(LogType.did250thMine)
            500 -> Lumberjack.logOneTimeEvent(LogType.did500thMine)
            1000 -> Lumberjack.logOneTimeEvent(LogType.did1000thMine)
        }

        // The collect button is recharged last, after the toast and dialogs, so the next press can
        // only start once this mine's follow-up has run.
        activity.collectButtonManager.recharge()
    }

    private fun handlePhoneShake() {
        info("detected a shake")
        statusBarPresenter.showToast(2000, "shake detected")
        // A shake is sent as the same event as a button press, tagged SHAKE, so it follows the
        // normal collect path.
        sendEvent(CoinEvent.UserPressedGeomineButton(source = CollectButtonPressSource.SHAKE))
    }

    private fun handleVisit(force: Boolean) {
        info("calling handleVisit")

        val okToReportVisitGiveaway = MainApplication.okToReportVisitGiveaway()
        val okToReportVisit = MainApplication.okToReportVisit()
        // force bypasses only the permission flags. A blank visit name still stops the report.
        if (!okToReportVisit && !okToReportVisitGiveaway && !force) {
            info("report visit giveaway not ok")
            return
        }

        val visitName = MainApplication.getPilgrimManager().visiting
        if (visitName == "") {
            info("report visit blank name")
            return
        }

        setupXyoPanelManagerData()

        val sdk = XyoPanelManagerData

        sdk.setVisitPlace(VisitName = visitName)
        sdk.setVisitArrivalTime(ArrivalTime = MainApplication.getPilgrimManager().arrivalEpoch)
        sdk.setVisitArrivalLocation(
            ArrivalLocation = arrayOf(
                MainApplication.getPilgrimManager().arrivalLat,
                MainApplication.getPilgrimManager().arrivalLon
            )
        )
        sdk.setVisitConfidence(MainApplication.getPilgrimManager().confidence)

        if (okToReportVisitGiveaway) {
            // Wrapping both the list and the name in commas makes this an exact-entry match. For
            // example, ",Cafe,Park," contains ",Park," but not ",Par,".
            val whitelist = ",${MainApplication.settings.xyoWhitelistedVisits},"
            info("whitelist: $whitelist")

            val inWhitelist = whitelist.contains(",$visitName,")
            info("reportVisit $visitName inWhitelist $inWhitelist")
            // Returning here also skips the sampled reportVisit below, so a giveaway-eligible
            // visit outside the whitelist is never reported.
            if (!inWhitelist) {
                return
            }

            MainApplication.setVisitEntryReady(true)
            info("setting MainApplication.visitEntryReady = true")
        }

        if (okToReportVisit) {
            val random = java.lang.Math.random()
            // xyoReportVisitSampling is a percentage, so 25 gives 0.25 and about one visit in four
            // is reported. Math.random() is below 1.0, so 100 always reports.
            val samplingRate = (MainApplication.settings.xyoReportVisitSampling) * 0.01
            if (random <= samplingRate) {
                MainApplication.reportVisit()
            } else {
                info("okToReportVisit sample excluded")
            }
        }
    }
}

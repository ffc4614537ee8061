/*
 * Runs the main map screen. onCreate builds each feature presenter with its model and view and
 * wires their callbacks. After that the activity routes EventBus events, lifecycle calls and
 * backend replies between those presenters. Resuming runs a fixed chain: onResume calls
 * loadRemoteConfig, then checkForAppUpdate, then handleResume, then setupMap, and start3 runs once
 * the map reports it is ready. A geomine press goes through CollectButtonManager, whose
 * middle-of-animation callback calls sendMineRequest; that hands a request to ringRequest, and
 * ringResponse then feeds the backend reply to every presenter and calls attemptNextAutomine,
 * which is how auto-collect repeats. Shared state lives in the MainApplication and LocalConfig
 * singletons and in this activity's throttle timestamps and one-shot flags, and event
 * subscriptions exist only between onStart and onStop.
 */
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
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import com.mapbox.search.ResponseInfo
import com.mapbox.search.result.SearchSuggestion
import network.xyo.coin.databinding.AlertGenericBinding
import network.xyo.coin.dialogs.CoinDialog
import org.jetbrains.anko.connectivityManager
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import com.appsflyer.AppsFlyerLib
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.surveys.IntroSurvey
import network.xyo.coin.gallevo.GallevoManager
import android.annotation.SuppressLint
import network.xyo.coin.ads.OdeeoManager
import network.xyo.coin.databinding.AlertConfirmGenericBinding
import kotlin.math.abs
import android.content.Context
import android.telephony.TelephonyManager
import network.xyo.coin.ads.AdGemManager
import network.xyo.coin.ads.PrivoNorManager
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.RevenueType
import network.xyo.coin.util.DevTest
import network.xyo.coin.util.MaphashUtil
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import android.content.pm.PackageManager
import android.view.MotionEvent
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.map.QuadKey
import network.xyo.coin.surveys.TapResearchManager
import network.xyo.coin.util.EmulatorDetection
import network.xyo.coin.util.PackageUtil
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.reminders.ReminderPublisher
import network.xyo.coin.util.ImagePickerUtil
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import network.xyo.coin.account.AccountModel
import network.xyo.coin.account.AccountView
import network.xyo.coin.ads.AdsModel
import network.xyo.coin.ads.AdsView
import network.xyo.coin.ads.TapjoyManager
import network.xyo.coin.assets.AssetsModel
import network.xyo.coin.assets.AssetsView
import network.xyo.coin.backgroundRewards.BackgroundRewardsModel
import network.xyo.coin.backgroundRewards.BackgroundRewardsView
import network.xyo.coin.bigwin.BigWinModel
import network.xyo.coin.bigwin.BigWinView
import network.xyo.coin.bonusdrops.BonusDropsModel
import network.xyo.coin.bonusdrops.BonusDropsView
import network.xyo.coin.claim.ClaimModel
import network.xyo.coin.claim.ClaimView
import network.xyo.coin.drops.DropsModel
import network.xyo.coin.drops.DropsView
import network.xyo.coin.games.GamesModel
import network.xyo.coin.gift.GiftModel
import network.xyo.coin.gift.GiftView
import network.xyo.coin.hodl.HodlModel
import network.xyo.coin.hodl.HodlView
import network.xyo.coin.map.MapModel
import network.xyo.coin.map.MapView
import network.xyo.coin.mine.MineModel
import network.xyo.coin.mine.MineView
import network.xyo.coin.mine.StatusBarModel
import network.xyo.coin.mine.StatusBarView
import network.xyo.coin.modes.ModesModel
import network.xyo.coin.modes.ModesView
import network.xyo.coin.nfc.NfcModel
import network.xyo.coin.nfc.NfcView
import network.xyo.coin.referral.ReferralModel
import network.xyo.coin.referral.ReferralView
import network.xyo.coin.rewardedScans.RewardedScansModel
import network.xyo.coin.rewardedScans.RewardedScansView
import network.xyo.coin.rewardedTasks.RewardedTasksModel
import network.xyo.coin.rewardedTasks.RewardedTasksView
import network.xyo.coin.rewardedVerifications.RewardedVerificationsModel
import network.xyo.coin.rewardedVerifications.RewardedVerificationsView
import network.xyo.coin.screensaver.ScreensaverModel
import network.xyo.coin.screensaver.ScreensaverView
import network.xyo.coin.sharing.SharingModel
import network.xyo.coin.sharing.SharingView
import network.xyo.coin.subscriptions.SubscriptionModel
import network.xyo.coin.subscriptions.SubscriptionView
import network.xyo.coin.util.ActivityDetection
import network.xyo.coin.util.ScreenZoom
import network.xyo.coin.xyoworld.XyoWorldModel
import network.xyo.coin.xyoworld.XyoWorldView
import org.jetbrains.anko.sdk27.coroutines.onLongClick
import com.bumptech.glide.Glide
import network.xyo.coin.CoinEvent.DialogType.*
import network.xyo.coin.CoinEvent.FeatureRequiresLocationPermission
import network.xyo.coin.CoinEvent.GenericUpsell
import network.xyo.coin.CoinEvent.IncrementBalance
import network.xyo.coin.CoinEvent.LaunchDialog
import network.xyo.coin.CoinEvent.ReportUser
import network.xyo.coin.CoinEvent.ShowLargeProfileImage
import network.xyo.coin.CoinEvent.ShowUpsell
import network.xyo.coin.ads.RevuManager
import network.xyo.coin.databinding.DialogLargeProfileImageBinding
import network.xyo.coin.earnmore.EarnMore
import network.xyo.coin.extensionDevices.ExtensionDevicesDialog
import network.xyo.coin.rewardedTasks.BigEarnsDialog
import network.xyo.coin.util.registerEventListener
import network.xyo.coin.util.unregisterEventListener
import android.os.AsyncTask
import com.mapbox.search.ui.view.place.SearchPlace
import network.xyo.coin.businessEntries.BusinessEntriesPresenter
import network.xyo.coin.geomine.GeomineManager
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.reminders.RemindersManager
import network.xyo.coin.test.DevTests
import network.xyo.coin.util.DeeplinkUtil
import network.xyo.coin.dialogs.DialogManager

/**
 * Most presenter fields below are lateinit and are assigned in onCreate. Any path that reads one
 * before onCreate has assigned it throws UninitializedPropertyAccessException, so new callbacks or
 * subscribers must not fire earlier than that.
 */
@Suppress("SameParameterValue")
class MainMapActivity : AppCompatActivity() {

    /**
     * Created first in onCreate because many other presenters take it as a constructor argument,
     * for example SharingPresenter, MapPresenter, DropsPresenter and NfcPresenter.
     */
    lateinit var accountPresenter: AccountPresenter
    lateinit var adsPresenter: AdsPresenter
    lateinit var assetsPresenter: AssetsPresenter

    var audioAdCreated = false

    lateinit var backgroundRewardsPresenter: BackgroundRewardsPresenter
    lateinit var bigwinPresenter: BigWinPresenter

    /**
     * Assigned at the top of onCreate before any view lookup. The companion click handlers reach
     * tooltip layouts through activity.binding, so they rely on it being set.
     */
    lateinit var binding: ActivityMainmapBinding

    lateinit var bonusDropsPresenter: BonusDropsPresenter
    /**
     * One-shot flag. start3 sets it, and the next ringResponse clears it and calls
     * backgroundRewardsPresenter.checkBackgroundRewards, so the check runs after fresh ring data
     * has been processed rather than during startup.
     */
    private var checkBackgroundRewards = false
    lateinit var claimPresenter: ClaimPresenter
    /**
     * Holds the dialog created by onShowGenericAlert. That handler cancels the previous one before
     * building a new one, so it shows at most one at a time, and cancelAlertDialogClicked closes
     * it from outside.
     */
    private var dialog: Dialog? = null
    lateinit var dropsPresenter: DropsPresenter
    lateinit var gamesPresenter: GamesPresenter
    lateinit var giftPresenter: GiftPresenter
    lateinit var hodlPresenter: HodlPresenter
    /**
     * Time in milliseconds of the last mining ring that asked the backend to claim drops. Setting
     * it to 0 makes the next mining ring claim again, which KickDropCollectTime and a drop under
     * the user both do.
     */
    private var lastClaimDropsTime = 0L
    /**
     * Time in milliseconds of the last ring that requested nearby drops. NeedNearbyDrops and
     * CollectRemoteGeodrop reset it to 0 so the next ring asks again regardless of the 60 second
     * window.
     */
    private var lastGetNearbyDropsTime = 0L
    /**
     * Created on the first showLeaderboard call and then reused, so its state carries over between
     * openings.
     */
    private lateinit var leaderboardDialog: LeaderboardDialog
    lateinit var mapPresenter: MapPresenter
    /**
     * Only assigned in initializeMapboxSearch. Callers outside onCreate check
     * isMapboxSearchInitialized before touching the search sheets.
     */
    private lateinit var mapSearchPresenter: SearchViewBottomSheetsMediator
    lateinit var minePresenter: MinePresenter
    lateinit var modesPresenter: ModesPresenter
    lateinit var nfcPresenter: NfcPresenter
    /**
     * Throttle timestamps for the bigWinWitness, geoclaimInfo and sweepstakesWitness ring flags.
     * They are read and written only by their should… methods.
     */
    private var optimizeShouldBigWinWitnessTime = 0L
    private var optimizeShouldGeoclaimInfoTime = 0L
    private var optimizeShouldSweepstakesWitnessTime = 0L
    lateinit var referralPresenter: ReferralPresenter
    /**
     * Set in onResume. attemptNextAutomine compares against it to hold off auto-collect for 5
     * seconds after the screen comes back.
     */
    private var resumeTime = 0L
    lateinit var rewardedScansPresenter: RewardedScansPresenter
    lateinit var rewardedTasksPresenter: RewardedTasksPresenter
    lateinit var rewardedVerificationsPresenter: RewardedVerificationsPresenter
    lateinit var screensaverPresenter: ScreensaverPresenter
    /**
     * Whether this view is initialized doubles as the flag for whether the search sheets were set
     * up, through isMapboxSearchInitialized.
     */
    private lateinit var searchBottomSheetView: SearchBottomSheetView
    private lateinit var searchCategoriesView: SearchCategoriesBottomSheetView
    private lateinit var searchPlaceView: SearchPlaceBottomSheetView
    /**
     * Built once in onCreate with map style, tracking and shake callbacks. showAppSettingsDialog
     * only refreshes its selections before showing it.
     */
    private var settingsDialog: SettingsDialog? = null
    lateinit var shakeSensor: ShakeSensor
    lateinit var sharingPresenter: SharingPresenter

    /**
     * Counts BIGWIN launches whose extra is "earnmore". It is reset only by onGameEnded.
     * showBigWinAcknowledgeDialog starts a game instead of the dialog once the count passes 10.
     */
    private var showBigWinAcknowledgeCount = 0

    /**
     * Set by the "geoclaim" deeplink. ringResponse consumes it after processing the next ring, so
     * the geoclaim screen opens with current ring data.
     */
    private var showGeoclaimOnRing = false
    lateinit var statusBarPresenter: StatusBarPresenter
    lateinit var subscriptionPresenter: SubscriptionPresenter
    lateinit var xyoWorldPresenter: XyoWorldPresenter
    val inbrainManager = InbrainManager()
    /**
     * Started in onCreate, resumed and paused with the activity. Supplies the accuracy, speed,
     * bearing and compass direction sent with rings and mines, plus mock-location detection.
     */
    private val gpsManager = GPSManager()

    /**
     * Receives this activity at construction and drives the geomine button animation. Its start,
     * middle and end callbacks, wired in onCreate, run recentering, sendMineRequest and the next
     * automine attempt in that order.
     */
    private val collectButtonManager: CollectButtonManager =
        CollectButtonManager(mainMapActivity = this)

    val alertManager: AlertManager = AlertManager()
    /**
     * These are resolved by Koin on first access, not at construction, so reading them requires
     * the Koin module to provide each type.
     */
    private val deeplinkUtil: DeeplinkUtil by inject()
    private val businessEntriesPresenter: BusinessEntriesPresenter by inject()
    private val permissionsBoss: PermissionsBoss by inject()
    private val remindersManager: RemindersManager by inject()

    val dialogManager: DialogManager by inject()

    private val buttonPressManager: ButtonPressManager by inject()
    val sense360Manager: Sense360Manager = Sense360Manager()
    /**
     * The "unchecked" sentinel makes handleResume run emulator detection once per activity
     * instance. The result is sent as deviceEmulator in every ring.
     */
    private var emulatorType: String = "unchecked"

    /**
     * When this is non-empty at onGameEnded, a clear request for that maphash is sent with the
     * game's score, and the field is reset to "".
     */
    var maphashToClear: String = ""

    /**
     * Lets ringResponse refresh the pin display only on the first response that carries a mine
     * count.
     */
    private var isFirstMineCountResponse = true
    /**
     * Recorded by sendMineRequest just before the ring is sent. handleMineSuccess passes it to
     * xyoWorldPresenter.checkMaphash.
     */
    private var lastMinedMaphash: String = ""
    /**
     * handleResume compares this with MainApplication.uid to detect a different signed-in user. On
     * a change it resets the mine count and reloads achievements.
     */
    private var lastUid: String = ""

    @Suppress("UNUSED_PARAMETER")
    private fun userPressedGeomineButtonClicked(
        e: CoinEvent.UserPressedGeomineButton,
        d: Dialog,
        v: View
    ) {
        // Home base is cleared before the press is handed on, so the outside-home-base
        // confirmation in sendMineRequest, which needs homeBaseAmount above 1, is not hit again
        // for this press.
        mapPresenter.clearHomeBase()
        collectButtonManager.handleButtonPress(e.source)
        d.cancel()
    }

    /**
     * Tries one auto-collect mine. It returns early when auto-mining is off, paused, too soon
     * after resume, or locked to home base while outside it, and it asks for another try in 5
     * seconds in the last two cases. It is called after every ring response, every location
     * change, the end of the button animation, and when auto-collect is switched on, so
     * auto-collect keeps going as a chain of these calls.
     */
    private fun attemptNextAutomine(source: String) {
        if (!statusBarPresenter.isAutoMining()) {
            return
        }
        if (statusBarPresenter.isAutoCollectPaused()) {
            return
        }
        info("attemptNextAutomine from $source")
        // Example: resumed at 1000 ms and called at 3000 ms gives 6000 > 3000, so the attempt is
        // postponed by 5000 ms.
        if (resumeTime + 5000 > System.currentTimeMillis()) {
            // only if resumed within the last 5 seconds
            var delay = 5000L
            statusBarPresenter.delayAutoCollect(delay)
            info("attemptNextAutomine too soon before resume")
            return
        }
        if (statusBarPresenter.isAutoMiningLockedToHomeBase()) {
            if (!mapPresenter.wouldMineBeInHomeBase()) {
                info("HOMEBASE skipping automine because not in home base")
                var delay = 5000L
                statusBarPresenter.delayAutoCollect(delay)
                return
            }
        }
        // The AUTO_COLLECT source is stored by CollectButtonManager. sendMineRequest later reads
        // it to apply the home-base lock only to non-user presses.
        collectButtonManager.handleButtonPress(CollectButtonPressSource.AUTO_COLLECT)
    }

    /**
     * Compares the installed versionCode with the remotely configured minRequiredVersion. Example:
     * installed 300 and required 305 logs the event and shows the blocking alert; installed 305
     * continues straight into handleResume. If the alert path is taken, handleResume does not run
     * from here.
     */
    private fun checkForAppUpdate() {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val currentVersion = pInfo.versionCode.toLong()

        val requiredVersionCode = MainApplication.settings.minRequiredVersion
        info("checkForAppUpdate current version: $currentVersion requiredVersionCode $requiredVersionCode")
        if (currentVersion < requiredVersionCode) {
            Lumberjack.log(LogType.checkMinVersionResponseUpdateRequired)
            // The alert is skipped on a finishing activity, because showing a dialog on a closing
            // window fails.
            if (!isFinishing) {
                alert("COIN App Update required to continue") {
                    positiveButton(
                        android.R.string.ok,
                        MainMapActivityOkListener(this@MainMapActivity)
                    )
                    // Not cancelable, so the user must pick OK or Cancel, and the listener classes
                    // decide what happens next.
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
     * Runs on a background thread through determineAdvertisingInfo, because
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and may not be called on the main thread. On
     * a null id or any exception, MainApplication.advertisingId stays empty, so the next
     * handleResume tries again.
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

    /**
     * Picks the dialog launched after the intro gift is collected. With special offers off it is
     * KEEP_GEOMINING. Organic users with an empty rebillyId follow showSpecialOffersOrganic, and
     * everyone else follows showSpecialOffers. Example: offers on, non-organic, showSpecialOffers
     * true gives THATS_GEOMINING.
     */
    private fun getIntroGiftDialog(): CoinEvent.DialogType {
        return if (MainApplication.isSpecialOffersEnabled()) { // if specialOffers allowed in general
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
     * Animates the balance after an area claim. Example: 100 collected and a new balance of 80
     * posts amount -20 from 100 to 80 over 3000 ms. onIncrementBalance then stores 80 as
     * xyoCollected.
     */
    private fun handleClaimXyoAdjust(currentAccountBalance: Double) {
        val xyoCollected = assetsPresenter.xyoCollected
        sendEvent(CoinEvent.IncrementBalance(currentAccountBalance - xyoCollected, xyoCollected, currentAccountBalance, 3000L))
    }

    @Throws(JSONException::class)
    private fun handleMineSuccess(isBigWin: Boolean, minedAmount: Double, previousAmount: Double, currentAmount: Double, introGiftCount: Int, mineCount: Int) {
        // Restarts the maphash refresh loop timer so the next periodic ring is measured from this
        // mine.
        kickGetMaphashLoop()
        var incrementAnimationDuration = MainApplication.settings.dooberAnimationDuration

        assetsPresenter.incrementXyoDisplay(
            incrementAnimationDuration,
            previousAmount,
            currentAmount
        )

        minePresenter.showMineAnimation(minedAmount, MainApplication.settings.dooberAnimationDuration)
        screensaverPresenter.showMineAmount(minedAmount)
        val screenSaverIsOn = MainApplication.screenSaverIsOn

        // Home base logic only starts once the account has at least minesToIntroHomeBase mines.
        if (mineCount >= MainApplication.settings.minesToIntroHomeBase.toInt()) {
            mapPresenter.checkHomeBaseAfterMineSuccess()
        }

        // Marked once per process. Later mines skip this because isEstablished is already true.
        if (!MainApplication.isEstablished && mineCount >= MainApplication.settings.minesToEstablishUser) {
            MainApplication.isEstablished = true
            Lumberjack.setOneTimeAnalyticsUserProperty("Established", "true")
        }

        // All four conditions must hold, and the mine counts use strict greater-than. For example,
        // with xyoWorldMinMines 10, the 11th lifetime mine is the first that can qualify.
        if (
            MainApplication.settings.xyoWorldAllowed &&
            mineCount > MainApplication.settings.xyoWorldMinMines &&
            minePresenter.getSessionMineCount() > MainApplication.settings.xyoWorldMinSessionMines &&
            !xyoWorldPresenter.wasClosed
        ) {
            xyoWorldPresenter.checkMaphash(lastMinedMaphash)
        }

        if (isBigWin) {
            Lumberjack.setAnalyticsUserProperty("BigWinner", "true")
            Lumberjack.log(LogType.bigWinOccurred, mapOf("amount" to minedAmount))
        }

        val mActivity = this

        // Both runnables are posted with the same delay on the main looper. Messages due at the
        // same time run in posting order, so handleMineSuccessAnimationEnd runs before
        // handleMineSuccessTail, after the doober animation has finished.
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

    /**
     * prevNumberOfMines receives introGiftCount from handleMineSuccess. The first-geomine branch
     * therefore fires when the intro gift count reported by this ring is 0. numberOfMines is the
     * mineMaphash count, or -1 when the response lacks it.
     */
    private fun handleMineSuccessAnimationEnd(activity: MainMapActivity, amount: Double, isBigWin: Boolean, screenSaverIsOn: Boolean, prevNumberOfMines: Int, numberOfMines: Int) {
        // Kicked again here so the loop timer also restarts from the end of the animation, not
        // only from the response.
        activity.kickGetMaphashLoop()

        sendEvent(CoinEvent.AmountToast(amount))

        if (isBigWin && !screenSaverIsOn) {
            val formattedAmount = FormattingUtil.format(amount)
            // The big win dialog is skipped while the screensaver is on. The screensaver state is
            // the one captured when the mine succeeded, not when the animation ends.
            activity.minePresenter.showBigWinDialog(formattedAmount)
        }

        if (prevNumberOfMines == 0) {
            // After the first geomine, the gift bar is shown with -1 and the tile tooltip that
            // ringResponse showed for count 0 is hidden.
            StartSelectionManager.showFirstGeomineAlert(activity, MainApplication.campaign_id)
            activity.giftPresenter.showGiftBar(-1)
            activity.binding.tooltipTileLayout.visibility = View.GONE
        }

        // Milestone events are logged as one-time events. A count of -1, or any value not listed
        // here, logs nothing.
        when (numberOfMines) {
            25 -> Lumberjack.logOneTimeEvent(LogType.did25thMine)
            50 -> Lumberjack.logOneTimeEvent(LogType.did50thMine)
            100 -> Lumberjack.logOneTimeEvent(LogType.did100thMine)
            250 -> Lumberjack.logOneTimeEvent(LogType.did250thMine)
            500 -> Lumberjack.logOneTimeEvent(LogType.did500thMine)
            1000 -> Lumberjack.logOneTimeEvent(LogType.did1000thMine)
        }

        // Recharging here lets the collect button animate again only after the mine animation has
        // finished.
        activity.collectButtonManager.recharge()
    }

    /**
     * A shake posts the same event as a button tap, tagged SHAKE, so it goes through the same
     * permission, already-mined and home base checks. Without location permission it returns
     * silently, because the permission prompt is raised only for USER_PRESS.
     */
    private fun handlePhoneShake() {
        info("detected a shake")
        statusBarPresenter.showToast(2000, "shake detected")
        sendEvent(CoinEvent.UserPressedGeomineButton(source = CollectButtonPressSource.SHAKE))
    }

    /**
     * Reports a place visit from pilgrimManager. force only bypasses the first gate: if neither
     * flag is set, a forced call just refreshes XyoPanelManagerData. An empty visit name stops
     * everything.
     */
    private fun handleVisit(force: Boolean) {
        info("calling handleVisit")

        val okToReportVisitGiveaway = MainApplication.okToReportVisitGiveaway()
        val okToReportVisit = MainApplication.okToReportVisit()
        if (!okToReportVisit && !okToReportVisitGiveaway && !force) {
            info("report visit giveaway not ok")
            return
        }

        val visitName = MainApplication.pilgrimManager.visiting
        if (visitName == "") {
            info("report visit blank name")
            return
        }

        setupXyoPanelManagerData()

        val sdk = XyoPanelManagerData

        sdk.visitPlace = visitName
        sdk.visitArrivalTime = MainApplication.pilgrimManager.arrivalEpoch
        sdk.visitArrivalLocation = arrayOf(
            MainApplication.pilgrimManager.arrivalLat,
            MainApplication.pilgrimManager.arrivalLon
        )
        sdk.visitConfidence = MainApplication.pilgrimManager.confidence

        if (okToReportVisitGiveaway) {
            // The list is wrapped in commas so the match is exact per entry. Example: "A,B"
            // becomes ",A,B,", so the visit "A" matches ",A," while "AB" or "B2" do not.
            val whitelist = ",${MainApplication.settings.xyoWhitelistedVisits},"
            info("whitelist: $whitelist")

            val inWhitelist = whitelist.contains(",$visitName,")
            info("reportVisit $visitName inWhitelist $inWhitelist")
            // A non-whitelisted visit returns here, which also skips the sampled reportVisit below
            // when both flags are set.
            if (!inWhitelist) {
                return
            }

            MainApplication.visitEntryReady = true
            info("setting MainApplication.visitEntryReady = true")
        }

        if (okToReportVisit) {
            val random = java.lang.Math.random()
            // xyoReportVisitSampling is a percentage. Example: 25 becomes 0.25, so about a quarter
            // of eligible visits are reported, 100 reports every visit and 0 reports practically
            // none.
            val samplingRate = (MainApplication.settings.xyoReportVisitSampling) * 0.01
            if (random <= samplingRate) {
                MainApplication.reportVisit()
            } else {
                info("okToReportVisit sample excluded")
            }
        }
    }

    /**
     * Sets up the place search sheets inside onCreate. Each findViewById uses !!, so the layout
     * must contain all three ids or this throws. Only closing the search and tapping Navigate
     * produce side effects: Navigate closes the sheets and posts NavigateToLatLon, which the
     * subscriber forwards to modesPresenter.
     */
    private fun initializeMapboxSearch(savedInstanceState: Bundle?) {
        binding.searchContainerView.visibility = View.VISIBLE
        searchBottomSheetView = findViewById<SearchBottomSheetView>(R.id.search_view)!!
        searchBottomSheetView.initializeSearch(savedInstanceState, SearchBottomSheetView.Configuration())
        searchBottomSheetView.setHideableByDrag(true)
        searchPlaceView = findViewById<SearchPlaceBottomSheetView>(R.id.search_place_view)!!
        searchCategoriesView = findViewById<SearchCategoriesBottomSheetView>(R.id.search_categories_view)!!
        mapSearchPresenter = SearchViewBottomSheetsMediator(
            searchBottomSheetView,
            searchPlaceView,
            searchCategoriesView
        )
        // State is restored only when a saved bundle exists, which happens after recreation.
        savedInstanceState?.run(mapSearchPresenter::onRestoreInstanceState)
        mapSearchPresenter.addSearchBottomSheetsEventsListener(
            object  :
                SearchViewBottomSheetsMediator.SearchBottomSheetsEventListener {
                override fun onCommonStateChanged(sheetState: SearchBottomSheetsState) { }
                override fun onOpenSearch() { }

                override fun onCloseSearch() {
                    sendEvent(CoinEvent.CloseSearch())
                }

                override fun onOpenPlaceCard() { }
                override fun onClosePlaceCard() { }
                override fun onOpenCategoriesCard() { }
                override fun onCloseCategoriesCard() { }

            }
        )

        // The share button is hidden, and the share listener below only logs the place.
        searchPlaceView.setShareButtonVisible(false);

        searchPlaceView.addOnShareClickListener { searchPlace ->
            info ("Sharing $searchPlace")
        }

        searchPlaceView.addOnNavigateClickListener { searchPlace ->
            info ("navigate to $searchPlace")
            mapSearchPresenter.close()
            sendEvent(CoinEvent.NavigateToLatLon(searchPlace.coordinate.latitude(), searchPlace.coordinate.longitude()))
        }

        searchCategoriesView.addCategoryLoadingStateListener(
            object : SearchCategoriesBottomSheetView.CategoryLoadingStateListener {
                override fun onShowLoading(category: SearchSuggestion?) { }
                override fun onError(category: SearchSuggestion?, responseInfo: ResponseInfo?) { }
                override fun onHideLoading(category: SearchSuggestion?) { }
            }
        )
    }

    /**
     * Used by shouldClaimDropsOnRing to force a drop claim when the current GPS maphash holds a
     * drop.
     */
    private fun isOnDropTile() : Boolean {
        val maphash = mapPresenter.currentGpsMaphash
        return mapPresenter.maphashHasDrop(maphash)
    }

    /**
     * Reports whether the active network uses a VPN transport. It returns false when detection is
     * turned off, below API 23 (where ConnectivityManager.activeNetwork is not available), when
     * there are no capabilities, or on any exception.
     */
    private fun isVpnDetected() : Boolean {
        if (!MainApplication.settings.allowVpnDetection) return false
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
            val currentNetwork: Network? = connectivityManager.activeNetwork
            val caps: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(currentNetwork)
            if (caps == null) return false
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } catch (e: Exception) {
            info("isVpnDetected exception $e")
        }
        return false
    }

    /**
     * While auto-mining with the screensaver off, the loop is kicked with a 30000 ms interval.
     * Otherwise minePresenter's default interval applies.
     */
    private fun kickGetMaphashLoop() {
        if (statusBarPresenter.isAutoMining && !MainApplication.screenSaverIsOn) {
            minePresenter.kickLoop(30000L)
        } else minePresenter.kickLoop()
    }

    // Merge Anon account
    private fun mergeAnonAccount(oldUid: String) {
        // The backend auth token is cleared before the merge request. Whether the request succeeds
        // or fails, the callback restarts LoginActivity and finishes this activity.
        val jsonObject = JSONObject()
        jsonObject.put("command", "mergeAnonAccount")
        jsonObject.put("oldUid", oldUid)

        BackendManager.clearAuthToken()
        BackendManager.backendRequest("MainMapActivityMergeAccount", jsonObject) { associatedException, jsonResponse ->
            if (associatedException != null) {
                info("mergeAnonAccount error $associatedException")
            } else {
                info ("mergeAnonAccount success")
            }
            startActivity<LoginActivity>()
            finish()
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from backend callbacks on other threads,
     * because the dialog must be built on the main thread.
     */
    private fun onAchievementMintSuccess() {
        runOnUiThread {
            val dialog = CoinDialog(this)
            dialog.setTitle("Minting In Progress")
            dialog.setBody("Congrats! Your NFT should be minted on the Polygon network and sent to your wallet address within 10 minutes. Check back soon!")
            dialog.oneButtonWhite("Okay")
            dialog.setClick {
                dialog.cancel()
            }
            dialog.showDialog()
        }
    }

    /**
     * Reports an app start once per process unless forced. XyoPanelManagerData is refreshed first
     * so the report reads current location and balance.
     */
    private fun reportAppStart(force : Boolean) {
        if (MainApplication.reportedAppStart && !force) return
        setupXyoPanelManagerData()
        MainApplication.reportAppStart(force)
    }

    private fun reportBoundWitness(force: Boolean) {
        // Runs when MainApplication allows a bound-witness report or when forced. The panel data
        // is refreshed first, then the fixed constants below and the current mobNearby are
        // written, and then MainApplication sends the report.
        if ((MainApplication.okToReportBoundWitness()) || (force)) {
            setupXyoPanelManagerData()

            val fakeClosestUserNearbyMeters = 1.0
            val fakeGeominingBounds = arrayOf(1.1,2.2, 3.3)
            val fakeOtherUsersNearby = mapPresenter.mobNearby
            val fakeCoinCollectedSinceLastCheckIn = 1.0
            val fakeGeominesSinceLastCheckIn = 5

            XyoPanelManagerData.closestUserNearbyMeters = fakeClosestUserNearbyMeters
            XyoPanelManagerData.geominingBounds = fakeGeominingBounds
            XyoPanelManagerData.otherUsersNearby = fakeOtherUsersNearby
            XyoPanelManagerData.coinCollectedSinceLastCheckIn = fakeCoinCollectedSinceLastCheckIn
            XyoPanelManagerData.geominesSinceLastCheckIn = fakeGeominesSinceLastCheckIn
            MainApplication.reportBoundWitness(force)
        }
    }

    /**
     * Subscribers run on the thread that posted the event, which can be a backend callback thread.
     * The dialog work is therefore moved to the UI thread.
     */
    @Subscribe
    fun onShowGenericAlert(event: CoinEvent.GenericAlert) {
        runOnUiThread {
            val activity = this
            try {
                // Exits only the runOnUiThread lambda. Nothing is shown on a finishing activity.
                if (activity.isFinishing) return@runOnUiThread
                // Cancelling the old dialog first means a new alert replaces, rather than stacks
                // on, one this handler already showed.
                dialog?.cancel()
                dialog = Dialog(activity)

                val dialogBinding = AlertGenericBinding.inflate(layoutInflater)
                dialog?.setContentView(dialogBinding.root)
                dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogBinding.alertGenericTitle.text = event.title
                dialogBinding.alertGenericBody.text = event.body
                dialogBinding.alertGenericButtonBig.text = event.button
                dialog?.setCancelable(true)
                dialogBinding.alertGenericButtonBig.setOnClickListener() {
                    dialog?.cancel()
                }
                // An imageResource of 0 means no image. Any other value is treated as a drawable
                // id.
                if (event.imageResource == 0) dialogBinding.alertGenericImage.visibility = View.GONE
                else {
                    dialogBinding.alertGenericImage.visibility = View.VISIBLE
                    dialogBinding.alertGenericImage.setImageResource(event.imageResource)
                }
                dialog?.show()
            } catch (e: Exception) {
                info("showGenericAlert exception $e")
            }
        }
    }

    /**
     * Handles a ring reply with success false. Auto-collect is turned off, the button is
     * recharged, the loop is kicked, and an alert is built from the reply. Example:
     * {"success":false,"message":"X","errorCode":7} shows "ERROR 7" with body "X". A missing
     * errorCode shows "ERROR 0" and a missing message uses the fixed fallback text.
     */
    private fun ringError(isMining: Boolean, response: JSONObject) {
        val activity = this
        info("ringError error response: $response")
        statusBarPresenter.turnOffAutoCollect()
        collectButtonManager.recharge()
        if (!MainApplication.screenSaverIsOn)
            activity.minePresenter.kickLoop(30000L)
        else activity.minePresenter.kickLoop()
        var errorCode = 0
        val errorMessage = if (response.has("message")) response.getString("message") else "System error 3141 try again later"
        if (response.has("errorCode")) {
            errorCode = response.getInt("errorCode")
        }
        sendEvent(CoinEvent.GenericAlert("ERROR $errorCode", errorMessage, "Okay", 0))
    }

    /**
     * Sends one ring to the backend, for a mine when isMining is true and as a periodic refresh
     * otherwise. Callers pre-fill jsonRequest with their own fields, and this adds the command,
     * map bounds, device data and throttled feature flags before posting.
     */
    private fun ringRequest(isMining: kotlin.Boolean, jsonRequest: JSONObject) {

        // With location permission but no fix yet, the ring is abandoned and minePresenter is told
        // it was not sent. Without permission the ring still goes out, using 0,0.
        if (MainApplication.fineLocationPermissionApproved) {
            if (!mapPresenter.locationIsReady()) {
                info("ringRequest location not ready yet")
                minePresenter.ringRequestCalled(false)

                if (isMining) {
                    collectButtonManager.recharge()
                }
                return
            }
        }

        minePresenter.ringRequestCalled(true)

        kickGetMaphashLoop()

        var reverseGeocodeAlreadyUpdated = false
        var latitude = 0.0
        var longitude = 0.0
        if (MainApplication.fineLocationPermissionApproved) {
            latitude = mapPresenter.latitude
            longitude = mapPresenter.longitude

            // Reverse geocoding of the country runs at most once per
            // reverseGeocodeUpdateTimeCountry milliseconds. Example: with a 3600000 setting and a
            // last update 2 hours ago, it runs now and stamps the time. An empty result falls back
            // to the locale country.
            if (MainApplication.countryCodeUpdateTime + MainApplication.settings.reverseGeocodeUpdateTimeCountry < System.currentTimeMillis()) {
                MainApplication.countryCodeUpdateTime = System.currentTimeMillis()
                MainApplication.countryCode = gpsManager.getCountryCode(MainApplication.instance.applicationContext, latitude, longitude)
                reverseGeocodeAlreadyUpdated = true

                if (MainApplication.countryCode == "") {
                    MainApplication.countryCode = MainApplication.countryCodeLocale
                }

                info("countryCode = ${MainApplication.countryCode}")
                info("state = ${MainApplication.getUSState}")

                Lumberjack.setAnalyticsUserProperty("CurrentCountry", MainApplication.countryCode)
            }

            // The postal code lookup is skipped on a ring that already geocoded the country, so
            // each ring does at most one reverse geocode. businessEntriesPresenter is told only
            // when the code actually changes.
            if (!reverseGeocodeAlreadyUpdated) {
                if (MainApplication.postalCodeUpdateTime + MainApplication.settings.reverseGeocodeUpdateTimePostalCode < System.currentTimeMillis()) {
                    MainApplication.postalCodeUpdateTime = System.currentTimeMillis()
                    val postalCode = gpsManager.getPostalCode(MainApplication.instance.applicationContext, latitude, longitude)
                    if (postalCode != MainApplication.postalCode) {
                        MainApplication.postalCode = postalCode
                        info("new postalCode = ${MainApplication.postalCode} ${latitude},${longitude}")

                        businessEntriesPresenter.handlePostalCodeChange(this, postalCode)
                    }
                }
            }
        }

        // getMask returns two values that are destructured into the minimum and maximum maphash of
        // the area around the position, widened by maphashPadding.
        val latitudeLongitudeArray = mapPresenter.getMask(latitude, longitude, MainApplication.settings.maphashPadding)

        val (minMaphash, maxMaphash) = latitudeLongitudeArray

        // Geomine bonus points are added for a mine ring, or for a refresh ring while standing on
        // an already mined quadkey.
        if (isMining || mapPresenter.isOnMinedQuadkey) {
            bonusDropsPresenter.addBonusPoints(CoinEvent.BonusPointType.GEOMINE)
        }

        jsonRequest.put("command", "ring")
        jsonRequest.put("ckey", MainApplication.settings.getCkey())
        jsonRequest.put("minMaphash", minMaphash)
        jsonRequest.put("maxMaphash", maxMaphash)
        jsonRequest.put("postalCode", MainApplication.postalCode)
        jsonRequest.put("originCountry", MainApplication.countryCodeLocale)
        jsonRequest.put("currentCountry", MainApplication.countryCode)
        jsonRequest.put("usState", MainApplication.getUSState)
        jsonRequest.put("isMining", isMining)
        jsonRequest.put("xyoEnabled", MainApplication.xyoNetworkAppInstalled)
        jsonRequest.put("referrer", MainApplication.referrer)
        jsonRequest.put("referrerUid", MainApplication.referrerUid)
        jsonRequest.put("deviceId", MainApplication.deviceId)
        jsonRequest.put("deviceName", MainApplication.deviceName)
        jsonRequest.put("advertisingId", MainApplication.advertisingId)
        if (MainApplication.appsflyerId == "") {
            // The AppsFlyer id is fetched lazily and cached. A null id is stored as "" so the
            // fetch is tried again on a later ring.
            MainApplication.appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this) ?: ""
        }
        jsonRequest.put("appsflyerId", MainApplication.appsflyerId)
        jsonRequest.put("deviceFingerprint", Build.FINGERPRINT)
        jsonRequest.put("deviceProduct", Build.PRODUCT)
        jsonRequest.put("deviceHardware", Build.HARDWARE)
        jsonRequest.put("deviceModel", Build.MODEL)
        jsonRequest.put("deviceManufacturer", Build.MANUFACTURER)
        jsonRequest.put("deviceBoard", Build.BOARD)
        jsonRequest.put("deviceHost", Build.HOST)
        jsonRequest.put("deviceSignature", MainApplication.deviceSignature)
        jsonRequest.put("deviceInstallSource", MainApplication.deviceInstallSource)
        jsonRequest.put("deviceDebuggable", MainApplication.deviceDebuggable)
        jsonRequest.put("deviceSdk", Build.VERSION.SDK_INT)
        jsonRequest.put("deviceEmulator", emulatorType)
        jsonRequest.put("vpnDetected", isVpnDetected())
        jsonRequest.put("carrier", MainApplication.carrier)

        if (MainApplication.settings.reportActivity) {
            jsonRequest.put("activity", MainApplication.currentActivity)
        }

        if (MainApplication.settings.reportVisits) {
            jsonRequest.put("visiting", MainApplication.pilgrimManager.visiting)
        }

        jsonRequest.put("sweepstakesAllowed", MainApplication.isSweepstakesAllowed)
        jsonRequest.put("foregroundSeconds", backgroundRewardsPresenter.getForegroundSeconds())
        jsonRequest.put("pendingBonusDropPoints", MainApplication.pendingBonusDropPoints)
        // Cleared as soon as it is copied into the request, so the next ring starts counting bonus
        // points from zero.
        MainApplication.pendingBonusDropPoints = 0.0

        // claimDrops is computed first because shouldGetNearbyDropsOnRing returns true whenever a
        // claim is requested.
        val claimDrops = shouldClaimDropsOnRing(isMining)
        jsonRequest.put("nearbyDrops", shouldGetNearbyDropsOnRing(claimDrops))
        jsonRequest.put("claimDrops", claimDrops)

        jsonRequest.put("sweepstakesWitness", shouldSweepstakesWitness())
        jsonRequest.put("bigWinWitness", shouldBigWinWitness())

        jsonRequest.put("geoclaimInfo", shouldGeoclaimInfo())

        jsonRequest.put("ringRecent", true)
        jsonRequest.put("userGroup", MainApplication.userGroup)

        // Refresh rings also report the position. Master-plan users send the camera maphash and
        // others the GPS maphash, and without location permission an empty maphash is sent.
        if (!isMining) {
            if (MainApplication.fineLocationPermissionApproved) {
                if (accountPresenter.currentPlan == "master") {
                    jsonRequest.put("maphash", mapPresenter.currentCameraMaphash)
                }
                else {
                    jsonRequest.put("maphash", mapPresenter.currentGpsMaphash)
                }

                val latitude = mapPresenter.latitude
                val longitude = mapPresenter.longitude
                val altitude = mapPresenter.altitude
                val accuracy = gpsManager.accuracy
                jsonRequest.put("latitude", latitude)
                jsonRequest.put("longitude", longitude)
                jsonRequest.put("altitude", altitude)
                jsonRequest.put("accuracy", accuracy)
                jsonRequest.put("speed", gpsManager.speedMph())
                jsonRequest.put("direction", gpsManager.compassDirection())
                try {
                    jsonRequest.put("directionDegrees", gpsManager.bearing)
                } catch (ex: Exception) {
                    info("directionDegrees exception $ex")
                    ex.printStackTrace()
                }
            }
            else {
                jsonRequest.put("maphash", "")
            }
        }

        // On an exception, auto-collect waits 15000 ms, the button is recharged and a toast is
        // shown. A reply with success false goes to ringError and any other non-null reply to
        // ringResponse. A null reply turns auto-collect off.
        BackendManager.backendRequest("MainMapActivityRingRequest", jsonRequest,
            fun(exception: Exception?, response: JSONObject?) {
                // The loop is kicked on every outcome, so the next periodic ring is timed from
                // this response.
                kickGetMaphashLoop()

                if (exception != null) {
                    statusBarPresenter.delayAutoCollect(15000L)

                    Lumberjack.logS(LogType.ringError, mapOf("info" to "${exception.toString()}" ))
                    info("ringError error: $exception")
                    collectButtonManager.recharge()
                    statusBarPresenter.showToast(10000L, "network error trying again")
                }
                else {
                    if (response != null) {
                        if (response.has("success") && !response.getBoolean("success")) {
                            ringError(isMining, response)
                        }
                        else {
                            ringResponse(isMining, response)
                        }
                    }
                    else {
                        statusBarPresenter.turnOffAutoCollect()
                        collectButtonManager.recharge()

                        Lumberjack.logS(LogType.ringError, mapOf("info" to "null response"))
                        info("ringError error: null response")
                    }
                }
            })
    }

    @Throws(JSONException::class)
    private fun ringResponse(isMining: Boolean, response: JSONObject) {
        val xyoCollected = assetsPresenter.xyoCollected
        var showOrganicSurveyOnStart = false
        var introGiftCount = -1
        var mineCount = 0
        // This outer mineCount comes from getAccountInfo and is 0 when absent. It drives the home
        // base display and the survey check further down. The mineMaphash block declares its own
        // mineCount, which is -1 when absent.
        if (response.has("getAccountInfo") && response.getJSONObject("getAccountInfo").has("mineCount")) {
            mineCount = response.getJSONObject("getAccountInfo").getInt("mineCount")
            MainApplication.lastMineCount = mineCount

            // A brand-new organic user who has not yet seen the intro survey gets it at the end of
            // this method.
            if (mineCount == 0 && MainApplication.isOrganic && !MainApplication.seenOrganicIntroSurvey) {
                showOrganicSurveyOnStart = true
            }

            if (isFirstMineCountResponse) {
                isFirstMineCountResponse = false

                statusBarPresenter.updatePinDisplayVisibility()
            }
        }

        // One-shot check after startup: rewarded tasks are pinned only if lastMineCount has
        // reached minesToIntroEarnMore.
        if (MainApplication.checkInitialRewardedTasksPinned) {
            MainApplication.checkInitialRewardedTasksPinned = false
            if (MainApplication.lastMineCount >= MainApplication.settings.minesToIntroEarnMore.toInt()) {
                MainApplication.rewardedTasksPinned = true
                statusBarPresenter.updatePinDisplayVisibility()
            }
        }

        // account
        accountPresenter.processRing(response)

        // Read after accountPresenter.processRing has consumed this reply, so the button's mining
        // and recharge durations follow the account data it returned.
        collectButtonManager.setMiningDuration(accountPresenter.subscriptionMiningDuration)
        collectButtonManager.setRechargeDuration(accountPresenter.subscriptionRechargeDuration)

        // claim presenter
        claimPresenter.processRing(response, mineCount)

        // assets
        assetsPresenter.processRing(response, isMining)

        dropsPresenter.processRing(response, mineCount)
        dropsPresenter.updateNotifications()

        // Ads Presenter
        adsPresenter.processRing(response)

        bigwinPresenter.processRing(response)
        backgroundRewardsPresenter.processRing(response)
        bonusDropsPresenter.processRing(response)
        statusBarPresenter.processRing(response, mineCount)
        hodlPresenter.processRing(response)
        rewardedScansPresenter.processRing(response, accountPresenter.currentPlan)
        subscriptionPresenter.processRing(response, accountPresenter.currentPlan)

        // Copied after the presenters have processed the reply so that later checks in this method
        // see the current screensaver state.
        MainApplication.screenSaverIsOn = screensaverPresenter.screenSaveOn

        if (response.has("introGift")) {
            introGiftCount = response.getJSONObject("introGift").getInt("count")
        }
        // Only counts 0 through 5 update the gift bar. Each count logs its one-time event when it
        // differs from the last one seen. The default -1, used when introGift is absent, skips the
        // whole block.
        if (introGiftCount in 0..5) {
            if (introGiftCount != MainApplication.lastIntroGiftCount) {
                when (introGiftCount) {
                    0 -> Lumberjack.logOneTimeEvent(LogType.didFirstMine)
                    1 -> Lumberjack.logOneTimeEvent(LogType.didSecondMine)
                    2 -> Lumberjack.logOneTimeEvent(LogType.didThirdMine)
                    3 -> Lumberjack.logOneTimeEvent(LogType.didFourthMine)
                    4 -> Lumberjack.logOneTimeEvent(LogType.didFifthMine)
                    5 -> Lumberjack.logOneTimeEvent(LogType.didSixthMine)
                }
            }
            MainApplication.lastIntroGiftCount = introGiftCount

            giftPresenter.showGiftBar(introGiftCount)

            if (introGiftCount == 0) {
                binding.tooltipTileLayout.visibility = View.VISIBLE
            }
        }

        if (response.has("mineMaphash")) {
            val mineMaphash: JSONObject? = response.getJSONObject("mineMaphash")

            if (mineMaphash != null && mineMaphash.getBoolean("success")) {

                info("mineMaphash success $mineMaphash")

                if (MainApplication.settings.minedMaphashLogSamplePercent > 0) {
                    Lumberjack.logSampledEvent(MainApplication.settings.minedMaphashLogSamplePercent.toInt(), LogType.minedMaphash)
                }

                val currentTime = System.currentTimeMillis()
                // 86400000 ms is 24 hours, so "first mine of the day" means the first mine more
                // than 24 hours after the previous one, not the first one after midnight.
                if (currentTime > MainApplication.lastMineTime + 86400000) {
                    Lumberjack.log(LogType.firstMineOfTheDay)
                }
                MainApplication.lastMineTime = currentTime

                statusBarPresenter.updateEconomyMode(mineMaphash.getBoolean("economy"))

                val mineCount = if(mineMaphash.has("mineCount")) {
                    mineMaphash.getInt("mineCount").toInt()
                }
                else {
                    -1
                }

                // The mineMaphash mineCount is passed both as the milestone count and as the count
                // for the home base and xyoWorld checks in handleMineSuccess.
                handleMineSuccess(mineMaphash.getBoolean("isBigWin"), mineMaphash.getDouble("minedAmount"), xyoCollected, assetsPresenter.xyoCollected, introGiftCount, mineCount)
                reportBoundWitness(false)


            } else {
                // A failed mine is reported only for mining rings. That exact "already mined"
                // message gives a short toast and a 10 second auto-collect delay; any other
                // message stops auto-collect and shows it in an alert.
                if (isMining) {
                    val mineMaphashMessage = mineMaphash!!.getString("message")

                    if (mineMaphashMessage.equals("This area has already been mined. Wait until it replenishes or move to another unmined area and try again.")) {
                        statusBarPresenter.showToast(5000L, "already collected")
                        statusBarPresenter.delayAutoCollect(10000L)
                    }
                    else {
                        kickGetMaphashLoop()
                        statusBarPresenter.turnOffAutoCollect()
                        statusBarPresenter.showGenericAlert("Alert!", mineMaphashMessage, "Okay")
                    }
                    Lumberjack.logS(LogType.failedToMineMaphash, mapOf("error" to "$mineMaphashMessage"))
                }
            }
        }

        // Map tiles and drops are updated from the reply, and the mob and team counts within
        // mobMeters are recomputed so the status bar below can show them.
        mapPresenter.processMaphashes(response, dropsPresenter.drops,  MainApplication.settings.mobMeters)

        statusBarPresenter.updateMobNearby(mapPresenter.mobNearby)
        statusBarPresenter.updateTeamNearby(mapPresenter.teamNearby)

        // Below minesToIntroHomeBase mines the home base indicator is forced to 0.
        if (mineCount >= MainApplication.settings.minesToIntroHomeBase.toInt()) {
            statusBarPresenter.updateHomeBase(mapPresenter.getHomeBaseAmount())
        } else {
            statusBarPresenter.updateHomeBase(0)
        }

        // Bridge counts only come from Bluetooth scanning and are reset to 0 when Bluetooth is not
        // used. Seeing a bridge while home base has an amount sets a sticky flag.
        val bluetoothManager = BluetoothManager
        if (bluetoothManager.useBluetooth) {
            statusBarPresenter.updateDeviceCount(bluetoothManager.nearbyDeviceCount())

            MainApplication.bridgesNearby = bluetoothManager.nearbyBridgeCount()

            if (mapPresenter.getHomeBaseAmount() > 0 && MainApplication.bridgesNearby > 0) {
                MainApplication.seenBridgeWhileInHomeBase = true
            }
        }
        else {
            MainApplication.bridgesNearby = 0
        }

        if (checkBackgroundRewards) {
            checkBackgroundRewards = false
            backgroundRewardsPresenter.checkBackgroundRewards()
        }

        statusBarPresenter.updateBackgroundChargeDisplay(backgroundRewardsPresenter.chargePercent)

        statusBarPresenter.updateHodlRewardsDisplay(hodlPresenter.chargePercent)

        if (nfcPresenter.isNfcSentinelActive()) {
            nfcPresenter.checkExpiration()
        }

        updateExtensionDevicePinState()

        // Survey queue checks start only after minesToIntroSurveys mines and only if rewarded
        // surveys are allowed.
        if (mineCount >= MainApplication.settings.minesToIntroSurveys.toInt() && MainApplication.isRewardedSurveysAllowed) {
            inbrainManager.checkSurveyQueue(this, false)
        }

        rewardedVerificationsPresenter.checkIfVerificationsNearby(false)

        sendEvent(CoinEvent.CheckForNearbyScanLocations(false))

        sendEvent(CoinEvent.CheckIfInMarketAdIsReady())

        modesPresenter.handleModeDataUpdate(gpsManager)

        // After ring response, attempt automine
        attemptNextAutomine("ring response")

        if (showGeoclaimOnRing) {
            showGeoclaimOnRing = false
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEOCLAIM))
        }

        // Covers the case where start3 ran before any ring had come back, so the app start is
        // reported once the first reply arrives.
        if (!MainApplication.reportedAppStart) {
            reportAppStart(false)
        }

        if (showOrganicSurveyOnStart) {
            MainApplication.seenOrganicIntroSurvey = true
            IntroSurvey().showIntroSurvey(this)
        }

        if (MainApplication.settings.showDriveAnalysisQualifiedOnRing && MainApplication.driveAnalysisQualified && !LocalConfig.seenDriveAnalysisQualified) {
            LocalConfig.seenDriveAnalysisQualified = true
            GallevoManager.showTestCompleteDialog(this, false)
        }

        // The secure-account prompt is shown once, and only after the balance passes
        // coinCollectedToSecureAccount without a strong password.
        if (!LocalConfig.seenSecureAccountAlert && !LocalConfig.hasStrongPassword && assetsPresenter.xyoCollected > MainApplication.settings.coinCollectedToSecureAccount) {
            LocalConfig.seenSecureAccountAlert = true
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SECURE_ACCOUNT))
        }
    }

    /**
     * Sent as a refresh ring, not a mine, carrying the maphash to clear and the game result.
     * seconds goes in as the score and moves as the level.
     */
    private fun sendClearMaphashRequest(maphash: String, game: String, moves: Int, seconds: Double) {
        info("sending clear maphash request $maphash")
        val jsonRequest = JSONObject()
        jsonRequest.put("clearExistingMaphash", true)
        jsonRequest.put("maphashToClear", maphash)
        jsonRequest.put("maphashClearScore", seconds)
        jsonRequest.put("maphashClearLevel", moves)
        jsonRequest.put("maphashClearGame", game)
        ringRequest(false, jsonRequest)
    }

    @SuppressLint("MissingPermission")
    private fun sendMineRequest() {
        info("sending mine request")
        if (!mapPresenter.mapIsSetup()) {
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "location not ready")
            collectButtonManager.recharge()
            return
        }
        // minePresenter's last mine time is updated when a request is sent, and also when a mock
        // or blocked inaccurate location is rejected, so those rejections also restart this wait.
        val timeSinceLastMineResponse = System.currentTimeMillis() - minePresenter.getLastMineTime()
        val duration = collectButtonManager.miningDuration
        // Example: recharge 10000 ms and mining 3000 ms give a minimum gap of 14000 ms; a press
        // 12000 ms after the last recorded mine is refused with "please wait".
        val minDelay = collectButtonManager.rechargeDuration + duration + 1000
        if (timeSinceLastMineResponse < minDelay) {
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "please wait")
            collectButtonManager.recharge()
            return
        }
        // Sentinels are counted only when Bluetooth is used. A mine with none increments the
        // no-sentinel count, and a mine with at least one clears showEarnMore.
        val sentinels = if (BluetoothManager.useBluetooth) BluetoothManager.nearbyDeviceCount()
        else 0
        if (sentinels < 1) minePresenter.incrementNoSentinelMineCount()
        if (sentinels > 0 && MainApplication.showEarnMore) MainApplication.showEarnMore = false
        if (!mapPresenter.locationIsReady()) {
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "location not ready")
            collectButtonManager.recharge()
            return
        }
        // A mock location updates the last mine time before returning, so the wait gate also
        // applies to a retry.
        if (MainApplication.settings.checkMockLocation && gpsManager.isMockLocation()) {
            statusBarPresenter.delayAutoCollect(5000)
            minePresenter.updateLastMineTime()
            statusBarPresenter.showToast(5000, "fake location")
            collectButtonManager.recharge()
            return
        }
        val latitude = mapPresenter.latitude
        val longitude = mapPresenter.longitude
        val altitude = mapPresenter.altitude
        val accuracy = gpsManager.accuracy
        var inaccurateLocation = false
        // An accuracy above accuracyRequired is always logged and toasted. It blocks the mine only
        // when blockInaccurateLocation is set; otherwise the mine goes ahead with
        // inaccurateLocation true.
        if (MainApplication.settings.checkGPSAccuracy &&
                (accuracy > MainApplication.settings.accuracyRequired)
        ) {
            Lumberjack.logS(LogType.accuracyRequirementNotMet)
            statusBarPresenter.showToast(5000, "inaccurate location")
            if (MainApplication.settings.blockInaccurateLocation) {
                statusBarPresenter.delayAutoCollect(5000)
                minePresenter.updateLastMineTime()
                collectButtonManager.recharge()
                return
            }
            inaccurateLocation = true
        }
        // Uses >=, so exactly ±90 latitude or ±180 longitude is also rejected, as is any
        // out-of-range value.
        if (abs(latitude) >= 90.0 || abs(longitude) >= 180.0) {
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "invalid lat/lon")
            collectButtonManager.recharge()
            return
        }
        val maphash = mapPresenter.maphashForMine
        val button = collectButtonManager.lastButtonPressSource
        // Automatic and shake presses skip mines outside home base when auto-mining is locked to
        // it. The identity comparison works because CollectButtonPressSource values are single
        // instances.
        if (button !== CollectButtonPressSource.USER_PRESS &&
                statusBarPresenter.isAutoMiningLockedToHomeBase() &&
                !mapPresenter.wouldMineBeInHomeBase(maphash)
        ) {
            info("sendMineRequest skipping automine because not in home base")
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "not in home base")
            collectButtonManager.recharge()
            return
        }
        // A user press outside a home base holding more than 1 stops here and asks first. Choosing
        // Yes only clears home base, so the user must press again to mine.
        if (collectButtonManager.lastButtonPressSource === CollectButtonPressSource.USER_PRESS &&
                mapPresenter.homeBaseAmount > 1 && !mapPresenter.wouldMineBeInHomeBase(maphash)
        ) {
            info("sendMineRequest skipping manual geomine because not in home base")
            collectButtonManager.recharge()
            val dialog = Dialog(this@MainMapActivity)
            val confirmBinding = AlertConfirmGenericBinding.inflate(layoutInflater)
            dialog.setContentView(confirmBinding.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            confirmBinding.genericConfirmTitle.text = "Are you sure?"
            confirmBinding.genericConfirmText.text =
                "Your Home Base has an accrued bonus which will be reset if you Geomine outside of it. Do you want to clear Home Base?"
            confirmBinding.genericConfirmNo.setOnClickListener { view: View -> dialog.cancel() }
            confirmBinding.genericConfirmYes.setOnClickListener { view: View ->
                clearHomeBaseAndDismiss(
                    dialog, view
                )
            }
            dialog.show()
            return
        }
        // Called after all checks have passed, so home base is turned off only for a mine that
        // will really be sent.
        mapPresenter.turnOffHomeBaseIfNotInArea(maphash)
        val ibeacons = BluetoothManager.ibeacons
        info("ibeacons ($ibeacons)")
        val jsonRequest = JSONObject()
        jsonRequest.put("maphash", maphash)
        jsonRequest.put("latitude", latitude)
        jsonRequest.put("longitude", longitude)
        jsonRequest.put("ssid", MainApplication.ssid)
        jsonRequest.put("altitude", altitude)
        jsonRequest.put("accuracy", accuracy)
        jsonRequest.put("sentinels", sentinels)
        jsonRequest.put("ibeacons", ibeacons)
        jsonRequest.put("appVersion", MainApplication.currentVersionCode)
        jsonRequest.put("foregroundLocation", MainApplication.fineLocationPermissionApproved)
        jsonRequest.put(
            "backgroundLocation", MainApplication.backgroundLocationPermissionApproved
        )
        jsonRequest.put("speed", gpsManager.speedMph())
        jsonRequest.put("inaccurateLocation", inaccurateLocation)
        jsonRequest.put("direction", gpsManager.compassDirection())
        try {
            jsonRequest.put("directionDegrees", gpsManager.bearing)
        } catch (e: Exception) {
            info("directionDegrees exception " + e.message, e)
        }
        jsonRequest.put("auto", statusBarPresenter.isAutoMining())
        jsonRequest.put("useTiers", MainApplication.settings.useTiers)
        jsonRequest.put("color", MainApplication.userTileColor)
        // Basic-plan requests send mobNearby plus one and a team of 0; other plans send only the
        // team count.
        if (accountPresenter.getCurrentPlan() == "basic") {
            jsonRequest.put("mob", mapPresenter.mobNearby + 1)
            jsonRequest.put("team", 0)
        } else {
            jsonRequest.put("team", mapPresenter.teamNearby)
        }
        val homeBase = mapPresenter.homeBaseAmount
        jsonRequest.put("homeBase", homeBase)
        // Ghost mode is on when home base has an amount and the setting allows it, or whenever the
        // user does not prefer visible tiles.
        jsonRequest.put(
            "ghostMode",
            (homeBase > 0 && MainApplication.settings.allowHomeBaseGhostMode) || !MainApplication.prefersVisibleTiles
        )

        // A physical NFC sentinel's scan data takes precedence. Otherwise a virtual sentinel sends
        // rebillyId as its id with type "virtual".
        if (nfcPresenter.isNfcSentinelActive()) {
            jsonRequest.put("nfcId", LocalConfig.nfcId)
            jsonRequest.put("nfcType", LocalConfig.nfcType)
            jsonRequest.put("nfcScanTime", MainApplication.nfcScanTime)
            jsonRequest.put("nfcScanTimeEnd", MainApplication.nfcScanTimeEnd)
            jsonRequest.put("nfcScanCount", MainApplication.nfcScanCount)
            jsonRequest.put("nfcCmac", MainApplication.nfcCmac)
        } else if (MainApplication.hasVirtualNfcSentinel()) {
            jsonRequest.put("nfcId", MainApplication.rebillyId)
            jsonRequest.put("nfcType", "virtual")
        }
        info("mining maphash $maphash lat $latitude lon $longitude sentinels $sentinels ibeacons $ibeacons")
        // These are recorded before the ring is sent, so a failing request still counts toward the
        // wait gate and the session count.
        minePresenter.updateLastMineTime()
        minePresenter.incrementSessionMineCount()
        lastMinedMaphash = maphash
        ringRequest(true, jsonRequest)
        // An audio ad is shown right after a mine is sent, only while auto-mining, when such ads
        // are allowed, not disabled by the user, and one is available.
        if (statusBarPresenter.isAutoMining() && MainApplication.settings.allowOdeeoAds &&
            !MainApplication.getAudioAdsDisabled() && OdeeoManager.isAdAvailable()
        ) {
            OdeeoManager.showAd()
        }
    }

    /**
     * Yes-button handler of the sendMineRequest confirmation. It clears home base and closes the
     * dialog without starting a mine.
     */
    private fun clearHomeBaseAndDismiss(dialog: Dialog, view: View) {
        mapPresenter.clearHomeBase()
        dialog.cancel()
    }

    /**
     * Last step of handleResume. It applies style, tracking and camera defaults, and start3 runs
     * only when mapPresenter.setupMap calls back.
     */
    private fun setupMap() {
        info("setupMap")
        // The map style falls back to defaultMapStyle unless style selection is allowed.
        if (BluetoothManager.useBluetooth) BluetoothManager.setDeviceNames()
        subscriptionPresenter.checkSubscription()
        if (MainApplication.settings.allowMapStyleSelection) {
            mapPresenter.setMapStyle(MainApplication.mapStyle)
        } else {
            mapPresenter.setMapStyle(MainApplication.defaultMapStyle)
        }
        mapPresenter.setMapTracking(MainApplication.mapTracking)
        mapPresenter.setCameraDefaults(
            MainApplication.settings.defaultMapZoom,
            MainApplication.settings.defaultMapTilt
        )
        mapPresenter.setupMap(this) {
            start3()
        }
    }

    /**
     * Copies the current location, bearing (truncated to a whole number), speed, plan and balance
     * into the shared XyoPanelManagerData before any report reads it.
     */
    private fun setupXyoPanelManagerData() {
        XyoPanelManagerData.quadkey = mapPresenter.maphashForMine
        XyoPanelManagerData.latitude = mapPresenter.latitude
        XyoPanelManagerData.longitude = mapPresenter.longitude
        XyoPanelManagerData.altitudeMeters = mapPresenter.altitude
        XyoPanelManagerData.directionDegrees = gpsManager.bearing.toInt()
        XyoPanelManagerData.speedKph = gpsManager.speed.toDouble()
        XyoPanelManagerData.planType = accountPresenter.getCurrentPlan()
        XyoPanelManagerData.xyoCollected = assetsPresenter.xyoCollected
    }

    /**
     * Returns false when big-win witnessing is off and true on every ring when not optimizing.
     * Example: last true at 100000 ms and now 150000 ms gives 160000 < 150000 false, so no witness
     * is requested.
     */
    private fun shouldBigWinWitness(): Boolean {
        if (!MainApplication.settings.allowBigWinWitness) return false
        val now = System.currentTimeMillis()
        if (!MainApplication.settings.optimizeShouldBigWinWitness) return true
        // at most once a minute, or again if the clock went backwards
        var result = false
        if (optimizeShouldBigWinWitnessTime + 60000 < now || optimizeShouldBigWinWitnessTime > now) {
            result = true
        }
        // The timestamp only moves when true is returned, so the 60 second window counts from the
        // last ring that asked.
        if (result) optimizeShouldBigWinWitnessTime = now
        return result
    }

    /**
     * Only mining rings can claim drops. Without optimization every mining ring claims; otherwise
     * claims are limited to one per 60 seconds unless the user stands on a drop tile.
     */
    private fun shouldClaimDropsOnRing(isMining: Boolean): Boolean {
        val now = System.currentTimeMillis()
        if (!isMining) return false
        if (!MainApplication.settings.optimizeClaimDrops) {
            lastClaimDropsTime = now
            return true
        }
        // standing on a drop forces a claim right away
        if (isOnDropTile()) lastClaimDropsTime = 0L
        var result = false
        // Standing on a drop set the time to 0 above, so 0 + 60000 < now is true and the claim
        // goes out immediately.
        if (lastClaimDropsTime + 60000 < now || lastClaimDropsTime > now) {
            result = true
        }
        if (result) lastClaimDropsTime = now
        return result
    }

    /**
     * Same 60 second window as shouldBigWinWitness, written the other way round: false only while
     * the last request is within the past 60000 ms and not in the future.
     */
    private fun shouldGeoclaimInfo(): Boolean {
        val now = System.currentTimeMillis()
        if (!MainApplication.settings.optimizeShouldGeoclaimInfo) return true
        var result = true
        if (optimizeShouldGeoclaimInfoTime + 60000 >= now && optimizeShouldGeoclaimInfoTime <= now) result =
            false
        if (result) optimizeShouldGeoclaimInfoTime = now
        return result
    }

    /**
     * Checked in priority order: nearby drops are requested when not optimizing, whenever drops
     * are claimed, every 20 seconds in gamified travel mode, whenever the mode wants geodrops, and
     * otherwise at most once per 60 seconds. Each true result restamps the time.
     */
    private fun shouldGetNearbyDropsOnRing(shouldClaimDrops: Boolean): Boolean {
        val now = System.currentTimeMillis()
        if (!MainApplication.settings.optimizeGetNearbyDrops) {
            info("nearbyDrops = true (not optomizeGetNearbyDrops)")
            lastGetNearbyDropsTime = now
            return true
        }
        if (shouldClaimDrops) {
            lastGetNearbyDropsTime = now
            return true
        }
        // Example: in travel mode with the last request 10000 ms ago, this is skipped, and the
        // general 60 second window below then returns false unless the mode asks for geodrops.
        if (modesPresenter.isInGamifiedTravelMode() && lastGetNearbyDropsTime + 20000 < now) {
            lastGetNearbyDropsTime = now
            return true
        }
        if (modesPresenter.shouldLookForGeodrops()) {
            lastGetNearbyDropsTime = now
            return true
        }
        var result = true
        if (lastGetNearbyDropsTime + 60000 >= now && lastGetNearbyDropsTime <= now) result =
            false
        if (result) lastGetNearbyDropsTime = now
        return result
    }

    /**
     * Like shouldGeoclaimInfo, but with a 600000 ms (10 minute) window.
     */
    private fun shouldSweepstakesWitness(): Boolean {
        val now = System.currentTimeMillis()
        if (!MainApplication.settings.optimizeShouldSweepstakesWitness) return true
        var result = true
        if (optimizeShouldSweepstakesWitnessTime + 600000 >= now && optimizeShouldSweepstakesWitnessTime <= now) result =
            false
        if (result) optimizeShouldSweepstakesWitnessTime = now
        return result
    }

    /**
     * Runs each time setupMap's callback fires after a resume. It performs once-per-resume work:
     * analytics, consuming pending deeplink and NFC data, one-shot notices, starting ad and survey
     * SDKs, and finally refreshing the mine loop so a ring goes out.
     */
    private fun start3() {
        info("start3")
        Lumberjack.setSourceAndCampaign()
        MainApplication.sendPixelConversionInfoIfNotAlreadySent()
        if (Lumberjack.pixelIsInitialized()) {
            Lumberjack.logOneTimeEvent(LogType.firstLogin)
        }
        Lumberjack.logOneTimeEvent(LogType.initialMainScreenShown)
        Lumberjack.setAnalyticsUserProperty("OriginCountry", MainApplication.countryCodeLocale)
        // If auto-collect has been disabled remotely but is still on locally, it is toggled off.
        if (!MainApplication.settings.autoCollectEnabled && statusBarPresenter.isAutoMining()) {
            statusBarPresenter.toggleAutoCollect()
        }
        if (MainApplication.isAnonymousUser()) {
            alertManager.checkPromptToCreateAccount(this)
        }
        screensaverPresenter.startScreensaveTimer()
        DevTest.runStartupTests()
        info("resumeAmountToast ${MainApplication.resumeAmountToast}")
        // A positive resumeAmountToast is shown once and reset to 0 so it is not shown again.
        if (MainApplication.resumeAmountToast > 0.0) {
            val amount = MainApplication.resumeAmountToast
            MainApplication.resumeAmountToast = 0.0
            sendEvent(CoinEvent.AmountToast(amount))
        }
        val daysSinceInstall = getDaysSinceInstall()
        // The ratings prompt needs more than 3 rounded days since install, so 3.5 days counts.
        // Math.random() > 0.01 passes about 99 times in 100, and once shown, okToPromptRatings is
        // cleared.
        if (MainApplication.okToPromptRatings && !MainApplication.isAnonymousUser()) {
            if (daysSinceInstall > 3) {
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
        // Picked up by the next ringResponse, so background rewards are checked after the first
        // fresh ring.
        checkBackgroundRewards = true
        if ("pro" == MainApplication.lastPurchasedPlan) {
            val localConfig = LocalConfig
            if (!localConfig.seenProPurchaseInfo) {
                localConfig.seenProPurchaseInfo = true
                subscriptionPresenter.showProActivatedScreen()
            }
        }
        MainApplication.pilgrimManager.start(this@MainMapActivity)
        if (MainApplication.showFirstLocationPermissionPrompt) {
            MainApplication.showFirstLocationPermissionPrompt = false
            // The first-run permission prompt is shown at most once and only when fine location is
            // not yet granted.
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
        if (MainApplication.showBackgroundLocationEnabledNotice2) {
            MainApplication.showBackgroundLocationEnabledNotice2 = false
            if (MainApplication.backgroundLocationPermissionApproved) {
                // we now have background location permissions
                rewardedScansPresenter.showIntroFeaturesActive()
            } else {
                rewardedScansPresenter.showIntroLocationNeeded()
            }
        }
        if (MainApplication.surveyWasOpened) {
            if (MainApplication.showSurveyExitInfo) {
                MainApplication.showSurveyExitInfo = false
                inbrainManager.showSurveyExitInfo(this)
            }
        }
        // Cleared after every start3, so the exit notice can only follow a survey opened before
        // this resume.
        MainApplication.surveyWasOpened = false
        if (MainApplication.isRewardedVisitsAllowed()) {
            InMarket.startService()
        } else {
            InMarket.stopService()
        }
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
            // Init errors are not shown to the user here.
            PrivoNorManager.showInitErrors = false
            PrivoNorManager.initialize(this@MainMapActivity)
        } catch (e: Exception) {
            info("PrivoNorManager init error $e")
        }
        AdGemManager.initialize()
        // uid is non-null here because handleResume signs out and returns before setupMap whenever
        // MainApplication.uid is null.
        AdGemManager.setUser(MainApplication.uid!!)
        AdGemManager.registerCallback()
        if (MainApplication.settings.allowCarrierDetection) {
            try {
                // A missing telephony service leaves the carrier as "".
                val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                MainApplication.carrier = telephonyManager?.networkOperatorName ?: ""
                info("carrier: ${MainApplication.carrier}")
            } catch (e: Exception) {
                info("carrier detection error $e")
            }
        }
        info("start3 refreshing loop country ${MainApplication.countryCode}")
        // Forces an immediate refresh ring, which also triggers attemptNextAutomine through
        // ringResponse.
        minePresenter.refreshLoop(true)
        adsPresenter.onAppReady()
        statusBarPresenter.updatePinDisplayVisibility()
        GallevoManager.showDrivingAnalysisReminderAlert(this@MainMapActivity)
    }

    @Suppress("unused")
    @Subscribe
    fun AudioAdCompleted(event: CoinEvent.AudioAdCompleted) {
        // The displayed balance is only raised, never lowered, by this event.
        if (assetsPresenter.xyoCollected < event.xyoCollected) {
            assetsPresenter.xyoCollected = event.xyoCollected
            assetsPresenter.updateXyoDisplay()
        }
        val coinCollected = event.amount
        val usd = event.revenue
        // Example: revenue 0.02, coinToUsd 0.001 and 5 coins give 0.02 - 0.005 = 0.015 logged as
        // the cost value.
        var xyoCollectionCost = usd - MainApplication.settings.coinToUsd * coinCollected
        Lumberjack.logRevenue(RevenueType.odeoo, usd, xyoCollectionCost, accountPresenter.currentPlan)
        statusBarPresenter.showAmountPopDown(coinCollected)
    }

    @Suppress("unused")
    @Subscribe
    fun BackgroundRewardsAvailable(@Suppress("UNUSED_PARAMETER") event: CoinEvent.BackgroundRewardsAvailable) {
        info("background rewards available")
        // When background rewards are pinned, only the pin tooltip is shown and the dialog waits
        // for a pin click.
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
        // If nothing can be collected, the pin opens the background rewards explainer instead.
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
        // Sends a refresh ring that claims the tapped drop remotely. lastGetNearbyDropsTime is
        // reset, so this ring also asks for nearby drops, because 0 + 60000 >= now is false when
        // optimizing and always true when not.
        if (!MainApplication.settings.allowRemoteGeodropCollect) {
            info("allowRemoteGeodropCollect is false")
            return
        }
        info("collecting remote geodrop")
        lastGetNearbyDropsTime = 0L
        val latitude = mapPresenter.latitude.toDouble()
        val longitude = mapPresenter.longitude.toDouble()
        val jsonRequest = JSONObject()
        jsonRequest.put("latitude", latitude)
        jsonRequest.put("longitude", longitude)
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
        // The && short-circuits, so substring runs only when remote collect is allowed. Both
        // maphashes must then have at least 20 characters, and only those 20-character prefixes
        // are compared for being the same or neighbouring cells.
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
        // Modes stay locked while the gift progress bar is showing.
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
        // Without location permission nothing is mined. Only a real user press leads to the
        // permission prompt; auto and shake presses just return.
        if (!MainApplication.fineLocationPermissionApproved) {
            info("geomine button press but location permission is not approved")
            if (event.source == CollectButtonPressSource.USER_PRESS) {
                sendEvent(CoinEvent.FeatureRequiresLocationPermission())
            }
            return
        }
        reCenterMapForMineRequest()
        // Pressing on a quadkey already mined, while no mine is in progress, shows an alert
        // instead of animating.
        if (collectButtonManager.isOnMinedQuadkeyAndNotInProgress()) {
            alertManager.showAlreadyGeominedAlert(this)
            return
        }
        // With more than 1 accrued in home base, a press outside it asks first. Yes clears both
        // the stored home base maphash and the presenter's state, then mines. Inside home base, or
        // with 1 or less, the press goes straight through.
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
                    MainApplication.setHomeBaseMaphash("")
                    mapPresenter.clearHomeBase()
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
        // Resetting the "called" flag lets startSense360 run again with the new location feedback
        // setting.
        this@MainMapActivity.sense360Manager.setCalledStartSense360(false)
        this@MainMapActivity.sense360Manager.startSense360(applicationContext, MainApplication.isLocationFeedbackEnabled())
        sendEvent(CoinEvent.UpdateRewardedTasksNotification())
    }

    @Suppress("unused")
    @Subscribe
    fun VisitArrival(event: CoinEvent.VisitArrival) {
        info("VisitArrival event ${event.name}")
        handleVisit(false)
    }

    /**
     * Consumes MainApplication.appLinkData once by nulling it, so a later resume does not replay
     * the same link. It maps the target to a screen or upsell; empty and unknown targets do
     * nothing beyond the logging. Several targets open only when Eligibility allows that screen.
     */
    fun checkAppLink() {
        val deeplinkInfo = deeplinkUtil.processDeeplinkUri(MainApplication.appLinkData)
        MainApplication.appLinkData = null

        if (deeplinkInfo.target == "") return

        Lumberjack.log(LogType.deepLinkTriggered, mapOf("data" to deeplinkInfo.target))

        if (deeplinkInfo.attribution != "") {
            info("APPLINK setting deepLinkAttribution to ${deeplinkInfo.attribution}")
            // A non-empty attribution is stored even when the target turns out to be ineligible or
            // unknown.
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
                    // Geoclaim is not opened here. ringResponse opens it after the next reply.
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
                if (Eligibility.isEligibleForScreen(CoinEvent.DialogType.REWARDED_PLAY_SELECTION)) {
                    // Uses the tapjoy offerwall when the local test is active and tapjoy is
                    // enabled, otherwise the ironSource offerwall if allowed, and otherwise
                    // nothing.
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

    /**
     * Consumes pending NDEF data once. When nothing is pending it returns without clearing
     * anything.
     */
    fun checkNfc() {
        val ndefData = MainApplication.ndefData ?: return
        MainApplication.ndefData = null

        info("Discovered NFC: $ndefData")
        nfcPresenter.processNfcRecord(ndefData.toString())
    }

    /**
     * Every touch, including those child views handle, first resets the screensaver timer.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        screensaverPresenter.handleScreenTouched()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Rounds to the nearest day. Example: 3.4 days gives 3 and 3.6 days gives 4. Any failure to
     * read package info gives 0.
     */
    fun getDaysSinceInstall(): Int {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            val msSinceInstall = packageInfo.firstInstallTime
            val daysSinceInstall = (System.currentTimeMillis() - msSinceInstall).toDouble() / (24 * 60 * 60 * 1000)
            Math.round(daysSinceInstall).toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Master-plan users drop at the camera centre and others at their GPS position. The drop is
     * keyed by a level-23 QuadKey, and a true approval logs the drop and forces a refresh ring.
     */
    fun handleGeodropRequested() {
        var latitude: Double = mapPresenter.latitude
        var longitude: Double = mapPresenter.longitude

        if (accountPresenter.getCurrentPlan() == "master") {
            latitude = mapPresenter.cameraLatitude
            longitude = mapPresenter.cameraLongitude
        }

        val geohash = QuadKey(latitude, longitude, 23).quadKey

        dropsPresenter.approveGeodrop(latitude, longitude, geohash) {
            if (it == true) {
                Lumberjack.log(LogType.geodropDropped)
                minePresenter.refreshLoop(true)
            }
        }
    }

    fun handleInMarketAdAvailable() {
        info("INMARKET handleInMarketAdAvailable")

        // The ad is shown only while the rewarded scans dialog is open; otherwise the availability
        // is only logged.
        if (rewardedScansPresenter.isRewardedScansDialogOpen()) {
            info("INMARKET handleInMarketAdAvailable scans is open showing ad")
            InMarket.showAd()
        } else {
            info("INMARKET handleInMarketAdAvailable scans is not open")
        }
    }

    @Throws(JSONException::class)
    fun handleResume() {
        if (emulatorType == "unchecked") {
            info("checking emulator type")
            emulatorType = EmulatorDetection.getEmulatorType()
            info("emulator type $emulatorType")
        }

        // MainApplication.backgroundForegroundTime was set in onPause, so this is the time spent
        // in the background. Example: paused at 100000 ms and resumed at 160400 ms logs 60
        // seconds.
        val backgroundSeconds = Math.round((System.currentTimeMillis() - MainApplication.backgroundForegroundTime) / 1000.toDouble())
        MainApplication.backgroundForegroundTime = System.currentTimeMillis()

        info("appForegrounded seconds $backgroundSeconds")

        val uid = MainApplication.uid
        // MainApplication.uid is nullable while lastUid is not, so a null uid always takes this
        // branch and signs out before anything else runs.
        if (lastUid != uid) {
            if (uid == null) {
                MainApplication.signOut(this)
                return
            }

            lastUid = uid
            MainApplication.lastMineCount = 0

            accountPresenter.achievementManager.setLoadAchievementCallback { }
            accountPresenter.achievementManager.loadAchievements()
        }

        if (MainApplication.appsflyerId == "") {
            MainApplication.appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this) ?: ""
        }

        MainApplication.fineLocationPermissionApproved = permissionsBoss.hasFineLocationPermissionEnabled(this)
        // Background location became a separate permission only at API 29, so below that the fine
        // location grant is copied for both older branches.
        if (Build.VERSION.SDK_INT < 23) {
            MainApplication.backgroundLocationPermissionApproved = MainApplication.fineLocationPermissionApproved
        } else if (Build.VERSION.SDK_INT < 29) {
            MainApplication.backgroundLocationPermissionApproved = MainApplication.fineLocationPermissionApproved
        } else {
            MainApplication.backgroundLocationPermissionApproved = permissionsBoss.hasBackgroundLocationPermissionEnabled(this)
        }
        info("PERMISSION backgroundLocationPermissionApproved = ${MainApplication.backgroundLocationPermissionApproved}")
        info("PERMISSION fineLocationPermissionApproved = ${MainApplication.fineLocationPermissionApproved}")

        if (MainApplication.backgroundLocationPermissionApproved) {
            Lumberjack.setAnalyticsUserProperty("LocationPermission", "always")
        } else if (MainApplication.fineLocationPermissionApproved) {
            Lumberjack.setAnalyticsUserProperty("LocationPermission", "whileInUse")
        } else {
            Lumberjack.setAnalyticsUserProperty("LocationPermission", "denied")
        }

        // The first time fine location is seen granted, a one-time checkin and event are sent and
        // the fact is stored locally.
        if (MainApplication.fineLocationPermissionApproved && !LocalConfig.initialLocationAccepted) {
            LocalConfig.initialLocationAccepted = true
            BackendManager.checkin("LocationAccepted", true, true)
            Lumberjack.logOneTimeEvent(LogType.initialLocationAccepted)
        }

        MainApplication.xyoNetworkAppInstalled = PackageUtil.isPackageInstalled("network.xyo.app", packageManager)
        info("MainApplication.xyoNetworkAppInstalled " + MainApplication.xyoNetworkAppInstalled)

        // While the advertising id is still empty, each resume starts another background lookup.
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

        BluetoothManager.onResume(this)
        updateExtensionDevicePinState()
        accountPresenter.sendConversionInfo()
        setupMap()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        info("MainMapActivity onActivityResult requestCode $requestCode resultCode $resultCode")
        if (requestCode == LoginActivity.ACTIVITY_RESULT_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            if (resultCode == Activity.RESULT_OK) {
                Lumberjack.log(LogType.signedIn, mapOf(Pair("info", "success")))
                startActivity<LoginActivity>()
                finish()
            } else {
                // Sign in failed
                val errorCode = response?.error?.errorCode
                if (errorCode == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    val credential = response?.credentialForLinking
                    val oldUid = MainApplication.uid
                    info("merging account old MainApplication.uid = ${MainApplication.uid}")
                    val auth = FirebaseAuth.getInstance()
                    // The conflict path relies on credentialForLinking being present; with !! a
                    // missing credential throws.
                    auth.signInWithCredential(credential!!)
                        .addOnSuccessListener {
                            info("merged account old uid $oldUid")
                            startActivity<LoginActivity>()
                            finish()
                        }
                        .addOnFailureListener { exception ->
                            info("merging account failed error $errorCode $exception")
                        }
                } else {
                    Lumberjack.log(LogType.signInFailure, mapOf(Pair("error", errorCode.toString())))
                    alert("Sign in failed error $errorCode try again") {
                        positiveButton(android.R.string.ok, SignInRetry(this@MainMapActivity))
                        negativeButton(android.R.string.cancel, SignInCancel(this@MainMapActivity))
                    }.show()
                }
            }
        } else if (requestCode == LoginActivity.ACTIVITY_RESULT_AD_ACTIVITY) {
            info("returned from AdActivity")
        } else if (requestCode == ImagePickerUtil.ACTIVITY_RESULT_PROFILE_IMAGE_SELECTED) {
            info("returned from profile image selection")
            // A profile image is verified only with RESULT_OK and a non-null data Uri.
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                val imageUri = data.data as Uri
                info("resultCode = ok imageUri: $imageUri")
                accountPresenter.verifyNewProfileImage(imageUri)
            } else {
                info("bad resultCode $resultCode")
            }
        } else if (requestCode == MainApplication.VERIFY_LOCATION_IMAGE_CAPTURE) {
            info("returned from VERIFY_LOCATION_IMAGE_CAPTURE")
            rewardedVerificationsPresenter.setLocationImage(null)
        } else if (requestCode == MainApplication.BUSINESS_ENTRIES_IMAGE_CAPTURE) {
            businessEntriesPresenter.imageCaptured()
        } else if (requestCode == ReminderPublisher.REQUEST_CODE_APP_REMINDER) {
            Lumberjack.log(LogType.appReminderOpenedApp)
        } else if (requestCode == ReminderPublisher.REQUEST_CODE_GALLEVO_REMINDER) {
            info("opened app from gallevo reminder")
        } else {
            info("activityResult unknown requestCode $requestCode")
        }

    }

    /**
     * Fetches remote settings only when they need updating. A reply without minRequiredVersion, or
     * no reply, counts as a load error. Each error shows an alert whose button retries, and
     * success continues to remoteConfigLoaded and the version check.
     */
    fun loadRemoteConfig() {
        info("loadRemoteConfig")
        if (MainApplication.settings.needsUpdate()) {
            info("updating remote config")
            val getConfigLatLonJsonObject = JSONObject()
            getConfigLatLonJsonObject.put("command", "getConfigAndroid")
            getConfigLatLonJsonObject.put("os", "android")
            BackendManager.volleyRequest("",
                "LoadingRemoteConfig",
                getConfigLatLonJsonObject) { exc, response ->
                if (exc == null) {
                    if (response != null) {
                        if (response.has("minRequiredVersion")) {
                            MainApplication.settings.update(response)
                            remoteConfigLoaded()
                        } else {
                            info("ALERT volley error getConfig response is null")
                            alert("Configuration load error 8.  Check network connection or try again later") {
                                yesButton(ConfigLoadRetryOnNullResponse(this@MainMapActivity))
                            }.show()
                        }
                    } else {
                        info("ALERT volley error getConfig response is null")
                        alert("Configuration load error 8.  Check network connection or try again later") {
                            yesButton(ConfigLoadRetryOnNullResponse(this@MainMapActivity))
                        }.show()
                    }
                } else {
                    Lumberjack.logS(LogType.getConfigResponseFailed)
                    info("ALERT volley error getConfig $exc")
                    if (!isFinishing) {
                        try {
                            alert("Configuration load error.  Check network connection or try again later") {
                                yesButton(ConfigLoadRetry(this@MainMapActivity))
                            }.show()
                        } catch (exc: Exception) {
                            info("start exception $exc")
                        }
                    }
                }
            }
        } else {
            info("remote config doesn't need update")
            remoteConfigLoaded()
        }
    }

    @Subscribe
    fun onAchievementMintSuccess(event: CoinEvent.AchievementMintSuccess) {
        info("onAchievementMintSuccess achievement: ${event.achievement}")
        LocalConfig.purchasingAchievement = ""
        runOnUiThread {
            Toast.makeText(this, "onAchievementMintSuccess", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The search sheets get the back press first, and the activity's default handling runs only
     * when search is initialized and the sheets did not consume it.
     */
    override fun onBackPressed() {
        info("MainMapActivity onBackPressed")
        if (isMapboxSearchInitialized()) {
            if (mapSearchPresenter.handleOnBackPressed().not()) {
                super.onBackPressed()
            }
        }
    }

    @Subscribe
    fun onCheckForNearbyScanLocations(event: CoinEvent.CheckForNearbyScanLocations) {
        // Needs rewarded scans to be allowed and a location fix. force is passed through to the
        // presenter.
        if (MainApplication.isRewardedScansAllowed) {
            if (mapPresenter.locationIsReady()) {
                rewardedScansPresenter.checkForNearbyLocations(event.force)
            }
        }
    }

    @Subscribe
    fun onCheckIfInMarketAdIsReady(event: CoinEvent.CheckIfInMarketAdIsReady) {
        if (MainApplication.isRewardedVisitsAllowed) {
            if (InMarket.isAdReady()) {
                info("INMARKET ad is ready")
                InMarket.checkPreRoll(this)
            }
        }
    }

    @Subscribe
    fun onCheckIfScansAreNearby(event: CoinEvent.CheckIfScansAreNearby) {
        val latitude = mapPresenter.latitude
        val longitude = mapPresenter.longitude
        rewardedScansPresenter.checkIfScansAreNearby(latitude, longitude)
    }

    /**
     * Clears home base locally and sends a refresh ring right away instead of waiting for the
     * loop.
     */
    @Subscribe
    fun onClearHomeBase(event: CoinEvent.ClearHomeBase) {
        mapPresenter.clearHomeBase()
        ringRequest(false, JSONObject())
    }

    @Subscribe
    fun onClearMinedMaphashRequest(event: CoinEvent.ClearMinedMaphashRequest) {
        // The log shows maphashToClear, while the request handled by minePresenter uses the
        // maphash carried by the event.
        info("onClearMinedMaphashRequest requested to clear maphash $maphashToClear")
        minePresenter.handleClearMaphashRequest(
            this@MainMapActivity, event.maphash, inbrainManager, gamesPresenter, modesPresenter
        )
    }

    /**
     * Builds the screen in dependency order. The binding and search come first, then presenters
     * whose constructors need earlier ones (account before sharing and map, map and status bar
     * before claim), then callbacks, tooltips and SDKs. Some callbacks read presenters assigned
     * further down, such as modesPresenter and statusBarPresenter, so they must not fire before
     * this method completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainmapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Forces light mode for the whole app through the global night-mode setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // force light
        info("MainMapActivity onCreate")

        ScreenZoom.overrideScreenZoom(this) // custom zoom levels
        initializeMapboxSearch(savedInstanceState)

        // Screen saver Presenter and View
        screensaverPresenter = ScreensaverPresenter(ScreensaverModel())
        screensaverPresenter.attachView(ScreensaverView(this, screensaverPresenter))

        // Results arrive off the UI thread, so they are moved to it before touching views. The pin
        // flags are set only on the transition from zero devices to some.
        BluetoothManager.bleScanner.setCallback{ address, nearbyDeviceCount ->
            runOnUiThread {
                info("bleScanner callback $nearbyDeviceCount")
                val gd = MainApplication
                // when nearby devices first show up, pin the extension devices
                if (gd.nearbyDeviceCount == 0 && nearbyDeviceCount > 0) {
                    gd.everSeenSentinel = true
                    gd.extensionDevicesPinned = true
                }
                statusBarPresenter.updateDeviceCount(nearbyDeviceCount)
                updateExtensionDevicePinState()
            }
        }

        // set up the shake sensor
        shakeSensor = ShakeSensor()
        shakeSensor.onCreate(this){
            handlePhoneShake()
        }

        // Set up Account Presenter and View
        accountPresenter = AccountPresenter(AccountModel())
        accountPresenter.attachView(AccountView(this, accountPresenter))

        // Set up Sharing Presenter and View
        sharingPresenter = SharingPresenter(SharingModel(), accountPresenter)
        sharingPresenter.attachView(SharingView(this, sharingPresenter))

        // Set up the Map Presenter and View
        mapPresenter = MapPresenter(MapModel(), accountPresenter)
        mapPresenter.attachView(MapView(this, mapPresenter))
        // Activate the map
        mapPresenter.onCreate(
            this,
            findViewById<com.mapbox.mapboxsdk.maps.MapView>(R.id.mapView)!!,
            savedInstanceState
        )

        // set callback for when a quadkey is mined
        mapPresenter.setOnMinedQuadkeyCallback { isOnMinedQuadkey ->
            collectButtonManager.onMinedQuadkey(isOnMinedQuadkey)
        }

        // set callback for when the location changes
        mapPresenter.setLocationChangedCallback { isOnMinedQuadkey, didMineStatusChanged, currentQuadkey ->
            if (didMineStatusChanged) {
                // The crosshair is shown when the tracked quadkey differs from the one at the last
                // GPS fix, as when master-plan camera moves drive the location.
                if (currentQuadkey != mapPresenter.latLonToQuadkey(
                        gpsManager.lastLatitude, gpsManager.lastLongitude)) {
                    mapPresenter.showCrosshair(true)
                } else {
                    mapPresenter.showCrosshair(false)
                }
            }
            collectButtonManager.onMinedQuadkey(isOnMinedQuadkey)
            // Each location change may trigger an automine, since moving can reach an unmined
            // quadkey.
            attemptNextAutomine("location changed")
            modesPresenter.handleModeDataUpdate(gpsManager)
        }
        // set callback for when the camera moves
        mapPresenter.setCameraLocationChangedCallback{ cameraLatitude, cameraLongitude ->
            if (cameraLatitude != null) {
                // Null camera values leave the last stored camera position unchanged.
                MainApplication.lastCameraLatitude = cameraLatitude
            }
            if (cameraLongitude != null) {
                MainApplication.lastCameraLongitude = cameraLongitude
            }
            if (accountPresenter.currentPlan == "master") {
                // on the master plan, camera moves are handled as location changes
                mapPresenter.handleLocationChange(cameraLatitude, cameraLongitude, false)
            }
        }
        // set the color of the current quadkey tile
        mapPresenter.setUserTileColor(MainApplication.userTileColor)

        // Set up Mine Presenter and View
        minePresenter = MinePresenter(MineModel())
        minePresenter.attachView(MineView(this, minePresenter))
        // The mine loop's periodic tick is an empty refresh ring.
        minePresenter.refreshLoopCallback = {
            ringRequest(false, JSONObject())
        }

        // Set up StatusBar Presenter and View
        statusBarPresenter = StatusBarPresenter(StatusBarModel())
        statusBarPresenter.attachView(StatusBarView(this, statusBarPresenter, accountPresenter))
        // Turning auto-collect on recentres the map and tries a mine immediately. Turning it off
        // does nothing here.
        statusBarPresenter.callbackAutoCollectChanged = { isChecked ->
            if (isChecked) {
                reCenterMapForMineRequest()
                attemptNextAutomine("autocollect toggled")
            }
        }
        statusBarPresenter.callbackGetMob = {
            statusBarPresenter.showMobInfo(mapPresenter.mobNearby)
        }
        statusBarPresenter.callbackGetTeam = {
            statusBarPresenter.showTeamInfo(mapPresenter.teamNearby)
        }

        // Set up Assets Presenter and View
        assetsPresenter = AssetsPresenter(AssetsModel())
        assetsPresenter.attachView(AssetsView(this, assetsPresenter, accountPresenter))
        // Opening the geodrop history from the assets view stops auto-collect first.
        assetsPresenter.setGeodropConfigPressed{
            statusBarPresenter.turnOffAutoCollect()
            dropsPresenter.showGeodropHistory()
        }

        // Set up Drops Presenter and View
        dropsPresenter = DropsPresenter(DropsModel(), assetsPresenter, accountPresenter)
        dropsPresenter.attachView(DropsView(this, dropsPresenter))
        dropsPresenter.updateNotifications()
        // Both drop callbacks animate the balance through IncrementBalance events with a 3000 ms
        // duration.
        dropsPresenter.dropCollectedCallback = { recalledPosition, dropPosition ->
            handleDropCollect(recalledPosition, dropPosition)
        }
        dropsPresenter.dropRecalledCallback = { recalledPosition, currentPosition ->
            handleDropRecall(recalledPosition, currentPosition)
        }
        dropsPresenter.dropRequestedCallback = {
            handleGeodropRequested()
        }
        binding.geodropButtonSection.setOnClickListener(MainMapClickListener(this, 1))

        // Set up Claim Presenter and View
        claimPresenter = ClaimPresenter(ClaimModel(), mapPresenter, accountPresenter, statusBarPresenter, gpsManager)
        claimPresenter.attachView(ClaimView(this, claimPresenter))
        binding.geoclaimButtonSection.setOnClickListener(MainMapClickListener(this, 3))
        // The claimed callback's value is treated as the new account balance by
        // handleClaimXyoAdjust.
        claimPresenter.areaClaimedCallback = { xyoDropped ->
            handleClaimXyoAdjust(xyoDropped)
        }

        // Set up Refer Presenter and View
        referralPresenter = ReferralPresenter(ReferralModel())
        referralPresenter.attachView(ReferralView(this, referralPresenter))

        // Set up Ads Presenter and View
        adsPresenter = AdsPresenter(AdsModel(), assetsPresenter, statusBarPresenter, accountPresenter)
        adsPresenter.attachView(AdsView(this, adsPresenter))

        // Set up Bigwin Presenter and View
        bigwinPresenter = BigWinPresenter(BigWinModel(), statusBarPresenter)
        bigwinPresenter.attachView(BigWinView(this, bigwinPresenter))

        // Set up Background Rewards Presenter and View
        backgroundRewardsPresenter = BackgroundRewardsPresenter(BackgroundRewardsModel(), this, mapPresenter)
        backgroundRewardsPresenter.attachView(BackgroundRewardsView(this, backgroundRewardsPresenter))
        backgroundRewardsPresenter.attachAccountPresenter(accountPresenter)

        // Set up Bonus Drop Presenter and View
        bonusDropsPresenter = BonusDropsPresenter(BonusDropsModel(), this, accountPresenter)
        bonusDropsPresenter.attachView(BonusDropsView(this, bonusDropsPresenter))

        // Set up Hodl Drop Presenter and View
        hodlPresenter = HodlPresenter(HodlModel(), statusBarPresenter)
        hodlPresenter.attachView(HodlView(this, hodlPresenter))

        // Set up SubscriptionPresenter and View
        subscriptionPresenter = SubscriptionPresenter(SubscriptionModel(), accountPresenter, this)
        subscriptionPresenter.attachView(SubscriptionView(this, subscriptionPresenter))

        // Set up Gift Presenter and View
        giftPresenter = GiftPresenter(GiftModel())
        giftPresenter.attachView(GiftView(this, giftPresenter))

        // Set up Games Presenter
        gamesPresenter = GamesPresenter(GamesModel(), this)

        // Set up NFC Presenter and View
        nfcPresenter = NfcPresenter(NfcModel(), statusBarPresenter, accountPresenter, mapPresenter, sharingPresenter)
        nfcPresenter.attachView(NfcView(this, nfcPresenter))

        // Set up XyoWorld Presenter and View
        xyoWorldPresenter = XyoWorldPresenter(XyoWorldModel())
        xyoWorldPresenter.attachView(XyoWorldView(this, xyoWorldPresenter))

        // Set up RewardedScans Presenter and View
        rewardedScansPresenter = RewardedScansPresenter(RewardedScansModel(), this)
        rewardedScansPresenter.attachView(RewardedScansView(this, rewardedScansPresenter))

        // Set up Rewarded Verifications Presenter and View
        rewardedVerificationsPresenter = RewardedVerificationsPresenter(RewardedVerificationsModel(), this)
        rewardedVerificationsPresenter.attachView(RewardedVerificationsView(this, rewardedVerificationsPresenter))

        // Set up RewardedTasks Presenter and View
        rewardedTasksPresenter = RewardedTasksPresenter(RewardedTasksModel(), this)
        rewardedTasksPresenter.attachView(RewardedTasksView(this, rewardedTasksPresenter))

        // assign callbacks to settings dialog
        settingsDialog = SettingsDialog(this)
        // The style and tracking names are the keys of the presenter maps, converted to lists for
        // the dialog.
        settingsDialog?.setMapStyles(ArrayList(mapPresenter.mapStyles.keys.toSet()))
        settingsDialog?.setMapTrackings(ArrayList(mapPresenter.mapTrackings.keys.toSet()))
        settingsDialog?.setMapStyleChangeCallback { style ->
            MainApplication.mapStyle = style
            mapPresenter.changeMapStyle(style)
        }
        settingsDialog?.setTileColorChangeCallback { hexColor ->
            MainApplication.userTileColor = hexColor
            mapPresenter.setUserTileColor(MainApplication.userTileColor)
        }
        settingsDialog?.setShakeChangeCallback { isShakeEnabled->
            shakeSensor.toggle(isShakeEnabled)
        }

        // add the callback for the buttons and icons that take the user to other screens
        binding.headerPlusIcon.setOnClickListener{
            rewardedScansPresenter.rewardedScansPopup()
        }
        binding.headerAccountIcon.setOnClickListener(MainMapClickListener(this, 4))

        // if the user is anonymous, it is time to show the prompt.
        val gd = MainApplication
        // Anonymous users are flagged for the create-account prompt only after the first run.
        // start3 then checks that flag.
        if (gd.isAnonymousUser && !LocalConfig.isFirstApplicationRun) {
            alertManager.setPromptToCreateAccount(true)
        }
        // The collected-amount overlay starts fully transparent until an animation shows it.
        binding.animatedCollectedAmount.alpha = 0F

        // Activate the GPS Manager and handle location updates
        gpsManager.onCreate(this)
        // GPS fixes are always stored, but on the master plan they do not move the mined location;
        // camera moves do that instead. Exceptions from the map update are logged so the GPS
        // callback keeps running.
        gpsManager.setLocationUpdateCallback { lat, lon ->
            gd.lastGPSLatitude = lat
            gd.lastGPSLongitude = lon
            if (accountPresenter.currentPlan != "master") {
                try {
                    mapPresenter.handleLocationChange(lat, lon, true)
                } catch (ex: Exception) {
                    info("gpsManager.setLocationUpdateCallback exception ${ex.toString()}" )
                }
            }
        }
        // The button's three callbacks run in animation order: start clears tooltips and
        // recentres, middle sends the mine, and end tries the next automine.
        collectButtonManager.onCreate(
            binding.collectButtonId, binding.collectProgressId
        )
        collectButtonManager.setCallbackNotReady {
            binding.tooltipGeomineLayout.visibility = View.GONE
        }
        collectButtonManager.setCallbackStart {
            info("collect button START animation")
            if (statusBarPresenter.isAutoMining) {
                statusBarPresenter.flashAutoCollectFeedback()
            }
            binding.tooltipGeomineLayout.visibility = View.GONE
            binding.tooltipTileLayout.visibility = View.GONE
            assetsPresenter.clearCollectedAssetDisplay()
            reCenterMapForMineRequest()
        }
        collectButtonManager.setCallbackMiddle {
            info("collect button MIDDLE animation")
            // if currently on the mined-already quadkey, show a toast and cancel the request
            if (mapPresenter.isOnMinedQuadkey) {
                // Standing on a mined quadkey at mid-animation cancels the mine, recharges the
                // button and holds auto-collect for 10 seconds.
                info ("already on a mined quadkey")
                statusBarPresenter.showToast(5000L,"already collected")
                statusBarPresenter.delayAutoCollect(10000L)
                collectButtonManager.recharge()
            } else {
                sendMineRequest()
            }
        }
        // Tries the next automine at the end of each button animation, which keeps auto-collect
        // going.
        collectButtonManager.setCallbackEnd {
            attemptNextAutomine("collect button animation end")
        }

        // Set up Modes Presenter and View
        modesPresenter = ModesPresenter(ModesModel(), mapPresenter)
        modesPresenter.attachView(ModesView(this, modesPresenter))
        modesPresenter.loadGamifiedDestination()
        modesPresenter.restoreMode()


        info("DEVICE ID = ${gd.deviceId}  DEVICE NAME = ${gd.deviceName}  SSID = ${gd.ssid}")
        info("uid = ${gd.uid}  isAnonymous = ${gd.isAnonymousUser}")
        info("referrer = ${gd.referrer} referrerUid = ${gd.referrerUid}")
        // set a key for any crashes we have
        try{
            // Crashlytics failures are logged and do not stop onCreate.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setUserId(gd.uid ?: "")
            crashlytics.setCustomKey("uid", gd.uid ?: "")
        } catch (ex: Exception) {
            info("crashlytics setup exception $ex")
        }

        // report the first map display
        if (LocalConfig.isFirstApplicationRun) {
            BackendManager.checkin("MapDisplayed", true, true)
        }

        // Pilgrim may start on later runs. On the first run it is held back while the first
        // permission prompt is pending.
        gd.pilgrimManager.okToStartPilgrim = true
        LocalConfig.apply {
            if (isFirstApplicationRun) {
                isFirstApplicationRun = false
                gd.pilgrimManager.okToStartPilgrim = false
                // on a new install, show the first location permission prompt
                gd.showFirstLocationPermissionPrompt = true

                // mark that we should show the redeem tooltip for first time users
                gd.showRedeemTooltip = true
                binding.tooltipGeomineLayout.visibility = View.VISIBLE

                // record the install source
                if (gd.isFromReferral) {
                    Lumberjack.logOneTimeEvent(LogType.installFromReferral)
                } else {
                    if (gd.isFromAd) {
                        // Known ad referrers log their own install event. Any other referrer, or a
                        // non-ad install, logs organicInstall.
                        when (gd.referrer) {
                            "restricted" -> Lumberjack.logOneTimeEvent(LogType.installFromRestricted)
                            "googleadwords_int" -> Lumberjack.logOneTimeEvent(LogType.installFromGoogle)
                            "Facebook Ads" -> Lumberjack.logOneTimeEvent(LogType.installFromFacebook)
                            "Twitter" -> Lumberjack.logOneTimeEvent(LogType.installFromTwitter)
                            "snapchat_int" -> Lumberjack.logOneTimeEvent(LogType.installFromSnapchat)
                            "FreePlusShipping" -> Lumberjack.logOneTimeEvent(LogType.installFromFreePlusShipping)
                            else -> {
                                Lumberjack.logOneTimeEvent(LogType.organicInstall)
                            }
                        }
                    } else {
                        Lumberjack.logOneTimeEvent(LogType.organicInstall)
                    }
                }
            } else {
                binding.tooltipGeomineLayout.visibility = View.GONE
            }
            binding.tooltipTileLayout.visibility = View.GONE
            binding.tooltipRedeemLayout.setOnClickListener(MainMapClickListener(this@MainMapActivity, 5))
            binding.tooltipModesLayout.setOnClickListener(MainMapClickListener(this@MainMapActivity, 6))
            binding.tooltipEarnmoreLayout.visibility = View.GONE
            binding.tooltipEarnmoreLayout.setOnClickListener {
                alertManager.showMoreThingsDialog()
            }
            binding.tooltipGeomineLayout.setOnClickListener(MainMapClickListener(this@MainMapActivity, 7))
            binding.tooltipTileLayout.setOnClickListener(MainMapClickListener(this@MainMapActivity, 8))
            binding.settingsDevButton.visibility = View.GONE
            binding.settingsDevButton2.visibility = View.GONE

        }
        // The inBrain SDK is initialized only when rewarded surveys are allowed, but the queue
        // badge is reset to 0 in every case.
        if (gd.isRewardedSurveysAllowed) {
            inbrainManager.initalize(this,gd.uid ?: "")
            inbrainManager.setCallback()
        }
        inbrainManager.updateSurveyQueueNotification(this, 0)
        binding.surveyQueueLayout.setOnClickListener{
            // open the survey page
            TapResearchManager.showSurveyPage(this)
        }
        binding.sweepstakesQueueLayout.setOnClickListener{
            assetsPresenter.sweepstakesQueueClicked()
        }
        assetsPresenter.updateSweepstakesQueueNotification(0)
        InMarket.setAdAvailableCallback {
            handleInMarketAdAvailable()
        }
        binding.rewardedScansLocationQueueLayout.setOnClickListener{
            rewardedScansPresenter.rewardedScansQueue()
        }
        binding.rewardedVerificationsQueueLayout.setOnClickListener {
            rewardedVerificationsPresenter.rewardedVerificationsQueue()
        }
        binding.venueNearbyBar.setOnClickListener(MainMapClickListener(this@MainMapActivity, 2))
        // A long press hides the nearby-venue bar.
        binding.venueNearbyBar.onLongClick{
            rewardedVerificationsPresenter.disableVenueNearbyBar()
        }

        // start activity detection
        ActivityDetection.onCreate(applicationContext)
        remindersManager.createNotificationChannel(this)

        // Start services
        info("tapjoy starting")
        TapjoyManager.initialize() // intialize the Tapjoy advertising SDK
        // Gallevo is started only when it is enabled in the local config. Tapjoy is always
        // started.
        if (LocalConfig.gallevoEnabled) {
            GallevoManager.initializeSdk(this)
        }
        // TapResearch gets the uid only when one exists at creation.
        if (gd.uid != null) {
            TapResearchManager.setUid(gd.uid!!)
        }
    }

    //region Event Subscribers

    @Subscribe fun onDooberToast (event: CoinEvent.DooberToast) {
        val dooberValue = event.amount.toDouble()
        val newBalance = event.newBalance

        assetsPresenter.xyoCollected = newBalance
        assetsPresenter.incrementXyoDisplay(MainApplication.settings.dooberAnimationDuration, newBalance - dooberValue, newBalance)
        statusBarPresenter.showAmountPopDown(dooberValue)
        minePresenter.showMineAnimation(dooberValue, MainApplication.settings.dooberAnimationDuration)
    }

    @Subscribe fun onFeatureRequiresLocationPermission (event: FeatureRequiresLocationPermission) {
        info("onFeatureRequiresLocationPermission calling permissionsBoss.showPermissionRequestDialog")
        permissionsBoss.showPermissionRequestDialog(this) }

    /**
     * Ending any game resets the big-win acknowledgement count. A pending maphash is taken and
     * cleared before the request so it is sent once.
     */
    @Subscribe fun onGameEnded (event: CoinEvent.GameEnded) {
        showBigWinAcknowledgeCount = 0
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

    /**
     * The stored balance jumps to currentBalance right away, while the display animates from
     * oldBalance to it.
     */
    @Subscribe fun onIncrementBalance (event: IncrementBalance) {
        assetsPresenter.xyoCollected = event.currentBalance
        assetsPresenter.incrementXyoDisplay(event.animationMilliseconds, event.oldBalance, event.currentBalance) }

    /**
     * Collecting the intro gift pins rewarded tasks and cancels the pending one-shot pin check in
     * ringResponse, then opens the dialog chosen by getIntroGiftDialog.
     */
    @Subscribe fun onIntroGiftCollected (event: CoinEvent.IntroGiftCollected) {
        MainApplication.rewardedTasksPinned = true
        MainApplication.checkInitialRewardedTasksPinned = false
        statusBarPresenter.updatePinDisplayVisibility()

        sendEvent(LaunchDialog(getIntroGiftDialog()))
    }

    /**
     * Central router from DialogType to the presenter, manager or dialog that shows it. Types not
     * listed fall into the empty else branch.
     */
    @Subscribe
    fun onLaunchDialog(event: CoinEvent.LaunchDialog) {
        info("YAY onLaunchDialog EVENT ${event.type}")

        when (event.type) {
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
            // SWEEPSTAKES and SWEEPSTAKES_OPTIONS open the same redeem screen in sweepstakes mode.
            SWEEPSTAKES -> assetsPresenter.showRedeemScreen(true)
            ENHANCEMENTS -> accountPresenter.showEnhancementsScreen(MainApplication.hasSentinelXBonus())
            ADD_GEODROP -> showAddGeodropScreen()
            GEODROP_HISTORY -> dropsPresenter.showGeodropHistory()
            GEOCLAIM -> showGeoclaimScreen()
            GEOCLAIM_HISTORY -> claimPresenter.showClaimHistory()
            BIGWIN -> showBigWinAcknowledgeDialog(event.extra)
            LEADERBOARD -> showLeaderboard()
            GEOMINE_HISTORY -> assetsPresenter.showXyoHistory()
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
            // Special offers open only while they are enabled, even when launched directly.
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
            // Ads are initialized before the rewarded play selection dialog so its offers can
            // load.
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
        // Launches the picker when permissions are held. Otherwise it only requests them, and the
        // user must pick again after granting.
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

    /**
     * An empty reason first prompts the user for one; a given reason is reported immediately.
     */
    @Subscribe fun onReportUser (event: ReportUser) {
        if (event.reason == "") {
            alertManager.promptForReportUserReason(this, event.username, event.profileImageUrl)
        } else {
            reportUser(event.username, event.profileImageUrl, event.reason)
        }
    }

    //endregion

    //region Activity Overrides

    override fun onDestroy() {
        // Releases activity detection, the map, the AdGem callback, the mine loop and the inBrain
        // callback before the framework destroys the activity.
        info("MainMapActivity onDestroy")
        ActivityDetection.onDestroy(applicationContext)
        mapPresenter.onDestroy()
        AdGemManager.unRegisterCallback()
        minePresenter.clearLoop()
        inbrainManager.removeCallback()

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        info("MainMapActivity onLowMemory")
        mapPresenter.onLowMemory()
    }

    /**
     * New intents, such as an NFC tag scanned while this activity is on top, go to nfcPresenter.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        info("onNewIntent")
        nfcPresenter.onNewIntent(intent)
    }

    /**
     * Pauses the SDKs and presenters, cancels backend requests tagged for this activity and stamps
     * the background time. overridePendingTransition(0, 0) turns off the exit animation.
     */
    override fun onPause () {
        super.onPause()
        adsPresenter.onPause(this)
        remindersManager.onPause(this)
        GallevoManager.onPause(this)
        OdeeoManager.onPause(this)
        overridePendingTransition(0, 0)

        info("MainMapActivity onPause")
        MainApplication.lastOnPause = System.currentTimeMillis()
        BackendManager.backendCancel("MainMapActivity")
        // Measures the foreground span since the last resume, then restamps the time so
        // handleResume can measure the background span.
        val seconds = Math.round((System.currentTimeMillis() - MainApplication.backgroundForegroundTime).toDouble() / 1000)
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
        // Permission results go to permissionsBoss after the framework's handling.
        permissionsBoss.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onRestart() {
        super.onRestart()
        info("MainMapActivity onRestart")
    }

    /**
     * Stamps resumeTime before loadRemoteConfig starts the resume chain, so the 5 second automine
     * hold counts from here. An open search sheet is hidden on every resume.
     */
    override fun onResume() {
        info("MainMapActivity onResume")
        super.onResume()
        adsPresenter.onResume(this)
        remindersManager.onResume(this)
        GallevoManager.onResume(this)
        OdeeoManager.onResume()
        resumeTime = System.currentTimeMillis()
        if (isMapboxSearchInitialized()) {
            searchBottomSheetView.hide()
        }
        loadRemoteConfig()
    }

    /**
     * The search and map state are saved before calling super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        info("MainMapActivity onSaveInstanceState")
        if (isMapboxSearchInitialized()) {
            mapSearchPresenter.onSaveInstanceState(outState)
        }
        mapPresenter.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    @Subscribe
    fun onShowLargeProfileImage(event: ShowLargeProfileImage) {
        // Asks for the larger image by renaming the file in the URL. A URL without
        // "profile150.jpg" is used unchanged.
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
        // Subscribers here receive events only after this registration. onStop unregisters, so
        // posts while stopped are not handled by this activity.
        registerEventListener(this)
        // The long-running service is stopped while the activity is visible and started again in
        // onStop.
        MainApplication.stopForeverService()
        mapPresenter.onStart()
        TapjoyManager.onStart(this)
    }

    override fun onStop() {
        info("MainMapActivity onStop")
        // Unregisters events and flushes logs before handing off to the background service and
        // calling super.
        mapPresenter.onStop()
        TapjoyManager.onStop(this)
        unregisterEventListener(this)
        Lumberjack.flush()
        MainApplication.startForeverService()
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        info("MainMapActivity onWindowFocusChanged hasFocus $hasFocus")

        // Gaining focus restarts the screensaver timer and refreshes pins. Losing it, for example
        // to a dialog, cancels the timer.
        if (hasFocus) {
            screensaverPresenter.startScreensaveTimer()
            statusBarPresenter.updatePinDisplayVisibility()
        } else {
            screensaverPresenter.cancelScreensaverTimer()
        }
    }

    /**
     * Opens the system app-details settings page for this package, where the user can change
     * permissions.
     */
    fun openAppInfo() {
        val packageName = packageName //There is getPackageName() from ContextWrapper class
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    /**
     * The result of the report is ignored.
     */
    fun reportUser(username: String, profileImageUrl: String, reason: String) {
        val args = JSONObject()
        args.put("command", "reportUser")
        args.put("offendingUsername", username)
        args.put("offendingProfileUrl", profileImageUrl)
        args.put("reason", reason)
        BackendManager.backendRequest("MainMapActivityReportUserInfo", args) { _: Exception?, _: JSONObject? -> }
    }

    /**
     * A locked drop ability shows an alert. Otherwise auto-collect is paused before the new drop
     * flow starts.
     */
    fun showAddGeodropScreen() {
        if (dropsPresenter.isDropAbilityLocked()) {
            dropsPresenter.showDropAbilityLockedAlert()
        } else {
            sendEvent(CoinEvent.PauseAutoCollect())
            dropsPresenter.handleNewDropButtonClicked()
        }
    }

    fun showAppSettingsDialog() {
        Lumberjack.log(LogType.requestedInfoScreen)
        settingsDialog?.setSelectedMapStyle(mapPresenter.currentMapStyle)
        settingsDialog?.setSelectedMapTracking(mapPresenter.currentMapTracking)
        settingsDialog?.show()
    }

    /**
     * Only "earnmore" extras raise the count. Example: the first 10 such launches show the dialog,
     * and the 11th makes the count 11, which is above 10, so a game starts instead, until
     * onGameEnded resets it.
     */
    fun showBigWinAcknowledgeDialog(extra: String) {
        if(extra == "earnmore") showBigWinAcknowledgeCount++
        if(showBigWinAcknowledgeCount > 10) {
            gamesPresenter.startGame(
                MainApplication.settings.gameMovesMin.toInt(),
                MainApplication.settings.gameMovesMax.toInt(),
                false)
        } else {
            bigwinPresenter.showBigWinAcknowledgeDialog(extra)
        }
    }

    /**
     * A locked claim ability shows an alert. Otherwise auto-collect is paused before the claim
     * config opens.
     */
    fun showGeoclaimScreen() {
        if (claimPresenter.isClaimAbilityLocked()) {
            claimPresenter.showClaimAbilityLockedAlert()
        } else {
            sendEvent(CoinEvent.PauseAutoCollect())
            claimPresenter.showClaimConfigDialog(true)
        }
    }

    fun showKeepAwakeDialog() {
        val deviceCount = BluetoothManager.nearbyDeviceCount()
        // "device" is used only for exactly one; zero or many use "devices".
        val deviceString = if (deviceCount == 1) "device" else "devices"
        BluetoothManager.keepDevicesAwake(this)
        sendEvent(CoinEvent.GenericAlert("NOTICE", "Sent keep awake request to $deviceCount $deviceString", "Okay", 0))
    }

    fun showLeaderboard() {
        info("showLeaderboard")
        // Creates the dialog only on the first call.
        if(!::leaderboardDialog.isInitialized) {
            leaderboardDialog = LeaderboardDialog(this)
        }
        leaderboardDialog.show()
    }

    /**
     * An exception shows "ERROR 2002" with its text. A reply with success true shows the user
     * info; any other reply shows its message or a fallback text, and a null reply gets its own
     * error text.
     */
    fun showOtherUserInfo(username: String, profileImageUrl: String) {
        val args = JSONObject()
        args.put("command", "getOtherUserInfo")
        args.put("username", username)
        args.put("profileImageUrl", profileImageUrl)
        BackendManager.backendRequest("MainMapActivityGetOtherUserInfo", args) { ex: Exception?, response: JSONObject? ->
            if (ex != null) {
                info("getOtherUserInfo exception $ex")
                val exceptionMessage = ex.toString()
                sendEvent(CoinEvent.GenericAlert("ERROR 2002", exceptionMessage, "Okay", 0))
            } else {
                info("getOtherUserInfo response $response")
                if (response != null) {
                    if (response.has("success") && response.getBoolean("success")) {
                        alertManager.showOtherUserInfo(this@MainMapActivity, response)
                    } else {
                        val errorMessage = if (response.has("message")) response.getString("message") else "System error try again later"
                        sendEvent(CoinEvent.GenericAlert("ERROR", errorMessage, "Okay", 0))
                    }
                } else {
                    sendEvent(CoinEvent.GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
                }
            }
        }
    }

    fun showSurvey() {
        // Some users in the surveyProviderAb test, when the setting allows it, go to an external
        // survey sign-up page with their uid appended. Everyone else gets the inBrain survey wall.
        if(MainApplication.settings.allowSurveyProviderAb
            && ABTest.isTestActive("surveyProviderAb", 20)) {
            Lumberjack.log(LogType.requestedAltSurveysScreen)
            val uid = MainApplication.uid
            val opinionUrl = "https://www.opinionetwork.com/reg/signup?rid=YOUR_PARTNER_ID&ct=usa&extmid=$uid"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(opinionUrl)))
        } else {
            inbrainManager.showSurvey(this)
        }
    }

    // Click and callback handlers that onCreate and the other screens attach
    companion object {
        private fun launchEarnMoreClicked(view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.EARN_MORE))
        }

        private fun launchEarnMoreTapped(view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.EARN_MORE))
        }

        @JvmStatic
        fun onAddGeodropClicked(activity: MainMapActivity, view: View) {
            activity.showAddGeodropScreen()
        }

        @JvmStatic
        fun onGeoclaimClicked(activity: MainMapActivity, view: View) {
            activity.showGeoclaimScreen()
        }

        private fun runDevTestTapped(activity: MainMapActivity, view: View) {
            DevTests(activity).runOnDemandTest()
        }

        private fun rewardedScansTapped(view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_SCANS, "queue"))
        }

        @JvmStatic
        fun onCreateButtonEighteenClicked(activity: MainMapActivity, view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_VERIFICATIONS, "queue"))
        }

        private fun cancelDialogTapped(dialog: Dialog, view: View) {
            dialog.cancel()
        }

        @JvmStatic
        fun cancelAlertDialogClicked(activity: MainMapActivity, view: View) {
            activity.dialog?.cancel()
        }

        private fun onSearchPlaceShareClicked(searchPlace: SearchPlace) {
            info("searchPlaceView.addOnShareClickListener")
        }

        /**
         * Second post-animation step of handleMineSuccess. It hands GeomineManager the mine count
         * and the screensaver state captured when the mine succeeded.
         */
        fun handleMineSuccessTail(activity: MainMapActivity, value: Int, flag: Boolean) {
            GeomineManager.handleDooberAnimationComplete(activity, value, flag)
        }

        // The header account icon opens the account screen.
        @JvmStatic
        fun onCreateButtonSixClicked(activity: MainMapActivity, view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT))
        }

        // The redeem tooltip hides itself and opens redeem.
        @JvmStatic
        fun onCreateButtonSevenClicked(activity: MainMapActivity, view: View) {
            activity.binding.tooltipRedeemLayout.visibility = View.GONE
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REDEEM))
        }

        // The modes tooltip hides itself and opens the modes.
        @JvmStatic
        fun onCreateButtonEightClicked(activity: MainMapActivity, view: View) {
            activity.binding.tooltipModesLayout.visibility = View.GONE
            sendEvent(CoinEvent.ModesButtonClicked())
        }

        // The geomine tooltip is dismissed by a tap.
        @JvmStatic
        fun onCreateButtonTenClicked(activity: MainMapActivity, view: View) {
            activity.binding.tooltipGeomineLayout.visibility = View.GONE
        }

        // The tile tooltip is dismissed by a tap.
        @JvmStatic
        fun onCreateButtonElevenClicked(activity: MainMapActivity, view: View) {
            activity.binding.tooltipTileLayout.visibility = View.GONE
        }
    }

    /**
     * AsyncTask.execute runs the lookup on a background executor, because the advertising id call
     * blocks.
     */
    private fun determineAdvertisingInfo() {
        AsyncTask.execute { determineAdvertisingInfoTask() }
    }

    /**
     * Brings the camera back to the user before a mine when the map is not tracking, so the mined
     * tile is on screen.
     */
    private fun reCenterMapForMineRequest() {
        mapPresenter.recenterIfNotTracking()
    }

    /**
     * Reached only when the installed version meets the required minimum.
     */
    private fun onAppUpdateCheckComplete() {
        handleResume()
    }

    /**
     * Both drop handlers animate from the current displayed balance to the reported account
     * balance over 3000 ms.
     */
    private fun handleDropCollect(amount: Double, currentAccountBalance: Double) {
        sendEvent(CoinEvent.IncrementBalance(amount, assetsPresenter.xyoCollected, currentAccountBalance, 3000L))
    }

    private fun handleDropRecall(amount: Double, currentAccountBalance: Double) {
        sendEvent(CoinEvent.IncrementBalance(amount, assetsPresenter.xyoCollected, currentAccountBalance, 3000L))
    }

    /**
     * Uses the lateinit state of the search view as the marker that initializeMapboxSearch has
     * run.
     */
    private fun isMapboxSearchInitialized(): Boolean {
        return ::searchBottomSheetView.isInitialized
    }

    @Subscribe
    fun ButtonPressed(event: CoinEvent.ButtonPressed) {
        buttonPressManager.handleButtonPress(this, event)
    }

    @Subscribe
    fun ChangeMode(event: CoinEvent.ChangeMode) {
        modesPresenter.handleModeChange(event.mode)
    }

    @Subscribe
    fun KickDropCollectTime(event: CoinEvent.KickDropCollectTime) {
        lastClaimDropsTime = 0L
    }

    @Subscribe
    fun NavigateToLatLon(event: CoinEvent.NavigateToLatLon) {
        modesPresenter.navigateToLatLon(event.latitude, event.longitude)
    }

    @Subscribe
    fun OpenMapSearch(event:CoinEvent.OpenMapSearch) {
        mapSearchPresenter.open()
    }

    @Subscribe
    fun ShowToast(event: CoinEvent.ShowToast) {
        statusBarPresenter.showToast(event.milliseconds, event.message)
    }

    /**
     * Every successful or skipped config load continues into the version check.
     */
    fun remoteConfigLoaded() {
        checkForAppUpdate()
    }

    /**
     * Passes the nearby device count and NFC sentinel time left to the status bar pin, which is
     * refreshed after BLE scans, rings, resumes and pin changes.
     */
    fun updateExtensionDevicePinState() {
        statusBarPresenter.updateExtensionDevicePinState(
            MainApplication.nearbyDeviceCount,
            nfcPresenter.getPercentTimeLeft()
        )
    }

    @Subscribe
    fun onShowSpecificUpsell(event: CoinEvent.ShowSpecificUpsell) {
        subscriptionPresenter.showSpecificUpsell(event.type, event.reason)
    }

    @Subscribe
    fun onHandleProPurchase(event: CoinEvent.HandleProPurchase) {
        subscriptionPresenter.handleProPurchase(event.isWeekly)
    }

    @Subscribe
    fun onHandleLitePurchase(event: CoinEvent.HandleLitePurchase) {
        subscriptionPresenter.handleLitePurchase()
    }

    @Subscribe
    fun onShowEarlyUpsell(event: CoinEvent.ShowEarlyUpsell) {
        subscriptionPresenter.showEarlyUpsell()
    }

    @Subscribe
    fun onToastAmountEarned(event: CoinEvent.ToastAmountEarned) {
        statusBarPresenter.showAmountPopDown(event.amount)
    }

    @Subscribe
    fun onAmountToast(event: CoinEvent.AmountToast) {
        statusBarPresenter.showAmountPopDown(event.amount)
    }

    @Subscribe
    fun onPauseAutoCollect(event: CoinEvent.PauseAutoCollect) {
        statusBarPresenter.pauseAutoCollect()
    }

    @Subscribe
    fun onResumeAutoCollect(event: CoinEvent.ResumeAutoCollect) {
        statusBarPresenter.resumeAutoCollect()
    }

    @Subscribe
    fun onBackgroundRewardsCollected(event: CoinEvent.BackgroundRewardsCollected) {
        statusBarPresenter.handleBackgroundRewardsCollected()
    }

    @Subscribe
    fun onShowPhysicalExerciseSelection(event: CoinEvent.ShowPhysicalExerciseSelection) {
        modesPresenter.showPhysicalExerciseSelection()
    }

    @Subscribe
    fun onAchievementAdded(event: CoinEvent.AchievementAdded) {
        accountPresenter.achievementManager.showAchievement(
            this,
            event.achievement,
            true
        )
    }

    @Subscribe
    fun onNewHodlTotal(event: CoinEvent.NewHodlTotal) {
        accountPresenter.checkNewHodlTotalAchievements(event.hodlTotal)
    }

    @Subscribe
    fun onNewReferralUserCount(event: CoinEvent.NewReferralUserCount) {
        accountPresenter.checkReferralUserCountAchievement(event.userCount)
    }

    @Subscribe
    fun onCollectedDailyPrizeDrop(event: CoinEvent.CollectedDailyPrizeDrop) {
        accountPresenter.checkDailyPrizeAchievement()
    }

    @Subscribe
    fun onNewBigWinWitnessCount(event: CoinEvent.NewBigWinWitnessCount) {
        accountPresenter.checkBigWinWitnessCountAchievement(event.count)
    }

    @Subscribe
    fun onUpdateRewardedTasksNotification(event: CoinEvent.UpdateRewardedTasksNotification) {

    }

    @Subscribe
    fun onAddBonusPoints(event: CoinEvent.AddBonusPoints) {
        bonusDropsPresenter.addBonusPoints(event.type, event.subtract)
    }

    @Subscribe
    fun onShowOtherUserInfo(event: CoinEvent.ShowOtherUserInfo) {
        showOtherUserInfo(event.username, event.profileImageUrl)
    }

    // Users without a plan or on the lite or basic plan are not premium.
    fun isPremiumUser() =
        when (accountPresenter.currentPlan) {
            "" -> false
            "lite" -> false
            "basic" -> false
            else -> true
        }
}

package network.xyo.coin

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import com.mapbox.search.ui.view.SearchBottomSheetView
import com.mapbox.search.ui.view.place.SearchPlace

import network.xyo.coin.abtest.ABTest
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.ads.AdsPresenter
import network.xyo.coin.assets.AssetsPresenter
import network.xyo.coin.backgroundRewards.BackgroundRewardsPresenter
import network.xyo.coin.bigwin.BigWinPresenter
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.bonusdrops.BonusDropsPresenter
import network.xyo.coin.businessEntries.BusinessEntriesPresenter
import network.xyo.coin.claim.ClaimPresenter
import network.xyo.coin.databinding.ActivityMainmapBinding
import network.xyo.coin.dialogs.AlertManager
import network.xyo.coin.games.GamesPresenter
import network.xyo.coin.geomine.GeomineManager
import network.xyo.coin.leaderboard.LeaderboardDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.reminders.RemindersManager
import network.xyo.coin.settings.SettingsDialog
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.test.DevTests
import network.xyo.coin.util.DeeplinkUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

// This file shows part of the MainMapActivity class: the event subscribers, the button and
// dialog callbacks, the presenter accessors and the helpers that open and report on screens.
// Members used here that other parts declare:
//   private fun determineAdvertisingInfoComplete(activity: MainMapActivity)
//   fun handleResume()
//   val dropsPresenter: DropsPresenter
//   val mapPresenter: MapPresenter
//   val modesPresenter: ModesPresenter
//   val statusBarPresenter: StatusBarPresenter
class MainMapActivity() : AppCompatActivity() {

    var audioAdCreated = false

    lateinit var bonusDropsPresenter: BonusDropsPresenter

    lateinit var accountPresenter: AccountPresenter

    lateinit var adsPresenter: AdsPresenter

    lateinit var assetsPresenter: AssetsPresenter

    lateinit var backgroundRewardsPresenter: BackgroundRewardsPresenter

    lateinit var bigwinPresenter: BigWinPresenter

    lateinit var gamesPresenter: GamesPresenter

    private lateinit var mapSearchPresenter: SearchViewBottomSheetsMediator
    private lateinit var searchBottomSheetView: SearchBottomSheetView
    lateinit var claimPresenter: ClaimPresenter
    lateinit var binding: ActivityMainmapBinding
    private lateinit var inbrainManager: InbrainManager

    fun openAppInfo() {
        // This reads the activity's own package name, so the settings screen opens on this app's
        // details page.
        val packageName = packageName //There is getPackageName() from ContextWrapper class
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The details screen expects a "package:" URI; fromParts builds it with no fragment.
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    fun reportUser(username: String, profileImageUrl: String, reason: String) {
        val args = JSONObject()
        args.put("command", "reportUser")
        args.put("offendingUsername", username)
        args.put("offendingProfileUrl", profileImageUrl)
        args.put("reason", reason)
        // The callback ignores both the error and the response, so the user gets no feedback
        // whether the report succeeds or fails.
        BackendManager.backendRequest("MainMapActivityReportUserInfo", args) { _: Exception?, _: JSONObject? -> }
    }

    /**
     * The delegates are assigned elsewhere, and each value is built on first access, so these
     * getters throw if used before that assignment.
     */
    private lateinit var deeplinkUtilDelegate: Lazy<DeeplinkUtil>
    private val deeplinkUtil: DeeplinkUtil
        get() = deeplinkUtilDelegate.value

    private lateinit var businessEntriesPresenterDelegate: Lazy<BusinessEntriesPresenter>
    private val businessEntriesPresenter: BusinessEntriesPresenter
        get() = businessEntriesPresenterDelegate.value

    private var settingsDialog: SettingsDialog? = null
    private var showBigWinAcknowledgeCount = 0

    private var dialog: Dialog? = null

    fun showAddGeodropScreen() {
        if (dropsPresenter.isDropAbilityLocked()) {
            dropsPresenter.showDropAbilityLockedAlert()
        } else {
            // Auto collect is paused before the new drop flow starts; a locked drop ability only
            // shows the alert and leaves auto collect running.
            sendEvent(CoinEvent.PauseAutoCollect())
            dropsPresenter.handleNewDropButtonClicked()
        }
    }

    fun showAppSettingsDialog() {
        Lumberjack.log(LogType.requestedInfoScreen)
        // Settings show the map's current style and tracking before opening; if the dialog was
        // never created, the call does nothing.
        settingsDialog?.setSelectedMapStyle(mapPresenter.getCurrentMapStyle())
        settingsDialog?.setSelectedMapTracking(mapPresenter.getCurrentMapTracking())
        settingsDialog?.show()
    }

    fun showBigWinAcknowledgeDialog(extra: String) {
        // Only the "earnmore" extra advances the counter, and it is never reset here; once it
        // passes 10, every later call starts a game instead of showing the dialog, whatever the
        // extra.
        if(extra == "earnmore") showBigWinAcknowledgeCount++
        if(showBigWinAcknowledgeCount > 10) {
            // The game move bounds come from the settings and are truncated to Int with toInt.
            gamesPresenter.startGame(
                MainApplication.settings.gameMovesMin.toInt(),
                MainApplication.settings.gameMovesMax.toInt(),
                false)
        } else {
            bigwinPresenter.showBigWinAcknowledgeDialog(extra)
        }
    }

    fun showGeoclaimScreen() {
        if (claimPresenter.isClaimAbilityLocked()) {
            claimPresenter.showClaimAbilityLockedAlert()
        } else {
            // As with drops, auto collect pauses only when the claim flow actually opens.
            sendEvent(CoinEvent.PauseAutoCollect())
            claimPresenter.showClaimConfigDialog(true)
        }
    }

    fun showKeepAwakeDialog() {
        val deviceCount = BluetoothManager.nearbyDeviceCount()
        // Picks singular or plural for the count in the notice; zero reads as "devices".
        val deviceString = if (deviceCount == 1) "device" else "devices"
        BluetoothManager.keepDevicesAwake(this)
        // The notice is sent right after the request and does not wait for any device to answer.
        sendEvent(CoinEvent.GenericAlert("NOTICE", "Sent keep awake request to $deviceCount $deviceString", "Okay", 0))
    }

    private lateinit var leaderboardDialog: LeaderboardDialog
    fun showLeaderboard() {
        info("showLeaderboard")
        // The leaderboard dialog is built on first use and then reused, so later calls show the
        // same instance.
        if(!::leaderboardDialog.isInitialized) {
            leaderboardDialog = LeaderboardDialog(this)
        }
        leaderboardDialog.show()
    }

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
                    // Success needs a "success" key that is true; a missing key counts as failure
                    // and falls through to the server's message or a generic one.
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
        // The alternative survey provider is used only when the settings allow it and the user
        // falls in the "surveyProviderAb" test group; otherwise the inbrain survey opens.
        if(MainApplication.settings.allowSurveyProviderAb
            && ABTest.isTestActive("surveyProviderAb", 20)) {
            Lumberjack.log(LogType.requestedAltSurveysScreen)
            val uid = MainApplication.uid
            // The user's uid goes into the link as the external member id.
            val opinionUrl = "https://www.opinionetwork.com/reg/signup?rid=YOUR_PARTNER_ID&ct=usa&extmid=$uid"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(opinionUrl)))
        } else {
            inbrainManager.showSurvey(this)
        }
    }

    private var lastClaimDropsTime = 0L

    private lateinit var permissionsBossDelegate: Lazy<PermissionsBoss>
    private val permissionsBoss: PermissionsBoss
        get() = permissionsBossDelegate.value

    // Remminder Center

    private lateinit var remindersManagerDelegate: Lazy<RemindersManager>
    private val remindersManager: RemindersManager
        get() = remindersManagerDelegate.value

    // Click and callback handlers that onCreate and the other screens attach
    companion object {
        private fun launchEarnMoreClicked(view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.EARN_MORE))
        }

        private fun launchEarnMoreTapped(view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.EARN_MORE))
        }

        private fun addGeodropTapped(activity: MainMapActivity, view: View) {
            activity.showAddGeodropScreen()
        }

        private fun geoclaimTapped(activity: MainMapActivity, view: View) {
            activity.showGeoclaimScreen()
        }

        private fun runDevTestTapped(activity: MainMapActivity, view: View) {
            DevTests(activity).runOnDemandTest()
        }

        private fun rewardedScansTapped(view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_SCANS, "queue"))
        }

        private fun rewardedVerificationsTapped(view: View) {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_VERIFICATIONS, "queue"))
        }

        private fun cancelDialogTapped(dialog: Dialog, view: View) {
            dialog.cancel()
        }

        private fun dismissGenericAlertTapped(activity: MainMapActivity, view: View) {
            // This only cancels the activity's current dialog, if any; a null dialog is ignored.
            activity.dialog?.cancel()
        }

        private fun onSearchPlaceShareClicked(searchPlace: SearchPlace) {
            info("searchPlaceView.addOnShareClickListener")
        }

        private fun onDooberAnimationComplete(activity: MainMapActivity, value: Int, flag: Boolean) {
            GeomineManager.handleDooberAnimationComplete(activity, value, flag)
        }
    }

    private lateinit var buttonPressManagerDelegate: Lazy<ButtonPressManager>
    private val buttonPressManager: ButtonPressManager
        get() = buttonPressManagerDelegate.value

    lateinit var alertManager: AlertManager
        private set

    private fun determineAdvertisingInfo() {
        // The advertising info lookup runs on a background thread, so the completion handler must
        // not touch views directly.
        AsyncTask.execute { determineAdvertisingInfoComplete(this) }
    }

    private fun reCenterMapForMineRequest() {
        mapPresenter.recenterIfNotTracking()
    }

    private fun onAppUpdateCheckComplete() {
        handleResume()
    }

    private fun handleDropCollect(amount: Double, currentAccountBalance: Double) {
        // Collect and recall send the same event: the amount, the collected total so far and the
        // balance, shown over 3000 ms.
        sendEvent(CoinEvent.IncrementBalance(amount, assetsPresenter.xyoCollected, currentAccountBalance, 3000L))
    }

    private fun handleDropRecall(amount: Double, currentAccountBalance: Double) {
        sendEvent(CoinEvent.IncrementBalance(amount, assetsPresenter.xyoCollected, currentAccountBalance, 3000L))
    }

    private fun isMapboxSearchInitialized(): Boolean {
        // The search sheet is lateinit, so callers check this before using it.
        return ::searchBottomSheetView.isInitialized
    }

    /**
     * EventBus delivers CoinEvent.ButtonPressed here, and every button press goes through the
     * button press manager.
     */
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
        // Resetting the last claim time to zero makes the next drop collect check act as though no
        // claim has happened yet.
        lastClaimDropsTime = 0L
    }

    @Subscribe
    fun NavigateToLatLon(event: CoinEvent.NavigateToLatLon) {
        modesPresenter.navigateToLatLon(event.latitude, event.longitude)
    }

    /**
     * This opens the map search sheet mediator; the mediator must be set up before this event
     * arrives.
     */
    @Subscribe
    fun OpenMapSearch(event:CoinEvent.OpenMapSearch) {
        mapSearchPresenter.open()
    }

    @Subscribe
    fun ShowToast(event: CoinEvent.ShowToast) {
        statusBarPresenter.showToast(event.milliseconds, event.message)
    }
}

package network.xyo.coin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import network.xyo.coin.account.AccountModel
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.account.AccountView
import network.xyo.coin.ads.AdsModel
import network.xyo.coin.ads.AdsPresenter
import network.xyo.coin.ads.AdsView
import network.xyo.coin.ads.TapjoyManager
import network.xyo.coin.assets.AssetsModel
import network.xyo.coin.assets.AssetsPresenter
import network.xyo.coin.assets.AssetsView
import network.xyo.coin.backgroundRewards.BackgroundRewardsModel
import network.xyo.coin.backgroundRewards.BackgroundRewardsPresenter
import network.xyo.coin.backgroundRewards.BackgroundRewardsView
import network.xyo.coin.bigwin.BigWinModel
import network.xyo.coin.bigwin.BigWinPresenter
import network.xyo.coin.bigwin.BigWinView
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.bonusdrops.BonusDropsModel
import network.xyo.coin.bonusdrops.BonusDropsPresenter
import network.xyo.coin.bonusdrops.BonusDropsView
import network.xyo.coin.claim.ClaimModel
import network.xyo.coin.claim.ClaimPresenter
import network.xyo.coin.claim.ClaimView
import network.xyo.coin.databinding.ActivityMainmapBinding
import network.xyo.coin.dialogs.AlertManager
import network.xyo.coin.drops.DropsModel
import network.xyo.coin.drops.DropsPresenter
import network.xyo.coin.drops.DropsView
import network.xyo.coin.games.GamesModel
import network.xyo.coin.games.GamesPresenter
import network.xyo.coin.gift.GiftModel
import network.xyo.coin.gift.GiftPresenter
import network.xyo.coin.gift.GiftView
import network.xyo.coin.gps.GPSManager
import network.xyo.coin.hodl.HodlModel
import network.xyo.coin.hodl.HodlPresenter
import network.xyo.coin.hodl.HodlView
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.map.MapModel
import network.xyo.coin.map.MapPresenter
import network.xyo.coin.map.MapView
import network.xyo.coin.mine.MineModel
import network.xyo.coin.mine.MinePresenter
import network.xyo.coin.mine.MineView
import network.xyo.coin.mine.StatusBarModel
import network.xyo.coin.mine.StatusBarPresenter
import network.xyo.coin.mine.StatusBarView
import network.xyo.coin.modes.ModesModel
import network.xyo.coin.modes.ModesPresenter
import network.xyo.coin.modes.ModesView
import network.xyo.coin.nfc.NfcModel
import network.xyo.coin.nfc.NfcPresenter
import network.xyo.coin.nfc.NfcView
import network.xyo.coin.referral.ReferralModel
import network.xyo.coin.referral.ReferralPresenter
import network.xyo.coin.referral.ReferralView
import network.xyo.coin.rewardedScans.RewardedScansModel
import network.xyo.coin.rewardedScans.RewardedScansPresenter
import network.xyo.coin.rewardedScans.RewardedScansView
import network.xyo.coin.rewardedTasks.RewardedTasksModel
import network.xyo.coin.rewardedTasks.RewardedTasksPresenter
import network.xyo.coin.rewardedTasks.RewardedTasksView
import network.xyo.coin.rewardedVerifications.RewardedVerificationsModel
import network.xyo.coin.rewardedVerifications.RewardedVerificationsPresenter
import network.xyo.coin.rewardedVerifications.RewardedVerificationsView
import network.xyo.coin.screensaver.ScreensaverModel
import network.xyo.coin.screensaver.ScreensaverPresenter
import network.xyo.coin.screensaver.ScreensaverView
import network.xyo.coin.settings.SettingsDialog
import network.xyo.coin.sharing.SharingModel
import network.xyo.coin.sharing.SharingPresenter
import network.xyo.coin.sharing.SharingView
import network.xyo.coin.subscriptions.SubscriptionModel
import network.xyo.coin.subscriptions.SubscriptionPresenter
import network.xyo.coin.subscriptions.SubscriptionView
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.surveys.TapResearchManager
import network.xyo.coin.util.ActivityDetection
import network.xyo.coin.util.CollectButtonManager
import network.xyo.coin.util.ScreenZoom
import network.xyo.coin.util.ShakeSensor
import network.xyo.coin.util.info
import network.xyo.coin.xyoworld.XyoWorldModel
import network.xyo.coin.xyoworld.XyoWorldPresenter
import network.xyo.coin.xyoworld.XyoWorldView
import network.xyo.coin.gallevo.GallevoManager
import org.jetbrains.anko.sdk27.coroutines.onLongClick
import org.json.JSONObject

class MainMapActivity : AppCompatActivity() {

    private var settingsDialog: SettingsDialog? = null

    private val gpsManager = GPSManager()
    private val collectButtonManager = CollectButtonManager()
    private val inbrainManager = InbrainManager()
    private val alertManager = AlertManager()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainmapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Light mode is forced process wide, whatever the system night mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // force light
        info("MainMapActivity onCreate")

        ScreenZoom.overrideScreenZoom(this) // custom zoom levels
        initializeMapboxSearch(savedInstanceState)

        // Screen saver Presenter and View
        screensaverPresenter = ScreensaverPresenter(ScreensaverModel())
        screensaverPresenter.attachView(ScreensaverView(this, screensaverPresenter))

        // The scanner calls back off the main thread, so all view and presenter work is moved onto
        // the UI thread.
        BluetoothManager.bleScanner.setCallback{ address, nearbyDeviceCount ->
            runOnUiThread {
                info("bleScanner callback $nearbyDeviceCount")
                val gd = MainApplication
                // when nearby devices first show up, pin the extension devices
                if (gd.nearbyDeviceCount == 0 && nearbyDeviceCount > 0) {
                    gd.everSeenSentinel = true
                    gd.extensionDevicesPinned = true
                }
                // The device count is pushed to the status bar before
                // updateExtensionDevicePinState runs, so the pin state is worked out after the
                // flags above have been set for this callback.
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
            findViewById(R.id.mapView),
            savedInstanceState
        )

        // set callback for when a quadkey is mined
        mapPresenter.setOnMinedQuadkeyCallback { isOnMinedQuadkey ->
            collectButtonManager.onMinedQuadkey(isOnMinedQuadkey)
        }

        // set callback for when the location changes
        mapPresenter.setLocationChangedCallback { isOnMinedQuadkey, didMineStatusChanged, currentQuadkey ->
            if (didMineStatusChanged) {
                // The crosshair shows only when the quadkey under the map differs from the quadkey
                // of the last GPS fix, so it marks that the map is pointing somewhere other than
                // the user's own position. It is recomputed only when the mined status changed;
                // otherwise it keeps its previous state.
                if (currentQuadkey != mapPresenter.latLonToQuadkey(
                        gpsManager.lastLatitude, gpsManager.lastLongitude)) {
                    mapPresenter.showCrosshair(true)
                } else {
                    mapPresenter.showCrosshair(false)
                }
            }
            collectButtonManager.onMinedQuadkey(isOnMinedQuadkey)
            attemptNextAutomine("location changed")
            modesPresenter.handleModeDataUpdate(gpsManager)
        }
        // set callback for when the camera moves
        mapPresenter.setCameraLocationChangedCallback{ cameraLatitude, cameraLongitude ->
            if (cameraLatitude != null) {
                MainApplication.lastCameraLatitude = cameraLatitude
            }
            if (cameraLongitude != null) {
                MainApplication.lastCameraLongitude = cameraLongitude
            }
            // Master plan only: the camera position is treated as the user's location, passed with
            // false where the GPS path passes true. Either coordinate may be null; a null one
            // leaves the stored camera value unchanged but is still passed on.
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
        // Each refresh loop tick sends a ring request with false and an empty JSON body.
        minePresenter.setRefreshLoopCallback{
            ringRequest(false, JSONObject())
        }

        // Set up StatusBar Presenter and View
        statusBarPresenter = StatusBarPresenter(StatusBarModel())
        statusBarPresenter.attachView(StatusBarView(this, statusBarPresenter, accountPresenter))
        // Turning auto collect on recentres the map and immediately tries an automine. Turning it
        // off does nothing here.
        statusBarPresenter.setCallbackAutoCollectChanged { isChecked ->
            if (isChecked) {
                reCenterMapForMineRequest()
                attemptNextAutomine("autocollect toggled")
            }
        }
        statusBarPresenter.setCallbackGetMob {
            statusBarPresenter.showMobInfo(mapPresenter.mobNearby)
        }
        statusBarPresenter.setCallbackGetTeam {
            statusBarPresenter.showTeamInfo(mapPresenter.teamNearby)
        }

        // Set up Assets Presenter and View
        assetsPresenter = AssetsPresenter(AssetsModel())
        assetsPresenter.attachView(AssetsView(this, assetsPresenter, accountPresenter))
        // Opening the geodrop history first turns auto collect off, so automining does not go on
        // behind the history screen.
        assetsPresenter.setGeodropConfigPressed{
            statusBarPresenter.turnOffAutoCollect()
            dropsPresenter.showGeodropHistory()
        }

        // Set up Drops Presenter and View
        dropsPresenter = DropsPresenter(DropsModel(), assetsPresenter, accountPresenter)
        dropsPresenter.attachView(DropsView(this, dropsPresenter))
        dropsPresenter.updateNotifications()
        dropsPresenter.setDropCollectedCallback { recalledPosition, dropPosition ->
            handleDropCollect(recalledPosition, dropPosition)
        }
        dropsPresenter.setDropRecalledCallback{ recalledPosition, currentPosition ->
            handleDropRecall(recalledPosition, currentPosition)
        }
        dropsPresenter.setDropRequestedCallback{
            handleGeodropRequested()
        }
        // The integer passed to MainMapClickListener picks which action that view triggers. Each
        // view uses its own value.
        binding.geodropButtonSection.setOnClickListener(MainMapClickListener(this, 1))

        // Set up Claim Presenter and View
        claimPresenter = ClaimPresenter(ClaimModel(), mapPresenter, accountPresenter, statusBarPresenter, gpsManager)
        claimPresenter.attachView(ClaimView(this, claimPresenter))
        binding.geoclaimButtonSection.setOnClickListener(MainMapClickListener(this, 3))
        claimPresenter.setAreaClaimedCallback{ xyoDropped ->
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
        // Style and tracking names come from the key sets of the map presenter's maps and are
        // copied into lists for the dialog.
        settingsDialog?.setMapStyles(ArrayList(mapPresenter.mapStyles.keys.toSet()))
        settingsDialog?.setMapTrackings(ArrayList(mapPresenter.mapTrackings.keys.toSet()))
        settingsDialog?.setMapStyleChangeCallback { style ->
            MainApplication.mapStyle = style
            mapPresenter.changeMapStyle(style)
        }
        // The chosen colour is stored first and then read back from MainApplication, so the map
        // and the stored value always match.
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
        // The create account prompt is skipped on the very first run and shown on later runs for
        // anonymous users.
        if (gd.isAnonymousUser && !LocalConfig.isFirstApplicationRun) {
            alertManager.setPromptToCreateAccount(true)
        }
        // The collected amount animation starts fully transparent so it is hidden until a collect
        // animates it.
        binding.animatedCollectedAmount.alpha = 0F

        // Activate the GPS Manager and handle location updates
        gpsManager.onCreate(this)
        gpsManager.setLocationUpdateCallback { lat, lon ->
            gd.lastGPSLatitude = lat
            gd.lastGPSLongitude = lon
            // On the master plan, GPS fixes are still stored but do not move the user; location
            // there comes from camera moves instead. Exceptions from the map are logged and
            // swallowed so one bad fix does not crash the activity.
            if (accountPresenter.currentPlan != "master") {
                try {
                    mapPresenter.handleLocationChange(lat, lon, true)
                } catch (ex: Exception) {
                    info("gpsManager.setLocationUpdateCallback exception ${ex.toString()}" )
                }
            }
        }
        collectButtonManager.onCreate(
            binding.collectButtonId, binding.collectProgressId
        )
        collectButtonManager.setCallbackNotReady {
            binding.tooltipGeomineLayout.visibility = View.GONE
        }
        collectButtonManager.setCallbackStart {
            info("collect button START animation")
            // A start triggered while auto mining flashes the auto collect feedback, so the user
            // can tell an automatic collect from a tap.
            if (statusBarPresenter.isAutoMining) {
                statusBarPresenter.flashAutoCollectFeedback()
            }
            binding.tooltipGeomineLayout.visibility = View.GONE
            binding.tooltipTileLayout.visibility = View.GONE
            assetsPresenter.clearCollectedAssetDisplay()
            // The map is recentred before the mine request goes out in the middle phase, so the
            // request is made for the tile under the user.
            reCenterMapForMineRequest()
        }
        collectButtonManager.setCallbackMiddle {
            info("collect button MIDDLE animation")
            // if currently on the mined-already quadkey, show a toast and cancel the request
            if (mapPresenter.isOnMinedQuadkey) {
                info ("already on a mined quadkey")
                statusBarPresenter.showToast(5000L,"already collected")
                statusBarPresenter.delayAutoCollect(10000L)
                collectButtonManager.recharge()
            } else {
                sendMineRequest()
            }
        }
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
            val crashlytics = FirebaseCrashlytics.getInstance()
            // A null uid is sent to Crashlytics as an empty string. Any failure here is only
            // logged, so crash reporting setup can never stop the map from starting.
            crashlytics.setUserId(gd.uid ?: "")
            crashlytics.setCustomKey("uid", gd.uid ?: "")
        } catch (ex: Exception) {
            info("crashlytics setup exception $ex")
        }

        // report the first map display
        if (LocalConfig.isFirstApplicationRun) {
            BackendManager.checkin("MapDisplayed", true, true)
        }

        // Pilgrim starting is allowed by default and turned off only for the first run, inside the
        // block below.
        gd.pilgrimManager.okToStartPilgrim = true
        LocalConfig.apply {
            if (isFirstApplicationRun) {
                // The first run flag is cleared straight away, so everything in this branch,
                // including the one time install source event, happens once per install. The check
                // on line 401 runs before this, so the MapDisplayed checkin also happens only on
                // the first run.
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
                        // Ad installs are grouped by the referrer string. An ad install whose
                        // referrer is not listed is logged as organic, the same as a non ad
                        // install.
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
            // These tooltip and dev button settings run on every launch, first run or not. Only
            // the geomine tooltip depends on the first run.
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
        // The inBrain survey SDK is set up only when rewarded surveys are allowed. The survey
        // queue badge is still reset to 0 either way.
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
            // A null uid is passed here as "{}", while other calls use an empty string.
            inbrainManager.inventoryMessages(gd.uid?:"{}")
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
        // A long press hides the venue bar. A short tap goes through the click listener instead.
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
        // TapResearch gets a uid only when one exists. Anonymous sessions without a uid are never
        // registered.
        if (gd.uid != null) {
            TapResearchManager.setUid(gd.uid!!)
        }
    }

}

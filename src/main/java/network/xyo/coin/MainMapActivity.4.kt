package network.xyo.coin

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import network.xyo.coin.ads.OdeeoManager
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.databinding.ActivityMainmapBinding
import network.xyo.coin.databinding.AlertConfirmGenericBinding
import network.xyo.coin.gps.GPSManager
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.CollectButtonManager
import network.xyo.coin.util.CollectButtonPressSource
import network.xyo.coin.util.info
import network.xyo.coin.xyopanel.XyoPanelManagerData
import org.json.JSONObject
import kotlin.math.abs

class MainMapActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainmapBinding

    val mapPresenter: MapPresenter by lazy { MapPresenter(this) }
    val statusBarPresenter: StatusBarPresenter by lazy { StatusBarPresenter(this) }
    val assetsPresenter: AssetsPresenter by lazy { AssetsPresenter(this) }
    val subscriptionPresenter: SubscriptionPresenter by lazy { SubscriptionPresenter(this) }
    val accountPresenter: AccountPresenter by lazy { AccountPresenter(this) }
    val modesPresenter: ModesPresenter by lazy { ModesPresenter(this) }
    val minePresenter: MinePresenter by lazy { MinePresenter(this) }
    val nfcPresenter: NfcPresenter by lazy { NfcPresenter(this) }

    private lateinit var gpsManager: GPSManager
    private lateinit var collectButtonManager: CollectButtonManager

    private var optimizeShouldSweepstakesWitnessTime: Long = 0L
    private var optimizeShouldGeoclaimInfoTime: Long = 0L
    private var optimizeShouldBigWinWitnessTime: Long = 0L
    private var lastClaimDropsTime: Long = 0L
    private var lastGetNearbyDropsTime: Long = 0L
    private var dialog: Dialog? = null
    private lateinit var lastMinedMaphash: String

    /**
     * Sends through the non-mining ring path, so none of the mine throttling or location checks
     * apply.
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
            // Each refusal path recharges the button and postpones auto-collect by 5 s, so the
            // automatic loop retries later instead of at once.
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "location not ready")
            collectButtonManager.recharge()
            return
        }
        // Mining is refused until one full cycle (recharge + mining duration + 1s) has passed
        // since the last mine response. For example, a recharge of 10000 ms and a mining duration
        // of 3000 ms give a minimum of 14000 ms.
        val timeSinceLastMineResponse = System.currentTimeMillis() - minePresenter.lastMineTime
        val duration = collectButtonManager.miningDuration
        val minDelay = collectButtonManager.rechargeDuration + duration + 1000
        if (timeSinceLastMineResponse < minDelay) {
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "please wait")
            collectButtonManager.recharge()
            return
        }
        val sentinels = if (BluetoothManager.useBluetooth) BluetoothManager.nearbyDeviceCount()
        else 0
        // Without bluetooth, sentinels is 0, so every mine counts as a no-sentinel mine.
        if (sentinels < 1) minePresenter.incrementNoSentinelMineCount()
        if (sentinels > 0 && MainApplication.showEarnMore) MainApplication.showEarnMore = false
        if (!mapPresenter.locationIsReady()) {
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "location not ready")
            collectButtonManager.recharge()
            return
        }
        // A mock location also stamps the last mine time. That starts the full minimum-delay wait,
        // so a faked position cannot be retried right away.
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
        val accuracy = gpsManager.getAccuracy()
        var inaccurateLocation = false
        if (MainApplication.settings.checkGPSAccuracy &&
                (accuracy > MainApplication.settings.accuracyRequired)
        ) {
            Lumberjack.logS(LogType.accuracyRequirementNotMet)
            statusBarPresenter.showToast(5000, "inaccurate location")
            // When accuracy fails but blocking is off, the mine still goes ahead and the server is
            // told through "inaccurateLocation".
            if (MainApplication.settings.blockInaccurateLocation) {
                statusBarPresenter.delayAutoCollect(5000)
                // Like the mock-location case, a blocked inaccurate fix counts as a mine attempt
                // for the minimum-delay check.
                minePresenter.updateLastMineTime()
                collectButtonManager.recharge()
                return
            }
            inaccurateLocation = true
        }
        // The bounds are exclusive, so exactly ±90 latitude or ±180 longitude is rejected too.
        if (abs(latitude) >= 90.0 || abs(longitude) >= 180.0) {
            statusBarPresenter.delayAutoCollect(5000)
            statusBarPresenter.showToast(5000, "invalid lat/lon")
            collectButtonManager.recharge()
            return
        }
        val maphash = mapPresenter.maphashForMine
        val button = collectButtonManager.lastButtonPressSource
        // Automatic presses are silently skipped outside the home base when auto-mining is locked
        // to it. Manual presses are handled by the dialog branch below.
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
        // A manual mine outside a home base with an accrued bonus (amount > 1) needs confirmation.
        // The mine is not sent even on "yes". The user only clears the home base and must press
        // again.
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
        // This runs only after both home-base checks have let the mine through.
        mapPresenter.turnOffHomeBaseIfNotInArea(maphash)
        val ibeacons = BluetoothManager.ibeacons
        info("ibeacons ($ibeacons)")
        val jsonRequest = JSONObject()
        jsonRequest.put("maphash", maphash)
        jsonRequest.put("latitude", latitude)
        jsonRequest.put("longitude", longitude)
        jsonRequest.put("ssid", MainApplication.getSsid())
        jsonRequest.put("altitude", altitude)
        jsonRequest.put("accuracy", accuracy)
        jsonRequest.put("sentinels", sentinels)
        jsonRequest.put("ibeacons", ibeacons)
        jsonRequest.put("appVersion", MainApplication.getCurrentVersionCode())
        jsonRequest.put("foregroundLocation", MainApplication.getFineLocationPermissionApproved())
        jsonRequest.put(
            "backgroundLocation", MainApplication.backgroundLocationPermissionApproved
        )
        jsonRequest.put("speed", gpsManager.speedMph())
        jsonRequest.put("inaccurateLocation", inaccurateLocation)
        jsonRequest.put("direction", gpsManager.compassDirection())
        // A failing bearing read drops only "directionDegrees". The rest of the request is still
        // sent.
        try {
            jsonRequest.put("directionDegrees", gpsManager.bearing)
        } catch (e: Exception) {
            info("directionDegrees exception " + e.message, e)
        }
        jsonRequest.put("auto", statusBarPresenter.isAutoMining())
        jsonRequest.put("useTiers", MainApplication.settings.useTiers)
        jsonRequest.put("color", MainApplication.userTileColor)
        // Basic plans report the nearby mob count including this user (+1), with team fixed at 0.
        // Other plans report only the team and no "mob" key.
        if (accountPresenter.getCurrentPlan() == "basic") {
            jsonRequest.put("mob", mapPresenter.mobNearby + 1)
            jsonRequest.put("team", 0)
        } else {
            jsonRequest.put("team", mapPresenter.teamNearby)
        }
        val homeBase = mapPresenter.homeBaseAmount
        jsonRequest.put("homeBase", homeBase)
        // Ghost mode is on when the user prefers hidden tiles, or when a home base exists and
        // home-base ghost mode is allowed.
        jsonRequest.put(
            "ghostMode",
            (homeBase > 0 && MainApplication.settings.allowHomeBaseGhostMode) || !MainApplication.prefersVisibleTiles
        )

        // A physical NFC sentinel takes precedence over a virtual one. The virtual one reuses the
        // rebilly id as its nfcId.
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
        // The mine time is stamped before the request is sent, so the minimum-delay check counts
        // from the send, not the reply.
        minePresenter.updateLastMineTime()
        minePresenter.incrementSessionMineCount()
        // Set only on a mine that was actually sent. Reading it before the first successful mine
        // throws, because it is lateinit.
        lastMinedMaphash = maphash
        ringRequest(true, jsonRequest)
        // An audio ad plays only after an automatic mine has been sent, never on a refused
        // attempt.
        if (statusBarPresenter.isAutoMining() && MainApplication.settings.allowOdeeoAds &&
            !MainApplication.getAudioAdsDisabled() && OdeeoManager.isAdAvailable()
        ) {
            OdeeoManager.showAd()
        }
    }

    private fun clearHomeBaseAndDismiss(dialog: Dialog, view: View) {
        mapPresenter.clearHomeBase()
        dialog.cancel()
    }

    private fun setupMap() {
        info("setupMap")
        if (BluetoothManager.useBluetooth) BluetoothManager.setDeviceNames()
        subscriptionPresenter.checkSubscription()
        if (MainApplication.settings.allowMapStyleSelection) {
            mapPresenter.mapStyle = MainApplication.mapStyle
        } else {
            mapPresenter.mapStyle = MainApplication.defaultMapStyle
        }
        mapPresenter.mapTracking = MainApplication.mapTracking
        mapPresenter.setCameraDefaults(
            MainApplication.settings.defaultMapZoom,
            MainApplication.settings.defaultMapTilt
        )
        // start3 runs as the callback once the map setup finishes, not right after this call
        // returns.
        mapPresenter.setupMap(this) {
            start3()
        }
    }

    private fun setupXyoPanelManagerData() {
        XyoPanelManagerData.quadkey = mapPresenter.maphashForMine
        XyoPanelManagerData.latitude = mapPresenter.latitude
        XyoPanelManagerData.longitude = mapPresenter.longitude
        XyoPanelManagerData.altitudeMeters = mapPresenter.altitude
        // The bearing is truncated toward zero, for example 359.9 becomes 359.
        XyoPanelManagerData.directionDegrees = gpsManager.bearing.toInt()
        XyoPanelManagerData.speedKph = gpsManager.speed.toDouble()
        XyoPanelManagerData.planType = accountPresenter.getCurrentPlan()
        XyoPanelManagerData.xyoCollected = assetsPresenter.xyoCollected
    }

    private fun shouldBigWinWitness(): Boolean {
        if (!MainApplication.settings.allowBigWinWitness) return false
        val now = System.currentTimeMillis()
        if (!MainApplication.settings.optimizeShouldBigWinWitness) return true
        // at most once a minute, or again if the clock went backwards
        var result = false
        // The timestamp starts at 0, so the first call always passes. The "> now" test re-arms the
        // throttle if the wall clock moved backwards, which would otherwise block it for as long
        // as the jump.
        if (optimizeShouldBigWinWitnessTime + 60000 < now || optimizeShouldBigWinWitnessTime > now) {
            result = true
        }
        if (result) optimizeShouldBigWinWitnessTime = now
        return result
    }

    private fun shouldClaimDropsOnRing(isMining: Boolean): Boolean {
        val now = System.currentTimeMillis()
        // Claims happen only on mining rings. A non-mining ring leaves the claim timestamp
        // unchanged.
        if (!isMining) return false
        if (!MainApplication.settings.optimizeClaimDrops) {
            lastClaimDropsTime = now
            return true
        }
        // standing on a drop forces a claim right away
        if (isOnDropTile()) lastClaimDropsTime = 0L
        var result = false
        // Same once-a-minute gate as big win witness. Resetting to 0 above makes the first clause
        // true, so a drop tile always claims.
        if (lastClaimDropsTime + 60000 < now || lastClaimDropsTime > now) {
            result = true
        }
        if (result) lastClaimDropsTime = now
        return result
    }

    private fun shouldGeoclaimInfo(): Boolean {
        val now = System.currentTimeMillis()
        if (!MainApplication.settings.optimizeShouldGeoclaimInfo) return true
        var result = true
        // Written as the inverse test, this gives the same result: it is suppressed only while the
        // last call is within the past 60 s and not in the future.
        if (optimizeShouldGeoclaimInfoTime + 60000 >= now && optimizeShouldGeoclaimInfoTime <= now) result =
            false
        if (result) optimizeShouldGeoclaimInfoTime = now
        return result
    }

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
        // Gamified travel mode uses a shorter 20 s window. This test has no guard against the
        // clock going backwards, unlike the 60 s gate below.
        if (modesPresenter.isInGamifiedTravelMode() && lastGetNearbyDropsTime + 20000 < now) {
            lastGetNearbyDropsTime = now
            return true
        }
        if (modesPresenter.shouldLookForGeodrops()) {
            lastGetNearbyDropsTime = now
            return true
        }
        var result = true
        // The 60 s fallback gate applies only when none of the earlier conditions returned early.
        // Every early return also stamps the time, so this window counts from any fetch.
        if (lastGetNearbyDropsTime + 60000 >= now && lastGetNearbyDropsTime <= now) result =
            false
        if (result) lastGetNearbyDropsTime = now
        return result
    }

    private fun shouldSweepstakesWitness(): Boolean {
        val now = System.currentTimeMillis()
        if (!MainApplication.settings.optimizeShouldSweepstakesWitness) return true
        var result = true
        // Same shape as the geoclaim gate, but with a 10 minute (600000 ms) window.
        if (optimizeShouldSweepstakesWitnessTime + 600000 >= now && optimizeShouldSweepstakesWitnessTime <= now) result =
            false
        if (result) optimizeShouldSweepstakesWitnessTime = now
        return result
    }
}

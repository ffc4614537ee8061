package network.xyo.coin

import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.appsflyer.AppsFlyerLib
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.gps.GPSManager
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.mine.StatusBarPresenter
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.surveys.IntroSurvey
import network.xyo.coin.util.CollectButtonManager
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.gallevo.GallevoManager
import org.json.JSONException
import org.json.JSONObject

class MainMapActivity : AppCompatActivity() {

    private var checkBackgroundRewards = false

    private var isFirstMineCountResponse = true
    lateinit var statusBarPresenter: StatusBarPresenter
    private var showGeoclaimOnRing = false

    private val inbrainManager = InbrainManager()
    private val gpsManager = GPSManager()
    private val collectButtonManager = CollectButtonManager()
    private var emulatorType = ""

    private fun ringRequest(isMining: kotlin.Boolean, jsonRequest: JSONObject) {

        // Without fine location permission this check is skipped and the ring still goes out,
        // using 0.0, 0.0 for the mask.
        if (MainApplication.fineLocationPermissionApproved) {
            if (!mapPresenter.locationIsReady()) {
                info("ringRequest location not ready yet")
                // Reports that no ring was sent. A mining attempt gets its charge back, because
                // nothing reached the server.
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

            // Only one reverse geocode runs per ring. When the country refresh is due it wins, and
            // the postal code check waits for a later ring.
            if (MainApplication.countryCodeUpdateTime + MainApplication.settings.reverseGeocodeUpdateTimeCountry < System.currentTimeMillis()) {
                MainApplication.countryCodeUpdateTime = System.currentTimeMillis()
                MainApplication.countryCode = gpsManager.getCountryCode(MainApplication.instance.applicationContext, latitude, longitude)
                reverseGeocodeAlreadyUpdated = true

                // An empty result from the geocoder falls back to the device locale country, so
                // currentCountry is never sent empty after a refresh.
                if (MainApplication.countryCode == "") {
                    MainApplication.countryCode = MainApplication.countryCodeLocale
                }

                info("countryCode = ${MainApplication.countryCode}")
                info("state = ${MainApplication.getUSState}")

                Lumberjack.setAnalyticsUserProperty("CurrentCountry", MainApplication.countryCode)
            }

            // This check is skipped on the ring that refreshed the country, even if the postal
            // code is also due.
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

        val latitudeLongitudeArray = mapPresenter.getMask(latitude, longitude, MainApplication.settings.maphashPadding)

        val (minMaphash, maxMaphash) = latitudeLongitudeArray

        // Geomine bonus points are added before pendingBonusDropPoints is read below, which lets
        // them ride on this same request.
        if (isMining || mapPresenter.isOnMinedQuadkey) {
            bonusDropsPresenter.addBonusPoints(CoinEvent.BonusPointType.GEOMINE)
        }

        jsonRequest.put("command", "ring")
        jsonRequest.put("ckey", MainApplication.settings.ckey)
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
            MainApplication.appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this)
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
        jsonRequest.put("foregroundSeconds", backgroundRewardsPresenter.foregroundSeconds)
        jsonRequest.put("pendingBonusDropPoints", MainApplication.pendingBonusDropPoints)
        // Cleared once the value is copied into the request, so the same points are not sent again
        // on the next ring.
        MainApplication.pendingBonusDropPoints = 0.0

        // claimDrops is computed first because the nearbyDrops flag is derived from it.
        val claimDrops = shouldClaimDropsOnRing(isMining)
        jsonRequest.put("nearbyDrops", shouldGetNearbyDropsOnRing(claimDrops))
        jsonRequest.put("claimDrops", claimDrops)

        jsonRequest.put("sweepstakesWitness", shouldSweepstakesWitness())
        jsonRequest.put("bigWinWitness", shouldBigWinWitness())

        jsonRequest.put("geoclaimInfo", shouldGeoclaimInfo())

        jsonRequest.put("ringRecent", true)
        jsonRequest.put("userGroup", MainApplication.userGroup)

        // Position fields are sent only on non-mining rings. The master plan reports the camera
        // maphash and every other plan reports the GPS one.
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
                // JSONObject.put rejects NaN and infinite doubles with an exception. The bearing
                // is guarded so one bad reading does not abort the whole request.
                try {
                    jsonRequest.put("directionDegrees", gpsManager.bearing)
                } catch (ex: Exception) {
                    info("directionDegrees exception $ex")
                    ex.printStackTrace()
                }
            }
            else {
                // Without location permission the key is still present, just empty.
                jsonRequest.put("maphash", "")
            }
        }

        BackendManager.backendRequest("MainMapActivityRingRequest", jsonRequest,
            fun(exception: Exception?, response: JSONObject?) {
                // Runs on every outcome, before the result is examined.
                kickGetMaphashLoop()

                if (exception != null) {
                    // A transport failure only pauses auto-collect for 15 seconds and refunds the
                    // charge. A null response turns auto-collect off entirely.
                    statusBarPresenter.delayAutoCollect(15000L)

                    Lumberjack.logS(LogType.ringError, mapOf("info" to "${exception.toString()}" ))
                    info("ringError error: $exception")
                    collectButtonManager.recharge()
                    statusBarPresenter.showToast(10000L, "network error trying again")
                }
                else {
                    if (response != null) {
                        // A reply without a "success" key counts as success. Only an explicit
                        // false goes to ringError.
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
        // Read before assetsPresenter.processRing runs, so handleMineSuccess gets the balance from
        // before and after this ring and can work out the change.
        val xyoCollected = assetsPresenter.xyoCollected
        var showOrganicSurveyOnStart = false
        // -1 means "no introGift in the reply", which falls outside 0..5 and skips the gift bar.
        var introGiftCount = -1
        // Stays 0 when getAccountInfo or its mineCount is missing, so every mine-count threshold
        // below then fails.
        var mineCount = 0
        if (response.has("getAccountInfo") && response.getJSONObject("getAccountInfo").has("mineCount")) {
            mineCount = response.getJSONObject("getAccountInfo").getInt("mineCount")
            MainApplication.lastMineCount = mineCount

            if (mineCount == 0 && MainApplication.isOrganic && !MainApplication.seenOrganicIntroSurvey) {
                showOrganicSurveyOnStart = true
            }

            // Pin visibility is refreshed only on the first reply that carries a mine count.
            if (isFirstMineCountResponse) {
                isFirstMineCountResponse = false

                statusBarPresenter.updatePinDisplayVisibility()
            }
        }

        // One-shot flag. It uses lastMineCount, which may still hold a value from an earlier ring
        // if this reply had no mine count.
        if (MainApplication.checkInitialRewardedTasksPinned) {
            MainApplication.checkInitialRewardedTasksPinned = false
            if (MainApplication.lastMineCount >= MainApplication.settings.minesToIntroEarnMore.toInt()) {
                MainApplication.rewardedTasksPinned = true
                statusBarPresenter.updatePinDisplayVisibility()
            }
        }

        // account
        accountPresenter.processRing(response)

        // Must follow accountPresenter.processRing so the button picks up this ring's subscription
        // durations.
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

        MainApplication.screenSaverIsOn = screensaverPresenter.screenSaveOn

        if (response.has("introGift")) {
            introGiftCount = response.getJSONObject("introGift").getInt("count")
        }
        // Counts 0 through 5 map to the first through sixth mine events. An event is logged only
        // when the count differs from the last one seen, and the count is stored either way.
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
            // org.json's getJSONObject throws when the value is absent or not an object, so after
            // the has() check this is never null.
            val mineMaphash: JSONObject? = response.getJSONObject("mineMaphash")

            if (mineMaphash != null && mineMaphash.getBoolean("success")) {

                info("mineMaphash success $mineMaphash")

                if (MainApplication.settings.minedMaphashLogSamplePercent > 0) {
                    Lumberjack.logSampledEvent(MainApplication.settings.minedMaphashLogSamplePercent.toInt(), LogType.minedMaphash)
                }

                val currentTime = System.currentTimeMillis()
                // 86400000 ms is 24 hours. This fires when more than 24 hours have passed since
                // the previous successful mine, not on a calendar-day change.
                if (currentTime > MainApplication.lastMineTime + 86400000) {
                    Lumberjack.log(LogType.firstMineOfTheDay)
                }
                MainApplication.lastMineTime = currentTime

                statusBarPresenter.updateEconomyMode(mineMaphash.getBoolean("economy"))

                // Shadows the outer mineCount inside this block. The value is -1 when the mine
                // result has no count.
                val mineCount = if(mineMaphash.has("mineCount")) {
                    mineMaphash.getInt("mineCount").toInt()
                }
                else {
                    -1
                }

                handleMineSuccess(mineMaphash.getBoolean("isBigWin"), mineMaphash.getDouble("minedAmount"), xyoCollected, assetsPresenter.xyoCollected, introGiftCount, mineCount)


            } else {
                // A failed mine result is acted on only for mining rings. It is silently ignored
                // on plain refresh rings.
                if (isMining) {
                    val mineMaphashMessage = mineMaphash!!.getString("message")

                    // Matches the server text exactly, so any change to that wording sends the
                    // reply into the generic alert branch instead of the short "already collected"
                    // toast.
                    if (mineMaphashMessage.equals("This area has already been mined. Wait until it replenishes or move to another unmined area and try again.")) {
                        statusBarPresenter.showToast(5000L, "already collected")
                        statusBarPresenter.delayAutoCollect(10000L)
                    }
                    else {
                        // Any other failure message turns auto-collect off and shows the server
                        // text as the alert body.
                        kickGetMaphashLoop()
                        statusBarPresenter.turnOffAutoCollect()
                        statusBarPresenter.showGenericAlert("Alert!", mineMaphashMessage, "Okay")
                    }
                    Lumberjack.logS(LogType.failedToMineMaphash, mapOf("error" to "$mineMaphashMessage"))
                }
            }
        }

        // Maphashes are processed before the nearby, home base and automine steps below, which all
        // read mapPresenter state.
        mapPresenter.processMaphashes(response, dropsPresenter.getDrops(),  MainApplication.settings.mobMeters)

        statusBarPresenter.updateMobNearby(mapPresenter.getMobNearby())
        statusBarPresenter.updateTeamNearby(mapPresenter.getTeamNearby())

        // This uses the account-level mineCount from above, not the inner one from the mine
        // result.
        if (mineCount >= MainApplication.settings.minesToIntroHomeBase.toInt()) {
            statusBarPresenter.updateHomeBase(mapPresenter.getHomeBaseAmount())
        } else {
            statusBarPresenter.updateHomeBase(0)
        }

        // When Bluetooth is off, the bridge count is forced to 0 so stale counts do not linger.
        val bluetoothManager = BluetoothManager
        if (bluetoothManager.useBluetooth) {
            statusBarPresenter.updateDeviceCount(bluetoothManager.nearbyDeviceCount())

            MainApplication.bridgesNearby = bluetoothManager.nearbyBridgeCount()

            // Set only when both a home base and a bridge are seen on the same ring. Nothing here
            // clears it again.
            if (mapPresenter.getHomeBaseAmount() > 0 && MainApplication.bridgesNearby > 0) {
                MainApplication.seenBridgeWhileInHomeBase = true
            }
        }
        else {
            MainApplication.bridgesNearby = 0
        }

        // One-shot. It is cleared before the check so it runs at most once per arming.
        if (checkBackgroundRewards) {
            checkBackgroundRewards = false
            backgroundRewardsPresenter.checkBackgroundRewards()
        }

        statusBarPresenter.updateBackgroundChargeDisplay(backgroundRewardsPresenter.chargePercent)

        statusBarPresenter.updateHodlRewardsDisplay(hodlPresenter.chargePercent)

        if (nfcPresenter.isNfcSentinelActive) {
            nfcPresenter.checkExpiration()
        }

        updateExtensionDevicePinState()

        if (mineCount >= MainApplication.settings.minesToIntroSurveys.toInt() && MainApplication.isRewardedSurveysAllowed) {
            inbrainManager.checkSurveyQueue(this, false)
        }

        rewardedVerificationsPresenter.checkIfVerificationsNearby(false)

        sendEvent(CoinEvent.CheckForNearbyScanLocations(false))

        sendEvent(CoinEvent.CheckIfInMarketAdIsReady())

        modesPresenter.handleModeDataUpdate(gpsManager)

        // After ring response, attempt automine
        attemptNextAutomine("ring response")

        // One-shot dialog, cleared before it is launched.
        if (showGeoclaimOnRing) {
            showGeoclaimOnRing = false
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEOCLAIM))
        }

        if (!MainApplication.reportedAppStart) {
            reportAppStart()
        }

        // The seen flag is set before showing, so the survey is not offered again even if showing
        // fails.
        if (showOrganicSurveyOnStart) {
            MainApplication.seenOrganicIntroSurvey = true
            IntroSurvey().showIntroSurvey(this)
        }

        // Flagged as seen before the dialog opens, so it appears at most once.
        if (MainApplication.settings.showDriveAnalysisQualifiedOnRing && MainApplication.driveAnalysisQualified && !LocalConfig.seenDriveAnalysisQualified) {
            LocalConfig.seenDriveAnalysisQualified = true
            GallevoManager.showTestCompleteDialog(this, false)
        }

        // Shown once, only when the balance exceeds the configured threshold and no strong
        // password is set.
        if (!LocalConfig.seenSecureAccountAlert && !LocalConfig.hasStrongPassword && assetsPresenter.xyoCollected > MainApplication.settings.coinCollectedToSecureAccount) {
            LocalConfig.seenSecureAccountAlert = true
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SECURE_ACCOUNT))
        }
    }
}

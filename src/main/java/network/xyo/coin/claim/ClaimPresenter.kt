/*
 * Connects the geoclaim feature's ClaimModel and ClaimView to the map, account, status bar and GPS
 * collaborators. showClaimConfigDialog chooses the maphash and coordinates to claim: the camera
 * for the "master" plan and GPS for other plans. It then opens the dialog and asks the backend for
 * area info. claimArea posts a claim using those stored values, so it depends on the dialog having
 * run with a valid area first. processRing sets the locked or unlocked state from the mine count
 * and merges incoming claim info, flashing earnings changes.
 */
package network.xyo.coin.claim

import com.mapbox.mapboxsdk.maps.Style

import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.gps.GPSManager
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.map.MapPresenter
import network.xyo.coin.mine.StatusBarPresenter
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONObject

class ClaimPresenter(
    private val model: ClaimModel,
    private val mapPresenter: MapPresenter,
    private val accountPresenter: AccountPresenter,
    private val statusBarPresenter: StatusBarPresenter,
    private val gpsManager: GPSManager,
) {

    /**
     * Called with the backend's newXyoCollected value after a successful claim.
     */
    var areaClaimedCallback: ((Double) -> Unit)? = null
    var view: ClaimView? = null

    /**
     * The maphash sent by claimArea; it stays empty until showClaimConfigDialog chooses the camera
     * or GPS maphash.
     */
    var currentMaphash: String = ""
    var currentGPSMaphash: String = ""
    var currentCameraMaphash: String = ""
    /**
     * Holds the model's quadkey from when the dialog opened with a valid area; nothing in this
     * class reads it.
     */
    var currentClaimInfoMaphash: String = ""
    /**
     * These stay at 0.0 until showClaimConfigDialog finds a valid area, and claimArea sends them
     * as they are.
     */
    var currentLat = 0.0
    var currentLon = 0.0

    /**
     * Skips the flash for the first earnings change, so the initial load of claim info is not
     * shown as a gain.
     */
    private var flashedEarnings = false

    /**
     * Only the quadkey is sent; the result passes through the model before the view sees it.
     */
    private fun getClaimAreaInfo(mapStyle: Style.Builder?, maphash: String) {

        val params = JSONObject()
            .put("command", "getClaimAreaInfo")
            .put("quadkey", maphash)

        // An error and a null result each raise an alert and return, so the model is never given a
        // missing result.
        BackendManager.backendRequest("MainMapActivityClaimAreaInfo", params) callback@{ e, result ->

            if (e != null) {

                info("getClaimAreaInfo exception ${e}")
                view?.showGenericAlert("ERROR 2024", e.toString(), "Okay")
                return@callback
            }

            if (result == null) {

                view?.showGenericAlert("ERROR", "Invalid area info response", "Okay")
                return@callback
            }

            model.processClaimAreaInfo(result)
            view?.updateMapInfo(model.claimAreaInfo)
        }
    }


    /**
     * Attaching starts the view locked at 0%; the real progress arrives with the next processRing.
     */
    fun attachView(view: ClaimView) {

        this.view = view
        lockClaimAbility(0)
    }

    fun claimAbilityUnlocked() {

        Lumberjack.log(LogType.showedGeoclaimsUnlockedAlert)
        sendEvent(
            CoinEvent.GenericAlert(
                "Geoclaiming Unlocked!",
                "Congrats! Now you can claim areas and earn COIN when others Geomine in them as a part of a weekly contest.",
                "Sweet!",
                R.drawable.intro_geoclaim
            )
        )
    }

    /**
     * Checks run in order: location permission, a loaded quadkey, then mock location when the
     * setting enables it. Any failed check returns before a request is sent.
     */
    fun claimArea() {

        if (!MainApplication.fineLocationPermissionApproved) {

            sendEvent(CoinEvent.FeatureRequiresLocationPermission())
            return
        }

        if (model.claimInfo.quadkey == "") {

            // No valid Geohash to claim
            view?.showGenericAlert("Invalid Geoclaim Area", "The current area is invalid or not yet loaded.  Try again later.", "Okay")
            return
        }

        // make sure mock location is off
        if (MainApplication.settings.checkMockLocation && gpsManager.isMockLocation()) {

            // Mock location is on, disable Geoclaim
            statusBarPresenter.showToast(5000L, "fake location")
            return
        }

        // The amount is worked out at call time from the current plan.
        val params = JSONObject()
            .put("command", "claim")
            .put("lat", currentLat)
            .put("lon", currentLon)
            .put("quadkey", currentMaphash)
            .put("amount", getClaimCost())

        BackendManager.coinRequest(params) { response ->

            if (response.success) {

                // update claim info
                val claimAreaInfo = response.response.getJSONObject("claimAreaInfo")
                model.processClaimAreaInfo(claimAreaInfo)
                view?.updateMapInfo(model.claimAreaInfo)

                // update buttons
                view?.showClaimSuccess()

                // Negated so the toast shows a spend, e.g. a base cost of 10 on "pro" gives -30.
                val toastAmount = 0.0 - getClaimCost()
                sendEvent(CoinEvent.AmountToast(toastAmount))

                sendEvent(CoinEvent.AddBonusPoints(CoinEvent.BonusPointType.GEOCLAIM))

                // update wallet amount
                val newXyoCollected = response.response.getDouble("newXyoCollected")
                areaClaimedCallback?.invoke(newXyoCollected)

            } else {

                BackendManager.alert(response, "Geoclaim Failed")
            }
        }
    }

    /**
     * An unknown or empty plan pays the base cost, e.g. a base of 5 costs 30 on "master".
     */
    fun getClaimCost(): Double {

        val baseCost = MainApplication.settings.claimCost

        val costMultiplier =
            when (accountPresenter.currentPlan) {
                "plus" -> 2
                "pro" -> 3
                "master" -> 6
                else -> 1
            }

        // 2x, 3x, or 6x base cost based on current plan
        return baseCost * costMultiplier
    }

    /**
     * Closing the dialog also resumes auto-collect.
     */
    fun hideClaimConfigDialog() {

        view?.hideClaimConfigDialog()
        sendEvent(CoinEvent.ResumeAutoCollect())
    }

    /**
     * Always sets the locked flag; the percentage only goes to the view.
     */
    fun lockClaimAbility(percentUnlocked: Int) {

        model.claimAbilityLocked = true
        view?.lockClaimAbility(percentUnlocked)
    }

    /**
     * Every resume relocks at 0%, so the unlock state has to be restored by a later processRing.
     */
    fun onResume() {

        lockClaimAbility(0)
        view?.fixClaimConfigDialog()
    }

    /**
     * Takes a ring response and the cumulative mine count.
     */
    fun processRing(response: JSONObject, totalMines: Int) {

        // update unlock progress
        if (totalMines >= MainApplication.settings.minesToUnlockClaimAbility) {

            unlockClaimAbility()

        } else {

            // The integer cast truncates, e.g. 2 of 3 mines gives 66 and 7 of 20 gives 35.
            val percentUnlocked = ((totalMines.toDouble() / MainApplication.settings.minesToUnlockClaimAbility.toDouble()) * 100.0).toInt()
            lockClaimAbility(percentUnlocked)
        }

        // update Geoclaim info
        if (response.has("claimInfo")) {

            // Captured before processing so the change in earnings can be worked out.
            val currentClaimEarnings = model.claimInfo.totalEarned

            val claimInfo = response.getJSONObject("claimInfo")
            model.processClaimInfo(claimInfo)
            view?.updateClaimInfo(model.claimInfo)

            // The first change only sets flashedEarnings; later ones flash the difference, e.g.
            // 12.0 to 15.5 flashes 3.5.
            if (model.claimInfo.totalEarned != currentClaimEarnings) {

                if (flashedEarnings) {

                    // flash earnings amount change
                    view?.flashEarnings(model.claimInfo.totalEarned - currentClaimEarnings)
                }
                flashedEarnings = true
            }
        }
    }

    fun showClaimAbilityLockedAlert() {

        sendEvent(
            CoinEvent.GenericAlert(
                "Geoclaim",
                "Geoclaiming allows you to participate in a weekly contest where you can use your COIN to try to earn more. " +
                        "This feature is currently locked. It will become available once you've Geomined ${MainApplication.settings.minesToUnlockClaimAbility} times.",
                "Okay",
                0
            )
        )
    }

    /**
     * Passing false lets a caller refresh silently: alerts are skipped but the early returns still
     * happen.
     */
    fun showClaimConfigDialog(alertInvalidArea: Boolean = true) {

        if (!MainApplication.fineLocationPermissionApproved) {

            if (alertInvalidArea) {

                sendEvent(CoinEvent.FeatureRequiresLocationPermission())
            }
            return
        }

        // get the current map style
        val mapStyle = mapPresenter.currentMapboxStyle

        currentGPSMaphash = mapPresenter.currentGpsMaphash
        currentCameraMaphash = mapPresenter.currentCameraMaphash

        // On "master" the claim targets the area under the map camera; on other plans it targets
        // the GPS position.
        currentMaphash = if (accountPresenter.currentPlan == "master") {

            currentCameraMaphash

        } else {

            currentGPSMaphash
        }

        val claimInfo = model.claimInfo

        // Validity is judged by the model's stored quadkey, not by the maphash just chosen.
        if (claimInfo.quadkey != "") {

            // Valid claim area
            currentClaimInfoMaphash = claimInfo.quadkey
            currentLat = mapPresenter.latitude
            currentLon = mapPresenter.longitude

            if (accountPresenter.currentPlan == "master") {

                currentLat = mapPresenter.cameraLatitude
                currentLon = mapPresenter.cameraLongitude
            }

            view?.showClaimConfigDialog(mapStyle, claimInfo, currentMaphash)
            // The dialog opens with the current data first; the backend reply later updates it
            // through updateMapInfo.
            getClaimAreaInfo(mapStyle, currentMaphash)

        } else {

            if (alertInvalidArea) {

                // No valid Geohash to claim
                view?.showGenericAlert("Invalid Geoclaim Area", "The current area is invalid or not yet loaded.  Try again later.", "Okay")
            }
        }
    }

    fun showClaimHistory() {

        // The history is only shown once the feature is unlocked.
        if (model.claimAbilityLocked) {

            showClaimAbilityLockedAlert()

        } else {

            view?.showClaimHistory()
        }
    }

    fun unlockClaimAbility() {

        // Acts only when changing from locked to unlocked, so the view is told once per lock cycle
        // even though processRing calls this on every ring above the threshold.
        if (model.claimAbilityLocked) {

            model.claimAbilityLocked = false
            view?.unlockClaimAbility()
        }
    }

    fun getCurrentQuadkey(): String {

        // Reads the live GPS maphash from mapPresenter, not the currentMaphash stored when the
        // dialog opened.
        return mapPresenter.currentGpsMaphash
    }

    fun isClaimAbilityLocked(): Boolean {

        return model.claimAbilityLocked
    }
}

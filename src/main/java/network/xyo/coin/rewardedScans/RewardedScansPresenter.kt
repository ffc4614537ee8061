/*
 * Finds nearby rewarded scan locations through M2MScanSense, keeps the returned JSON in the model
 * and passes a queue count to the view. It also checks a position against those stored locations
 * and turns gains in xyoFromInMarket into revenue logs and toast events. A location request starts
 * in checkForNearbyLocations, which sets model.checkingLocations before the call.
 * handleLocationsResult clears that flag, so only the first answer for each request is used. The
 * view is nullable until attachView is called, and before that every view call does nothing.
 */
package network.xyo.coin.rewardedScans

import android.app.Activity

import com.google.gson.Gson
import com.nortafen.m2mss.M2MScanSense
import com.nortafen.m2mss.M2MScanSenseListener
import com.mapbox.mapboxsdk.geometry.LatLng

import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.logging.RevenueType
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RewardedScansPresenter(private var model: RewardedScansModel, private val activity: Activity) {

    var view: RewardedScansView? = null

    /**
     * The same listener object is passed to both registerless request and unregisterListener, so
     * its identity is what gets removed before and after each request.
     */
    private val locationsListener = object : M2MScanSenseListener {
        override fun onAvailableScanLocations(locations: JSONArray?) {
            info("INMARKET SCAN LISTENER RewardedScansPresenter.locationsListener.onAvailableScanLocations called")
            handleLocationsResult(locations)
        }
    }

    private fun handleLocationsResult(locations: JSONArray?) {
        // The listener is removed before the duplicate check, so even an ignored callback leaves
        // it unregistered.
        M2MScanSense.unregisterListener(locationsListener)
        // checkingLocations is a one-shot gate: checkForNearbyLocations sets it true, this method
        // clears it, and any further callback for the same request returns here.
        if (!model.checkingLocations) {
            info("INMARKET duplicate locations result")
            return
        } // ignore dupes
        model.checkingLocations = false

        model.locationsJson = locations
        val length = locations?.length() ?: 0
        info("handleLocationsResult length = $length")
        // Locations are stored either way; when rewarded scans are not allowed the badge is given
        // 0 instead of the real count.
        if (MainApplication.isRewardedScansAllowed()) {
            updateRewardedScansQueueNotification(length)
        }
        else {
            updateRewardedScansQueueNotification(0)
        }
    }

    fun checkForNearbyLocations(force: Boolean) {
        // The setting is multiplied by 60,000 ms, so a value of 30 waits 1,800,000 ms after the
        // last check. Calls inside that window return unless force is true.
        if (!force && model.lastNearbyLocationCheck + MainApplication.settings.rewardedScanIntervalSeconds*60*1000 > System.currentTimeMillis()) return
        model.lastNearbyLocationCheck = System.currentTimeMillis()
        val userId = InMarket.getUserId()
        // A blank or "unknown" id is only logged; the request still goes out with it.
        if (userId == "unknown" || userId == "") {
            Lumberjack.log(LogType.userIdBlankForScans)
        }

        M2MScanSense.setPublisherUserId(userId)
        M2MScanSense.unregisterListener(locationsListener)
        // The flag is set before getScanLocations, so a callback that arrives during that call is
        // still accepted.
        model.checkingLocations = true
        M2MScanSense.getScanLocations(activity, locationsListener)
    }

    fun checkIfScansAreNearby(latitude: Double, longitude: Double) {
        val maxMeters = MainApplication.settings.nearbyScanMeters
        val currentLatLng = LatLng(latitude, longitude)
        info("checkIfScansAreNearby maxMeters: $maxMeters currentLatLng: " + currentLatLng)
        var found = false
        getLocationsJson()?.let {
            // The stored JSON is parsed again with Gson on every call; with no stored locations
            // nothing is checked.
            val locations = Gson().fromJson(it.toString(), Array<RewardedScanLocation>::class.java).toCollection(ArrayList())
            for (location in locations) {
                val meters = currentLatLng.distanceTo(LatLng(location.lat, location.lon))
                info("item ${location.name} distance $meters")
                // The limit is inclusive and the loop stops at the first location within it.
                if (meters <= maxMeters) {
                    found = true
                    break
                }
            }
        }

        if (found) {
            info("found scan location nearby!")
            view?.showScanOpportunityNearbyDialog()
        }
    }

    fun isRewardedScansDialogOpen(): Boolean {
        // Returns false when no view is attached.
        return view?.isRewardedScansDialogOpen() == true
    }

    @Throws(JSONException::class)
    fun processRing(response: JSONObject, planType: String) {
        if (response.has("getAccountInfo")) {
            val accountInfo = response.getJSONObject("getAccountInfo")
            if (accountInfo.has("xyoFromInMarket")) {
                val xyoCurrent = accountInfo.getDouble("xyoFromInMarket")
                // -1 means no previous value is known yet
                if (model.lastXyoFromInMarket != -1.0) {
                    // With a baseline of 100 and a current value of 125, the difference is 25,
                    // which counts as a scan.
                    val xyoDiff = xyoCurrent - model.lastXyoFromInMarket
                    // Drops and jumps of 100 or more are not logged, but they still become the new
                    // baseline below.
                    if (xyoDiff > 0 && xyoDiff < 100) {
                        // a gain of exactly 25 counts as a scan, anything else as a visit
                        val isScan = xyoDiff == 25.0
                        val settings = MainApplication.settings
                        val revenue = if (isScan) settings.scanMultiplier else settings.visitMultiplier
                        // For a difference of 25 and a scanMultiplier of 2, revenue is 25 × 0.0005
                        // × 2 = 0.025 USD. The third argument subtracts the coin value paid to the
                        // user.
                        val revenueInUsd = xyoDiff * 0.0005 * revenue
                        val coinEarnedInUsd = xyoDiff * MainApplication.settings.coinToUsd
                        Lumberjack.logRevenue(RevenueType.inMarket, revenueInUsd, revenueInUsd - coinEarnedInUsd, planType)
                        sendEvent(CoinEvent.ToastAmountEarned(xyoDiff))
                    }
                }

                // The baseline is updated whenever the field is present, including the first time,
                // when nothing is logged.
                model.lastXyoFromInMarket = xyoCurrent
            }
        }
    }

    fun showIntro() {
        Lumberjack.log(LogType.visitRewardsIntroAlertShown)
        view?.showIntro()
    }

    fun showRewardedScansDialog() {
        Lumberjack.log(LogType.requestedRewardedScansScreen)
        view?.showRewardedScansDialog()
    }

    fun attachView(view: RewardedScansView) {
        this.view = view
    }

    fun getLocationsJson(): JSONArray? {
        return model.locationsJson
    }

    fun onPause() {
    }

    fun onResume() {
    }

    fun showIntroFeaturesActive() {
        view?.showIntroFeaturesActive()
    }

    fun showIntroLocationNeeded() {
        view?.showIntroLocationNeeded()
    }

    /**
     * The header's plus icon: the scans list when stores with scans are queued nearby, else the
     * rewarded tasks list.
     */
    fun rewardedScansPopup() {
        // The scans dialog needs both a non-empty queue and permission; otherwise the rewarded
        // tasks dialog is launched.
        if (MainApplication.rewardedScansQueue > 0 && MainApplication.isRewardedScansAllowed()) {
            showRewardedScansDialog()
        } else {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_TASKS))
        }
    }

    /**
     * The map's queue badge of nearby stores with scans.
     */
    fun rewardedScansQueue() {
        showRewardedScansDialog()
    }

    fun updateRewardedScansQueueNotification(queue: Int) {
        // The count goes to the view unchanged, and nothing happens without an attached view.
        view?.updateRewardedScansQueueNotification(queue)
    }
}

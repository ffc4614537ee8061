/*
 * Drives the rewarded-ad flow between an attached AdsView, the backend and shared state on
 * MainApplication. A ring response feeds processRing, which sets the ad queue count and badge.
 * Tapping the queue clears it and asks the backend for a reward amount, which showRewardedAd
 * stores before showing the pre-roll. The user then accepts, which plays the video, or refuses,
 * which reports the refusal. After playback, processAdComplete sets a flag and a second later
 * checkAdCompleteReward reports the view, applies the new balance and logs revenue.
 */
package network.xyo.coin.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.assets.AssetsPresenter
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.logging.RevenueType
import network.xyo.coin.mine.StatusBarPresenter
import network.xyo.coin.util.info
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdsPresenter(
    private val model: AdsModel,
    private val assetsPresenter: AssetsPresenter,
    private val statusBarPresenter: StatusBarPresenter,
    private val accountPresenter: AccountPresenter
) : KoinComponent {
    /**
     * Only showRewardedAd sets this. adAccepted and adRefused log it and the refusal request sends
     * it, so refusing before any offer sends 0.
     */
    var currentReward = 0
        private set
    /**
     * Koin's inject() is lazy, so the manager is resolved on first use, such as in initialize,
     * onPause or onResume.
     */
    val ironSourceManager: IronSourceManager by inject()

    /**
     * Only initialize reads or sets this, so the manager is initialized once per presenter.
     */
    var alreadyInitialized: Boolean = false
    var lastAdCompleted = false
    var lastAdClicked = false
    /**
     * This class only reads this flag, through isOkToShowTapdaqAds, and it starts false.
     */
    var okToShowTapdaqAds = false

    fun attachView(view: AdsView) {
        this.view = view
    }

    /**
     * Every UI call goes through a safe call, so until attachView runs, alerts, badges and ad
     * screens are skipped without error.
     */
    var view: AdsView? = null

    fun initialize(activity: Activity) {
        if (!alreadyInitialized) {
            info("AdsPresenter initializing Ads")
            alreadyInitialized = true
            ironSourceManager.initialize(activity)
        } else {
            info("initializing Ads (already initialized)")
        }
    }

    /**
     * The result follows the settings flag at call time and is sent as "provider" in the viewedAd
     * request.
     */
    fun getCurrentAdProvider(): String {
        return if (useIronsource()) {
            "ironsource"
        } else {
            "tapdaq"
        }
    }

    fun useIronsource(): Boolean = MainApplication.settings.useIronSourceMediation

    fun useTapdaq(): Boolean = !useIronsource()

    /**
     * Lifecycle events are forwarded to the mediation manager so it can track the activity.
     */
    fun onPause(activity: Activity) {
        info("AdsPresenter onPause")
        ironSourceManager.onPause(activity)
    }

    fun onResume(activity: Activity) {
        info("AdsPresenter onResume")
        ironSourceManager.onResume(activity)
    }

    /**
     * Applies the collected total from a viewed-ad response,
     * logs the ad revenue and shows the reward pop down
     */
    private fun viewedAdSuccess(response: JSONObject) {
        info("ADTAG viewedAdSuccess called")
            // Nothing is applied unless "amount" is present.
            if (response.has("amount")) {
                    if (response.has("xyoCollected")) {
                        val xyoCollected = response.getDouble("xyoCollected")
                        // The local total is only raised, never lowered: if it is 10.0 and the
                        // response says 9.5, it stays 10.0.
                        if (assetsPresenter.xyoCollected < xyoCollected) {
                            assetsPresenter.xyoCollected = xyoCollected
                            assetsPresenter.updateXyoDisplay()
                        }
                    }
                    val xyoReward = response.getDouble("amount")
                    var adRevenue = 0.0
                if (response.has("ecpm")) {
                    // eCPM is revenue per thousand impressions, so one ad earns ecpm/1000; an ecpm
                    // of 12.0 gives 0.012.
                    adRevenue = (response.getDouble("ecpm")/1000)
                }
                val costOfReward = xyoReward * MainApplication.settings.coinToUsd
                // With amount 5 and coinToUsd 0.001, costOfReward is 0.005 and costOfAd is 0.012 -
                // 0.005 = 0.007.
                val costOfAd = adRevenue - costOfReward
                Lumberjack.logRevenue(RevenueType.rewardedAd, adRevenue, costOfAd , accountPresenter.currentPlan)
                info("sending toast $xyoReward revenue $adRevenue")
                statusBarPresenter.showAmountPopDown(xyoReward)
            }
    }

    //user decided to view the ad
    fun adAccepted() {
        Lumberjack.logS(LogType.userAcceptedAd, mapOf("amount" to currentReward))
        // Actual playback is left to the view.
        view?.showRewardedVideo()
    }

    //user decided not to view the ad
    fun adRefused() {
        Lumberjack.logS(LogType.userRefusedAd, mapOf("amount" to currentReward))
        info("ADTAG adRefused called")
        //let the back end know the ad was refused
        val request = JSONObject()
        request.put("command", "refusedAd")
        request.put("reward", currentReward)
        // The refusal is reported with the offered reward. Whatever the outcome, the callback ends
        // by zeroing the queue.
        BackendManager.backendRequest("MainMapActivityRefusedAd", request) { exception, response ->
            if (exception != null) {
                info("refusedAd exception $exception")
                view?.showGenericAlert("ERROR 2013", exception.toString(), "Okay")
            } else {
                info("refusedAd response $response")
                val resVal = response
                if (resVal != null) {
                    // A missing "success" key counts the same as false.
                    if (!resVal.has("success") || !resVal.getBoolean("success")) {
                        val errorMessage =
                            if (resVal.has("message")) {
                                resVal.getString("message")
                            } else {
                                "System error try again later"
                            }
                        view?.showGenericAlert("ERROR", errorMessage, "Okay")
                    }
                } else {
                    view?.showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
            // This runs after every branch, so the badge clears even when the request fails.
            updateAdQueue(0)
        }
    }

    fun checkAdCompleteReward() {
        info("checkAdCompleteReward adRewardNeeded ${MainApplication.adRewardNeeded}")
        // The flag is consumed before the request. A second call, such as a repeat delayed check,
        // returns here, so each completion sends one viewedAd.
        if (!MainApplication.adRewardNeeded) {
            return
        }
        MainApplication.adRewardNeeded = false
        val request = JSONObject()
        request.put("command", "viewedAd")
        request.put("clicked", lastAdClicked)
        // The reward sent comes from MainApplication.lastAdAmount, not from currentReward.
        request.put("reward", MainApplication.lastAdAmount)
        request.put("os", "android")
        request.put("provider",getCurrentAdProvider())
        info("ADTAG sending viewedAd $request")

        BackendManager.backendRequest("AdsPresenterViewedAd", request) { exception, response ->
            if (exception != null) {
                info("viewedAd exception $exception")
                Lumberjack.logS(LogType.viewedAdFailure)
                view?.showGenericAlert("ERROR 2014", exception.toString(), "Okay")
            } else {
                info("viewedAd response $response")
                val resVal = response
                if (resVal != null) {
                    // Only an explicit success of true leads to crediting.
                    if (resVal.has("success") && resVal.getBoolean("success")) {
                        Lumberjack.logS(LogType.viewedAdSuccess)
                        viewedAdSuccess(resVal)
                    } else {
                        val errorMessage = if (resVal.has("message")) {
                                        resVal.getString("message")
                                    } else {
                                        "System error try again later"
                                    }
                        Lumberjack.logS(LogType.viewedAdError)
                        view?.showGenericAlert("ERROR", errorMessage, "Okay")
                    }
                } else {
                    Lumberjack.logS(LogType.viewedAdError)
                    view?.showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
            // As in adRefused, the queue is zeroed whatever the outcome.
            updateAdQueue(0)
        }
    }

    fun getRewardAmount() {
            info("ADTAG getRewardAmount called")
            val request = JSONObject()
            request.put("command", "requestAd")
            // Only a response with success true that carries an "amount" leads to an offer. Every
            // other outcome shows an alert and logs an error.
            BackendManager.backendRequest("MainMapActivityRequestAd", request) { exception, response ->
                if (exception != null) {
                    info("requestAd exception $exception")
                    Lumberjack.logS(LogType.requestedAdFailure)
                    view?.showGenericAlert("ERROR 2015", exception.toString(), "Okay")
                } else {
                    info("requestAd response $response")
                    val resVal = response
                    if (resVal != null) {
                        if (resVal.has("success") && resVal.getBoolean("success")) {
                            if (resVal.has("amount")) {
                                Lumberjack.logS(LogType.requestedAdSuccess)
                                // getInt truncates a fractional amount, so 2.7 becomes 2.
                                val amount = resVal.getInt("amount")
                                showRewardedAd(amount)
                            } else {
                                Lumberjack.log(LogType.requestedAdError)
                                view?.showGenericAlert(
                                    "ERROR",
                                    "Error requesting rewarded ad amount try again later",
                                    "Okay")
                            }
                        } else {
                            val errorMessage =
                                if (resVal.has("message")) {
                                    resVal.getString("message")
                                } else {
                                    "System error try again later"
                                }
                            Lumberjack.log(LogType.requestedAdError)
                            view?.showGenericAlert("ERROR", errorMessage, "Okay")
                        }
                    } else {
                        Lumberjack.log(LogType.requestedAdError)
                        view?.showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                    }
                }
            }
        }

    fun onAppReady() {
        // This flag lets a completion recorded while the app was not ready be processed now, once
        // only, because it is cleared first.
        if (MainApplication.rewardIronSourceAd) {
            MainApplication.rewardIronSourceAd = false
            processAdComplete()
        }
    }

    fun processAdComplete() {
        info("ADTAG processAdComplete called")
        // The flag is set at once, but the server check waits 1000 ms on the main looper.
        // checkAdCompleteReward therefore runs on the main thread, and a duplicate call within
        // that second still sends one request.
        MainApplication.adRewardNeeded = true
        // check the reward after one second
        Handler(Looper.getMainLooper()).postDelayed({
            checkAdCompleteReward()
        }, 1000)
    }

    /**
     * getJSONObject and getInt throw if adInfo is not an object or adQueue is not a number. When
     * either key is missing, the queue is reset to 0.
     */
    @Throws(JSONException::class)
    fun processRing(response: JSONObject) {
        if (response.has("adInfo")) {
            val adInfo = response.getJSONObject("adInfo")
            if (adInfo.has("adQueue")) {
                updateAdQueue(adInfo.getInt("adQueue"))
            } else {
                updateAdQueue(0)
            }
        } else {
            updateAdQueue(0)
        }
    }

    fun handleAdQueueClick() {
        // With nothing queued, the badge is just cleared. Otherwise the queue is zeroed before the
        // amount is requested, so a second tap during the request takes this branch.
        if (MainApplication.adQueue < 1) {
            view?.updateAdQueueNotification(0)
        } else {
            updateAdQueue(0)
            getRewardAmount()
        }
    }

    fun showRewardedAd(amount: Int) {
        // The amount is kept so the later accept or refuse logs report the same value.
        currentReward = amount
        Lumberjack.logS(LogType.userOfferedAd, mapOf("amount" to amount))

        view?.showPreRoll()
    }

    fun showRewardedAdIntro() {
        // Clearing the shared flag makes the intro a one-time event.
        MainApplication.showRewardedAdsIntro = false
        view?.showRewardedAdIntro()
    }

    fun updateAdQueue(amount: Int) {
        MainApplication.adQueue = amount
        view?.updateAdQueueNotification(MainApplication.adQueue)
        // The intro appears the first time a positive count arrives while the flag is set:
        // updateAdQueue(3) shows it, and a later updateAdQueue(2) does not.
        if (amount > 0 && MainApplication.showRewardedAdsIntro) {
            MainApplication.showRewardedAdsIntro = false
            showRewardedAdIntro()
        }
    }

    /**
     * Availability comes live from the mediation manager, while the Tapdaq check only returns the
     * stored field.
     */
    fun isOkToShowIronSourceAds(): Boolean = ironSourceManager.isRewardedVideoAvailable()

    fun isOkToShowTapdaqAds(): Boolean = okToShowTapdaqAds

    fun showIronSourceOfferwall(activity: Activity) = ironSourceManager.showOfferwall(activity)
}

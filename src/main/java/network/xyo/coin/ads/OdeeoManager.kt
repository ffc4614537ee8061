/*
 * Wires the PlayOn audio ad SDK into the map screen. It asks the user once for permission,
 * initializes the SDK, builds one rewarded audio ad unit per activity and reports each rewarded ad
 * to the backend. handleAutoExploreTurnedOn is the entry point: it may show the intro dialog,
 * whose buttons call back into it, or start initialize, whose finish callback calls createAudioAd.
 * The listener keeps lastAdClicked and lastAdRevenue up to date from the ad's show, click and
 * impression callbacks, and onReward passes them into handleAdComplete. The adUnit, these two
 * fields and the flags held in MainApplication are shared across all calls.
 */
package network.xyo.coin.ads

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

import com.playon.bridge.AdUnit
import com.playon.bridge.ImpressionData
import com.playon.bridge.PlayOnManager
import com.playon.bridge.common.Log
import com.playon.bridge.common.SdkInitializationListener

import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.CoinResponse
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.DisplayUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONObject

object OdeeoManager {
    private val API_KEY = "YOUR_ODEEO_API_KEY"

    /**
     * Null until createAudioAd runs; showAd and isAdAvailable treat null as no ad.
     */
    private var adUnit: AdUnit? = null
    /**
     * Set by onImpression as the reported revenue divided by 1000 and read by onReward; it keeps
     * its last value between ads.
     */
    private var lastAdRevenue = 0.0
    /**
     * Cleared by onShow, set by onClick, and sent as the clicked flag in the heardAd request.
     */
    private var lastAdClicked = false

    /**
     * Disables ads before re-entering handleAutoExploreTurnedOn, so that call skips the SDK and
     * only sends the intro-complete event.
     */
    private fun onIntroDeclined(activity:MainMapActivity, dialog: Dialog, view: View) {
        Lumberjack.logS(LogType.audioAdsIntroAlertDenied)
        enableAudioAds(false)
        sendEvent(CoinEvent.MainMapAlert("No Problem", "Audio Ads are off, but if you're interested in trying them later head over to settings and flip them on.", "Okay"))
        handleAutoExploreTurnedOn(activity)
        dialog.cancel()
    }

    /**
     * Enabling first matters: the following handleAutoExploreTurnedOn call then sees
     * audioAdsDisabled false and initializes the SDK or creates the ad.
     */
    private fun onIntroAccepted(activity: MainMapActivity, dialog: Dialog, view: View) {
        Lumberjack.logS(LogType.audioAdsIntroAlertAccepted)
        enableAudioAds(true)
        sendEvent(CoinEvent.MainMapAlert("Activated", "Audio Ads have successfully been activated and will show when available whenever Auto Explore is turned on. You can always turn them off in app settings.", "Sounds good"))
        handleAutoExploreTurnedOn(activity)
        dialog.cancel()
    }

    fun createAudioAd(activity: MainMapActivity) {
        // Flags the activity before building the unit so handleAutoExploreTurnedOn does not create
        // a second one for it.
        activity.audioAdCreated = true
        adUnit = AdUnit(activity, AdUnit.AdUnitType.AudioRewardedLogoAd, audioAdListener)
        // The popup's vertical offset is 165 dp plus 5 dp, converted to pixels by DisplayUtil, the
        // same 165 that is passed to setLogo.
        val pixelOffset = DisplayUtil(activity).dpToPx(165.0 + 5)
        info("odeeo pixelOffset " + pixelOffset)
        adUnit?.setPopup(AdUnit.Position.TopCenter, -15, pixelOffset)
        adUnit?.setLogo(AdUnit.Position.TopCenter, 0, 165, 120)
        adUnit?.setProgressBar("#6BAAFF")
        adUnit?.setReward(AdUnit.RewardType.InLevel, 1.0f)
        adUnit?.setVisualization("#FFFFFF", "#666666")
    }

    fun enableAudioAds(enabled: Boolean) {
        MainApplication.audioAdsDisabled = !enabled

        if (MainApplication.audioAdsDisabled) {
            Lumberjack.logS(LogType.audioAdsDisable)
        } else {
            Lumberjack.logS(LogType.audioAdsEnabled)
        }
    }

    /**
     *  Call into backend to complete ad and handle UI response
     */
    fun handleAdComplete(revenue: Double) {
        info("odeeo handleAdComplete revenue: " + revenue)

        val json = JSONObject()
        json.put("command","heardAd")
        json.put("provider","odeeo")
        json.put("clicked", lastAdClicked)
        json.put("revenue", revenue)
        json.put("os","android")
        json.put("countryCode", MainApplication.countryCode)

        // The callback runs when the backend answers; success leads to an AudioAdCompleted event,
        // failure to a backend alert.
        BackendManager.coinRequest(json, fun (requestResponse: CoinResponse) {
            if (requestResponse.success == true) {
                Lumberjack.logS(LogType.heardAdSuccess)
                // A missing amount and any amount under 1.0 both become 2.0; for example 0.5 is
                // reported as 2.0, while 3.0 passes through unchanged.
                var xyoEarned = requestResponse.response.optDouble("amount", 2.0)

                if (xyoEarned < 1.0) {
                    xyoEarned = 2.0
                }

                val lifetimeXyo = requestResponse.response.optDouble("xyoCollected", 0.0)

                sendEvent(
                    CoinEvent.AudioAdCompleted(
                        xyoEarned,
                        revenue,
                        lifetimeXyo
                    )
                )
            } else {
                Lumberjack.logS(LogType.heardAdError)


                BackendManager.alert(requestResponse)
            }
        })
    }

    fun handleAutoExploreTurnedOn(activity: MainMapActivity) {
        // Both gates must pass for any ad work; otherwise only the intro-complete event below is
        // sent.
        if (MainApplication.settings.allowOdeeoAds && MainApplication.lastMineCount >= MainApplication.settings.minesToIntroAudioAds) {
            if (MainApplication.showAudioAdIntro) {
                // Cleared before the dialog opens so the intro shows only once; the early return
                // leaves the event to the dialog's button handlers, which call this method again.
                MainApplication.showAudioAdIntro = false
                showIntro(activity)
                return
            } else if (!MainApplication.audioAdsDisabled) {
                // When the SDK is not ready, initialize is started and its finish callback creates
                // the ad instead.
                if (isInitialized()) {
                    if (activity.audioAdCreated == false) {
                        createAudioAd(activity)
                    }
                } else {
                    OdeeoManager.initialize(activity)
                }
            }
        }

        sendEvent(CoinEvent.ButtonPressed(CoinEvent.ButtonType.ODEEO_INTRO_COMPLETE))
    }

    fun initialize(activity: MainMapActivity) {
        info("odeeo initializing")

        // With Odeeo ads turned off, no listener is set and the SDK is never initialized.
        if (!MainApplication.settings.allowOdeeoAds) {
            return
        }

        PlayOnManager.getInstance().setLogLevel(Log.LogLevel.None)
        // Registered before initialize is called, so the finish callback can create the ad unit
        // for this activity once the SDK is ready.
        PlayOnManager.getInstance().setOnInitializationListener(object :
            SdkInitializationListener {
            override fun onInitializationFinished() {
                info("odeeo initialization finished")
                Lumberjack.logS(LogType.odeeoInitialized)

                if (isInitialized()) {
                    createAudioAd(activity)
                }
            }

            fun onInitializationFailed(i: Int, s: String) {
                info("odeeo initialization failed i: " + i + " s: " + s)
            }
        })

        PlayOnManager.getInstance().initialize(activity, API_KEY)

        // A default consent string, replaced by another only when the stored US state is CA;
        // either one goes to setGdprConsent.
        var consent = "1---"

        if (MainApplication.getUSState == "CA") {
            consent = "1YYN";
        }

        PlayOnManager.getInstance().setGdprConsent(true, consent)
        PlayOnManager.getInstance().setIsChildDirected(false);
    }

    fun isUserSubjectToGdpr() : Boolean {
        if (MainApplication.settings.yahooGdprCountries == "ALL") {
            return true
        } else if (MainApplication.settings.yahooGdprCountries == "") {
            return false
        }

        if (MainApplication.countryCode == "") {
            return false
        }

        if (MainApplication.settings.yahooGdprCountries.contains(MainApplication.countryCode)) {
            return true
        } else {
            return false
        }
    }

    fun onPause(activity: Activity) {
        if (!MainApplication.settings.allowOdeeoAds) {
            return
        }
        PlayOnManager.getInstance().OnPause()
    }

    /**
     *  Call odeee SDK onResume
     */
    fun onResume() {
        if (!MainApplication.settings.allowOdeeoAds) {
            return
        }
        PlayOnManager.getInstance().OnResume()
    }

    /**
     *  Show an ad if is available
     */
    fun showAd() {
        // isAdAvailable is false when no ad unit exists, so this also covers showAd called before
        // createAudioAd.
        if (!isAdAvailable()) {
            info("odeeo showAd but !isAdAvailable")
            return
        }

        info("odeeo showAd called")
        adUnit?.showAd()
    }

    /**
     *  Show an intro to audio ads, to get user permission
     */
    fun showIntro(activity: MainMapActivity)   {
        // Skips the dialog for a finishing activity; the caller has already cleared
        // showAudioAdIntro, so the intro is not offered again.
        if (activity.isFinishing) {
            return
        }

        Lumberjack.logS(LogType.audioAdsIntroAlertShown)

        val introDialog = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(introDialog.root)

        val window: Window? = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Not cancelable, so the dialog closes only through the two buttons, each of which cancels
        // it after acting.
        dialog.setCancelable(false)
        introDialog.introImage.setImageResource(R.drawable.audio_ads_circle)
        introDialog.introTitle.setText("Introducing Audio Ads")
        introDialog.introText.setText("Did you know you can enhance Auto Explore with Audio Ads and learn about awesome products while earning even more when you Geomine?")
        introDialog.introButtonLeft.visibility = View.VISIBLE
        introDialog.introButtonLeft.setText("Not Now")
        introDialog.introButtonLeft.setOnClickListener { view -> onIntroDeclined(activity, dialog, view) }
        introDialog.introButtonRight.visibility = View.VISIBLE
        introDialog.introButtonRight.setText("Activate")
        introDialog.introButtonRight.setOnClickListener { view -> onIntroAccepted(activity, dialog, view) }

        dialog.show()
    }

    fun isAdAvailable() : Boolean {
        return adUnit?.isAdAvailable ?: false
    }

    fun isInitialized() : Boolean {
        return PlayOnManager.getInstance().isInitialized
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  Listener Object
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private val audioAdListener = object : PlayOnManager.AdListener() {
        override fun onAvailabilityChanged(isAvailable: Boolean) {
            info("odeeo onAvailabilityChanged isAvailable " + isAvailable)
        }
        override fun onClose() {
            info("odeeo onClose")
            Lumberjack.logS(LogType.audioAdClosed)
        }
        override fun onClick() {
            info("odeeo onClick")
            Lumberjack.logS(LogType.audioAdClicked)
            lastAdClicked = true
        }
        override fun onShow() {
            info("odeeo onShow")
            Lumberjack.logS(LogType.audioAdShown)
            // Resets the click flag for each newly shown ad so a click on an earlier ad is not
            // reported again.
            lastAdClicked = false
        }
        override fun onImpression(impressionData: ImpressionData) {
            info("odeeo onImpression " + impressionData.placementID + " revenue " + impressionData.revenue)
            val revenue = impressionData.revenue
            // For example, a reported revenue of 3.0 is stored as 0.003.
            lastAdRevenue = revenue / 1000.0
        }
        override fun onReward(reward: Float) {
            info("odeeo onReward reward: " + reward + " revenue: " + lastAdRevenue)
            Lumberjack.logS(LogType.audioAdRewarded)
            // Sends whatever revenue and click values the earlier callbacks left; if no impression
            // arrived for this ad, the previous ad's revenue is sent.
            handleAdComplete(lastAdRevenue)
        }
    }
}

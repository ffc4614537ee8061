/*
 * Wraps the IronSource SDK for rewarded video and the offerwall. It configures consent and privacy
 * metadata, starts the SDK, forwards activity lifecycle calls and shows ads. The rewarded-video
 * listener logs progress through Lumberjack and writes outcome flags into MainApplication. The
 * offerwall listener only logs. initialize registers both listeners and sets the user id, consent
 * and metadata before calling IronSource.init, so all of these are in place when the SDK starts.
 */
package network.xyo.coin.ads

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.OfferwallListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

public class IronSourceManager {

    /**
     * Only the clicked, rewarded and show-failed callbacks change shared state. The others only
     * log.
     */
    val ironSourceRewardedVideoListener: RewardedVideoListener = object : RewardedVideoListener {
        // called after an ad has been clicked
        override fun onRewardedVideoAdClicked(placement: Placement?) {
            info("IronSource onRewardedVideoAdClicked $placement")
            Lumberjack.logS(LogType.rewardedAdClicked)
            MainApplication.adClicked = true
        }

        // called after an ad has ended
        override fun onRewardedVideoAdEnded() {
            info("IronSource onRewardedVideoAdEnded")
            Lumberjack.logS(LogType.rewardedAdCompleted)
        }

        // called after a video has been completed and it's reward is ready to be credited
        override fun onRewardedVideoAdRewarded(placement: Placement?) {
            info("IronSource onRewardedVideoAdRewarded $placement")
            // adViewed together with rewardIronSourceAd set to true marks a view that earned its
            // reward.
            MainApplication.adViewed = true
            MainApplication.rewardIronSourceAd = true
        }

        // called after a video has failed to show
        override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
            info("IronSource onRewardedVideoAdShowFailed $error")
            // A null error is logged with errorCode -1.
            Lumberjack.logS(LogType.rewardedAdErrored, mapOf("errorCode" to (error?.errorCode ?: -1)))
            // adViewed is set on failure too, so adViewed alone does not mean success. A false
            // rewardIronSourceAd tells the two cases apart.
            MainApplication.adViewed = true
            MainApplication.rewardIronSourceAd = false
        }

        // called after an ad has started
        override fun onRewardedVideoAdStarted() {
            info("IronSource onRewardedVideoAdStarted")
            Lumberjack.logS(LogType.rewardedAdStarted)
        }

        // called after an ad is closed
        override fun onRewardedVideoAdClosed() {
            info("IronSource onRewardedVideoAdClosed")
        }

        // called after an ad is opened
        override fun onRewardedVideoAdOpened() {
            info("IronSource onRewardedVideoAdOpened")
        }

        override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
            info("IronSource onRewardedVideoAvailabilityChanged $available")
        }

    }

    var ironSourceOfferWallListener: OfferwallListener = object : OfferwallListener {
        override fun onOfferwallOpened() {
            info("IronSource onOfferwallOpened")
        }

        override fun onOfferwallShowFailed(e: IronSourceError) {
            info("IronSource onOfferwallShowFailed $e")
        }

        override fun onOfferwallAdCredited(credits: Int, totalCredits: Int, totalCreditsFlag: Boolean): Boolean {
            info("IronSource onOfferwallAdCredited credits: $credits total: $totalCredits flag: $totalCreditsFlag")
            // Returning true tells the SDK the credits were received. No balance is changed here.
            return true
        }

        override fun onGetOfferwallCreditsFailed(e: IronSourceError) {
            info("IronSource onGetOfferwallCreditsFailed $e")
        }

        override fun onOfferwallClosed() {
            info("IronSource onOfferwallClosed")
        }

        override fun onOfferwallAvailable(isAvailable: Boolean) {
            info("IronSource onOfferwallAvailable isAvailable: $isAvailable")
        }
    }

    fun validateIntegration(activity: Activity) {
        IntegrationHelper.validateIntegration(activity)
    }


    fun initialize(activity: Activity) {

        info("IronSource initialize")

        // Computed once and used both for setConsent and for the Yahoo_GdprConsent metadata
        // string.
        val subjectToGdpr = isUserSubjectToGdpr()
        val gdprString = if (subjectToGdpr) "true" else "false"
        // The do-not-sell value is "true" only when MainApplication.isInCalifornia is set.
        val doNotSellString = if (MainApplication.isInCalifornia) "true" else "false"

        info("doNotSellString $doNotSellString (true == california)")

        IronSource.setOfferwallListener(ironSourceOfferWallListener)
        IronSource.setRewardedVideoListener(ironSourceRewardedVideoListener)
        IronSource.setUserId(MainApplication.uid)
        // Consent follows the ironSourceCheckGdpr setting. When it is on, consent takes
        // isUserSubjectToGdpr's result. When it is off, consent is true.
        if (MainApplication.settings.ironSourceCheckGdpr) {
            IronSource.setConsent(subjectToGdpr)
        } else {
            IronSource.setConsent(true)
        }
        IronSource.setMetaData("do_not_sell", doNotSellString)
        IronSource.setMetaData("is_child_directed", "false")
        IronSource.setMetaData("Yahoo_COPPA", "false")
        IronSource.setMetaData("Yahoo_GdprConsent", gdprString)

        // The same do-not-sell value is also set under the hyphenated key, so both spellings carry
        // it.
        IronSource.setMetaData("do-not-sell", doNotSellString)

        // Called last so that listeners, user id, consent and metadata are already set. Only the
        // rewarded-video and offerwall units are started.
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.OFFERWALL )

    }

    /**
     * Forwarded from the hosting activity's lifecycle and paired with onPause.
     */
    fun onResume(activity: Activity) {
        info("IronSource on resume")
        IronSource.onResume(activity)
    }

    fun showOfferwall(activity: Activity) {

        info("IronSource showing offerwall")

        // The first call after this flag is set shows the intro instead and clears the flag, so
        // the offerwall opens only on a later call.
        if (MainApplication.showAdGemInitialInfo) {

            MainApplication.showAdGemInitialInfo = false
            AdGemManager.showAdGemInitialIntro(activity)
            return
        }

        // When the offerwall is not ready, the user gets a notice alert instead of nothing
        // happening.
        if (isOfferwallAvailable()) {
            IronSource.showOfferwall()
        } else {

            info("IronSource offerwall not ready")

            sendEvent(CoinEvent.ShowAlertBuilder("NOTICE", "Could not start Rewarded Play try again later", "Okay"))
        }
    }

    fun isOfferwallAvailable() : Boolean { return IronSource.isOfferwallAvailable() }

    fun isRewardedVideoAvailable() : Boolean { return IronSource.isRewardedVideoAvailable() }

    fun onPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    fun isUserSubjectToGdpr() : Boolean {

        // "ALL" puts every user under GDPR and an empty list puts none. Otherwise the check is a
        // substring match: a list "DE,FR" with country code "FR" returns true.
        if (MainApplication.settings.yahooGdprCountries == "ALL") {
            return true
        } else if (MainApplication.settings.yahooGdprCountries == "") {
            return false
        } else if (MainApplication.countryCode == "") {
            return false
        } else if (MainApplication.settings.yahooGdprCountries.contains(MainApplication.countryCode)) {
            return true
        }

        return false
    }

    fun showRewardedVideo() {

        // No availability check is made here, unlike in showOfferwall.
        IronSource.showRewardedVideo()

    }


}

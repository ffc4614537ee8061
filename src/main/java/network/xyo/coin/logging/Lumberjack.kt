/*
 * Routes the app's analytics events to Firebase Analytics, AppsFlyer and an optional XyPixel
 * tracker. It also turns AppsFlyer install-attribution callbacks into shared MainApplication
 * fields, user properties and a single backend report. initialize stores the application used by
 * every Firebase call and starts AppsFlyer with appsFlyerConversionListener; when conversion data
 * arrives, the listener copies string attributes into MainApplication, sets appsFlyerLoaded, calls
 * setSourceAndCampaign and posts storeAppsflyerInfo. Every event ends up in log(tag, extra), which
 * always sends to Firebase and sends to AppsFlyer and the pixel only when shouldLogAppsFlyer or
 * shouldLogPixel allows it. The one-time helpers keep a "sentLog" flag per name in
 * MainApplication.sharedPref, so those flags outlive the process, while sentConversionInfo lives
 * only in memory.
 */
package network.xyo.coin.logging

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dortelio.pixel.XyPixel
import com.dortelio.pixel.XyUtmFields
import network.xyo.coin.BackendManager
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.util.AppsflyerUtil
import network.xyo.coin.util.UUIDUtil
import network.xyo.coin.util.info
import org.json.JSONObject

/**
 * A process-wide singleton, so application, pixel and sentConversionInfo are shared by every
 * caller and every thread that touches this object.
 */
object Lumberjack {
    /**
     * Set only by initialize. log, setAnalyticsUserProperty and setOneTimeAnalyticsUserProperty
     * pass it to FirebaseAnalytics.getInstance, so calling any of them before initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    /**
     * Stays null until initializeXyPixel succeeds, and stays null if the XyPixel constructor
     * throws. Every use goes through ?. or a null check, so without a pixel all pixel calls
     * quietly do nothing.
     */
    var pixel: XyPixel? = null

    /**
     * A plain in-memory flag that this code never persists. It starts as false in each new
     * process, so storeAppsflyerInfo can report again after a restart if conversion data arrives
     * again.
     */
    var sentConversionInfo = false

    /**
     * Runs once, on the first access to Lumberjack, before any field above is used by a caller.
     */
    init {
        info("Lumberjack initialized")
    }

    /**
     * Handed to AppsFlyerLib.init in initialize. Its callbacks are the only place in this object
     * that sets MainApplication.appsFlyerLoaded.
     */
    val appsFlyerConversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
            info("AppsFlyer onInstallConversionDataLoaded")
            if (conversionData != null) {
                // Walks every attribution entry and logs it, so the full conversion payload
                // appears in the info output even for keys that are not stored.
                for((key, value) in conversionData) {
                    info("AppsFlyer onInstallConversionDataLoaded key $key $value")
                    // Only String values are copied, so a key whose value arrives as another type,
                    // such as a Boolean or a number, leaves the matching MainApplication field
                    // unchanged. Unlisted keys fall into the empty else branch and are ignored. A
                    // listed key that is absent keeps whatever value the field held before.
                    if (value is String) {
                        when (key) {
                            "media_source" -> MainApplication.media_source = value
                            "af_referrer_customer_id" -> MainApplication.af_referrer_customer_id = value
                            "ad_id" -> MainApplication.ad_id = value
                            "adset_id" -> MainApplication.adset_id = value
                            "campaign" -> MainApplication.campaign = value
                            "campaign_id" -> MainApplication.campaign_id = value
                            "install_time" -> MainApplication.install_time = value
                            "click_time" -> MainApplication.click_time = value
                            "af_status" -> MainApplication.af_status = value
                            else -> { }
                        }
                    }
                }
            }

            // getAppsFlyerUID can return null, and the elvis operator stores an empty string
            // instead. The AppsflyerId user property on the next line is then set even when no UID
            // was available.
            MainApplication.appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(MainApplication.instance.applicationContext) ?: ""
            setAnalyticsUserProperty("AppsflyerId", MainApplication.appsflyerId)
            // The install date is written only while it is still empty, so the first conversion
            // callback fixes it and later callbacks never overwrite it. If the payload had no
            // string install_time, the value passed in is whatever MainApplication.install_time
            // held before.
            if (LocalConfig.installYYMMDD == "") {
                LocalConfig.installYYMMDD = AppsflyerUtil.getOrCreateYYMMDD(MainApplication.install_time)
                setAnalyticsUserProperty("InstallDate", LocalConfig.installYYMMDD)
                info("AppsFlyer set InstallDate to ${LocalConfig.installYYMMDD}")
            }
            // This must be set before setSourceAndCampaign runs, because that method does nothing
            // while appsFlyerLoaded is false. Swapping these two lines would skip the Source and
            // Campaign properties on this callback.
            MainApplication.appsFlyerLoaded = true
            setSourceAndCampaign()
            // Any exception from building or queuing the backend request is caught here, so it is
            // recorded to Crashlytics instead of propagating back into the AppsFlyer SDK's
            // callback.
            try {
                storeAppsflyerInfo()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                info("storeAppsflyerInfo exception ${e.localizedMessage}")
            }
        }

        // Only logs the failure. Unlike onConversionDataFail, it does not touch appsFlyerLoaded.
        override fun onAttributionFailure(error: String?) {
            info("AppsFlyer onAttributionFailure $error")
        }

        // Deep-link attribution data is only logged entry by entry; nothing from it is stored in
        // MainApplication or sent to the backend.
        override fun onAppOpenAttribution(data: Map<String, String>?) {
            info("AppsFlyer onAppOpenAttribution")
            if (data != null) {
                for((key, value) in data) {
                    info("AppsFlyer onAppOpenAttribution key $key $value")
                }
            }
        }

        // Marks AppsFlyer as loaded even on failure, so code waiting on appsFlyerLoaded can
        // proceed. It does not call setSourceAndCampaign itself, so the Source properties are sent
        // only when that method is called again later.
        override fun onConversionDataFail(error: String?) {
            info("AppsFlyer onConversionDataFail $error")
            MainApplication.appsFlyerLoaded = true
        }
    }

    /**
     * Sends the attribution fields gathered by the listener to the backend at most once per
     * process, guarded by sentConversionInfo.
     */
    private fun storeAppsflyerInfo() {
        // A second conversion callback in the same process ends here, so the backend sees only the
        // first set of values, even if later callbacks changed the MainApplication fields.
        if(sentConversionInfo) {
            info("already sent conversionInfo")
            return
        }
        info("calling storeAppsflyerInfo")
        // The flag is set before the request is built and sent, so a request that fails, or an
        // exception thrown further down, is not retried in this process.
        sentConversionInfo = true
        // The "command" entry duplicates the command name also passed as the second argument to
        // volleyRequest. Every other entry is read from MainApplication at call time.
        val obj = JSONObject().apply { put("command", "storeAppsflyerInfo") }
        obj.put("media_source", MainApplication.media_source)
        obj.put("campaign", MainApplication.campaign)
        obj.put("campaign_id", MainApplication.campaign_id)
        obj.put("af_referrer_customer_id", MainApplication.af_referrer_customer_id)
        obj.put("adset_id", MainApplication.adset_id)
        obj.put("ad_id", MainApplication.ad_id)
        obj.put("appsflyerId", MainApplication.appsflyerId)
        obj.put("install_time", MainApplication.install_time)
        obj.put("click_time", MainApplication.click_time)
        // The callback only logs: a non-null err is reported by its message, otherwise the
        // response JSON is logged. It does not reset sentConversionInfo.
        BackendManager.volleyRequest("", "storeAppsflyerInfo", obj) { err, jsonObj ->
                if (err != null) {
                    info("storeAppsflyerInfo exception ${err.localizedMessage}")
                } else {
                    info("storeAppsflyerInfo response $jsonObj")
                }
            }
    }

    /**
     * Logs the pixel's sent and pending counters to info and to the Crashlytics breadcrumb log,
     * then asks the pixel to flush. With no pixel, both steps are skipped.
     */
    fun flush() {
        // Exceptions from reading the counters or from flush are recorded to Crashlytics and
        // logged, and not rethrown to the caller.
        try {
            pixel?.let {
                info("pixel flush sent: ${it.sent} pending: ${it.pending}")
                FirebaseCrashlytics.getInstance().log("pixel sent: ${it.sent} pending: ${it.pending}")
            }
            pixel?.flush()
        } catch(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            info("pixel flush exception ${e.localizedMessage}")
        }
    }

    /**
     * Must run before any log or user-property call, because it assigns the lateinit application
     * they depend on.
     */
    fun initialize(application: Application) {
        this.application = application
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", appsFlyerConversionListener, application.applicationContext)
        AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_ONELINK_ID")
        AppsFlyerLib.getInstance().start(application)
    }

    /**
     * Independent of initialize and may be called on its own. A second call replaces the existing
     * pixel with a new one.
     */
    fun initializeXyPixel(application: Application) {
        try {
            pixel = XyPixel(application, "coin-app-android")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            info("initializeXyPixel exception ${e.localizedMessage}")
        }
    }

    // Does nothing; AppsFlyer events are sent from log()
    fun logAppsFlyer(context: Context, type: LogType, extra: Map<String, Any> = mapOf()) {
    }

    /**
     * Uses the enum constant's name as the tag. For example, LogType.receivedRevenue becomes
     * "receivedRevenue", which is the string the AppsFlyer and pixel gates and the whitelists are
     * matched against.
     */
    fun log(type: LogType, extra: Map<String, Any> = mapOf()) {
        log(type.name, extra)
    }

    /**
     * Samples by settings.logSamplePercent. With 25 the threshold is 25 × 0.01 = 0.25, and since
     * Math.random() returns values in [0, 1) about a quarter of calls log. With 100 or more every
     * call logs, and with 0 a call logs only if random returns exactly 0.0.
     */
    fun logS(type: LogType, extra: Map<String, Any> = mapOf()) {
        if(Math.random() <= MainApplication.settings.logSamplePercent.toDouble() * .01) {
            log(type, extra)
        }
    }

    /**
     * Same sampling, but with a percentage from the caller. For example, 10 gives a threshold of
     * 0.1, so about one call in ten reaches log.
     */
    fun logSampledEvent(percentage: Int, type: LogType, extra: Map<String, Any> = mapOf()) {
        if(Math.random() <= .01 * percentage) {
            log(type, extra)
        }
    }

    /**
     * True once initializeXyPixel has produced a pixel. It does not reflect whether pixelEnabled
     * is on in settings.
     */
    fun pixelIsInitialized(): Boolean {
        return pixel != null
    }

    /**
     * Pushes a fixed test event straight to the pixel, bypassing shouldLogPixel and therefore the
     * pixelEnabled setting. Unlike the other pixel calls, this push is not wrapped in try/catch.
     */
    fun pixelTest() {
        info("pixel test start")
        pixel?.push("test", mapOf("test1" to "a"))
        info("pixel test end")
    }

    /**
     * Copies the attribution fields that the conversion listener filled in. If it is called before
     * conversion data arrives, the pixel receives whatever those fields held at that moment.
     */
    fun sendPixelUtmFields() {
        val xyUtmFields = XyUtmFields()
        xyUtmFields.source = MainApplication.media_source
        xyUtmFields.campaign = MainApplication.campaign
        xyUtmFields.campaign_id = MainApplication.campaign_id
        xyUtmFields.referrer_id = MainApplication.af_referrer_customer_id
        xyUtmFields.adset_id = MainApplication.adset_id
        xyUtmFields.ad_id = MainApplication.ad_id
        // Only the pixel call is guarded; building XyUtmFields on the lines above happens outside
        // the try.
        try {
            pixel?.utmFields(xyUtmFields)
        } catch(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            info("sendPixelUtmFields exception ${e.localizedMessage}")
        }
    }

    /**
     * Like the other setPixel methods, it does nothing without a pixel, and it records and logs
     * any exception instead of throwing.
     */
    fun setPixelUserProperty(name: String, value: String) {
        try {
            pixel?.userField(name, value)
        } catch(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            info("setPixelUserProperty exception ${e.localizedMessage}")
        }
    }

    fun setPixelUid(uid: String) {
        // The uid is written to the info log before the pixel call, so it is logged even when no
        // pixel exists.
        info("setting pixel uid $uid")
        try {
            pixel?.uid(uid)
        } catch(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            info("setPixelUid exception ${e.localizedMessage}")
        }
    }

    /**
     * Forwards the address to the pixel only; it is not set as a Firebase or AppsFlyer property
     * here.
     */
    fun setPixelEmailAddress(emailAddress: String) {
        try {
            pixel?.email(emailAddress)
        } catch(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            info("setPixelEmailAddress exception ${e.localizedMessage}")
        }
    }

    /**
     * Checks run in order. An explicit false in logToAppsFlier blocks everything, revenue
     * included. Otherwise a "receivedRevenue" prefix passes: "receivedRevenue" and
     * "receivedRevenue5" pass, but "receivedAdRevenue" does not, because it starts "receivedAd".
     * Any other tag passes only if appsFlierWhitelist contains it.
     */
    fun shouldLogAppsFlyer(tag: String): Boolean {
        if (MainApplication.settings.logToAppsFlier == false) {
            return false
        }
        if (tag.startsWith("receivedRevenue")) {
            return true
        }
        if (MainApplication.settings.appsFlierWhitelist.contains(tag)) {
            return true
        }
        return false
    }

    /**
     * Same order as the AppsFlyer gate, but with the broader prefix "received". So
     * receivedAdRevenue, receivedSurveyRevenue and the rest all reach the pixel, while
     * generatedRevenue does so only if pixelWhitelist contains it.
     */
    fun shouldLogPixel(tag: String): Boolean {

        if (MainApplication.settings.pixelEnabled == false) {
            return false
        }
        if (tag.startsWith("received")) {
            return true
        }
        if (MainApplication.settings.pixelWhitelist.contains(tag)) {
            return true
        }
        return false
    }

    /**
     * The single sink for every event. It always logs to info and to Firebase, then to AppsFlyer
     * if shouldLogAppsFlyer passes, then to the pixel if one exists and shouldLogPixel passes.
     * Each stage is independent, so a gate refusing one destination does not affect the others.
     */
    fun log(tag: String, extra: Map<String, Any> = mapOf()) {
        info("LUMBERJACK " + tag + " " + extra.toString())

        //Analytics
        if (extra.isNotEmpty()) {
            // Only String, Int, Double, Long, Float and Boolean values are copied into the
            // Firebase bundle. A value of any other type, such as a List, is silently dropped here
            // but still reaches AppsFlyer unchanged and the pixel as its toString().
            val bundle = Bundle()
            for((key, value) in extra) {
                when (value) {
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Boolean -> bundle.putBoolean(key, value)
                    else -> { }
                }
            }
            // Firebase receives the tag exactly as given, including tags built at runtime, such as
            // "receivedRevenue5".
            FirebaseAnalytics.getInstance(application).logEvent(tag, bundle)
        } else {
            // With no extras, the event is sent with null parameters rather than an empty Bundle.
            FirebaseAnalytics.getInstance(application).logEvent(tag, null)
        }

        if(shouldLogAppsFlyer(tag)) {
            // Copies extra into a new mutable HashMap with the same keys and values before handing
            // it to the AppsFlyer SDK.
            val flyerExtra = HashMap<String, Any>()
            for((key, value) in extra) {
                flyerExtra[key] = value
            }
            AppsFlyerLib.getInstance().logEvent(MainApplication.instance.applicationContext, tag, flyerExtra)
        }

        //Pixel
        if (pixel != null && shouldLogPixel(tag)) {
                    // The pixel receives string values only: for example, an amount of 1.5 becomes
                    // "1.5", and a Boolean true becomes "true".
                    val pixelExtra = HashMap<String, String>()
                    for((key, value) in extra) {
                        pixelExtra[key] = value.toString()
                    }
                    // A push failure is recorded to Crashlytics and logged, and does not undo the
                    // Firebase and AppsFlyer sends that already happened above.
                    try {
                        pixel?.push(tag, pixelExtra)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        info("pixel push exception ${e.localizedMessage}")
                    }
        }
    }

    /**
     * The string-tag counterpart of logS(LogType), with the same logSamplePercent threshold.
     */
    fun logS(tag: String, extra: Map<String, Any> = mapOf()) {
        if(Math.random() <= MainApplication.settings.logSamplePercent.toDouble() * .01) {
            log(tag, extra)
        }
    }

    /**
     * Does its work only once both flags are true, so it can be called both from the conversion
     * listener and from elsewhere, and whichever call comes after both are set sends the
     * properties. Clearing sendSourceAndCampaign first means later calls do nothing until
     * something sets it true again.
     */
    fun setSourceAndCampaign() {
        if(MainApplication.appsFlyerLoaded && MainApplication.sendSourceAndCampaign) {
            MainApplication.sendSourceAndCampaign = false
            // An empty MainApplication.referrer is reported as "organic". This value comes from
            // MainApplication.referrer, not from the media_source stored by the listener.
            val referrer = if (MainApplication.referrer == "") "organic" else MainApplication.referrer
            setAnalyticsUserProperty("Source", referrer)
            // CampaignId and OriginCountry are sent as they are, even when empty.
            setAnalyticsUserProperty("CampaignId", MainApplication.campaign_id)
            setAnalyticsUserProperty("OriginCountry", MainApplication.countryCodeLocale)
            // Goes through logOneTimeEvent, so installDataReceived is sent at most once per
            // preference store, even if sendSourceAndCampaign is later set true again.
            logOneTimeEvent(LogType.installDataReceived, mapOf("source" to referrer))
        }
    }

    /**
     * Builds a per-threshold tag, for example revenue 5 gives "receivedRevenue5". Because the
     * event is one-time, each threshold is sent once per preference store. The tag starts with
     * "receivedRevenue", so it passes the AppsFlyer prefix gate whenever AppsFlyer logging is on,
     * and the pixel gate whenever the pixel is enabled.
     */
    fun logReceivedRevenueIncremental(revenue: Int, amount: Double, netRevenue: Double, currentPlan: String) {
        logOneTimeEventString("receivedRevenue${revenue}", mapOf(
                "epoch" to System.currentTimeMillis().toDouble(),
                "eventId" to UUIDUtil.createTransactionId(),
                "xy_revenue" to amount,
                "value" to amount,
                "currency" to "USD",
                "planType" to currentPlan,
                "daysOld" to MainApplication.daysOld
        ))
    }

    /**
     * Fans each revenue report out into several log events. Every branch except the purchase ones
     * sends generatedRevenue (the only event carrying af_revenue), then receivedRevenue, then one
     * or two source-specific events. Each event calls createTransactionId and currentTimeMillis
     * separately, so the events of one call have different eventIds and can have slightly
     * different epochs.
     */
    fun logRevenue(revenueType: RevenueType, amount: Double, netRevenue: Double, currentPlan: String) {
        // Computed once, up front, for every revenue type, including inAppPurchase, whose events
        // do not include it.
        val skuDays = MainApplication.billing.skuToDays(MainApplication.billing.currentSku)

        when (revenueType) {
            // Sends three events; the last is receivedAdRevenue, which the AppsFlyer gate does not
            // pass by prefix and passes only if whitelisted.
            RevenueType.rewardedAd -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.rewardedAd.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.rewardedAd.name
                ))
                log(LogType.receivedAdRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.rewardedAd.name
                ))
            }
            // Sends four events. receivedRewardedPlayRevenue is shared with privoNor, tapJoy,
            // ironSource and fyber, so that event totals across all five sources, and only the
            // source field tells them apart.
            RevenueType.adGem -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.adGem.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.adGem.name
                ))
                log(LogType.receivedAdGemRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.adGem.name
                ))
                log(LogType.receivedRewardedPlayRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.adGem.name
                ))
            }
            // Every event here carries source "adGem", the same value as the adGem branch. Special
            // offers are told apart from adGem only by the receivedSpecialOfferRevenue event,
            // which revuSpecialOffers also sends.
            RevenueType.adGemSpecialOffers -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to "adGem"
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to "adGem"
                ))
                log(LogType.receivedAdGemRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to "adGem"
                ))
                log(LogType.receivedSpecialOfferRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to "adGem"
                ))
            }
            // The source is "revu", identical to RevenueType.revu.name, so these events match the
            // revu branch except for the extra receivedSpecialOfferRevenue event.
            RevenueType.revuSpecialOffers -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to "revu"
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to "revu"
                ))
                log(LogType.receivedRevuRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to "revu"
                ))
                log(LogType.receivedSpecialOfferRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to "revu"
                ))
            }
            // Three events; revu has no receivedRewardedPlayRevenue event, unlike adGem.
            RevenueType.revu -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.revu.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.revu.name
                ))
                log(LogType.receivedRevuRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.revu.name
                ))
            }
            // Four events, ending with the shared receivedRewardedPlayRevenue.
            RevenueType.privoNor -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.privoNor.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.privoNor.name
                ))
                log(LogType.receivedPrivoNorRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.privoNor.name
                ))
                log(LogType.receivedRewardedPlayRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.privoNor.name
                ))
            }
            // Four events, with the same layout as privoNor, using the tapJoy-specific event and
            // tapJoy as the source.
            RevenueType.tapJoy -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.tapJoy.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.tapJoy.name
                ))
                log(LogType.receivedTapJoyRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.tapJoy.name
                ))
                log(LogType.receivedRewardedPlayRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.tapJoy.name
                ))
            }
            // Three events, with receivedAudioAdRevenue as the source-specific one.
            RevenueType.odeoo -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.odeoo.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.odeoo.name
                ))
                log(LogType.receivedAudioAdRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.odeoo.name
                ))
            }
            // Four events, ending with the shared receivedRewardedPlayRevenue.
            RevenueType.ironSource -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.ironSource.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.ironSource.name
                ))
                log(LogType.receivedIronSourceRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.ironSource.name
                ))
                log(LogType.receivedRewardedPlayRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.ironSource.name
                ))
            }
            // Four events, with the same layout as ironSource.
            RevenueType.fyber -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.fyber.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.fyber.name
                ))
                log(LogType.receivedFyberRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.fyber.name
                ))
                log(LogType.receivedRewardedPlayRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.fyber.name
                ))
            }
            // Three events, with receivedSense360Revenue as the source-specific one.
            RevenueType.sense360 -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.sense360.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.sense360.name
                ))
                log(LogType.receivedSense360Revenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.sense360.name
                ))
            }
            // Three events. receivedSurveyRevenue is also sent by tapResearch, so it combines both
            // sources, distinguished only by the source field.
            RevenueType.survey -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.survey.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.survey.name
                ))
                log(LogType.receivedSurveyRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.survey.name
                ))
            }
            // Uses receivedSurveyRevenue rather than an event of its own, with source
            // "tapResearch".
            RevenueType.tapResearch -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.tapResearch.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.tapResearch.name
                ))
                log(LogType.receivedSurveyRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.tapResearch.name
                ))
            }
            // Three events, with receivedInMarketRevenue as the source-specific one.
            RevenueType.inMarket -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.inMarket.name
                ))
                log(LogType.receivedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.inMarket.name
                ))
                log(LogType.receivedInMarketRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "xy_revenue" to amount,
                        "netRevenue" to netRevenue,
                        "value" to amount,
                        "currency" to "USD",
                        "planType" to currentPlan,
                        "subDuration" to skuDays,
                        "source" to RevenueType.inMarket.name
                ))
            }

            // Sends only generatedRevenue: there is no receivedRevenue event, so a purchase never
            // passes the AppsFlyer "receivedRevenue" prefix rule. Compared with the ad branches,
            // this event adds daysOld and omits netRevenue and subDuration.
            RevenueType.inAppPurchase -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "planType" to currentPlan,
                        "daysOld" to MainApplication.daysOld,
                        "xy_revenue" to amount,
                        "af_revenue" to amount,
                        "value" to amount,
                        "currency" to "USD",
                        "source" to RevenueType.inAppPurchase.name
                ))
            }

            // Both subscription types share one event whose source is revenueType.name, so each
            // keeps its own name. Unlike inAppPurchase, it includes subDuration from skuDays.
            RevenueType.inAppSub,
            RevenueType.rebillySub -> {
                log(LogType.generatedRevenue, mapOf(
                        "epoch" to System.currentTimeMillis().toDouble(),
                        "eventId" to UUIDUtil.createTransactionId(),
                        "planType" to currentPlan,
                        "daysOld" to MainApplication.daysOld,
                        "xy_revenue" to amount,
                        "af_revenue" to amount,
                        "value" to amount,
                        "subDuration" to skuDays,
                        "currency" to "USD",
                        "source" to revenueType.name
                ))
            }
            else -> { }
        }
    }

    /**
     * Sets a Firebase user property every time it is called. Since it uses the lateinit
     * application, it fails if called before initialize.
     */
    fun setAnalyticsUserProperty(name: String, value: String) {
        FirebaseAnalytics.getInstance(application).setUserProperty(name, value)
    }

    /**
     * The key is "sentLog" plus the name, and event names and user-property names share this
     * space. For example, logOneTimeEvent(LogType.installDataReceived),
     * logOneTimeEventString("installDataReceived") and
     * setOneTimeAnalyticsUserProperty("installDataReceived") all read
     * "sentLoginstallDataReceived", so whichever runs first blocks the others.
     */
    private fun getLogEventSent(type: String): Boolean {
        return MainApplication.sharedPref.getBoolean("sentLog" + type, false)
    }

    /**
     * commit writes synchronously on the calling thread. Its Boolean result is ignored, so if the
     * write fails the flag is not stored and the event can be sent again next time.
     */
    private fun setLogEventSent(type: String) {
        val editor = MainApplication.sharedPref.edit()
        editor.putBoolean("sentLog" + type, true)
        editor.commit()
    }

    /**
     * Returns true only when this call actually logged. The info line is written even when the
     * event is skipped, so the log shows attempts as well as sends.
     */
    fun logOneTimeEvent(type: LogType, extra: Map<String, Any> = mapOf()) : Boolean {
        info("LUMBERJACK " + type + " " + extra.toString())
        if (getLogEventSent(type.name)) {
            return false
        }
        // The flag is stored before log runs, so if log throws, the event is still marked as sent
        // and will not be retried.
        setLogEventSent(type.name)
        log(type, extra)
        return true
    }

    /**
     * The same once-only rule as logOneTimeEvent, keyed by a raw string. This lets runtime tags
     * such as "receivedRevenue5" each get their own flag.
     */
    fun logOneTimeEventString(type: String, extra: Map<String, Any> = mapOf()) : Boolean {
        info("LUMBERJACK " + type + " " + extra.toString())
        if (getLogEventSent(type)) {
            return false
        }
        setLogEventSent(type)
        log(type, extra)
        return true
    }

    /**
     * Sets the property only the first time the name is seen. Later calls with a different value
     * are ignored and return false, so the first value stays in Firebase unless
     * setAnalyticsUserProperty overwrites it.
     */
    fun setOneTimeAnalyticsUserProperty(name: String, value: String) : Boolean {
        if (getLogEventSent(name)) {
            return false
        }
        setLogEventSent(name)
        FirebaseAnalytics.getInstance(application).setUserProperty(name, value)
        return true
    }

}

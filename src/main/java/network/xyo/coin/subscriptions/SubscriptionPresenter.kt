/*
 * Keeps the app's subscription state in step with Google Play Billing and the backend, and decides
 * which purchase or upsell screen the attached SubscriptionView shows. checkSubscription resets
 * the per-check flags and the acknowledge queue, connects billing and queries subscription
 * purchases. queryPurchasesResult picks the newest purchased known sku, stores it in the model and
 * in MainApplication.billing, then calls notifyBackend and checkSubscriptionLogging. notifyBackend
 * acknowledges the queued purchases only after the backend accepts the update. The purchase,
 * upgrade and upsell methods read the current sku and plan and then call the view; while no view
 * is attached, those calls do nothing.
 */
package network.xyo.coin.subscriptions

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.appsflyer.AppsFlyerLib
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.logging.RevenueType
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * The context is kept only so notifyBackend can read the AppsFlyer id; most other state lives in
 * the model and in MainApplication globals shared with other classes.
 */
class SubscriptionPresenter(private val model: SubscriptionModel, private val accountPresenter: AccountPresenter, private var context: Context) {
    /**
     * Set to true by queryPurchasesResult when any purchase is PENDING; only checkSubscription
     * sets it back to false, so it covers the latest full query.
     */
    var hasPendingPurchase = false
    /**
     * Shared by the pending and unspecified-state alerts and never set back to false in this
     * class, so at most one of the two notices appears per presenter instance.
     */
    var shownPendingAlert = false
    var hasUnspecifiedStatePurchase: Boolean = false
    var view: SubscriptionView? = null
    /**
     * Index of the next test dialog in testUpsellDialogs.
     */
    var dialogTestCount = 0
    /**
     * Starts at construction time and is updated only by reCheckSubscription.
     */
    var lastSubscriptionUpdate: Long = System.currentTimeMillis()
    /**
     * Reads through to the model, so it is "" whenever the last query found no qualifying
     * purchase.
     */
    val currentSku: String
        get() = model.subscriptionDetails.sku
    val currentPurchaseToken: String
        get() = model.subscriptionDetails.purchaseToken

    /**
     * Each purchase and upgrade helper connects billing first and calls the view only when the
     * client reports ready; when it is not ready, nothing is shown and no error is raised.
     */
    private fun purchaseLite() {
        info("subscriptionPresenter purchaseLite")
        MainApplication.billing.connect { isReady ->
            if (isReady) {
                view?.purchaseLite()
            }
        }
    }

    private fun purchaseMaster() {
        info("subscriptionPresenter purchaseMaster")
        MainApplication.billing.connect { isReady ->
            if (isReady) {
                view?.purchaseMaster()
            }
        }
    }

    private fun purchasePlus(isWeekly: Boolean = false) {
        info("subscriptionPresenter purchasePlus")
        MainApplication.billing.connect { isReady ->
            if (isReady) {
                view?.purchasePlus(isWeekly)
            }
        }
    }

    private fun purchasePro(isWeekly: Boolean = false) {
        info("subscriptionPresenter purchasePro")
        MainApplication.billing.connect { isReady ->
            if (isReady) {
                view?.purchasePro(isWeekly)
            }
        }
    }

    /**
     * Asks only for SUBS purchases; the result is handed to queryPurchasesResult on the billing
     * callback. Call this only after connect reports ready, as checkSubscription does.
     */
    private fun querySubscriptionPurchases() {
        info("billing calling querySubscriptionPurchases")

        val queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        MainApplication.billing.billingClient.queryPurchasesAsync(queryParams) { result, subscriptionPurchases ->
            queryPurchasesResult(result, subscriptionPurchases)
        }
    }

    private fun queryPurchasesResult(result: BillingResult, subscriptionPurchases: List<Purchase>) {
        info("billing queryPurchasesAsync result: $result")
        // Starts from an empty record with purchaseTime 0, so the first qualifying purchase always
        // replaces it; if none qualify, the empty record is stored and the user counts as
        // unsubscribed.
        var current = SubscriptionDetails("", "", "", 0)
        info("billing found ${subscriptionPurchases.size} subscription purchases")
        subscriptionPurchases.forEach {
            info("billing purchase.purchaseTime ${it.purchaseTime}")
            info("billing purchase.isAcknowledged ${it.isAcknowledged}")
            info("billing purchase.developerPayload ${it.developerPayload}")
            info("billing purchase.isAutoRenewing ${it.isAutoRenewing}")
            info("billing purchase.orderId ${it.orderId}")
            info("billing purchase.originalJson ${it.originalJson}")
            info("billing purchase.packageName ${it.packageName}")
            info("billing purchase.purchaseState ${it.purchaseState}")
            info("billing purchase.purchaseToken ${it.purchaseToken}")
            info("billing purchase.signature ${it.signature}")
            info("billing purchase.obfuscatedAccountId ${it.accountIdentifiers?.obfuscatedAccountId}")
            info("billing purchase.obfuscatedProfileId ${it.accountIdentifiers?.obfuscatedProfileId}")
            // Only the first sku of a purchase is considered; a purchase with no skus gets "" and
            // so cannot pass the sku check below.
            val sku = if (it.skus.size > 0) { it.skus[0] } else { "" }
            info("billing purchase.sku $sku")
            // ensure acknowledges are always sent
            if (!it.isAcknowledged) {
                purchasesToAcknowledge.add(it)
            }
            // Every unacknowledged purchase was queued above whatever its state or sku; the checks
            // from here on decide only which one counts as current.
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // Needs a token, an order id, one of six known skus and a time no earlier than the
                // current pick. For example, coin_plus at time 1000 followed by coin_pro at 2000
                // gives coin_pro; on equal times the later one in the list wins because of >=.
                if (it.purchaseToken != "" && it.orderId != "" && it.purchaseTime >= current.purchaseTime && arrayListOf("coin_master", "coin_pro", "coin_plus", "coin_lite", "coin_weekly_pro", "coin_weekly_plus").contains(sku)) {
                    // take greatest time
                    current = SubscriptionDetails(sku, it.purchaseToken, it.orderId, it.purchaseTime)
                }
            } else if (it.purchaseState == Purchase.PurchaseState.PENDING) {
                // These flags only go from false to true here; several pending purchases still
                // give one flag.
                hasPendingPurchase = true
            } else if (it.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                hasUnspecifiedStatePurchase = true
            }
        }
        // A pending purchase takes priority over an unspecified-state one for the single notice
        // allowed by shownPendingAlert.
        if (hasPendingPurchase && !shownPendingAlert) {
            shownPendingAlert = true
            view?.showGenericAlert("NOTICE", "Pending purchase found.  To complete your purchase follow instructions that were given to you when selecting your payment method.  You can manage your subscriptions by opening the Play Store app and clicking the top left menu.  Your COIN subscription status will update after payment is processed.", "Okay")
        } else if (hasUnspecifiedStatePurchase && !shownPendingAlert) {
            shownPendingAlert = true
            view?.showGenericAlert("NOTICE", "Purchase with unspecified state found.  You can manage your subscriptions by opening the Play Store app and clicking the top left menu.  Your COIN subscription status will update after payment is processed.", "Okay")
        }
        // The model must be updated before notifyBackend, because notifyBackend reads
        // model.subscriptionDetails rather than taking the details as arguments.
        model.subscriptionDetails = current
        MainApplication.billing.currentSku = current.sku
        notifyBackend()
        // Logging gets the same record that was just stored; an empty sku here takes the
        // cancellation path in checkSubscriptionLogging.
        checkSubscriptionLogging(current.sku, current.purchaseTime, current.orderId, current.purchaseToken)
    }

    /**
     * Asks the backend whether the account may get the lite offer. A transport error is only
     * logged and nothing is shown. A missing or false result leads to the no-offers message. Only
     * a true result opens the lite upsell, with trialOk passed through unchanged.
     */
    private fun showLiteUpsell(trialOk: Boolean, upsellReason: CoinEvent.LastUpsellReason) {
        val args = JSONObject()
            .put("command", "isUserEligibleForSpecialOffer")
            .put("type", "lite")
        BackendManager.backendRequest("MainMapActivityIsEligible", args) { e, s ->
            if (e != null) {
                info("isUserEligibleForSpecialOffer exception $e")
                return@backendRequest
            }
            info("isUserEligibleForSpecialOffer complete")
            if (s == null || !s.has("result") || !s.getBoolean("result")) {
                info("isUserEligibleForSpecialOffer bad response $s")
                showNoOffersAvailableMessage()
                return@backendRequest
            }
            view?.showUpsellLite(trialOk, upsellReason)
        }
    }

    /**
     * Same eligibility flow as showLiteUpsell but for the master offer; the view call takes no
     * trial flag.
     */
    private fun showMasterUpsell(upsellReason: CoinEvent.LastUpsellReason) {
        val args = JSONObject()
            .put("command", "isUserEligibleForSpecialOffer")
            .put("type", "master")
        BackendManager.backendRequest("MainMapActivitySpecialOffer", args) { e, s ->
            if (e != null) {
                info("isUserEligibleForSpecialOffer exception $e")
                return@backendRequest
            }
            info("isUserEligibleForSpecialOffer complete")
            if (s == null || !s.has("result") || !s.getBoolean("result")) {
                info("isUserEligibleForSpecialOffer bad response $s")
                showNoOffersAvailableMessage()
                return@backendRequest
            }
            view?.showUpsellMaster(upsellReason)
        }
    }

    /**
     * When true, the next no-offers message first reopens the subscription menu with the stored
     * reason and clears the flag. This class only reads and clears it.
     */
    var checkingSpecialOffers = false
    var checkingSpecialOffersUpsellReason: CoinEvent.LastUpsellReason = CoinEvent.LastUpsellReason.none
    private fun showNoOffersAvailableMessage() {
        if (checkingSpecialOffers) {
            checkingSpecialOffers = false
            view?.showSubscriptionMenu(model.subscriptionDetails.sku, checkingSpecialOffersUpsellReason)
        }
        // Sent through the event bus every time, whether or not the menu was reopened above.
        sendEvent(CoinEvent.ShowAlert("No Special Offers", "This account is currently not eligible for any special offers. You will be emailed if this account becomes eligible in the future.", "Okay", 0))
    }

    /**
     * Users on the basic plan, or who hold a Play sku, get the in-app menu. Any other plan without
     * a Play sku, for example "pro" with sku "", is sent to the subscription URL instead.
     */
    private fun showPlusProUpsell(upsellReason: CoinEvent.LastUpsellReason) {
        if (accountPresenter.currentPlan == "basic" || model.subscriptionDetails.sku != "") {
            view?.showSubscriptionMenu(model.subscriptionDetails.sku, upsellReason)
        } else {
            view?.openSubscriptionUrl(upsellReason)
        }
    }

    private fun upgradeToMaster() {
        info("subscriptionPresenter upgradeToMaster")
        MainApplication.billing.connect { isReady ->
            if (isReady) {
                view?.upgradeToMaster()
            }
        }
    }

    private fun upgradeToPlus(isWeekly: Boolean = false) {
        info("subscriptionPresenter upgradeToPlus")
        MainApplication.billing.connect { isReady ->
            if (isReady) {
                view?.upgradeToPlus(isWeekly)
            }
        }
    }

    private fun upgradeToPro(isWeekly: Boolean = false) {
        info("subscriptionPresenter upgradeToPro")
        MainApplication.billing.connect { isReady ->
            if (isReady) {
                view?.upgradeToPro(isWeekly)
            }
        }
    }

    /**
     * Filled by queryPurchasesResult and emptied by checkSubscription and acknowledgePurchases;
     * both replace the list with a new one rather than clearing it in place.
     */
    var purchasesToAcknowledge = ArrayList<Purchase>()
    /**
     * Called only after notifyBackend gets a success from the backend. If that request fails, the
     * queue is kept until the next checkSubscription empties it and the query refills it.
     */
    fun acknowledgePurchases() {
        purchasesToAcknowledge.forEach { MainApplication.billing.acknowledgePurchase(it) }
        purchasesToAcknowledge = ArrayList()
    }

    /**
     * Shows an upsell only when all three hold: the session count has reached minesToIntroUpsell,
     * the plan is "basic", and upsellRefreshInterval has passed since lastUpsellTime. For example,
     * with a threshold of 5, a count of 5 and lastUpsellTime 0, the first check shows it.
     */
    fun checkMineSuccessUpsell(sessionMineCount: Int) {
        if (sessionMineCount >= MainApplication.settings.minesToIntroUpsell && accountPresenter.currentPlan == "basic") {
            val now = System.currentTimeMillis()
            if (now >= MainApplication.lastUpsellTime + MainApplication.settings.upsellRefreshInterval) {
                // The new timestamp blocks further upsells for one interval. showEarlyUpsell and
                // showProUpsell set the same global, so they also push this back.
                MainApplication.lastUpsellTime = System.currentTimeMillis()
                var upsellReason = CoinEvent.LastUpsellReason.repeat
                // showEarnMore is consumed here, so only the first upsell it lets through is
                // tagged initial; later ones are tagged repeat.
                if (MainApplication.showEarnMore) {
                    MainApplication.showEarnMore = false
                    upsellReason = CoinEvent.LastUpsellReason.initial
                }
                if (shouldNotShowTrial()) {
                    view?.showUpsellWithoutTrial(upsellReason)
                } else {
                    showProTrialUpsell(upsellReason)
                }
            }
        }
    }

    /**
     * Pro users are checked for the master offer and basic users for the lite offer without a
     * trial; every other plan goes straight to the no-offers message.
     */
    fun checkSpecialOffers() {
        Lumberjack.logOneTimeEvent(LogType.specialOffersRequested)
        val currentPlan = accountPresenter.currentPlan
        if (currentPlan == "pro") {
            showMasterUpsell(CoinEvent.LastUpsellReason.specialOfferCheck)
        } else if (currentPlan == "basic") {
            showLiteUpsell(false, CoinEvent.LastUpsellReason.specialOfferCheck)
        } else {
            showNoOffersAvailableMessage()
        }
    }

    /**
     * Clears the flags, the acknowledge queue and the global currentSku before connecting, so the
     * next result reflects only this query. model.subscriptionDetails keeps its old value until a
     * query result replaces it, so after a failed connect the model and billing.currentSku can
     * differ.
     */
    fun checkSubscription() {
        info("billing calling checkSubscription")
        hasPendingPurchase = false
        hasUnspecifiedStatePurchase = false

        // clear subscription data
        purchasesToAcknowledge = ArrayList()
        MainApplication.billing.currentSku = ""

        MainApplication.billing.connect { isReady ->
            info("SUBSCRIPTION billing isReady $isReady")
            if (!isReady) {
                // The connection alert is shown once; this class never sets
                // showBillingServiceAlert back to true.
                if (showBillingServiceAlert) {
                    showBillingServiceAlert = false
                    view?.showGenericAlert("NOTICE", "Unable to connect to Google billing service. Try again later.", "Okay")
                }
                return@connect
            }
            // Runs only on a ready connection; the result reaches queryPurchasesResult on the
            // billing callback.
            querySubscriptionPurchases()
        }
    }

    /**
     * Turned off entirely by settings. With an empty sku it records a cancellation for users who
     * had started a subscription and resets the day counter. Otherwise it works out whole days
     * since purchase, logs trial milestones, and, once per new day count from day 4 on, asks the
     * backend whether the subscription converted or renewed.
     */
    fun checkSubscriptionLogging(sku: String, purchaseTime: Long, orderId: String, purchaseToken: String) {
        if (!MainApplication.settings.checkSubscriptionLogging) {
            info("SUBSCRIPTION checkSubscriptionLogging is disabled")
            return
        }
        info("SUBSCRIPTION checkSubscriptionLogging")
        try {
            if (sku == "") {
                info("SUBSCRIPTION checkSubscriptionLogging no active subscription")
                // hasStartedSubscription is set by notifyBackend the first time a sku is seen.
                // queryPurchasesResult runs notifyBackend before this method, so a first sighting
                // is recorded before this check.
                if (MainApplication.hasStartedSubscription) {
                    Lumberjack.logOneTimeEvent(LogType.userCanceledSubscription)
                }
                // reset
                MainApplication.subscriptionDays = 0
                return
            }
            val msActive = System.currentTimeMillis() - purchaseTime
            // we have an active subscription (purchase), see if it is renewal day of if it is able to be converted from trial
            val daysActive: Long = msActive / 86400000
            // Day 1 logs trialMaintained24 and day 2 logs trialMaintained48; day 0 and day 3 or
            // later log neither.
            if (daysActive < 3) {
                if (daysActive >= 2) {
                    Lumberjack.logOneTimeEvent(LogType.trialMaintained48)
                } else if (daysActive >= 1) {
                    Lumberjack.logOneTimeEvent(LogType.trialMaintained24)
                }
            }

            info("SUBSCRIPTION checkSubscriptionLogging msActive $msActive daysActive $daysActive")
            // just wait til it goes up to 4 to make sure it has been trial, then start checking daily
            if (daysActive == MainApplication.subscriptionDays) {
                info("SUBSCRIPTION checkSubscriptionLogging already checked today")
                // already have logged today
                return
            }
            // The counter is stored before the under-4 check, so days 0 to 3 still update it. For
            // example, if it holds 5, another check on day 5 returns early and the first check on
            // day 6 stores 6 and goes on to the backend.
            MainApplication.subscriptionDays = daysActive
            if (daysActive < 4) {
                info("SUBSCRIPTION checkSubscriptionLogging active < 4 days")
                // subscription is still active but not old enough check
                return
            }

            // subscription is 4 days or older, send info to backend
            // query backend about subscription to see if renewal response
            val plan = MainApplication.billing.skuToPlan(sku)
            val value = MainApplication.billing.skuToCost(sku)
            val dur = MainApplication.billing.skuToDays(sku)
            info("checkSubscriptionLogging subToken $purchaseToken subTime $purchaseTime")
            // Identifies the purchase to the backend by sku, token, order id and purchase time;
            // the reply is expected to carry conversion and renewal flags.
            val args = JSONObject()
            args.put("command", "checkSubscriptionLogging")
            args.put("sku", sku)
            args.put("subToken", purchaseToken)
            args.put("subOrder", orderId)
            args.put("subTime", purchaseTime)
            BackendManager.backendRequest("checkSubscriptionLogging", args) { e, s ->
                if (e != null) {
                    info("SUBSCRIPTION checkSubscriptionLogging exception $e")
                    e.printStackTrace()
                    return@backendRequest
                }
                info("SUBSCRIPTION checkSubscriptionLogging response $s")
                // A null reply or absent keys make both flags false, so nothing is logged or
                // recorded.
                val conversion = (s != null && s.optBoolean("conversion", false))
                val renewal = (s != null && s.optBoolean("renewal", false))
                // The two flags are checked independently, so a reply with both true logs revenue
                // twice.
                if (conversion) {
                    // user just converted trial to paid subscription
                    // send conversion to logger
                    info("SUBSCRIPTION checkSubscriptionLogging is conversion")
                    Lumberjack.logRevenue(RevenueType.inAppSub, value, 0.0, plan)
                    Lumberjack.logOneTimeEvent(
                        LogType.trialToPaidUser,
                        mapOf(
                            "planType" to plan,
                            "daysOld" to MainApplication.daysOld,
                            "value" to value,
                            "subDuration" to dur,
                            "currency" to "USD"
                        )
                    )
                }
                if (renewal) {
                    info("SUBSCRIPTION checkSubscriptionLogging is renewal")
                    Lumberjack.logRevenue(RevenueType.inAppSub, value, 0.0, plan)
                    Lumberjack.log(
                        LogType.paidUserRenewed,
                        mapOf(
                            "planType" to plan,
                            "daysOld" to MainApplication.daysOld,
                            "value" to value,
                            "subDuration" to dur,
                            "currency" to "USD"
                        )
                    )
                    Lumberjack.log(
                        LogType.subscriptionRenewCompleted,
                        mapOf(
                            "planType" to plan,
                            "daysOld" to MainApplication.daysOld,
                            "value" to value,
                            "subDuration" to dur,
                            "currency" to "USD"
                        )
                    )
                }
                // The drip event is recorded only when the last upsell came from a deeplink; it
                // uses skuToValue rather than skuToCost.
                if (conversion || renewal) {
                    if (MainApplication.lastUpsellSubSource == CoinEvent.LastUpsellReason.deeplink.name) {
                        val deeplink = MainApplication.latestDeeplinkLastPathSegment
                        info("SUBSCRIPTION checkSubscriptionLogging drip using deeplink source $deeplink")
                        BackendManager.recordDripEvent("subscriptionRenewed", deeplink, plan, skuToValue(sku))
                    }
                }
                // no action if neither conversion or renewal
            }
        } catch (ex: Exception) {
            info("checkSubscriptionLogging exception $ex")
            ex.printStackTrace()
        }
    }

    /**
     * Maps each of the six known skus to a fixed integer; any other sku, including "", returns 0.
     */
    fun skuToValue(sku:String):Int {
        when (sku) {
            "coin_weekly_plus" -> {
                return 699
            }
            "coin_lite" -> {
                return 799
            }
            "coin_plus" -> {
                return 2499
            }
            "coin_pro" -> {
                return 3499
            }
            "coin_weekly_pro" -> {
                return 999
            }
            "coin_master" -> {
                return 9999
            }
        }
        return 0
    }

    /**
     * Uses the same rule as showPlusProUpsell: plan "pro" with sku "coin_pro" gets the in-app
     * menu, while plan "pro" with sku "" gets the subscription URL.
     */
    fun checkUserPressedButtonForUpsell(upsellReason: CoinEvent.LastUpsellReason) {
        info("checkUserPressedButtonForUpsell")
        val currentPlan = accountPresenter.currentPlan
        if (currentPlan == "basic" || model.subscriptionDetails.sku != "") {
            info("checkUserPressedButtonForUpsell calling view.showSubscriptionMenu")
            view?.showSubscriptionMenu(model.subscriptionDetails.sku, upsellReason)
        } else {
            info("checkUserPressedButtonForUpsell calling openSubscriptionUrl")
            view?.openSubscriptionUrl(upsellReason)
        }
    }

    fun debugSubscriptionDetails() {
        val current = model.subscriptionDetails
        info("billing found purchase sku ${current.sku}")
        info("billing purchase purchaseToken ${current.purchaseToken}")
        info("billing purchase orderId ${current.orderId}")
        info("billing purchase purchaseTime ${current.purchaseTime}")
    }

    /**
     * coin_pro, coin_plus and coin_lite holders go through the upgrade flow; weekly skus,
     * coin_master and no sku start a new master purchase.
     */
    fun handleMasterPurchase() {
        if (currentSku == "coin_pro" || currentSku == "coin_plus" || currentSku == "coin_lite") {
            upgradeToMaster()
        } else {
            purchaseMaster()
        }
    }

    /**
     * Only coin_lite upgrades to plus; every other sku, weekly ones included, starts a new
     * purchase.
     */
    fun handlePlusPurchase(isWeekly: Boolean) {
        if (currentSku == "coin_lite") {
            upgradeToPlus(isWeekly)
        } else {
            purchasePlus(isWeekly)
        }
    }

    /**
     * coin_lite, coin_plus and coin_weekly_plus holders upgrade; coin_weekly_pro, coin_pro,
     * coin_master and no sku start a new purchase.
     */
    fun handleProPurchase(isWeekly: Boolean = false) {
        if (currentSku == "coin_lite" || currentSku == "coin_plus" || currentSku == "coin_weekly_plus") {
            upgradeToPro(isWeekly)
        } else {
            purchasePro(isWeekly)
        }
    }

    /**
     * The global flag is set before logging, so repeated calls log at most once until something
     * else resets it. Plan, cost and duration come from currentSku at call time, which is "" when
     * nothing is active.
     */
    fun logSubcriptionConversion() {
        info("called logSubscriptionConversion")
        if (MainApplication.sentSubscriptionConversion) {
            return
        }

        MainApplication.sentSubscriptionConversion = true
        val plan = MainApplication.billing.skuToPlan(currentSku)
        val value = MainApplication.billing.skuToCost(currentSku)
        val dur = MainApplication.billing.skuToDays(currentSku)
        Lumberjack.log(
            LogType.subscriptionConverted,
            mapOf(
                "planType" to plan,
                "daysOld" to MainApplication.daysOld,
                "value" to value,
                "subDuration" to dur,
                "currency" to "USD"
            )
        )
    }

    /**
     * Reports the model's current details to the backend even when the sku is empty. On the first
     * non-empty sku it logs userStartedTrial and sets hasStartedSubscription. On success it
     * acknowledges queued purchases; on failure it shows ERROR 2042 and leaves them queued.
     */
    fun notifyBackend() {
        info("SUBSCRIPTION notifyBackend starting")
        debugSubscriptionDetails()
        val current = model.subscriptionDetails

        // Set on every call, so an empty order id replaces a previous one when no subscription is
        // found.
        Lumberjack.setPixelUserProperty("suborder", current.orderId)

        if (current.sku != "") {
            if (!MainApplication.hasStartedSubscription) {
                MainApplication.hasStartedSubscription = true
                val plan = MainApplication.billing.skuToPlan(current.sku)
                val value = MainApplication.billing.skuToCost(current.sku)
                val dur = MainApplication.billing.skuToDays(current.sku)
                Lumberjack.logOneTimeEvent(
                    LogType.userStartedTrial,
                    mapOf(
                        "planType" to plan,
                        "daysOld" to MainApplication.daysOld,
                        "value" to value,
                        "subDuration" to dur,
                        "currency" to "USD"
                    )
                )
            }
        }

        val args = JSONObject()
            .put("command", "updateSubscription")
            .put("subOs", "android")
        args.put("subSku", current.sku)
        args.put("subToken", current.purchaseToken)
        args.put("subOrder", current.orderId)
        args.put("subTime", current.purchaseTime)
        args.put("subSource", MainApplication.lastUpsellSubSource)
        args.put("deviceId", MainApplication.deviceId)
        // Reads the AppsFlyer id through the context held since construction.
        args.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(context))

        BackendManager.backendRequest("MainMapActivityUpdateSubscription", args) { e, _ ->
            if (e != null) {
                info("SUBSCRIPTION updateSubscription exception $e")
                view?.showGenericAlert("ERROR 2042", e.toString(), "Okay")
                return@backendRequest
            }
            info("SUBSCRIPTION notifyBackend complete")
            // Acknowledgement waits until the backend has recorded the subscription.
            acknowledgePurchases()
        }
    }

    /**
     * Read by checkSubscription to show the connection notice once.
     */
    var showBillingServiceAlert = true
    /**
     * Only the "subscriptionConverted" client event is acted on. The event is cleared on the
     * backend first, and the conversion is logged only after that request succeeds; on a failed
     * clear nothing is logged here.
     */
    fun processRing(response: JSONObject, planType: String) {
        val clientEvent = response.optString("clientEvent", "")
        if (clientEvent == "") {
            // user has no event
            return
        }
        info("found clientEvent $clientEvent")
        if (clientEvent == "subscriptionConverted") {
            val args1 = JSONObject()
                .put("command", "clearClientEvent")
                .put("clientEvent", clientEvent)

            BackendManager.backendRequest("SubscriptionPresenterClearClientEvent", args1) { e, _ ->
                if (e != null) {
                    info("clearClientEvent exception $e")
                    return@backendRequest
                }
                info("clearClientEvent complete")
                logSubcriptionConversion()
            }
        }
    }

    fun reCheckSubscription() {
        if (System.currentTimeMillis() - lastSubscriptionUpdate < 1 * 60 * 60 * 1000) {
            lastSubscriptionUpdate = System.currentTimeMillis()
            checkSubscription()
        }
    }

    /**
     * Sends the restore command and only logs the outcome; the view and the model are not updated
     * here.
     */
    fun restorePurchases() {
        val args = JSONObject()
            .put("command", "restoreRebillySubscription")

        BackendManager.backendRequest("restoreRebillySubscription", args) { e, _ ->
            if (e != null) {
                info("restoreRebillySubscription exception $e")
                return@backendRequest
            }
            info("restoreRebillySubscription complete")
        }
    }

    /**
     * Records the upsell time before choosing a dialog; previous subscribers get the dialog
     * without a trial.
     */
    fun showEarlyUpsell() {
        MainApplication.lastUpsellTime = System.currentTimeMillis()
        if (shouldNotShowTrial()) {
            view?.showUpsellWithoutTrial(CoinEvent.LastUpsellReason.earlyUpsell)
        } else {
            showProTrialUpsell(CoinEvent.LastUpsellReason.earlyUpsell)
        }
    }

    /**
     * Unlike showEarlyUpsell, this does not touch lastUpsellTime; previous subscribers go straight
     * to the subscription menu.
     */
    fun showGenericUpsell(upsellReason: CoinEvent.LastUpsellReason) {
        if (shouldNotShowTrial()) {
            view?.showSubscriptionMenu(model.subscriptionDetails.sku, upsellReason)
        } else {
            showProTrialUpsell(upsellReason)
        }
    }

    /**
     * Records the upsell time, then picks the preview dialog with or without a trial based on
     * shouldNotShowTrial.
     */
    fun showProUpsell(reason: CoinEvent.LastUpsellReason) {
        // pro path
        info("showProUpsell $reason")
        MainApplication.lastUpsellTime = System.currentTimeMillis()
        if (shouldNotShowTrial()) {
            info("... showUpsellWithoutTrialPreview")
            view?.showUpsellWithoutTrialPreview(reason)
        } else {
            info("... showUpsellWithTrialPreview")
            view?.showUpsellWithTrialPreview(reason)
        }
    }

    fun refusedInitialUpsell() {}

    /**
     * Decides trial versus no-trial dialogs from the global previousSubscriber flag alone.
     */
    fun shouldNotShowTrial(): Boolean {
        return MainApplication.previousSubscriber
    }

    /**
     * pro and proTrial both route to showProUpsell; lite always asks for the offer without a
     * trial; any other offer type is only logged.
     */
    fun showSpecificUpsell(upsellType: CoinEvent.UpsellOfferType, upsellReason: CoinEvent.LastUpsellReason) {
        when (upsellType) {
            CoinEvent.UpsellOfferType.pro -> {
                showProUpsell(upsellReason)
            }
            CoinEvent.UpsellOfferType.proTrial -> {
                // we cant force pro trial, this will show when appropriate
                showProUpsell(upsellReason)
            }
            CoinEvent.UpsellOfferType.lite -> {
                showLiteUpsell(false, upsellReason)
            }
            CoinEvent.UpsellOfferType.master -> {
                showMasterUpsell(upsellReason)
            }
            CoinEvent.UpsellOfferType.plusProDetails -> {
                showPlusProUpsell(upsellReason)
            }
            else -> {
                info("unknown specific upsell $upsellType")
            }
        }
    }

    fun showGoldenTicketUpsell() {
        view?.showGoldenTicketUpsell()
    }

    fun showProActivatedScreen() {
        view?.showProActivatedScreen()
    }

    fun handleLitePurchase() {
        purchaseLite()
    }

    fun handleUpsellMoreInfoButton(upsellReason: CoinEvent.LastUpsellReason) {
        view?.showSubscriptionMenu(model.subscriptionDetails.sku, upsellReason)
    }

    fun showProTrialUpsell(reason: CoinEvent.LastUpsellReason) {
        view?.showUpsellWithTrialPreview(reason)
    }

    fun showSubscriptionMenu(upsellReason: CoinEvent.LastUpsellReason) {
        view?.showSubscriptionMenu(currentSku, upsellReason)
    }

    fun showUpsellWithoutTrialTeaseAccepted(upsellReason: CoinEvent.LastUpsellReason) {
        view?.showSubscriptionMenu(model.subscriptionDetails.sku, upsellReason)
    }

    fun showSubscriptionMenuForceLite(upsellReason: CoinEvent.LastUpsellReason) {
        view?.showSubscriptionMenu(currentSku, upsellReason)
    }

    /**
     * Each call steps to the next of 13 test dialogs. A positive force jumps straight to that
     * index; past 13 the counter resets to 0 and DONE is shown. For example, force 5 shows the
     * master upsell, and the next plain call shows the menu with an empty sku.
     */
    fun testUpsellDialogs(force: Int=0) {
        dialogTestCount += 1
        if (force > 0) {
            dialogTestCount = force
        }
        val upsellReason = CoinEvent.LastUpsellReason.none
        when (dialogTestCount) {
            1 -> {
                view?.showUpsellWithTrial(upsellReason, "pro")
            }
            2 -> {
                view?.showUpsellWithoutTrial(upsellReason)
            }
            3 -> {
                view?.showUpsellLite(true, upsellReason)
            }
            4 -> {
                view?.showUpsellLite(false, upsellReason)
            }
            5 -> {
                view?.showUpsellMaster(upsellReason)
            }
            6 -> {
                view?.showSubscriptionMenu("", upsellReason)
            }
            7 -> {
                view?.showSubscriptionMenu("coin_lite", upsellReason)
            }
            8 -> {
                view?.showSubscriptionMenu("coin_plus", upsellReason)
            }
            9 -> {
                view?.showSubscriptionMenu("coin_pro", upsellReason)
            }
            10 -> {
                view?.showSubscriptionMenu("coin_master", upsellReason)
            }
            11 -> {
                view?.openSubscriptionUrl(upsellReason)
            }
            12 -> {
                view?.showUpsellWithTrialPreview(upsellReason)
            }
            13 -> {
                view?.showUpsellWithTrial(upsellReason, "lite")
            }
            else -> {
                dialogTestCount = 0
                view?.showGenericAlert("DONE", "Upsell tests complete", "Okay")
            }
        }
    }

    /**
     * Until this is called, every view call in this class is skipped through the safe-call
     * operator.
     */
    fun attachView(view: SubscriptionView) {
        this.view = view
    }
}

/*
 * Drives Google Play Billing for two kinds of product: the one-time in-app product "common_mint"
 * and the coin subscriptions. The billing client needs a live connection, which connect provides.
 * A purchase method then queries product details asynchronously and launches the billing flow from
 * inside that callback. Play reports each result back to onPurchasesUpdated, because this object
 * is the client's listener, and successes go on to handlePurchase. Two pieces of shared state
 * steer the failure logging: lastSku, written by each purchase method, and
 * LocalConfig.purchasingAchievement, which when non-empty marks a mint attempt and is cleared once
 * that attempt finishes or fails.
 */
package network.xyo.coin.util

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.logging.RevenueType
import okhttp3.internal.immutableListOf
import org.json.JSONObject

/**
 * Registers itself as the PurchasesUpdatedListener of its own client in the field initializer, so
 * every flow launched through billingClient reports its outcome to onPurchasesUpdated on this same
 * object.
 */
class Billing(private var context: Context):PurchasesUpdatedListener{
    /**
     * Holds the SKU of the most recent purchase attempt, written before the details query starts.
     * Only the failure branches of onPurchasesUpdated read it, to derive the plan name. Before any
     * purchase it is empty, and skuToPlan passes an empty string through unchanged.
     */
    private var lastSku: String = ""
    var currentSku: String = ""
    /**
     * Built once per instance with pending purchases enabled, so a purchase can arrive in the
     * PENDING state, which handlePurchase only logs.
     */
    var billingClient: BillingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    /**
     * Answers synchronously with true when the client is already ready; otherwise it starts a
     * connection and answers later from the listener. The callback can fire more than once for one
     * call, for example true on setup and then false if the service later disconnects.
     */
    fun connect(isReady:(isReady:Boolean)->Unit) {
        if (billingClient.isReady) {
            isReady(true)
        } else {
            val billingClientStateListener = object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    info("billing service disconnected")
                    isReady(false)
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only an OK response code counts as ready; any other code is logged with its
                    // debug message and reported as false.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        info("billing service connected")
                        isReady(true)
                    } else {
                        info("billing service not connected ${billingResult.responseCode} ${billingResult.debugMessage}")
                        isReady(false)
                    }
                }
            }
            billingClient.startConnection(billingClientStateListener)
        }
    }

    /**
     * Buys a one-time INAPP product. It sets lastSku before the asynchronous query so that a later
     * cancel or error can be attributed to this SKU.
     */
    fun purchaseProductSku(activity: Activity, sku: String) {
        info("billing purchaseProductSku purchasing sku $sku")
        lastSku = sku
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    immutableListOf(
                        QueryProductDetailsParams.Product
                            .newBuilder()
                            .setProductId(sku)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                ).build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams){ billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
            info("billing purchaseProductSkuPart2 billingResult: $billingResult")
            info("billing purchaseProductSkuPart2 productDetailsList: $productDetailsList")
            info("billing purchaseProductSkuPart2 productDetailsList.size ${productDetailsList.size}")
            // Only the list size decides here; billingResult is logged but not checked. An empty
            // list shows an alert, logs failedToPurchaseCommonMint and launches nothing.
            if (productDetailsList.size < 1) {
                showAlert("ERROR","Product sku not found try again later","Okay",0, sendEvent)
                Lumberjack.log(LogType.failedToPurchaseCommonMint, mapOf("message" to "product sku not found"))
            } else {
                // Only the first entry is used, since the query asked for exactly one product id.
                val productDetails = productDetailsList[0]

                val productDetailsParamsList =
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )


                // MainApplication.uid must be set before purchasing; the non-null assertion throws
                // inside this callback otherwise. The uid and deviceId go into the account and
                // profile id fields of the flow.
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(MainApplication.uid!!)
                    .setObfuscatedProfileId(MainApplication.deviceId)
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // The returned result only says whether the purchase UI could start; the purchase
                // outcome itself arrives later in onPurchasesUpdated.
                val flowResult = billingClient.launchBillingFlow(
                    activity,
                    billingFlowParams
                )

                info("billing launchPurchase launchBillingFlow result: $flowResult")
            }
        }

    }

    /**
     * Buys a subscription. An empty oldToken means a fresh purchase; any other value is treated as
     * the purchase token of the subscription to replace, which makes this an upgrade.
     */
    fun purchaseSubscriptionSku(activity: Activity, sku: String,oldToken:String = "") {
        info("billing purchasing sku $sku")
        lastSku = sku
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    immutableListOf(
                        QueryProductDetailsParams.Product
                            .newBuilder()
                            .setProductId(sku)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                ).build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams){ billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
            purchaseSkuPart2(activity,sku,billingResult,productDetailsList,oldToken)
        }
    }

    /**
     * Continues a subscription purchase once the details query returns. As in purchaseProductSku,
     * the list size is checked and the response code in billingResult is only logged.
     */
    private fun purchaseSkuPart2(
        activity: Activity,
        sku: String,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>,
        oldToken: String,
    ) {
        info("billing purchaseSkuPart2 billingResult: $billingResult")
        info("billing purchaseSkuPart2 productDetailsList: $productDetailsList")
        info("billing purchaseSkuPart2 productDetailsList.size ${productDetailsList.size}")
        if (productDetailsList.size < 1) {
            showAlert("ERROR","Subscription details sku not found try again later","Okay",0, sendEvent)
        } else {
            val productDetails = productDetailsList[0]
            info("billing purchaseSkuPart2 subscriptionOfferDetails.size: ${productDetails.subscriptionOfferDetails?.size}")
            // Takes the token of the first offer only. If the offer list is null or empty, it
            // shows an alert and returns before any request is logged or any flow is launched.
            val offerToken: String? = if(productDetails.subscriptionOfferDetails != null && productDetails.subscriptionOfferDetails.orEmpty().size >= 1){
                productDetails.subscriptionOfferDetails?.get(0)?.offerToken
            }else{
                showAlert("ERROR","Subscription details offer not found try again later","Okay",0, sendEvent)
                return
            }

            val productDetailsParamsList =
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken!!)
                        .build()
                )
            // For example, sku "coin_pro" with oldToken "" logs a purchase request for plan "pro"
            // and calls launchPurchase. The same SKU with a non-empty token logs an upgrade
            // request and calls launchUpgrade.
            if (oldToken != "") {
                logUpgradeRequested(skuToPlan(sku))
                launchUpgrade(activity, productDetailsParamsList, oldToken)
            } else {
                logPurchaseRequested(skuToPlan(sku))
                launchPurchase(activity, productDetailsParamsList)
            }
        }
    }


    /**
     * Starts a plain subscription purchase with the same account and profile ids as the one-time
     * flow; the result is only logged.
     */
    private fun launchPurchase(activity: Activity,productDetailsParamsList:List<BillingFlowParams.ProductDetailsParams>) {

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setObfuscatedAccountId(MainApplication.uid!!)
            .setObfuscatedProfileId(MainApplication.deviceId)
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        val billingResult = billingClient.launchBillingFlow(
            activity,
            billingFlowParams
        )

        info("billing launchPurchase launchBillingFlow result: $billingResult")

    }
    /**
     * Replaces the purchase identified by oldToken. IMMEDIATE_AND_CHARGE_PRORATED_PRICE makes the
     * new plan take effect at once and charges the prorated price for the rest of the current
     * period.
     */
    private fun launchUpgrade(activity: Activity, productDetailsParamsList:List<BillingFlowParams.ProductDetailsParams>, oldToken: String) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setObfuscatedAccountId(MainApplication.uid!!)
            .setObfuscatedProfileId(MainApplication.deviceId)
            .setProductDetailsParamsList(productDetailsParamsList)
            .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(oldToken)
                .setReplaceProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE)
                .build()
            )
            .build()

        val billingResult = billingClient.launchBillingFlow(
            activity,
            billingFlowParams
        )

        info("billing launchUpgrade launchBillingFlow result: $billingResult")

    }

    /**
     * Records the request before the flow launches, tagged with the plan name and
     * MainApplication.daysOld.
     */
    fun logPurchaseRequested(planType:String){
        Lumberjack.log(
            LogType.subscriptionPurchaseRequested, mapOf(
                "planType" to planType,
                "daysOld" to MainApplication.daysOld
            )
        )
    }
    fun logUpgradeRequested(planType:String){
        Lumberjack.log(
            LogType.subscriptionUpgradeRequested, mapOf(
                "planType" to planType,
                "daysOld" to MainApplication.daysOld
            )
        )
    }
    /**
     * Logs a completed subscription. A pending upsell attribution, meaning logPurchaseSource is
     * not none, is logged both as the one-time initialUpsellPurchased event and as its own event.
     */
    fun logPurchaseSuccess(planType:String){
        if(MainApplication.logPurchaseSource != LogType.none){
            Lumberjack.logOneTimeEvent(LogType.initialUpsellPurchased, mapOf(
                "campaign" to MainApplication.lastUpsellSubSource,
                "planType" to planType
            ))
            Lumberjack.log(MainApplication.logPurchaseSource, mapOf(
                "campaign" to MainApplication.lastUpsellSubSource,
                "planType" to planType
            ))
            // Resetting the source to none keeps a later purchase in the same session from being
            // credited to the same upsell again.
            MainApplication.logPurchaseSource = LogType.none
        }
        Lumberjack.log(
            LogType.subscriptionPurchaseCompleted, mapOf(
                "planType" to planType,
                "daysOld" to MainApplication.daysOld
            )
        )
        // When the last upsell came from a deeplink, its last path segment is used as the source.
        // A segment "promo", for example, becomes the drip tag "deeplink_promo" and the source of
        // the subscriptionStarted drip event.
        if(MainApplication.lastUpsellSubSource == CoinEvent.LastUpsellReason.deeplink.name){
            val source = MainApplication.latestDeeplinkLastPathSegment
            info("logPurchaseSuccess using deeplink source $source")
            BackendManager.applyDripTag("deeplink_$source")
            BackendManager.recordDripEvent("subscriptionStarted",source, planType,0)
        }
    }

    /**
     * Receives the outcome of every flow launched through billingClient. An OK result with a null
     * purchase list does not match the first branch; it falls through to the last branch and is
     * logged as a failure with OK's code.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        info("billing onPurchasesUpdated $billingResult purchases $purchases")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            info("billing purchase ok $purchases")
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            info("billing user canceled $purchases")
            // A non-empty purchasingAchievement means a mint purchase was in flight, so the
            // failure is logged as a mint failure and the marker is cleared. Otherwise the failure
            // is logged against the plan derived from lastSku.
            if(LocalConfig.purchasingAchievement != ""){
                Lumberjack.log(LogType.mintNftPurchaseFailed, mapOf(
                    "message" to "user canceled"
                ))
                LocalConfig.purchasingAchievement = ""
            }else{
                Lumberjack.log(LogType.subscriptionPurchaseFailed, mapOf(
                    "planType" to skuToPlan(lastSku),
                    "message" to "user canceled"
                ))
            }

        } else {
            info("billing unknown response ${billingResult.responseCode} $purchases")
            // Same split as the cancel branch, except the message carries the raw response code.
            if(LocalConfig.purchasingAchievement != ""){
                Lumberjack.log(LogType.mintNftPurchaseFailed, mapOf(
                    "message" to billingResult.responseCode
                ))
                LocalConfig.purchasingAchievement = ""
            }else{
                Lumberjack.log(LogType.subscriptionPurchaseFailed, mapOf(
                    "planType" to skuToPlan(lastSku),
                    "message" to "error ${billingResult.responseCode}"
                ))
            }
        }
    }



    /**
     * Acts only on PURCHASED and PENDING; any other purchase state falls through the when and
     * nothing happens.
     */
    fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // Takes the first SKU of the purchase. A purchase with no SKUs yields "", which is
                // not "common_mint" and so goes down the subscription path with plan "".
                val id = if(purchase.skus.size > 0){
                    purchase.skus[0]
                }else{
                    ""
                }
                info("billing handlePurchase sku: $id")
                // Exactly "common_mint" takes the mint path; every other id is treated as a
                // subscription.
                if(id == "common_mint"){
                    Lumberjack.log(LogType.mintNftPurchaseComplete, mapOf(
                        "source" to LocalConfig.purchasingAchievement
                    ))
                    handleNftPurchaseComplete(id,purchase)
                }else{

                    val planType = skuToPlan(id)
                    // Stores the plan before logging, so lastPurchasedPlan already holds the new
                    // plan while the success events are written.
                    MainApplication.lastPurchasedPlan = planType
                    logPurchaseSuccess(planType)
                }
            }
            Purchase.PurchaseState.PENDING -> {
                info("billing handlePurchase purchase is pending")
            }
        }
    }


    /**
     * Logs a fixed 9.99 in-app revenue, then reads and clears the achievement id before calling
     * the backend. If the same purchase is delivered again, it finds the id blank, shows the alert
     * and sends no second mint request.
     */
    private fun handleNftPurchaseComplete(sku: String,purchase: Purchase) {
        info("handleNftPurchaseComplete ${LocalConfig.purchasingAchievement} purchase: $purchase")

        Lumberjack.logRevenue(RevenueType.inAppPurchase, 9.99,9.99,MainApplication.currentPlan)
        Lumberjack.log(LogType.purchasedCommonMint)
        Lumberjack.logOneTimeEvent(LogType.purchasedFirstCommonMint)
        val achId = LocalConfig.purchasingAchievement
        LocalConfig.purchasingAchievement = ""
        if(achId == ""){
            showAlert("Error","Achievement name is blank","Okay",0, sendEvent)
            return
        }
        // Sends the backend the achievement id and wallet address together with the order id,
        // product id and purchase token of this purchase.
        val request = JSONObject()
        request.put("command", "mintAchievement")
        request.put("achievement", achId)
        request.put("ethAddress", MainApplication.ethAddress)
        request.put("orderId", purchase.orderId)
        request.put("productId", sku)
        request.put("purchaseToken", purchase.purchaseToken)
        // The purchase is consumed in both branches and only after the backend has answered, so
        // the product becomes buyable again whatever the mint result.
        BackendManager.coinRequest(request){
            if (it.success) {
                info("handleNftPurchaseComplete mintNft success")
                consumePurchase(purchase)
                Lumberjack.log(LogType.mintAchievementSucceeded, mapOf("source" to achId))

                sendEvent(CoinEvent.AchievementMintSuccess(achId))
            } else {
                info("handleNftPurchaseComplete mintNft failed")
                Lumberjack.log(LogType.mintAchievementFailed, mapOf("source" to achId))
                consumePurchase(purchase)
                sendEvent(CoinEvent.AchievementMintSuccess(achId))
            }
        }

    }

     /**
      * Consuming an INAPP purchase marks it used so the same product can be bought again. The
      * result and token are only logged.
      */
     fun consumePurchase(purchase: Purchase) {
        info("consumePurchase starting")
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
            info("consumePurchase result $billingResult purchaseToken: $purchaseToken")
        }
    }

    /**
     * Acknowledges a purchase without consuming it; the result is only logged.
     */
    fun acknowledgePurchase(purchase: Purchase){
        info("acknowledgePurchase starting")
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            info("acknowledgePurchase result $billingResult")
        }
    }

    /**
     * Maps a SKU to its price; any SKU not listed, including "common_mint", costs 0.0.
     */
    fun skuToCost(sku:String) : Double{
        return when(sku){
            "coin_weekly_plus" -> 6.99
            "coin_lite" -> 7.99
            "coin_plus" -> 24.99
            "coin_pro" -> 34.99
            "coin_weekly_pro" -> 9.99
            "coin_master" -> 99.99
            else -> 0.0
        }
    }
    /**
     * Keyed by plan name rather than SKU, so weekly and monthly SKUs of one plan share a single
     * price here, for example "plus" at 24.99. Unknown plans return 0.0.
     */
    fun planToCost(planType:String) : Double{
        return when(planType){
            "lite" -> 7.99
            "plus" -> 24.99
            "pro" -> 34.99
            "master" -> 99.99
            else -> 0.0
        }
    }
    /**
     * Weekly and monthly SKUs collapse to the same plan, so "coin_weekly_pro" and "coin_pro" both
     * give "pro". Unknown SKUs come back unchanged, so "common_mint" stays "common_mint".
     */
    fun skuToPlan(sku:String) : String{
        return when(sku){
            "coin_weekly_plus" -> "plus"
            "coin_lite" -> "lite"
            "coin_plus" -> "plus"
            "coin_pro" -> "pro"
            "coin_weekly_pro" -> "pro"
            "coin_master" -> "master"
            else -> sku
        }
    }
    /**
     * Gives the billing period in days: 7 for the two weekly SKUs, 30 for the other listed SKUs,
     * and 0 for anything else.
     */
    fun skuToDays(sku:String) : Int{
        return when(sku){
            "coin_weekly_plus" -> 7
            "coin_weekly_pro" -> 7
            "coin_lite" -> 30
            "coin_plus" -> 30
            "coin_pro" -> 30
            "coin_master" -> 30
            else -> 0
        }
    }
}

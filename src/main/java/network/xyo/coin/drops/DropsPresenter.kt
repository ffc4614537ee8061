/*
 * Coordinates geodrops between a DropsModel, an optional DropsView and app-wide CoinEvents. Model
 * calls (collectDrop, createDrop, getReceipts) report through lambdas, which update the view, post
 * events through sendEvent and fire the owner-supplied callback properties. processRing passes
 * server responses to the model, then refreshes drop status and locks or unlocks dropping from the
 * mine count. requestGeodrop stores the drop settings that approveGeodrop later reads, so it must
 * be called first.
 */
package network.xyo.coin.drops

import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.assets.AssetsPresenter
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view call is null-safe, so the presenter runs without a view until attachView is called.
 */
class DropsPresenter(private val model: DropsModel, private val assetsPresenter: AssetsPresenter, private val accountPresenter: AccountPresenter) {

    /**
     * Pending drop settings: written by requestGeodrop and read by approveGeodrop.
     */
    var droppedAmount = 1.0
    var requestedTile: Boolean = true
    var email: String = ""
    var message: String = ""

    var view: DropsView? = null

    val drops: JSONArray?
        get() = model.drops

    /**
     * Stays false until the first change in userDropAmount, or until a drop is approved or
     * recalled. This keeps the first change processRing sees from flashing the drop-sent button.
     */
    private var flashedToast = false

    val dropWasClaimed: Boolean
        get() = model.dropWasClaimed

    val xyoCollected: Double
        get() {
            return assetsPresenter.xyoCollected
        }

    val minAllowedDropAmount: Double
        get() {
            return MainApplication.settings.minGeodropAmount;
        }

    var dropRequestedCallback: (() -> Unit)? = null

    var dropCollectedCallback: ((Double, Double) -> Unit)? = null

    var dropRecalledCallback: ((Double, Double) -> Unit)? = null

    fun collectNextDrop() {

        // On failure only drop.message is shown. On success the notification counts are refreshed,
        // the drop fields are logged, and the view, an amount toast and dropCollectedCallback are
        // all told about the drop.
        model.collectDrop({ success: Boolean, drop: DropDetail ->
            if (!success) {
                view?.showCollectFailure("GEODROP", drop.message)
            } else {

                updateNotifications()

                info("collectedNextDrop amount " + drop.amount)
                info("collectedNextDrop advanced " + drop.advanced)
                info("collectedNextDrop bonusDrop " + drop.bonusDrop)
                info("collectedNextDrop dailyPrize " + drop.dailyPrize)
                info("collectedNextDrop surveyDrop " + drop.surveyDrop)
                info("collectedNextDrop gtvDrop " + drop.gtvDrop)
                info("collectedNextDrop adGemDrop " + drop.adGemDrop)
                info("collectedNextDrop adGemDropAlt " + drop.adGemDropAlt)
                info("collectedNextDrop ironSourceDrop " + drop.ironSourceDrop)
                info("collectedNextDrop privoNorDrop " + drop.privoNorDrop)
                info("collectedNextDrop tapJoyDrop " + drop.tapJoyDrop)
                info("collectedNextDrop sense360Drop " + drop.sense360Drop)
                info("collectedNextDrop trackingUrl " + drop.trackingUrl)
                info("collectedNextDrop title " + drop.title)
                info("collectedNextDrop imageUrl " + drop.imageUrl)
                info("collectedNextDrop buttonText " + drop.buttonText)
                info("collectedNextDrop revenueMultiplier " + drop.revenueMultiplier)
                info("collectedNextDrop premiumTaskBonus " + drop.premiumTaskBonus)
                info("collectedNextDrop premiumTaskBonusSubscription " + drop.premiumTaskBonusSubscription)
                info("collectedNextDrop dropType " + drop.dropType)
                info("collectedNextDrop company " + drop.company)

                view?.showCollectSuccess(drop)
                sendEvent(CoinEvent.AmountToast(drop.amount))

                // The callback gets the collected amount first, then drop.xyoCollected.
                dropCollectedCallback?.let { it -> it(drop.amount, drop.xyoCollected) }
            }
        })
    }

    @Throws(JSONException::class)
    fun processRing(response: JSONObject, mineCount: Int) {
        // The amount is captured before the model processes the response so that the difference
        // can be shown.
        val prevDropAmount = model.userDropAmount
        model.processRing(response)

        view?.updateUserDropStatus(model.userDropCount, model.userDropAmount)
        // Example: a previous amount of 10 and a new amount of 15 flash 5.0, but only when
        // flashedToast was already true. Otherwise this call just sets it.
        if (model.userDropAmount != prevDropAmount) {
            if (flashedToast) {
                view?.flashDropSentButton(model.userDropAmount - prevDropAmount)
            }
            flashedToast = true
        }
        // The ring is checked on each call, so it can lock the ability again after an unlock.
        if (mineCount >= MainApplication.settings.minesToUnlockDropAbility) {
            unlockDropAbility()
        } else {
            // Lock progress is a whole percentage. Converting to Double avoids integer division: 3
            // mines with 10 required gives 30.
            lockDropAbility(((mineCount.toDouble() / MainApplication.settings.minesToUnlockDropAbility * 100).toInt()))
        }
    }

    fun decrementClaims() {
        // The count is clamped so it never drops below zero.
        if (model.remainingDropsToCollect > 0) {
            model.remainingDropsToCollect -= 1
        }

        updateNotifications()
    }

    /**
     * No model call happens here. The settings are stored and dropRequestedCallback is fired so
     * its owner can go on, such as to approveGeodrop.
     */
    fun requestGeodrop(amount: Double, requestedTile: Boolean, email: String, message: String) {
        this.droppedAmount = amount
        this.requestedTile = requestedTile
        this.email = email
        this.message = message
        dropRequestedCallback?.let { it -> it() }
    }

    // The maximum drop amount scales with the account plan.
    private fun calculateMaxDropAmount(): Double {
        val accountType = getCurrentPlan()
        var maxAmount = MainApplication.settings.maxGeodropAmount
        // Example with a base maximum of 100: pro gives 300, plus gives 200, master gives 600, and
        // any other plan keeps 100.
        when (accountType) {
            "pro" -> maxAmount *= 3
            "plus" -> maxAmount *= 2
            "lite" -> {}
            "basic" -> {}
            "master" -> maxAmount *= 6
            else -> {}
        }
        return maxAmount
    }

    fun getMaxAllowedDropAmount(): Double {
        val max = calculateMaxDropAmount()
        // The result is the smaller of the balance and the plan maximum. A balance of 50 against a
        // maximum of 300 allows 50.
        return if (assetsPresenter.xyoCollected < max) assetsPresenter.xyoCollected else max
    }

    fun approveGeodrop(latitude: Double, longitude: Double, maphash: String, callback: ((Boolean) -> Unit)) {
        // The map hash is passed only when a tile was requested. The same value goes to both the
        // model and the created-drop animation.
        var doNotCover = if (requestedTile) maphash else ""
        // This is set before the request so the balance change from the next ring shows as a
        // flash.
        flashedToast = true
        info("approve drop called")
        model.createDrop(latitude, longitude, doNotCover, this.email, this.droppedAmount, 0.0, this.message,
                { success: Boolean, errorMsg: String ->
                    if (!success) {
                        view?.showGenericAlert("Geodrop Failed", errorMsg, "Okay")
                        // The caller's callback runs on both paths, with false after the alert or
                        // true after the events.
                        callback(false)
                    } else {

                        info("approve drop callback")

                        view?.showGeodropCreatedAnimation(3000L, doNotCover)

                        // The toast shows the dropped amount as a negative value.
                        sendEvent(CoinEvent.AmountToast(0 - droppedAmount))

                        sendEvent(CoinEvent.AddBonusPoints(CoinEvent.BonusPointType.GEODROP))

                        callback(true)
                    }
                })
    }

    fun recalledDrop(amount: Double, currentAccountBalance: Double) {
        // A recall marks flashedToast, posts a positive amount toast and a geodrop bonus event
        // with the extra true flag, then passes both values to dropRecalledCallback.
        flashedToast = true
        sendEvent(CoinEvent.AmountToast(amount))

        sendEvent(CoinEvent.AddBonusPoints(CoinEvent.BonusPointType.GEODROP, true))
        dropRecalledCallback?.let { it -> it(amount, currentAccountBalance) }
    }

    fun unlockDropAbility() {
        // The check means the view is told about an unlock only once, not on every ring.
        if (model.dropAbilityLocked) {
            model.dropAbilityLocked = false
            view?.unlockDropsAbility()
        }
    }

    fun lockDropAbility(progress: Int) {
        // Locking is always reapplied, so the view receives the latest progress each time.
        model.dropAbilityLocked = true
        view?.lockDropsAbility(progress)
    }

    fun dropAbilityUnlocked() {
        // The unlock is logged first, then an app-wide alert is posted instead of going through
        // the view.
        Lumberjack.log(LogType.showedGeodropsUnlockedAlert)
        sendEvent(CoinEvent.GenericAlert(
                "Geodropping Unlocked!",
                "Congrats! Now you can drop COIN on a tile or anywhere in the world to a random or specific user.",
                "Sweet!", R.drawable.intro_geodrop))
    }

    fun handleNewDropButtonClicked() {

        // Below the configured minimum, the alert shows that minimum and the config screen does
        // not open.
        if (assetsPresenter.xyoCollected < minAllowedDropAmount) {
            view?.showGenericAlert("Not Enough " + BrandingUtil.getCoinName(),
                    "You currently don't have enough "
                            + BrandingUtil.getCoinName()
                            + " to meet the minimum amount ("
                            + minAllowedDropAmount
                            + ") required to geodrop.", "Okay")
        } else {
            view?.showGeodropConfig()
        }

    }

    fun handleReceiptNotificationClick() {
        // Notification counts are refreshed on both outcomes. Success shows the receipt, and
        // failure shows the returned title and body as a plain alert.
        model.getReceipts { success: Boolean, title: String, body: String ->
            updateNotifications()
            if (success) {
                view?.showReceiptAlert(title, body)
            } else {
                view?.showGenericAlert(title, body, "Okay")
            }
        }
    }

    fun geodropConfigClosed() {
        sendEvent(CoinEvent.ResumeAutoCollect())
    }

    fun attachView(view: DropsView ) {
        this.view = view;
        // A newly attached view starts locked at 0 progress until processRing decides again.
        // onResume does the same.
        lockDropAbility(0)
    }

    fun showGeodropHistory() {
        // A locked ability shows the explanation alert instead of the history.
        if (model.dropAbilityLocked) {
            showDropAbilityLockedAlert()
        } else {
            view?.showGeodropHistory()
        }
    }

    fun showDropAbilityLockedAlert() {
        sendEvent(CoinEvent.GenericAlert("Geodrop", "Geodropping allows you to drop COIN on a tile or anywhere in the world to a random or specific user. This feature is currently locked. It will become available once you've Geomined " + MainApplication.settings.minesToUnlockDropAbility + " times.", "Okay", 0))
    }

    fun showGenericAlert(title: String, body: String, button: String) {
        view?.showGenericAlert(title, body, button)
    }

    fun hasPendingReceipts(): Boolean {
        return model.pendingReceipts > 0
    }

    fun dropSentStatusAreaClicked() {
        // Pending receipts take priority over the drop history.
        if (hasPendingReceipts()) {
            handleReceiptNotificationClick()
        } else {
            showGeodropHistory()
        }
    }

    fun getCurrentPlan(): String {
        return accountPresenter.currentPlan
    }

    fun testDropDialog(formattedAmount: Any, imageResource: Int, title: String, message: String, shareMessage: String, logShare: LogType, upsellReason: CoinEvent.LastUpsellReason?) {
        // This only forwards its arguments to the view. It does not call the model or send any
        // event.
        view?.showGenericDrop(formattedAmount, imageResource, title, message, shareMessage, logShare, upsellReason)
    }

    fun updateNotifications() {
        // The view gets the remaining uncollected drops and the pending receipts together.
        view?.updateNotifications(model.remainingDropsToCollect, model.pendingReceipts)
    }

    fun onResume() {
        lockDropAbility(0)
    }

    fun isDropAbilityLocked() : Boolean {
        return model.dropAbilityLocked

    }

}

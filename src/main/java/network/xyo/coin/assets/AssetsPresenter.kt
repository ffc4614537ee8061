package network.xyo.coin.assets

import com.google.gson.Gson
import network.xyo.coin.util.info
import org.json.JSONObject

/**
 * Holds the COIN balance the header shows and the assets collected on the last mine, and opens
 * the redeem, history and sweepstakes screens.
 */
class AssetsPresenter(private val model: AssetsModel) {
    var view: AssetsView? = null

    var xyoCollected: Double
        get() = model.xyoCollected
        set(value) { model.xyoCollected = value }
    val xyoGifted: Double
        get() = model.xyoGifted
    val xyoRedeemed: Double
        get() = model.xyoRedeemed

    fun attachView(view: AssetsView) {
        this.view = view
    }

    /**
     * Reads the balances from getAccountInfo. On a mining ring the header is left to the mine
     * animation, which counts up from the balance before this ring.
     */
    fun processRing(response: JSONObject, isMining: Boolean) {
        // Without getAccountInfo nothing is read, not even collectedAssets.
        val accountInfo = response.optJSONObject("getAccountInfo") ?: return
        // Balances change only when xyoCollected is present; gifted and redeemed then default to 0
        // if absent.
        if (accountInfo.has("xyoCollected")) {
            model.xyoCollected = accountInfo.getDouble("xyoCollected")
            model.xyoGifted = accountInfo.optDouble("xyoGifted", 0.0)
            model.xyoRedeemed = accountInfo.optDouble("xyoRedeemed", 0.0)
            model.balanceLoaded = true
            // A missing mineMaphash or success field counts as not mined.
            val mined = response.optJSONObject("mineMaphash")?.optBoolean("success", false) ?: false
            // After a successful mine the header is left to the count-up animation; setting it
            // here would jump ahead of it.
            if (!isMining || !mined) {
                updateXyoDisplay()
            }
        }
        // A missing prizeQueue gives 0, so the badge is cleared on every ring that lacks it.
        updateSweepstakesQueueNotification(accountInfo.optInt("prizeQueue", 0))
        val collected = response.optJSONArray("collectedAssets")
        // The list is replaced only on a mining ring with at least one asset; otherwise the
        // previous list stays.
        if (isMining && collected != null && collected.length() > 0) {
            model.collectedAssets = ArrayList(Gson().fromJson(collected.toString(), Array<CollectedAsset>::class.java).toList())
            view?.updateCollectedAssetsNotification(model.collectedAssets)
        }
    }

    fun updateXyoDisplay() {
        view?.setXyoAmount(model.xyoCollected)
    }

    fun incrementXyoDisplay(duration: Long, previousAmount: Double, currentAmount: Double) {
        view?.incrementXyoDisplay(duration, previousAmount, currentAmount)
    }

    fun increaseXyo(amount: Double) {
        // Local change only; the next ring overwrites it with the server balance.
        model.xyoCollected += amount
        updateXyoDisplay()
    }

    fun deductXyo(amount: Double) {
        // No lower bound: deducting more than the balance shows a negative amount until the next
        // ring.
        model.xyoCollected -= amount
        updateXyoDisplay()
    }

    fun showRedeemScreen(startWithSweepstakesTab: Boolean = false) {
        view?.showRedeemDialog(startWithSweepstakesTab)
    }

    fun showXyoHistory() {
        view?.showXyoHistory()
    }

    fun showOrderHistory() {
        view?.showOrderHistory()
    }

    fun showSweepstakesIntro() {
        view?.showSweepstakesIntro()
    }

    fun sweepstakesQueueClicked() {
        view?.sweepstakesQueueClicked()
    }

    fun updateSweepstakesQueueNotification(count: Int) {
        view?.updateSweepstakesQueueNotification(count)
    }

    fun clearCollectedAssetDisplay() {
        model.collectedAssets.clear()
        view?.clearAssetCollectedNotifications()
    }

    fun setGeodropConfigPressed(callback: () -> Unit) {
        model.geodropConfigPressed = callback
    }

    fun showGeodropConfig() {
        model.geodropConfigPressed?.invoke()
    }

    /**
     * A tap on one of the collected-asset icons opens the assets list, where the asset can be
     * redeemed or withdrawn.
     */
    fun handleAssetNotificationClick(index: Int) {
        // The index is only logged; every icon opens the same list.
        info("handleAssetNotificationClick $index")
        view?.clearFadeTimer()
        view?.showAssetsDialog()
    }

    fun submittedRedeemUrlReward() {
        view?.submittedRedeemUrlReward()
    }

    fun onResume() {
        // Until the first ring the header keeps its "loading" text.
        if (model.balanceLoaded) updateXyoDisplay()
    }

    fun onPause() {
        view?.clearFadeTimer()
    }
}

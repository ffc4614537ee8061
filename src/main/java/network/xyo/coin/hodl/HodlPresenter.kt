package network.xyo.coin.hodl

import network.xyo.coin.mine.StatusBarPresenter
import org.json.JSONObject

/**
 * HODL rewards can be collected once a day; the pin shows how much of that day has passed since
 * the last collect (100 when ready).
 */
class HodlPresenter(private val model: HodlModel, private val statusBarPresenter: StatusBarPresenter) {
    var view: HodlView? = null

    var hodlNextCollectEpoch: Long
        get() = model.hodlNextCollectEpoch
        set(value) { model.hodlNextCollectEpoch = value }

    var hodlReadyToCollect: Boolean
        get() = model.hodlReadyToCollect
        set(value) { model.hodlReadyToCollect = value }

    val chargePercent: Int
        get() {
            if (model.hodlReadyToCollect) return 100
            val left = model.hodlNextCollectEpoch - System.currentTimeMillis()
            if (left <= 0) return 100
            // This is the share of the day gone. With 6 h left, 21,600,000 ms is 25% of
            // 86,400,000, so the pin reads 75. More than a day left goes negative and is held at
            // 0.
            return (100 - (left * 100 / ONE_DAY_MS)).toInt().coerceIn(0, 100)
        }

    fun attachView(view: HodlView) {
        this.view = view
    }

    fun processRing(response: JSONObject) {
        val userInfo = response.optJSONObject("getAccountInfo") ?: return
        // A ring without the field keeps the last values. Ready is fixed at this moment, but
        // chargePercent still rechecks the clock.
        if (userInfo.has("hodlNextCollectEpoch")) {
            model.hodlNextCollectEpoch = userInfo.getLong("hodlNextCollectEpoch")
            model.hodlReadyToCollect = model.hodlNextCollectEpoch <= System.currentTimeMillis()
        }
    }

    fun showIntro(plan: String) {
        view?.showIntro(plan)
    }

    fun showMainScreen() {
        view?.showMainScreen()
    }

    fun updatePin() {
        statusBarPresenter.updateHodlRewardsDisplay(chargePercent)
    }

    companion object {
        private const val ONE_DAY_MS = 86400000L
    }
}

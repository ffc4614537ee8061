package network.xyo.coin.bonusdrops

import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.account.AccountPresenter
import org.json.JSONObject

/**
 * Bonus points earned by geomining, geodropping and geoclaiming are gathered in
 * MainApplication.pendingBonusDropPoints and sent with the next ring; the ring answers the
 * multiplier and points toward the next level.
 */
class BonusDropsPresenter(private val model: BonusDropsModel, private val activity: MainMapActivity, private val accountPresenter: AccountPresenter) {
    var view: BonusDropsView? = null

    fun attachView(view: BonusDropsView) {
        this.view = view
    }

    fun processRing(response: JSONObject) {
        // A ring without getAccountInfo leaves all three values unchanged. Each key is also
        // applied only when present.
        val userInfo = response.optJSONObject("getAccountInfo") ?: return
        // getDouble throws JSONException for a value that is not numeric, which would abort the
        // rest of this ring's processing.
        if (userInfo.has("currentMultiplier")) model.currentMultiplier = userInfo.getDouble("currentMultiplier")
        if (userInfo.has("currentSubPoints")) model.currentPoints = userInfo.getDouble("currentSubPoints")
        if (userInfo.has("nextLevelPoints")) model.nextLevelPoints = userInfo.getDouble("nextLevelPoints")
    }

    /**
     * With subtract true this takes back the same amount an earlier add gave. For example, with 5
     * geomine points, pending goes 10 to 15, then back to 10.
     */
    fun addBonusPoints(type: CoinEvent.BonusPointType, subtract: Boolean = false) {
        val points = when (type) {
            // The amount is read from settings at call time, so an add and its matching subtract
            // only cancel if the setting is unchanged in between.
            CoinEvent.BonusPointType.GEOMINE -> MainApplication.settings.geomineBonusPoints
            CoinEvent.BonusPointType.GEODROP -> MainApplication.settings.geodropBonusPoints
            CoinEvent.BonusPointType.GEOCLAIM -> MainApplication.settings.geoclaimBonusPoints
        }
        if (subtract) {
            // Nothing clamps the result, so subtracting without a prior add drives the pending
            // total below zero.
            MainApplication.pendingBonusDropPoints -= points
        } else {
            MainApplication.pendingBonusDropPoints += points
        }
    }

    fun onPause() {
        // Dialogs are closed when the screen pauses so none are left attached to a backgrounded
        // activity.
        view?.closeDialogs()
    }

    fun onResume() {
        // This pushes whatever the last ring gave, or zeros if no ring has arrived yet.
        activity.statusBarPresenter.updateBonusDropPinProgress(model.currentMultiplier, model.currentPoints, model.nextLevelPoints)
    }

    fun showBonusDropsDialog() {
        view?.showBonusDropsDialog(accountPresenter.currentPlan)
    }

    fun showIntro(plan: String) {
        view?.showIntro(plan)
    }
}

package network.xyo.coin.bigwin

import network.xyo.coin.mine.StatusBarPresenter
import org.json.JSONObject

/**
 * Tracks the newest big geomine the ring reports against the newest one this user has looked at,
 * and opens the acknowledge (witness) dialog. Auto collect pauses while the dialog is open.
 */
class BigWinPresenter(private val model: BigWinModel, private val statusBarPresenter: StatusBarPresenter) {
    var view: BigWinView? = null

    fun attachView(view: BigWinView) {
        this.view = view
    }

    /**
     * A ring without bigWins, or bigWins without newestEpoch, leaves the stored epoch as it was.
     * It never resets to 0.
     */
    fun processRing(response: JSONObject) {
        val bigWins = response.optJSONObject("bigWins") ?: return
        if (bigWins.has("newestEpoch")) {
            // Stored as given, so a lower epoch from a later ring replaces a higher one.
            model.newestEpochAvailable = bigWins.getLong("newestEpoch")
        }
    }

    fun onResume() {
        // the activity coming back must not restart auto collect under an open dialog
        if (model.dialogShowing) {
            statusBarPresenter.pauseAutoCollect()
        }
    }

    /**
     * This is a strict comparison, so equal epochs mean nothing to witness. For example, available
     * 12 and seen 10 gives true, and after setNewestEpochSeen(12) it gives false.
     */
    fun hasBigwinsToWitness(): Boolean {
        return model.newestEpochAvailable > model.newestEpochSeen
    }

    fun setNewestEpochSeen(epoch: Long) {
        model.newestEpochSeen = epoch
    }

    /**
     * The flag is set and auto collect paused even when no view is attached. They stay that way
     * until bigWinAcknowledgeDialogDismissed runs.
     */
    fun showBigWinAcknowledgeDialog(extra: String) {
        // This is set before pausing so that an onResume arriving while the dialog is up pauses
        // again rather than letting collection restart.
        model.dialogShowing = true
        statusBarPresenter.pauseAutoCollect()
        view?.showBigWinAcknowledgeDialog(extra)
    }

    /**
     * This is the only place the flag clears and auto collect resumes. The dialog must report its
     * dismissal here, or collection stays paused.
     */
    fun bigWinAcknowledgeDialogDismissed() {
        model.dialogShowing = false
        statusBarPresenter.resumeAutoCollect()
    }

    fun showWitnessUpsell() {
        view?.showWitnessUpsell()
    }
}

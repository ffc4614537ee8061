package network.xyo.coin.rewardedTasks

import android.app.Activity
import network.xyo.coin.CoinEvent
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent

/**
 * Presenter for the rewarded tasks screen. The view is attached after construction, so every view
 * call is skipped until attachView has run.
 */
class RewardedTasksPresenter(private val model: RewardedTasksModel, private val activity: Activity) {
    var view: RewardedTasksView? = null

    fun attachView(view: RewardedTasksView) {
        this.view = view
    }

    fun onPause() {
        model.paused = true
    }

    /**
     * Coming back may have changed what is available (permissions, location), so the tasks
     * notification is refreshed.
     */
    fun onResume() {
        model.paused = false
        sendEvent(CoinEvent.UpdateRewardedTasksNotification())
    }

    fun showBigEarnsIntro() {
        // Skipped once the activity is finishing, because a dialog needs a live window to show in.
        if (activity.isFinishing) return
        view?.showBigEarnsIntro()
    }

    fun showRewardedInstallsIntro() {
        view?.showRewardedInstallsIntro()
    }

    fun showRewardedTasksDialog() {
        if (activity.isFinishing) return
        Lumberjack.log(LogType.requestedRewardedTasksScreen)
        view?.showRewardedTasksDialog()
    }

    fun showRewardedVisitsDialog() {
        view?.showRewardedVisitsDialog()
    }
}

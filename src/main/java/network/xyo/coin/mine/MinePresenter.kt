/*
 * Runs two flows for the map screen: a timed ring loop, and the choice offered when a mined tile
 * is tapped for clearing. The loop uses main-looper handlers. refreshLoop invokes
 * refreshLoopCallback once the ring interval has passed, then re-posts itself. ringRequestCalled
 * records successes, and until the first success after a resume it also schedules quick retries.
 * onPause blocks the loop until onResume. From the tile-clear dialog the user can ask the backend
 * to start a minigame, open one of three pending surveys, or dismiss it, and a toggle lets later
 * taps skip the dialog.
 */
package network.xyo.coin.mine

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import com.inbrain.sdk.model.Survey
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogTileClearSelectionBinding
import network.xyo.coin.games.GamesPresenter
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.modes.ModesPresenter
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class MinePresenter(private val model: MineModel) {

    /**
     * showMineAnimation and showBigWinDialog do nothing while this is null, that is, until
     * attachView is called.
     */
    var view: MineView? = null

    /**
     * Invoked by refreshLoop to perform the ring request; its outcome is expected back through
     * ringRequestCalled.
     */
    var refreshLoopCallback: (() -> Unit)? = null

    /**
     * The loop and the retry use separate handlers, so clearLoop, which only empties
     * maphashRefreshHandler, leaves a pending retry in place.
     */
    private var maphashRefreshHandler: Handler = Handler(Looper.getMainLooper())
    private var restartRefreshHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Wall-clock milliseconds of the last successful ring; while it is 0 the first refreshLoop
     * tick always passes the interval check.
     */
    private var lastRing: Long = 0
    /**
     * True from construction and after every onResume until a ring succeeds; while set, a failed
     * ring schedules a 200 ms retry.
     */
    private var restarting: Boolean = true
    private var isPaused: Boolean = false
    /**
     * Held only in this presenter instance, so the choice lasts as long as the presenter does.
     */
    private var alwaysStartGameOnTileClear = false

    private var alreadyCheckingIfOkToStartGame = false // prevents overlapping tile clear requests

    fun handleClearMaphashRequest(
        activity: MainMapActivity,
        maphash: String,
        inbrainManager: InbrainManager,
        gamesPresenter: GamesPresenter,
        modesPresenter: ModesPresenter
    ) {
        activity.binding.tooltipTileLayout.visibility = View.GONE

        // With the toggle on, a tap counts as a confirmation exactly like the minigame button, but
        // no dialog is built.
        if (alwaysStartGameOnTileClear) {
            MainApplication.clearMaphashConfirmCount++
            activity.maphashToClear = maphash
            checkIfOkToStartGame(gamesPresenter, modesPresenter)
            return
        }

        val tileClearDialog = Dialog(activity)
        val binding = DialogTileClearSelectionBinding.inflate(activity.layoutInflater)

        tileClearDialog.setContentView(binding.root)
        tileClearDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        tileClearDialog.setCancelable(true)

        binding.clearTileCloseButton.setOnClickListener {
            onTileClearRefused(tileClearDialog, it)
        }

        binding.tileId.text = "          " + maphash
        binding.tileIdInfo.setOnClickListener{
            showTileIdInfo(it)
        }

        if (alwaysStartGameOnTileClear) {
            binding.alwaysGameCheckbox.setImageResource(R.drawable.checked_box)
        } else {
            binding.alwaysGameCheckbox.setImageResource(R.drawable.unchecked_box)
        }

        binding.alwaysGameLayout.setOnClickListener { onAlwaysGameToggled(binding, it) }

        // The maphash is stored on the activity before the backend check, and the dialog closes at
        // once whatever the backend later answers.
        binding.minigameLayout.setOnClickListener { _ ->
            MainApplication.clearMaphashConfirmCount++
            activity.maphashToClear = maphash
            checkIfOkToStartGame(gamesPresenter, modesPresenter)
            tileClearDialog.cancel()
        }

        // All four conditions must hold; at least three pending surveys are required because
        // indices 0 to 2 are read below.
        if (MainApplication.isRewardedSurveysAllowed && MainApplication.rewardedSurveysQueue > 0 &&
            inbrainManager.pendingSurveyCount >= 3 &&
            MainApplication.lastMineCount >= MainApplication.settings.minesToIntroSurveys.toInt()
        ) {

            binding.surveySection.visibility = View.VISIBLE

            binding.viewAllRewardedTasks.setOnClickListener(View.OnClickListener {
                openRewardedTasks(tileClearDialog, it)
            })

            val surveyOne = inbrainManager.getPendingSurvey(0)
            val surveyTwo = inbrainManager.getPendingSurvey(1)
            val surveyThree = inbrainManager.getPendingSurvey(2)

            // Math.round rounds half up, so a survey value of 12.5 shows as 13 COIN.
            binding.surveyOneCoin.text = "${Math.round(surveyOne.value)} COIN"
            binding.surveyTwoCoin.text = "${Math.round(surveyTwo.value)} COIN"
            binding.surveyThreeCoin.text = "${Math.round(surveyThree.value)} COIN"

            binding.surveyOneTime.text = "${surveyOne.time} minutes"
            binding.surveyTwoTime.text = "${surveyTwo.time} minutes"
            binding.surveyThreeTime.text = "${surveyThree.time} minutes"

            binding.surveyOne.setOnClickListener(View.OnClickListener {
                launchSurveyOne(
                    activity,
                    inbrainManager,
                    surveyOne,
                    tileClearDialog,
                    it
                )
            })

            binding.surveyTwo.setOnClickListener(View.OnClickListener {
                launchSurveyTwo(
                    activity,
                    inbrainManager,
                    surveyTwo,
                    tileClearDialog,
                    it
                )
            })

            binding.surveyThree.setOnClickListener(View.OnClickListener {
                launchSurveyThree(
                    activity,
                    inbrainManager,
                    surveyThree,
                    tileClearDialog,
                    it
                )
            })
        } else {
            binding.surveySection.visibility = View.GONE
        }

        // Every listener above closes the dialog with cancel, except the info button and the
        // toggle.
        tileClearDialog.show()
    }

    fun attachView(view: MineView) {
        this.view = view
    }

    fun clearLoop() {
        maphashRefreshHandler.removeCallbacksAndMessages(null)
    }

    fun getLastMineTime(): Long {
        return model.lastMineTime
    }

    fun getNoSentinelMineCount(): Int {
        return model.noSentinelMineCount
    }

    fun getSessionMineCount(): Int {
        return model.sessionMineCount
    }

    fun incrementNoSentinelMineCount() {
        model.noSentinelMineCount++
    }

    fun incrementSessionMineCount() {
        model.sessionMineCount++
    }

    fun showMineAnimation(amount: Double, duration: Long) {
        view?.showMineAnimation(amount, duration)
    }

    fun updateLastMineTime() {
        model.lastMineTime = System.currentTimeMillis()
    }

    // @param milliseconds the delay before the next loop refresh
    fun kickLoop(milliseconds: Long = getRingDelayTimeMs()) {
        // Any pending tick is replaced by one after the given delay; the default follows
        // getRingDelayTimeMs, e.g. 10000 ms when the screen saver is off.
        clearLoop()
        maphashRefreshHandler.postDelayed(kickLoopTask, milliseconds)
    }

    // pauses the ring request loop
    fun onPause() {
        // Once isPaused is set, refreshLoop returns before rescheduling, so a tick already queued
        // cannot restart the loop.
        isPaused = true
        restartRefreshHandler.removeCallbacksAndMessages(null)
        maphashRefreshHandler.removeCallbacksAndMessages(null)
        clearLoop()
    }

    fun onResume() {
        // Resuming does not post a tick itself; the loop runs again only when refreshLoop or
        // kickLoop is called.
        isPaused = false
        restarting = true
        clearLoop()
    }

    fun refreshLoop(force: Boolean = false) {
        clearLoop()
        if (isPaused) {
            return
        }
        // A tick throttles itself. With lastRing at 100000 and a 10000 ms interval, a tick at
        // 105000 skips the callback and only reschedules. force bypasses the check.
        if ((force) || (lastRing + getRingDelayTimeMs() <= System.currentTimeMillis())) {
            refreshLoopCallback?.invoke()
        }

        // The next tick is posted whether or not the callback ran, so the loop continues until
        // clearLoop or onPause.
        maphashRefreshHandler.postDelayed(refreshLoopTask, getRingDelayTimeMs())
    }

    fun ringRequestCalled(success: Boolean) {
        // A success ends the restarting phase. A failure is retried only during that phase, and
        // the retry goes through refreshLoop's interval check rather than forcing a ring.
        if (success) {
            restarting = false
            lastRing = System.currentTimeMillis()
        } else {
            if (restarting) {
                // Clearing first keeps repeated failures from stacking retries; at most one is
                // pending.
                restartRefreshHandler.removeCallbacksAndMessages(null)
                restartRefreshHandler.postDelayed(ringRequestRetryTask, 200)
            }
        }
    }

    fun getRingDelayTimeMs(): Long {
        // The idle interval comes from settings in seconds, so a value of 30 gives 30000 ms;
        // otherwise the interval is fixed at 10000 ms.
        return if (MainApplication.screenSaverIsOn) {
            MainApplication.settings.idleRingIntervalSeconds * 1000L
        } else {
            10000
        }
    }

    private fun checkIfOkToStartGame(gamesPresenter: GamesPresenter, modesPresenter: ModesPresenter) {
        info("checkIfOkToStartGame called")
        // Taps are ignored while a request is outstanding; the flag is cleared only inside the
        // response callback, on every branch.
        if (alreadyCheckingIfOkToStartGame) {
            return
        }
        alreadyCheckingIfOkToStartGame = true
        // The body carries only the command; the tile itself is recorded on the activity by the
        // caller.
        val map = JSONObject().put("command", "requestTileClear")
        BackendManager.backendRequest("MainMapActivityTileClear", map) { e, json ->
            alreadyCheckingIfOkToStartGame = false

            if (e != null) {
                info("checkIfOkToStartGame exception $e")
                sendEvent(CoinEvent.GenericAlert("ERROR 2031", "$e", "Okay", 0))
                return@backendRequest
            }
            info("checkIfOkToStartGame response $json")
            if (json != null) {
                // A success with a level starts the game with that level as both level arguments.
                // A success without a level shows a generic error. Any other reply shows the
                // server's message, or a fallback, and is logged as a rejection.
                if (json.has("success") && json.getBoolean("success")) {
                    if (json.has("level")) {
                        val level = json.getInt("level")
                        gamesPresenter.startGame(
                            level, level, modesPresenter.isInMentalExerciseMode()
                        )
                    } else {
                        sendEvent(CoinEvent.GenericAlert("ERROR", "Error requesting tile clear try again later", "Okay", 0))
                    }
                } else {
                    val msg = if (json.has("message")) json.getString("message") else "System error try again later"
                    Lumberjack.log(LogType.requestTileClearRejected)
                    sendEvent(CoinEvent.GenericAlert("ERROR", msg, "Okay", 0))
                }
            } else {
                sendEvent(CoinEvent.GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
            }
        }
    }

    // helper methods
    fun launchSurveyTwo(activity: MainMapActivity, inbrainManager: InbrainManager, surveyTwo: Survey, tileClearDialog: Dialog, it: View?) {
        // The three launch helpers differ only in which survey they receive; each one logs, starts
        // the survey by id, then closes the dialog.
        Lumberjack.log(LogType.showNativeSurvey)
        startSurveyById(activity, inbrainManager, surveyTwo.id)
        tileClearDialog.cancel()
    }

    fun launchSurveyThree(activity: MainMapActivity, inbrainManager: InbrainManager, surveyThree: Survey, tileClearDialog: Dialog, it: View?) {
        Lumberjack.log(LogType.showNativeSurvey)
        startSurveyById(activity, inbrainManager, surveyThree.id)
        tileClearDialog.cancel()
    }

    fun launchSurveyOne(activity: MainMapActivity, inbrainManager: InbrainManager, surveyOne: Survey, tileClearDialog: Dialog, it: View?) {
        Lumberjack.log(LogType.showNativeSurvey)
        startSurveyById(activity, inbrainManager, surveyOne.id)
        tileClearDialog.cancel()
    }

    private fun openRewardedTasks(tileClearDialog: Dialog, it: View?) {
        // The "tileclear" argument is passed with the rewarded-tasks dialog request before this
        // dialog closes.
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_TASKS, "tileclear"))
        tileClearDialog.cancel()
    }

    private fun onAlwaysGameToggled(binding: DialogTileClearSelectionBinding, it: View?) {
        // The flip only affects later handleClearMaphashRequest calls; the open dialog stays up
        // and just redraws its checkbox.
        alwaysStartGameOnTileClear = !alwaysStartGameOnTileClear

        if (alwaysStartGameOnTileClear) {
            binding.alwaysGameCheckbox.setImageResource(R.drawable.checked_box)
        } else {
            binding.alwaysGameCheckbox.setImageResource(R.drawable.unchecked_box)
        }
    }

    /**
     * The kick, refresh and retry callbacks all route to refreshLoop without force, so each one
     * re-checks pause state and the interval.
     */
    private fun onKickLoopDelayed() {
        refreshLoop()
    }

    private fun onRefreshLoopDelayed() {
        refreshLoop()
    }

    private fun onRingRequestRetry() {
        refreshLoop()
    }

    private fun onTileClearRefused(tileClearDialog: Dialog, it: View?) {
        // Refusing only logs and dismisses; maphashToClear and the confirmation count are left
        // unchanged.
        Lumberjack.log(LogType.tileClearRefused)
        tileClearDialog.cancel()
    }

    private fun showTileIdInfo(it: View?) {
        sendEvent(CoinEvent.GenericAlert("Tile ID", "This is the quadkey for the tile you Geomined and tapped. Every tile has a unique quadkey at precision level 20, which is about 38 meters squared.", "Okay", 0))
    }

    /**
     * Every survey launch from the dialog funnels through here to the inbrain manager.
     */
    private fun startSurveyById(activity: MainMapActivity, inbrainManager: InbrainManager, surveyId: String) {
        inbrainManager.startSurvey(activity, surveyId)
    }

    fun showBigWinDialog(formattedValue: String) {
        // The event is logged even when no view is attached to show the dialog.
        Lumberjack.log(LogType.bigWinAlertShown)
        view?.showBigWinDialog(formattedValue)
    }

    /**
     * Each task is a single stored Runnable, so every post reuses the same instance; they are set
     * at construction, before any method can post them.
     */
    private val kickLoopTask = Runnable {
        onKickLoopDelayed()
    }

    private val refreshLoopTask = Runnable {
        onRefreshLoopDelayed()
    }

    private val ringRequestRetryTask = Runnable {
        onRingRequestRetry()
    }

}

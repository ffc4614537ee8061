package network.xyo.coin.games

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.NotificationPublisher
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * Starts the tile-clearing mini games in turn and reports each finished game as a GameEnded event
 * (the activity then sends the tile clear); also offers the prize wheel spin.
 */
class GamesPresenter(private val model: GamesModel, private val activity: Activity) {
    private var gameDialog: Dialog? = null

    fun startGame(movesMin: Int, movesMax: Int, isMentalExercise: Boolean) {
        // No game dialog on a finishing activity, since showing it could fail.
        if (activity.isFinishing) return
        model.isMentalExercise = isMentalExercise
        // Taken in turn: with five types the index runs 0 to 4 and then back to 0.
        model.lastGameIndex = (model.lastGameIndex + 1) % GAME_TYPES.size
        model.currentGameType = GAME_TYPES[model.lastGameIndex]
        info("startGame ${model.currentGameType} moves $movesMin..$movesMax mental $isMentalExercise")
        // Only one game dialog at a time. A running game is cancelled.
        gameDialog?.cancel()
        // Any other type, "leastToGreatest" included, falls to LeastToGreatestGame.
        gameDialog = when (model.currentGameType) {
            "colorTap" -> ColorTapGame(activity, this, movesMin, movesMax)
            "colorSwipe" -> ColorSwipeGame(activity, this, movesMin, movesMax)
            "colorMatch" -> ColorMatchGame(activity, this, movesMin, movesMax)
            "dragToAlign" -> DragToAlignGame(activity, this, movesMin, movesMax)
            else -> LeastToGreatestGame(activity, this, movesMin, movesMax)
        }
        gameDialog?.show()
    }

    fun gameClosed(moves: Int, seconds: Double) {
        info("gameClosed ${model.currentGameType} moves $moves seconds $seconds")
        // Cleared first, so a later startGame or onPause does not cancel the finished dialog
        // again.
        gameDialog = null
        // The first game played is logged once, ever.
        if (!MainApplication.getFirstGamePlayed()) {
            MainApplication.setFirstGamePlayed(true)
            Lumberjack.logOneTimeEvent(LogType.firstGamePlayed)
        }
        sendEvent(CoinEvent.GameEnded(model.currentGameType, moves, seconds))
    }

    /**
     * Asks the backend whether a wheel spin is waiting; if so the wheel is shown, stopping at the
     * angle the backend chose for the prize.
     */
    fun checkWheelSpin() {
        if (model.checkingWheelSpin) return
        // The flag is cleared in the callback on every outcome, errors included.
        model.checkingWheelSpin = true
        val request = JSONObject()
        request.put("command", "checkWheelSpin")
        BackendManager.backendRequest("checkWheelSpin", request) { e: Exception?, response: JSONObject? ->
            model.checkingWheelSpin = false
            if (e != null || response == null) {
                info("checkWheelSpin exception $e")
                return@backendRequest
            }
            // The wheel shows only on success with all three fields present. Otherwise a backend
            // message shows if one is given, else nothing.
            if (response.optBoolean("success", false) && response.has("endDegrees") && response.has("amount") && response.has("xyoCollected")) {
                // The activity may have finished while the request was out.
                if (activity.isFinishing) return@backendRequest
                gameDialog?.cancel()
                gameDialog = PrizeWheel(activity, this, response.getInt("endDegrees"), response.getDouble("amount"), response.getDouble("xyoCollected"))
                gameDialog?.show()
            } else if (response.has("message")) {
                sendEvent(CoinEvent.GenericAlert("Wheel Spin", response.getString("message"), "Okay", 0))
            }
        }
    }

    private fun getNotificationIntent(context: Context, requestCode: Int): PendingIntent {
        val intent = Intent(context, NotificationPublisher::class.java)
        intent.putExtra("requestCode", requestCode)
        // The request code is both the PendingIntent code and an extra, so the two reminders stay
        // separate. FLAG_UPDATE_CURRENT replaces the extras of a pending one, and FLAG_IMMUTABLE
        // is required on recent Android versions.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Going to the background sets the two wheel spin reminders.
     */
    fun onPause() {
        // Leaving the screen cancels the open game or wheel.
        gameDialog?.cancel()
        if (!MainApplication.settings.allowPrizeWheelNotifications || !MainApplication.settings.allowLocalNotifications) return
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Elapsed time since boot, counting sleep, and the alarm wakes the device. For example,
        // 3600 seconds gives 3,600,000 ms.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + MainApplication.settings.prizeWheelNotificationSeconds * 1000,
                getNotificationIntent(activity, NotificationPublisher.REQUEST_CODE_PRIZE_WHEEL))
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + MainApplication.settings.prizeWheelNotificationSeconds2 * 1000,
                getNotificationIntent(activity, NotificationPublisher.REQUEST_CODE_PRIZE_WHEEL_2))
    }

    fun onResume() {
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancel matches by an equal PendingIntent, so it must be built with the same request code
        // and target as in onPause.
        alarmManager.cancel(getNotificationIntent(activity, NotificationPublisher.REQUEST_CODE_PRIZE_WHEEL))
        alarmManager.cancel(getNotificationIntent(activity, NotificationPublisher.REQUEST_CODE_PRIZE_WHEEL_2))
    }

    companion object {
        val GAME_TYPES = arrayOf("colorTap", "colorSwipe", "colorMatch", "dragToAlign", "leastToGreatest")
    }
}

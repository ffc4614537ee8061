package network.xyo.coin.screensaver

import android.os.Handler
import android.os.Looper
import network.xyo.coin.util.info

/**
 * Dims the main screen after it has gone untouched for the model's timeout (auto-collect keeps
 * geomining underneath); a touch wakes it and starts the timer again.
 */
class ScreensaverPresenter(private val model: ScreensaverModel) {
    private var view: ScreensaverView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is kept so that removeCallbacks can find and drop the pending
     * post.
     */
    private val turnOn = Runnable { showScreensaver() }

    val screenSaveOn: Boolean
        get() = model.screenSaveOn

    fun attachView(view: ScreensaverView) {
        this.view = view
    }

    fun startScreensaveTimer() {
        // Removing first keeps at most one turn-on pending. No timer is armed while the
        // screensaver already shows.
        handler.removeCallbacks(turnOn)
        if (!model.screenSaveOn) handler.postDelayed(turnOn, model.timeoutMs)
    }

    fun cancelScreensaverTimer() {
        handler.removeCallbacks(turnOn)
    }

    fun handleScreenTouched() {
        if (model.screenSaveOn) {
            info("screensaver off")
            model.screenSaveOn = false
            view?.hide()
        }
        startScreensaveTimer()
    }

    fun showMineAmount(amount: Double) {
        model.lastMineAmount = amount
        if (model.screenSaveOn) {
            // Amounts are totalled only while the screensaver shows. showScreensaver resets the
            // total to zero each time it turns on.
            model.minedWhileOn += amount
            view?.showMined(amount, model.minedWhileOn)
        }
    }

    fun onResume() {
        startScreensaveTimer()
    }

    fun onPause() {
        cancelScreensaverTimer()
    }

    private fun showScreensaver() {
        info("screensaver on")
        model.screenSaveOn = true
        // A new resting session starts from zero.
        model.minedWhileOn = 0.0
        view?.show()
    }
}

package network.xyo.coin.util

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainMapActivity

/**
 * The geomine (collect) button. A tap is posted as UserPressedGeomineButton; the screen then calls
 * handleButtonPress. A press runs the collect animation for miningDuration: the start callback
 * fires at once, the middle one (the mine request) half way. The screen calls recharge once the
 * answer is handled; the button refills over rechargeDuration and then fires the end callback and
 * is ready again. While it is not ready, presses only fire the not-ready callback.
 */
class CollectButtonManager(private val mainMapActivity: MainMapActivity? = null) {
    /**
     * READY becomes COLLECTING on a press and WAITING half way through. recharge makes it
     * RECHARGING, and the delayed reset makes it READY.
     */
    enum class State { READY, COLLECTING, WAITING, RECHARGING }

    var state = State.READY
        private set
    var lastButtonPressSource: CollectButtonPressSource = CollectButtonPressSource.USER_PRESS
        private set

    private var button: View? = null
    private var progress: ProgressBar? = null
    private val handler = Handler(Looper.getMainLooper())
    private var onMinedQuadkey = false
    private var miningDurationMs = 3000L
    private var rechargeDurationMs = 3000L

    private var callbackNotReady: (() -> Unit)? = null
    private var callbackStart: (() -> Unit)? = null
    private var callbackMiddle: (() -> Unit)? = null
    private var callbackEnd: (() -> Unit)? = null

    val miningDuration: Long
        get() = miningDurationMs
    val rechargeDuration: Long
        get() = rechargeDurationMs

    fun setMiningDuration(duration: Long) { miningDurationMs = duration }
    fun setRechargeDuration(duration: Long) { rechargeDurationMs = duration }

    fun setCallbackNotReady(callback: () -> Unit) { callbackNotReady = callback }
    fun setCallbackStart(callback: () -> Unit) { callbackStart = callback }
    fun setCallbackMiddle(callback: () -> Unit) { callbackMiddle = callback }
    fun setCallbackEnd(callback: () -> Unit) { callbackEnd = callback }

    fun onCreate(button: View, progress: ProgressBar) {
        this.button = button
        this.progress = progress
        progress.max = 100
        button.setOnClickListener {
            sendEvent(CoinEvent.UserPressedGeomineButton(CollectButtonPressSource.USER_PRESS))
        }
        resetCollectButton(this)
    }

    fun handleButtonPress(source: CollectButtonPressSource) {
        // Outside READY a press only fires the not-ready callback, and its source is not recorded.
        if (state != State.READY) {
            info("collect button pressed while ${state.name}")
            callbackNotReady?.invoke()
            return
        }
        lastButtonPressSource = source
        state = State.COLLECTING
        callbackStart?.invoke()
        handler.post(CollectButtonRunnable(this, 1))
        // With the default 3000 ms, the mine request is made at 1500 ms.
        handler.postDelayed(middle, miningDurationMs / 2)
    }

    /** Ends the collect: the button refills and is ready again after rechargeDuration. */
    fun recharge() {
        // Only a collect in progress is recharged. Repeat calls do not restart the timer.
        if (state == State.READY || state == State.RECHARGING) return
        // A recharge before half way cancels the middle callback, so no mine request is made.
        handler.removeCallbacks(middle)
        state = State.RECHARGING
        progress?.progress = 0
        handler.postDelayed(CollectButtonRunnable(this, 0), rechargeDurationMs)
    }

    fun onMinedQuadkey(isOnMinedQuadkey: Boolean) {
        onMinedQuadkey = isOnMinedQuadkey
        // Dimming shows only while ready. During a collect, resetCollectButton applies the stored
        // flag.
        if (state == State.READY) button?.alpha = if (isOnMinedQuadkey) 0.5f else 1f
    }

    fun isOnMinedQuadkeyAndNotInProgress(): Boolean = onMinedQuadkey && state == State.READY

    fun onResume() {
        if (state == State.RECHARGING) {
            // onPause dropped the pending reset, so a full recharge delay starts again; time
            // already waited is not counted.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(CollectButtonRunnable(this, 0), rechargeDurationMs)
        }
    }

    fun onPause() {
        // Clears pending work only while recharging; a collect's middle callback stays posted
        // across a pause.
        if (state == State.RECHARGING) handler.removeCallbacksAndMessages(null)
    }

    private val middle = Runnable {
        // Does nothing if a recharge has already moved the state on from COLLECTING.
        if (state == State.COLLECTING) {
            state = State.WAITING
            callbackMiddle?.invoke()
        }
    }

    companion object {
        /** The button is full and ready; the end callback fires when a recharge finishes. */
        @JvmStatic
        fun resetCollectButton(manager: CollectButtonManager) {
            val wasRecharging = manager.state == State.RECHARGING
            manager.state = State.READY
            manager.progress?.progress = 100
            manager.button?.alpha = if (manager.onMinedQuadkey) 0.5f else 1f
            // The end callback fires only after a recharge, never on the first reset from
            // onCreate.
            if (wasRecharging) manager.callbackEnd?.invoke()
        }

        /** The collect animation: the ring empties as the collect runs. */
        @JvmStatic
        fun startCollectAnimation(manager: CollectButtonManager) {
            manager.progress?.progress = 0
            manager.button?.alpha = 1f
        }
    }
}

/*
 * Runs a full-screen, non-cancelable dialog in which a tap spins the wheel view in three chained
 * stages and then reports the prize. Each stage starts the next from its onAnimationEnd. The first
 * is one accelerating turn, the second is five linear turns, and the third is a decelerating turn
 * from 0 to endDegrees, whose end calls spinComplete. spinComplete shows the amount, and 2200 ms
 * later handleCompleted sends a DooberToast event and closes the dialog. currentState is all that
 * keeps a second tap from starting another chain: onStart makes it READY, and startSpin moves it
 * to SPINNING before any animation runs.
 */
package network.xyo.coin.games

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import network.xyo.coin.CoinEvent
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogPrizeWheelBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * Dialog that spins the wheel to endDegrees and then reports amount and newBalance. It moves
 * through the states INIT, READY, SPINNING, COMPLETE, and taps only act in READY.
 */
class PrizeWheel(
    val activity: Activity,
    val presenter: GamesPresenter,
    val endDegrees: Int,
    val amount: Double,
    val newBalance: Double
) : Dialog(activity, R.style.full_screen_dialog) {

    /**
     * Public and mutable, so code outside the dialog can also move the state; handleClick reads it
     * on every tap.
     */
    var currentState = PrizeWheelStates.INIT

    /**
     * Assigned in onCreate; every method that touches the views relies on onCreate having run
     * first, or the lateinit access throws.
     */
    private lateinit var binding: DialogPrizeWheelBinding

    private fun closeWindow() {
        binding.wheel.clearAnimation()
        // cancel dismisses the dialog even though setCancelable(false) was set, because that flag
        // only blocks back-press and outside-touch cancels.
        this.cancel()
    }

    private fun endAnimation() {
        // Each stage animates ROTATION from 0, so the wheel always comes to rest at exactly
        // endDegrees. The duration grows by 4 ms per degree; for example, endDegrees 270 gives 500
        // + 1080 = 1580 ms.
        val odani = ObjectAnimator.ofFloat(binding.wheel, View.ROTATION, 0f, endDegrees.toFloat())
        odani.duration = 500L + 4 * endDegrees
        odani.repeatCount = 0
        odani.interpolator = DecelerateInterpolator()
        odani.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                spinComplete()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
        odani.start()
    }

    /**
     * Only taps in READY start a spin. Taps before onStart, while spinning or after the spin has
     * completed are ignored, so a spin cannot be restarted.
     */
    private fun handleClick() {
        when (currentState) {
            PrizeWheelStates.READY -> startSpin()
            PrizeWheelStates.COMPLETE -> {}
            else -> {}
        }
    }

    private fun handleCompleted() {
        sendEvent(CoinEvent.DooberToast(amount, newBalance))
        closeWindow()
    }

    private fun middleAnimation() {
        val odani = ObjectAnimator.ofFloat(binding.wheel, View.ROTATION, 0f, 360f)
        odani.duration = 500
        // repeatCount 4 plays the 500 ms turn five times, 2500 ms in total. onAnimationEnd, which
        // chains to endAnimation, fires once after the last repeat.
        odani.repeatCount = 4
        odani.interpolator = LinearInterpolator()
        odani.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                endAnimation()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
        odani.start()
    }

    private fun spinComplete() {
        currentState = PrizeWheelStates.COMPLETE
        binding.wheelMessage.alpha = 1f
        // toInt truncates, so an amount of 12.9 reads "You Got 12 COIN!", while the DooberToast
        // event still carries the unrounded Double.
        binding.wheelMessage.text = StringBuilder("You Got ").append(amount.toInt()).append(" COIN!").toString()
        // Posting to the main looper keeps the result message on screen for 2.2 s before the event
        // is sent and the dialog closes.
        Handler(Looper.getMainLooper()).postDelayed({ handleCompleted() }, 2200)
    }

    private fun startAnimation() {
        val odani = ObjectAnimator.ofFloat(binding.wheel, View.ROTATION, 0f, 360f)
        odani.duration = 1000
        odani.repeatCount = 0
        odani.interpolator = AccelerateInterpolator()
        odani.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                middleAnimation()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
        odani.start()
    }

    private fun startSpin() {
        // The state changes before any animation starts, so taps during the 1000 ms first stage
        // already land in the ignored branch of handleClick.
        currentState = PrizeWheelStates.SPINNING
        binding.wheelMessage.alpha = 1f
        // The prompt fades out over 1000 ms, in step with the accelerating first turn of the same
        // length.
        binding.wheelMessage
            .animate()
            .alpha(0f)
            .setDuration(1000)
            .start()
        startAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPrizeWheelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Back press and outside touches cannot close the dialog; within this class, only
        // closeWindow after a completed spin closes it.
        setCancelable(false)
        binding.parentLayout.setOnClickListener { handleClick() }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a dialog shown again, even after COMPLETE, is reset to READY and
        // accepts a new spin.
        currentState = PrizeWheelStates.INIT
        info ("endDegrees $endDegrees coin $amount")
        binding.wheelMessage.text = "Tap to Spin!"
        currentState = PrizeWheelStates.READY
    }

    enum class PrizeWheelStates {
        INIT, READY, SPINNING, COMPLETE
    }

}

/*
 * Animates a pool of small coin image views that are created once and then reused for two effects:
 * a burst that scatters coins upward before sending them to a target, and a drop that fades coins
 * in before sending them to a target, optionally spread around it. onCreate must run first,
 * because both animations only move views already held in doobers and attached to the layout. Each
 * animation chains three ViewPropertyAnimator stages per coin through end listeners. The per-coin
 * delays are staggered so that the last coin finishes at about the given duration, and
 * cancelAnimation hides the whole pool.
 */
package network.xyo.coin.drops

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import network.xyo.coin.R

class GeodropAnimation {

    /**
     * Pool filled by onCreate; the animations take coins from its front, so a showDoobers larger
     * than the pool just animates every coin.
     */
    val doobers: ArrayList<ImageView> = ArrayList()

    /**
     * Side of each coin in pixels, 20dp converted with the screen density; it is zero until
     * onCreate runs.
     */
    var dooberSize: Int = 0

    /**
     * Hides every coin in the pool by zeroing alpha, whether or not the last animation used it.
     */
    fun cancelAnimation() {
        for (dooberImage in doobers) {
            dooberImage.clearAnimation()
            dooberImage.alpha = 0.0f
        }
    }

    fun collectAnimation(activity: Activity, x: Float, y: Float, amount: String, showDoobers: Int, toX: Float, toY: Float,
                         duration: Long
    ) {
        // each doober fans out with a staggered delay, then flies to the target and fades while growing
        val interval = duration / 25
        // Worked example: duration 2500 and showDoobers 10 give interval 100 and remaining 1500,
        // then 1200 for the move and 300 for the fade, so coin 10 ends at 1000+1200+300 = 2500.
        // Remaining stays non-negative only while showDoobers is at most 25.
        val remaining = duration - (showDoobers * interval)
        val durationExplode = (remaining * .8).toLong()
        val durationFlyup = (remaining * .2).toLong()

        // The scatter box is 100dp wide; dx spans minus half to plus half of it and dy spans minus
        // the full size to zero, so coins only burst upward.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, activity.resources.displayMetrics).toInt()
        var i = 0
        for (dooberImage in doobers) {
            i++
            if (i > showDoobers) break
            dooberImage.bringToFront()
            dooberImage.alpha = 0.50f
            // Resets leftovers from a previous run, which ends with scale 2 and the translation at
            // the target.
            dooberImage.translationY = 0f
            dooberImage.translationX = 0f
            dooberImage.scaleX = 1f
            dooberImage.scaleY = 1f
            dooberImage.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED)

            val dx = Math.random() * size - size / 2
            val dy = Math.random() * size - size
            // Setting x and y adjusts translation, so the later translationX(toX) and
            // translationY(toY) treat the target as a translation from the laid-out position, not
            // as absolute coordinates.
            dooberImage.x = x
            dooberImage.y = y

            val ivclone = dooberImage
            val decelerate = DecelerateInterpolator()
            val f = 1.0f

            // The first stage's length grows with the coin's index (interval, 2*interval, ...),
            // which staggers the burst.
            ivclone.animate().setInterpolator(decelerate)
                    .alpha(f)
                    .translationXBy(dx.toFloat())
                    .translationYBy(dy.toFloat())
                    .setDuration(i * interval)
                    .setListener(object: AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // ViewPropertyAnimator keeps its interpolator and listener across
                            // animate() calls, so this listener replaces the first one and the
                            // accelerate interpolator carries into the last stage.
                            ivclone.animate().setInterpolator(AccelerateInterpolator())
                                    .translationY(toY).translationX(toX)
                                    .setDuration(durationExplode)
                                    .setListener(object: AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            // Clearing the listener stops the previous end handler
                                            // from firing again when this fade ends and restarting
                                            // it.
                                            ivclone.animate().setListener(null)
                                                    .alpha(0.0f)
                                                    .scaleX(2f).scaleY(2f)
                                                    .setDuration(durationFlyup)
                                                    .start()
                                        }
                                    })
                                    .start()
                        }
                    })
                    .start()
        }
    }

    fun geodropAnimation(activity: Activity, x: Float, y: Float, amount: String, showDoobers: Int, toX: Float, toY: Float,
                         duration: Long, spread: Boolean
    ) {
        val interval = duration / 25
        val remaining = duration - (showDoobers * interval)
        val durationExplode = (remaining * .8).toLong()
        val durationFlyup = (remaining * .2).toLong()

        // Uses a larger 200dp box, centred on both axes; here dx and dy only offset the landing
        // point when spread is set.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, activity.resources.displayMetrics).toInt()
        var i = 0
        for (dooberImage in doobers) {
            i++
            if (i > showDoobers) break
            dooberImage.bringToFront()
            dooberImage.alpha = 0.50f
            dooberImage.translationY = 0f
            dooberImage.translationX = 0f
            dooberImage.scaleX = 1f
            dooberImage.scaleY = 1f
            dooberImage.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED)

            val dx = Math.random() * size - size / 2
            val dy = Math.random() * size - size / 2
            dooberImage.x = x
            dooberImage.y = y

            val ivclone = dooberImage
            val decelerate = DecelerateInterpolator()
            val f = 1.0f
            // with spread, each doober lands at a random offset around the target
            val endX = if (spread) toX + dx.toFloat() else toX
            val endY = if (spread) toY + dy.toFloat() else toY
            // Coin i fades in over i*interval without moving, so coins appear one after another at
            // the start point.
            val dexplodeDuration = i * interval


            ivclone.animate().setInterpolator(decelerate)
                    .alpha(f)
                    .setDuration(dexplodeDuration)
                    .setListener(object: AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            ivclone.animate().setInterpolator(AccelerateInterpolator())
                                    .translationY(endY).translationX(endX)
                                    .setDuration(durationExplode)
                                    .setListener(object: AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            ivclone.animate().setListener(null)
                                                    .alpha(0.0f)
                                                    .scaleX(2f).scaleY(2f)
                                                    .setDuration(durationFlyup)
                                                    .start()
                                        }
                                    })
                                    .start()
                        }
                    })
                    .start()
        }
    }

    /**
     * Must be called before either animation; each call adds another maxDoobers coins to the
     * layout and the pool, and a zero or negative maxDoobers adds none.
     */
    fun onCreate(activity: Activity, layout: ViewGroup, maxDoobers: Int) {
        val displayMetrics = activity.resources.displayMetrics
        val size = 20
        dooberSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), displayMetrics).toInt()
        for (i in 1..maxDoobers) {
            val dooberImage = ImageView(activity)
            dooberImage.setImageResource (R.drawable.coin_coin)
            dooberImage.layoutParams = ViewGroup.LayoutParams(dooberSize, dooberSize)
            dooberImage.requestLayout()
            // Starts invisible so the pool shows nothing until an animation raises alpha.
            dooberImage.alpha = 0f
            layout.addView(dooberImage)
            doobers.add(dooberImage)
        }
    }
}

/*
 * Shows a coin-collection burst over a given layout. onCreate must run first: it builds one amount
 * label and a fixed pool of 30 coin images, all added at alpha 0 so they stay hidden.
 * startAnimation then reuses that pool on every call. Coins scatter around the start point, fly to
 * the target translation and swell while fading out. At the same time, the label fades in and
 * drifts upward. Each phase is chained by starting the next one from the previous animator's end
 * listener.
 */
package network.xyo.coin.mine

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.util.TypedValue
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import network.xyo.coin.MainApplication
import network.xyo.coin.R

/**
 * Holds views that live as long as the layout they were added to; calling startAnimation before
 * onCreate fails on the uninitialized amountView.
 */
class CollectAnimation {
    val doobers = ArrayList<ImageView>()
    lateinit var amountView: TextView
    var dooberSize = 0

    fun onCreate(activity: Activity, layout: ViewGroup) {
        amountView = TextView(activity)
        amountView.typeface = ResourcesCompat.getFont(activity, R.font.titilliumweb_semibold)
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        amountView.setTextColor(ContextCompat.getColor(activity, R.color.colorType4))

        amountView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        amountView.alpha = 0.0f
        amountView.requestLayout()
        layout.addView(amountView)

        val metrics = activity.resources.displayMetrics
        dooberSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics).toInt()

        repeat(30) {
            val dooberView = ImageView(activity)
            dooberView.setImageResource(R.drawable.coin_coin)
            dooberView.layoutParams = ViewGroup.LayoutParams(dooberSize, dooberSize)
            dooberView.requestLayout()
            dooberView.alpha = 0.0f
            layout.addView(dooberView)
            doobers.add(dooberView)
        }
    }

    /**
     * Splits duration into phases, for example duration 2500 and showDoobers 10: expTime 100,
     * remain 1500, explodeTime 1200, flyupTime 300. Coin i spreads over i*100 ms, so later coins
     * settle later. At most 30 coins animate, because the loop walks the pool.
     */
    fun startAnimation(activity: Activity, x: Float, y: Float, amount: String, showDoobers: Int, toX: Float, toY: Float, duration: Long) {
        val expTime = duration / 25
        val remain = duration - showDoobers * expTime
        val explodeTime = (remain * 0.8).toLong()
        val flyupTime = (remain * 0.20).toLong()
        val metrics = activity.resources.displayMetrics
        // The random offsets use ±half/2, so each coin lands within about 100dp of the start point
        // on each axis.
        val half = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, metrics).toInt()
        var i = 0
        for (dooberView in doobers) {
            if (++i > showDoobers) break
            dooberView.bringToFront()
            // Resets the alpha, translation and scale left over from the previous run, which ends
            // at alpha 0 and scale 2.
            dooberView.alpha = 0.5f
            dooberView.translationY = 0f
            dooberView.translationX = 0f
            dooberView.scaleX = 1.0f
            dooberView.scaleY = 1.0f
            dooberView.measure(0, 0)
            val ox = Math.random() * half - half / 2
            val oy = Math.random() * half - half / 2
            dooberView.x = x
            dooberView.y = y
            // each doober takes a bit longer to spread out than the previous one
            dooberView.animate()
                    .setInterpolator(DecelerateInterpolator())
                    .alpha(1.0f)
                    .translationXBy(ox.toFloat())
                    .translationYBy(oy.toFloat())
                    .setDuration(i * expTime)
                    .setListener(object : AnimatorListenerAdapter() {
                        // toX and toY are applied as translation values relative to the view's
                        // layout position, not as absolute x/y.
                        override fun onAnimationEnd(animation: Animator) {
                            dooberView.animate()
                                    .setInterpolator(AccelerateInterpolator())
                                    .translationY(toY)
                                    .translationX(toX)
                                    .setDuration(explodeTime)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            // The view's property animator is reused, so the
                                            // listener is cleared here; otherwise this final phase
                                            // would end by re-launching the same chain.
                                            dooberView.animate()
                                                    .setListener(null)
                                                    .alpha(0f)
                                                    .scaleX(2f)
                                                    .scaleY(2f)
                                                    .setDuration(flyupTime)
                                                    .start()
                                        }
                                    })
                                    .start()
                        }
                    }).start()
        }
        amountView.clearAnimation()
        amountView.bringToFront()
        amountView.text = amount
        // The label color follows MainApplication.mapStyleIsDark on each call, overriding the
        // color set in onCreate.
        amountView.setTextColor(ContextCompat.getColor(activity, if (MainApplication.mapStyleIsDark) R.color.colorType4 else R.color.colorType2))
        amountView.alpha = 0.3f
        amountView.translationY = 0f
        amountView.translationX = 0f
        // The label is measured so its width and height can center it on x,y.
        amountView.measure(0, 0)
        amountView.x = x - amountView.measuredWidth / 2
        amountView.y = y - amountView.measuredHeight / 2
        val yshift = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, metrics)
        amountView.animate()
                .alpha(1.0f)
                .setDuration((duration * .2).toLong())
                .setListener(object : AnimatorListenerAdapter() {
                    // After fading in over 20% of duration, the label fades out while moving up by
                    // yshift minus one pixel, over the full duration.
                    override fun onAnimationEnd(animation: Animator) {
                        amountView.animate()
                                .setInterpolator(DecelerateInterpolator())
                                .setListener(null)
                                .alpha(0f)
                                .translationYBy(1 - yshift)
                                .setDuration(1 * duration)
                                .start()
                    }
                }).start()
    }
}

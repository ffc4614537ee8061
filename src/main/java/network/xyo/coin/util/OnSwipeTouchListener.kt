/*
 * Turns horizontal flings on a View into calls to onSwipeLeft and onSwipeRight, which subclasses
 * override and which are empty by default. onTouch feeds every event to a GestureDetector driven
 * by the inner GestureListener.
 */
package network.xyo.coin.util

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class OnSwipeTouchListener : View.OnTouchListener {
    private val gestureDetector = GestureDetector(GestureListener())
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100

        /**
         * Returning true on the down event makes onTouch claim the gesture, so later move and up
         * events reach the detector.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (e1 == null) return false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // Only mostly horizontal flings count. For example, with dx 250, dy 40 and
                // velocityX 800, the fling passes both thresholds of 100 and, since dx is
                // positive, calls onSwipeRight.
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return false
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return true
        }
    }

    open fun onSwipeRight() {
    }

    open fun onSwipeLeft() {
    }
}

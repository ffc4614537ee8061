/*
 * Turns raw touch events on a view into swipe-direction and single-tap callbacks, which subclasses
 * override as needed. onTouch passes each event to a GestureDetector, and its inner listener sorts
 * flings by their dominant axis and reports confirmed taps.
 */
package network.xyo.coin.games

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class OnSwipeListener : View.OnTouchListener {

    private val gestureDetector = GestureDetector(GestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning the detector's result means the down event, claimed in onDown, keeps the rest
        // of the gesture coming to this listener.
        return gestureDetector.onTouchEvent(event)
    }

    open fun onSwipeRight() {}

    open fun onSwipeLeft() {}

    open fun onSwipeUp() {}

    open fun onSwipeDown() {}

    open fun onClick() {}

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            try {
                // A missing start event throws here; the catch logs it and no callback fires.
                val diffY = e2.y - e1!!.y
                val diffX = e2.x - e1.x
                // The larger axis wins, and the move must exceed 100 px in distance and 100 px/s
                // in speed along it; e.g. dx 150, dy 40, vx 300 calls onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeDown()
                    } else {
                        onSwipeUp()
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            return false
        }

        override fun onDown(e: MotionEvent): Boolean {
            // Claiming the down event is what lets the detector later report flings and taps.
            return true
        }


        /**
         * Fires only once the detector has ruled out a double tap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onClick()
            return true
        }
    }
}

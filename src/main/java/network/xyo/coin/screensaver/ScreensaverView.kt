package network.xyo.coin.screensaver

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import network.xyo.coin.MainMapActivity
import network.xyo.coin.util.FormattingUtil

/**
 * The screensaver itself: a dark cover over the main screen that shows what was geomined while
 * it was on.
 */
class ScreensaverView(private val activity: MainMapActivity, private val presenter: ScreensaverPresenter) {
    private var cover: TextView? = null

    fun show() {
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // The cover is created and added to the content root only once, then reused. hide only
        // sets it to GONE.
        val view = cover ?: TextView(activity).also {
            // An alpha of 0xE6 (230 of 255) is about 90% opaque black.
            it.setBackgroundColor(Color.argb(0xE6, 0, 0, 0))
            it.setTextColor(Color.WHITE)
            it.textSize = 22f
            it.gravity = Gravity.CENTER
            root.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            cover = it
        }
        view.text = "Geomining\n\nTap to wake"
        view.visibility = View.VISIBLE
        // It is raised again in case other views were added above it since it was first added.
        view.bringToFront()
    }

    fun showMined(amount: Double, total: Double) {
        cover?.text = "+${FormattingUtil.format(amount)}\n\nGeomined while resting: ${FormattingUtil.format(total)}\n\nTap to wake"
    }

    fun hide() {
        cover?.visibility = View.GONE
    }
}

package network.xyo.coin.gift

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The intro gift progress bar, laid over the top of the map screen.
 */
class GiftView(private val activity: Activity, private val presenter: GiftPresenter) {
    private var bar: LinearLayout? = null
    private var progress: ProgressBar? = null
    private var label: TextView? = null

    /**
     * Built on the first show and kept, so later shows reuse it. It sits at the top of the
     * activity's content frame, over the map.
     */
    private fun createBar(): LinearLayout {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.parseColor("#CC1B1D3A"))
        layout.setPadding(24, 16, 24, 16)
        val text = TextView(activity)
        text.setTextColor(Color.WHITE)
        layout.addView(text)
        val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
        layout.addView(progressBar)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content?.addView(layout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        label = text
        progress = progressBar
        bar = layout
        return layout
    }

    fun showGiftBar(done: Int, total: Int) {
        val layout = bar ?: createBar()
        // Max goes first, because a progress above the current max would be clamped to it.
        progress?.max = total
        progress?.progress = done
        label?.text = "Prize progress: $done/$total Geomines"
        // A full bar holds the prize: a tap collects it; before that a tap tells how far it is.
        layout.setOnClickListener(GiftViewClickListener(this, if (done >= total) 1 else 0))
        // Undoes hideGiftBar, which only makes the bar GONE.
        layout.visibility = View.VISIBLE
    }

    fun hideGiftBar() {
        bar?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun onFirstClick(giftView: GiftView, view: View) {
            giftView.presenter.handleGiftBarClick()
        }

        @JvmStatic
        fun onSecondClick(giftView: GiftView, view: View) {
            giftView.presenter.collectGift()
        }
    }
}

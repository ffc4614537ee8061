package network.xyo.coin.util

import android.content.Context
import kotlin.math.roundToInt

/**
 * Example: 10.5 dp at density 3.0 is 31.5, rounded to 32 px.
 */
class DisplayUtil(private val context: Context) {
    /** Density-independent pixels to device pixels, rounded to the nearest pixel. */
    fun dpToPx(dp: Double): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}

package app.text

import android.graphics.drawable.ColorDrawable
import android.view.Window

object StringBuilderFactory2 {
    /**
     * A null text gives an empty builder.
     */
    @JvmStatic
    fun newStringBuilder(text: String?): StringBuilder = StringBuilder(text ?: "")

    /** The dialogs' window style: the window's own background in the given colour (0: none, the layout's shows). */
    @JvmStatic
    fun applyFlag(color: Int, window: Window) = window.setBackgroundDrawable(ColorDrawable(color))
}

package network.xyo.coin.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object Clipboard {
    /** Puts the text on the system clipboard and tells the user it was copied. */
    fun copyToClipboard(activity: Activity, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "COIN" is the clip's label, not its text. The clip replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText("COIN", text))
        Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }
}

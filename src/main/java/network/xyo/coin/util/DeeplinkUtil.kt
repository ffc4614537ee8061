package network.xyo.coin.util

import android.net.Uri

/**
 * Reads an app link into the screen it targets and its attribution. `coinapp://geoclaim/promo`
 * targets "geoclaim" with attribution "promo"; on a web link the first path segment is the target
 * and the last one, when there are more, the attribution.
 */
class DeeplinkUtil {
    data class DeeplinkInfo(val target: String, val attribution: String)

    fun processDeeplinkUri(uri: Uri?): DeeplinkInfo {
        /**
         * A missing link gives an empty target and attribution rather than null.
         */
        if (uri == null) return DeeplinkInfo("", "")
        val segments = uri.pathSegments ?: emptyList<String>()
        return if (uri.scheme == "http" || uri.scheme == "https") {
            val target = segments.firstOrNull() ?: ""
            val attribution = if (segments.size > 1) segments.last() else ""
            DeeplinkInfo(target.lowercase(), attribution)
        } else {
            // The host is the target and the first path segment is used only without a host; the
            // last segment is the attribution even when it is the only one.
            DeeplinkInfo((uri.host ?: segments.firstOrNull() ?: "").lowercase(), segments.lastOrNull() ?: "")
        }
    }
}

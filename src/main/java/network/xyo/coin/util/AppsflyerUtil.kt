package network.xyo.coin.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppsflyerUtil {
    /** The install day as yyMMdd, from the attribution's install time ("yyyy-MM-dd HH:mm:ss..."), else today. */
    fun getOrCreateYYMMDD(installTime: String): String {
        val out = SimpleDateFormat("yyMMdd", Locale.US)
        val date = try {
            // Only the first ten characters, the date, are parsed. An unparsable string falls back
            // to today.
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(installTime.take(10))
        } catch (e: Exception) {
            null
        }
        return out.format(date ?: Date())
    }
}

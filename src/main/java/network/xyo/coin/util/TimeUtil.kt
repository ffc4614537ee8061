package network.xyo.coin.util

/**
 * Time left as people say it: whole hours from one hour up, else whole minutes.
 */
object TimeUtil {
    fun getTimeRemainingInHoursOrMinutes(ms: Long): String {
        // Integer division truncates: 7,199,999 ms reads "1 hour" and 59,999 ms "0 minutes".
        val minutes = ms / 60_000
        return if (minutes >= 60) {
            val hours = minutes / 60
            "$hours ${if (hours == 1L) "hour" else "hours"}"
        } else {
            "$minutes ${if (minutes == 1L) "minute" else "minutes"}"
        }
    }
}

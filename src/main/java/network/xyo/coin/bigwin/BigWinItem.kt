package network.xyo.coin.bigwin

import androidx.annotation.Keep

/**
 * One big geomine of the recent window, as getRecentBigWins lists it; the reward fields are filled
 * in when this user witnesses it.
 */
@Keep
data class BigWinItem(
        var reference: String = "",
        var amount: Double = 0.0,
        var plan: String = "",
        var epoch: Long = 0,
        var acknowledged: Boolean = false,
        var rank: Long = 0,
        var reward: Double = 0.0,
        var flashRewardEndTime: Long = 0)

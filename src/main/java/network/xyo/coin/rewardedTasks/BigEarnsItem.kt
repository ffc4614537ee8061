package network.xyo.coin.rewardedTasks

import androidx.annotation.Keep

/**
 * One recent large rewarded task earning, as getBigEarns lists it; dropType and company pick the
 * screen Open goes to.
 */
@Keep
data class BigEarnsItem(
        var dropType: String = "",
        var company: String = "",
        var username: String = "",
        var profilePic: String = "",
        var amount: Double = 0.0,
        var time: Long = 0,
        var type: String = "",
        var typeIcon: String = "")

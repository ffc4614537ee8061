/*
 * Plain data for one referred user. Its defaults give a no-argument constructor, and @Keep stops
 * shrinkers from removing or renaming it.
 */
package network.xyo.coin.referral

import androidx.annotation.Keep

@Keep
data class ReferralUsersItem(
        var username: String = "",

        var profileImageUrl: String = "",

        var rank: Long = 0,

        var daysOld: Long = 0,

        var created: Long = 0,

        var lastActiveEpoch: Long = 0,

        var totalMineCount: Long = 0,

        var activeSubscription: String = "")

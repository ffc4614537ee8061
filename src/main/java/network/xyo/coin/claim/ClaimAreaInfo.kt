/*
 * Immutable value holding claim-area and campaign figures; every field has a default, so it can be
 * built with no arguments, and @Keep keeps it through code shrinking.
 */
package network.xyo.coin.claim

import androidx.annotation.Keep

@Keep
data class ClaimAreaInfo(val quadkey: String = "",
                         val campaign: String = "",
                         val users: Int = 0, val totalPaid: Double = 0.0, val totalEarned: Double = 0.0,
                         val userPaid: Double = 0.0, val userRank: Int = 0, val userEarned: Double = 0.0,
                         val campaignStartEpoch: Long = 0,
                         val campaignEndEpoch: Long = 0)

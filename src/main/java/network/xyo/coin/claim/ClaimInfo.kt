/*
 * Holds one area's claim summary; all fields have defaults, so Kotlin gives a no-argument
 * constructor for Gson.
 */
package network.xyo.coin.claim

import androidx.annotation.Keep

@Keep
data class ClaimInfo (
    val quadkey: String = "",
    val campaign: String = "",
    val totalEarned: Double = 0.0,
    val quadkeyTotalUsers: Int = 0,
    val quadkeyTotalPaid: Double = 0.0,
    val quadkeyUserPaid: Double = 0.0,
    val quadkeyUserRank: Int = 0
)

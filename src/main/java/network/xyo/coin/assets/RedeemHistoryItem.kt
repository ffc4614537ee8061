/*
 * Holds one redeem history record; every property has a default, so the class also gets a
 * no-argument constructor.
 */
package network.xyo.coin.assets

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming the class and its members.
 */
@Keep
data class RedeemHistoryItem(
    var reference: String = "",
    var id: String = "",
    var title: String = "",
    var imageUrl: String = "",
    var description: String = "",
    var state: String = "",
    var xyoCost: Double = 0.0,
    var yyyymmdd: String = "",
    var epoch: Long = 0
)

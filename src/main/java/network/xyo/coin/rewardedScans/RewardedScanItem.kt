package network.xyo.coin.rewardedScans

import androidx.annotation.Keep

/**
 * A product to scan at a store, as the scan SDK lists it.
 */
@Keep
data class RewardedScanItem(
        var id: Long = 0,
        var name: String = "",
        var description: String = "",
        var image: String = "")

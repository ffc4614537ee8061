package network.xyo.coin.rewardedScans

import androidx.annotation.Keep

/**
 * A store with product scans, as the scan SDK lists it.
 */
@Keep
data class RewardedScanLocation(
        var id: Long = 0,
        var name: String = "",
        var address: String = "",
        var city: String = "",
        var zip: String = "",
        var lat: Double = 0.0,
        var lon: Double = 0.0)

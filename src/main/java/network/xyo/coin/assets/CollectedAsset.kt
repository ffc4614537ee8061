package network.xyo.coin.assets

import androidx.annotation.Keep

/**
 * One collected asset balance (filled by Gson from getAssets "collected"); info is matched in
 * afterwards from the "assets" list.
 */
@Keep
data class CollectedAsset(
    var account: String = "",
    var asset: String = "",
    var collected: Double = 0.0,
    var voucherId: String = "",
    var info: CollectedAssetInfo = CollectedAssetInfo()
)

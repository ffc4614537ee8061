/*
 * Holds the display and redemption settings for one asset. Every field has a default, so it can be
 * built with no arguments, and @Keep protects it from code shrinking.
 */
package network.xyo.coin.assets

import androidx.annotation.Keep

@Keep
data class CollectedAssetInfo(
    var account: String = "",
    var asset: String = "",
    var icon: String = "",
    var image: String = "",
    var decimalPlaces: Int = 2,
    var redeemType: String = "",
    var redeemUrl: String = "",
    var title: String = "",
    var description: String = "",
    var infoUrl: String = "",
    var autoPop: Boolean = false
)

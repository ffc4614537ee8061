/*
 * Holds one redemption offer as a mutable record with no behavior of its own: its cost, fee and
 * conversion figures, the text and image to show, and flags for which details the user must
 * supply.
 */
package network.xyo.coin.assets

import androidx.annotation.Keep

@Keep
data class RedeemOption(
    var id: String = "",
    var active: Boolean = false,
    var variable: Boolean = false,
    var comingSoon: Boolean = false,
    var currency: String = "",
    var currencyAmount: Double = 0.0,
    var title: String = "",
    var imageUrl: String = "",
    var description: String = "",
    var requiresShippingAddress: Boolean = false,
    var requiresWalletAddress: Boolean = false,
    var requiresCoinbaseEmail: Boolean = false,
    var requiresAccountEmail: Boolean = false,
    var redeemCount: Long = 0,
    var requiresCryptoPrices: Boolean = false,
    var useCoinbase: Boolean = false,
    var processingFee: Double = 0.0,
    var processingFeeDollars: Double = 0.0,
    var xyoCost: Double = 0.0,
    var xyoERC20Requested: Double = 0.0,
    var xyoConversion: Double = 0.0,
    var minXyo: Int = 10000,
    var discountedCost: Double = 0.0,
    var discountedXyoConversion: Double = 0.0
)

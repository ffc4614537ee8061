/*
 * Holds the mutable description of a single drop, and every property has a default so an instance
 * can start empty and be filled in later.
 */
package network.xyo.coin.drops

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor.
 * revenueMultiplier is the only property that starts at a non-zero value, 1.0. The generated
 * equals, hashCode and copy cover all twenty-five properties.
 */
data class DropDetail(
    var message: String = "",
    var rawMessage: String = "",
    var amount: Double = 0.0,
    var xyoCollected: Double = 0.0,
    var advanced: Boolean = false,
    var bonusDrop: Boolean = false,
    var dailyPrize: Boolean = false,
    var surveyDrop: Boolean = false,
    var gtvDrop: Boolean = false,
    var adGemDrop: Boolean = false,
    var adGemDropAlt: Boolean = false,
    var ironSourceDrop: Boolean = false,
    var privoNorDrop: Boolean = false,
    var tapJoyDrop: Boolean = false,
    var sense360Drop: Boolean = false,
    var trackingUrl: String = "",
    var imageUrl: String = "",
    var title: String = "",
    var buttonText: String = "",
    var remainingDropsToCollect: Int = 0,
    var revenueMultiplier: Double = 1.0,
    var premiumTaskBonus: Boolean = false,
    var premiumTaskBonusSubscription: String = "",
    var dropType: String = "",
    var company: String = ""
)

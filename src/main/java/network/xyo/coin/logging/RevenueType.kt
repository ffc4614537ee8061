/*
 * Enum constants naming revenue sources; each constant's name is its identifier exactly as
 * written.
 */
package network.xyo.coin.logging

enum class RevenueType {
    inMarket,
    survey,
    rewardedAd,
    inAppSub,
    rebillySub,
    privoNor,
    adGem,
    tapJoy,
    ironSource,
    sense360,
    adGemSpecialOffers,
    revuSpecialOffers,
    odeoo,
    fyber,
    revu,
    tapResearch,
    inAppPurchase,
}

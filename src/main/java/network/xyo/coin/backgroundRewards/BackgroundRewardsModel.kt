/*
 * Mutable holder for background charge, pending reward details, foreground timestamp and collected
 * total, shared through BackgroundRewardsPresenter.
 */
package network.xyo.coin.backgroundRewards

class BackgroundRewardsModel() {
    var chargeCurrent = 0
    var chargePrevious = 0
    var chargeMax = 0
    var rewardsAvailable = false
    var rewardsSecondsElapsed = 0L
    var rewardsSecondsRewarded = 0L
    var rewardsAmount = 0.0
    var foregroundTime = 0L
    var backgroundRewardsCollected = 0.0
}

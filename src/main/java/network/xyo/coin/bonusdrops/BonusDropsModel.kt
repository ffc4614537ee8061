package network.xyo.coin.bonusdrops

/**
 * These are the values last reported by the ring's account info. They are 0 until the first ring
 * that carries them.
 */
class BonusDropsModel {
    var currentMultiplier = 0.0
    var currentPoints = 0.0
    var nextLevelPoints = 0.0
}

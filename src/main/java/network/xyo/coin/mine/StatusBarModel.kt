/*
 * Mutable auto-mining state; the pause-until timestamp starts at construction time, so no pause is
 * pending.
 */
package network.xyo.coin.mine

/**
 * Model for Status Bar
 *
 */
class StatusBarModel {
    var isAutoMiningLockedToHomeBase: Boolean = false
    var isAutoMiningPaused: Boolean = false

    var pauseAutoCollectUntil: Long = System.currentTimeMillis()
    var autoCollectAbilityLocked: Boolean = true
}

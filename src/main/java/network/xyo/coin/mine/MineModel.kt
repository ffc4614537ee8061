/*
 * Keeps mining counters and the last mine timestamp.
 */
package network.xyo.coin.mine

class MineModel {
    var lastMineTime:Long = 0L
    var noSentinelMineCount:Int = 0
    var sessionMineCount: Int = 0
}

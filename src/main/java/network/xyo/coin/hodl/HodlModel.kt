package network.xyo.coin.hodl

class HodlModel {
    /**
     * Milliseconds since the epoch; at 0 the pin reads 100 until a ring sets it.
     */
    var hodlNextCollectEpoch = 0L
    var hodlReadyToCollect = false
}

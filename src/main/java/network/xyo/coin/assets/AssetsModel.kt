package network.xyo.coin.assets

class AssetsModel {
    var xyoCollected = 0.0
    var xyoGifted = 0.0
    var xyoRedeemed = 0.0
    var balanceLoaded = false
    var collectedAssets = ArrayList<CollectedAsset>()
    /**
     * Null until setGeodropConfigPressed runs; a press before then does nothing.
     */
    var geodropConfigPressed: (() -> Unit)? = null
}

package network.xyo.coin.rewardedScans

import org.json.JSONArray

class RewardedScansModel {
    /**
     * True while a getScanLocations request is out; a result arriving when false is a duplicate.
     */
    var checkingLocations = false
    /**
     * Null until a locations list has been stored.
     */
    var locationsJson: JSONArray? = null
    var lastNearbyLocationCheck = 0L

    /**
     * The ring's getAccountInfo.xyoFromInMarket last seen; -1 until the first ring.
     */
    var lastXyoFromInMarket = -1.0
}

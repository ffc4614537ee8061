package network.xyo.coin.nearbyUsers

/**
 * The users nearby as the last ring found them (MapPresenter.processMaphashes fills it).
 */
object NearbyUsersModel {
    /**
     * NearbyUsersDialog copies this list each time it shows instead of holding it.
     */
    val nearbyUsers: ArrayList<NearbyUsersItem> = ArrayList()
}

package network.xyo.coin.nearbyUsers

/**
 * Another user whose tiles are on the map near this user, from the ring's getMaphashes profiles.
 */
data class NearbyUsersItem(
    val username: String,
    val profileImageUrl: String,
    val daysOld: Long,
    val activeSubscription: String
)

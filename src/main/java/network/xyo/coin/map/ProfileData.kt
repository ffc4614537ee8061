/*
 * Mutable profile record; every field has a default, so no-argument construction works.
 */
package network.xyo.coin.map

data class ProfileData(
    var deviceIndex: Int = 0,
    var activeSubscription: String = "",
    var daysOld: Long = 0,
    var mineCount: Long = 0,
    var username: String = "",
    var profileImageUrl: String = ""
)

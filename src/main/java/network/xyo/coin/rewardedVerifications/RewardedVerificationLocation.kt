package network.xyo.coin.rewardedVerifications

import org.json.JSONObject

/**
 * A venue whose details the user can verify (getNearbyVenues), or a new one (id "new"). hours
 * maps a lower-case day name to an array of open/close times.
 */
data class RewardedVerificationLocation(
        var id: String = "",
        var name: String = "",
        var icon: String = "",
        var photo: String = "",
        var address: String = "",
        var address2: String = "",
        var locale: String = "",
        var region: String = "",
        var postalCode: String = "",
        var country: String = "",
        var previousVenueId: String = "",
        var hours: JSONObject = JSONObject(),
        var reward: Int = 0,
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var distance: Double = 0.0,
        var startVerifyMs: Long = 0)

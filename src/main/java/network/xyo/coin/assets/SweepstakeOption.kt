/*
 * Holds one sweepstake's data in mutable fields with defaults, so an instance can be created empty
 * and filled in later; SweepstakeOptionAdapter reads it to draw a row.
 */
package network.xyo.coin.assets

import androidx.annotation.Keep

import org.json.JSONObject

@Keep
data class SweepstakeOption(
    var jsonObject: JSONObject = JSONObject(),
    var id: String = "",
    var title: String = "",
    var item: String = "",
    var icon: String = "",
    var quantity: Long = 0,
    var amountPerEntry: Long = 0,
    var inactive: Boolean = false,
    var test: Boolean = false,
    var endDate: String = "",
    var endDateLocal: String = "",
    var endEpoch: Long = 0,
    var entries: Long = 0,
    var allowEntry: Boolean = false,
    var hasWinner: Boolean = false,
    var special: Boolean = false,
    var currentUserIsWinner: Boolean = false,
    var winnerJsonObject: JSONObject = JSONObject()
)

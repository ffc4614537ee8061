/*
 * Mutable result holder whose defaults describe a failed, empty response with no exception.
 */
package network.xyo.coin

import org.json.JSONObject

data class CoinResponse(
        var success: Boolean = false,
        var message: String = "",
        var response: JSONObject = JSONObject(),
        var exception: Exception? = null
)

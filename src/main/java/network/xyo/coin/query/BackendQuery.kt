package network.xyo.coin.query

import network.xyo.coin.BackendManager
import org.json.JSONObject

/**
 * IQuery over the app backend: each query is one signed command.
 */
class BackendQuery : IQuery {
    override fun getTopGeomines(days: Int, limit: Int, callback: (QueryResponse) -> Unit) {
        val request = JSONObject()
        request.put("command", "getTopGeomines")
        request.put("days", days)
        request.put("limit", limit)
        BackendManager.backendRequest("HistoryDialogGetTopGeomines", request) { error: Exception?, response: JSONObject? ->
            if (error != null || response == null) {
                callback(QueryResponse(hadException = true, exception = error))
            } else {
                callback(QueryResponse(response))
            }
        }
    }
}

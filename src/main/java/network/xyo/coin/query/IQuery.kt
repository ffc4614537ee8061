package network.xyo.coin.query

import org.json.JSONObject

/**
 * Read-only statistics queries against the backend.
 */
interface IQuery {
    fun getTopGeomines(days: Int, limit: Int, callback: (QueryResponse) -> Unit)
}

/**
 * On failure json is an empty object, so check hadException first. exception may be null even
 * then.
 */
data class QueryResponse(val json: JSONObject = JSONObject(), val hadException: Boolean = false, val exception: Exception? = null)

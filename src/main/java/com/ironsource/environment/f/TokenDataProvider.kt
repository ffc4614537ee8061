/*
 * Builds a JSON token from the global data reader for the token key list, then passes it through a
 * shared helper that may replace its "md" object.
 */
package com.ironsource.environment.f

import com.ironsource.environment.c.MetadataEnricher
import com.ironsource.mediationsdk.GlobalDataReader
import org.json.JSONObject

class TokenDataProvider {
    @JvmField
    val tokenKeys = TokenKeys.getTokenKeys()

    private val globalDataReader = GlobalDataReader()

    @Deprecated(
        "Use the new method getToken(context: Context)"
    )
    fun getToken2(): JSONObject {
        val token = GlobalDataReader.getDataByKeys(tokenKeys)
        return withProcessedMetadata(token)
    }

    companion object {
        // uses MetadataEnricher to enrich metadata (md) in the token
        @JvmStatic
        fun withProcessedMetadata(json: JSONObject) =
            json.apply {
                // Because of apply, the helper edits the given object and returns that same
                // object, not a copy.
                MetadataEnricher.enrich(optJSONObject("md"))?.let {
                    put("md", it)
                }
            }
    }
}

/*
 * Reads values for a fixed key list from the global data reader into a JSON token, then swaps in
 * an enriched "md" object when enrichment yields one.
 */
package com.ironsource.environment.a

import com.ironsource.environment.c.MetadataEnricher
import com.ironsource.mediationsdk.GlobalDataReader
import org.json.JSONObject

class AuctionDataProvider {

    private val auctionKeys = ArrayList(ClickDispatcher().keys)
    private val globalDataReader = GlobalDataReader()

    fun getAuctionData(): JSONObject {
        val token = globalDataReader.getDataByKeys(auctionKeys)
        // uses MetadataEnricher to enrich metadata (md) in the token
        MetadataEnricher.enrich(token.optJSONObject("md"))?.let {
            token.put("md", it)
        }
        return token
    }
}

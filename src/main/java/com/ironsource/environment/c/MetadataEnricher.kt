package com.ironsource.environment.c

import org.json.JSONObject

/** Normalizes the publisher's metadata ("md") before it goes into a token. */
object MetadataEnricher {
    /**
     * Keys are lower-cased and every value is sent as text; null or empty metadata gives null, so
     * the caller leaves it as it was.
     */
    @JvmStatic
    fun enrich(metadata: JSONObject?): JSONObject? {
        if (metadata == null || metadata.length() == 0) return null
        val result = JSONObject()
        for (key in metadata.keys()) {
            // Keys that differ only in case collide, and the last one iterated wins. E.g. {"Age":
            // 5} becomes {"age": "5"}.
            result.put(key.lowercase(), metadata.get(key).toString())
        }
        return result
    }
}

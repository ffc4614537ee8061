package com.ironsource.mediationsdk

import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads the ad SDK's global session data by key. The session id ("asid") is made once per
 * process.
 */
class GlobalDataReader {

    fun getDataByKeys(keys: List<String>): JSONObject = Companion.getDataByKeys(keys)

    companion object {
        // The map lives in the companion, so every instance in the process sees the same asid.
        private val data = ConcurrentHashMap<String, Any>().apply { put("asid", UUID.randomUUID().toString()) }

        /** Only the listed keys that hold a value. */
        fun getDataByKeys(keys: List<String>): JSONObject {
            val result = JSONObject()
            for (key in keys) {
                // Keys without a value are left out rather than written as null.
                data[key]?.let { result.put(key, it) }
            }
            return result
        }
    }
}

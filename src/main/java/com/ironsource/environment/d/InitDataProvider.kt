/*
 * Returns the global data reader's values for the init key list as JSON, using a copy of that list
 * taken once per instance.
 */
package com.ironsource.environment.d

import com.ironsource.mediationsdk.GlobalDataReader
import org.json.JSONObject

class InitDataProvider {

    private val initKeys = ArrayList(InitKeys().initKeys)

    private val globalDataReader = GlobalDataReader()

    fun getInitData(): JSONObject {
        return globalDataReader.getDataByKeys(initKeys)
    }
}

/*
 * Returns the global data reader's values for the events key list as JSON, using a copy of that
 * list taken once per instance.
 */
package com.ironsource.environment.b

import com.ironsource.mediationsdk.GlobalDataReader
import org.json.JSONObject

class EventsDataProvider {

    private val eventsKeys = ArrayList(EventsKeys().eventsKeys)

    private val globalDataReader = GlobalDataReader()

    fun getEventsData(): JSONObject {
        return globalDataReader.getDataByKeys(eventsKeys)
    }
}

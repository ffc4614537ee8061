// Stand-in for Firebase Analytics (not served by Maven Central): keeps the events and user
// properties that would be sent, and writes them to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    val events = ArrayList<Pair<String, Bundle?>>()
    val userProperties = LinkedHashMap<String, String?>()

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
        Log.i("Analytics", "event $name $params")
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}

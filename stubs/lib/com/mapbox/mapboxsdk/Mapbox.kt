// Stand-in for the map renderer SDK's entry point (the real SDK loads native code and cannot run
// on the JVM). It only keeps the context and access token handed to it.
package com.mapbox.mapboxsdk

import android.content.Context

class Mapbox private constructor(val context: Context, private val token: String?) {
    companion object {
        private var instance: Mapbox? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, accessToken: String?): Mapbox {
            val current = instance
            if (current != null && current.token == accessToken) return current
            return Mapbox(context.applicationContext ?: context, accessToken).also { instance = it }
        }

        @JvmStatic
        fun getAccessToken(): String? = instance?.token
    }
}

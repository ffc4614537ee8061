// Stand-in for Firebase Crashlytics (not served by Maven Central): keeps what would be reported
// and writes it to the log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    val recordedExceptions = ArrayList<Throwable>()
    val logLines = ArrayList<String>()
    val customKeys = HashMap<String, String>()

    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
        Log.w("Crashlytics", "recorded exception", throwable)
    }

    fun log(message: String) {
        logLines.add(message)
        Log.i("Crashlytics", message)
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    /** The user id set last ("" until one is set). */
    var currentUserId = ""
        private set

    fun setUserId(id: String) {
        currentUserId = id
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}

package com.ixtaren.internal.pilgrim

import android.util.Log
import com.ixtaren.pilgrim.LogLevel

/** Logcat output under "PilgrimSdk" for messages at or above the configured level. */
class PilgrimLogger(private val minLevel: LogLevel) {

    fun log(level: LogLevel, message: String?) = log(level, message, null)

    fun log(level: LogLevel, message: String?, throwable: Throwable?) {
        // Compares levels by the enum's declaration order.
        if (level < minLevel) return
        // A null message logs as empty text.
        val text = message ?: ""
        when (level) {
            // ALL maps to verbose.
            LogLevel.ALL -> Log.v(TAG, text, throwable)
            LogLevel.DEBUG -> Log.d(TAG, text, throwable)
            LogLevel.INFO -> Log.i(TAG, text, throwable)
            LogLevel.WARN -> Log.w(TAG, text, throwable)
            LogLevel.ERROR -> Log.e(TAG, text, throwable)
        }
    }

    fun logException(level: LogLevel, message: String?, throwable: Throwable) = log(level, message, throwable)

    companion object {
        private const val TAG = "PilgrimSdk"
    }
}

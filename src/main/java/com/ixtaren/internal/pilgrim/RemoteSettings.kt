package com.ixtaren.internal.pilgrim

import android.content.Context

/** Settings the server sends in its SDK config, with defaults until it has sent any. */
class RemoteSettings(private val context: Context, private val configStore: ConfigStore) {

    /** When to ask again for the user state: after moving minDistance meters and minInterval. */
    class UserStateSettings(private val minDistance: Double, private val minInterval: Long) {
        fun minDistance(): Double = minDistance
        fun minInterval(): Long = minInterval
    }

    fun userStateSettings(): UserStateSettings {
        // Read from the stored config on each call, so new server settings apply at once.
        val json = configStore.current(context)?.getAsJsonObject("userState")
        // Each field falls back on its own. A config with only minDistance keeps minInterval 3600.
        return UserStateSettings(
                json?.get("minDistance")?.asDouble ?: 1000.0,
                json?.get("minInterval")?.asLong ?: 3600L)
    }
}

/** The time source of the SDK's modules. */
open class Clock {
    /**
     * Open, so a subclass can supply another time.
     */
    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}

package com.ixtaren.pilgrim

import java.util.Locale

/** How sure the server is of a visit's place; declaration order runs from least to most sure. */
enum class Confidence {
    /**
     * Declaration order ranks confidence, so keep it.
     */
    NONE, LOW, MEDIUM, HIGH;

    companion object {
        /** Null or an unknown name gives NONE. */
        @JvmStatic
        fun fromString(value: String?): Confidence {
            // Case-insensitive through Locale.US, e.g. "high" gives HIGH.
            return values().firstOrNull { it.name == value?.uppercase(Locale.US) } ?: NONE
        }
    }
}

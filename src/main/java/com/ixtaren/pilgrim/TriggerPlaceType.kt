/*
 * Kinds of place a Trigger can match, with a case-insensitive lookup by name.
 */
package com.ixtaren.pilgrim

import java.util.Locale

enum class TriggerPlaceType {
    CATEGORY,
    PLACE,
    CHAIN,
    /** Any place. */
    ALL;

    companion object {
        @JvmStatic
        internal fun valueOfIgnoreCase(value: String?): TriggerPlaceType? {
            return if (value != null) {
                // Unknown names throw IllegalArgumentException.
                TriggerPlaceType.valueOf(value.uppercase(Locale.US))
            } else {
                null
            }
        }
    }
}

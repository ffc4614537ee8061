package com.ixtaren.internal.api.types

/** What woke the SDK for a location. */
enum class BackgroundWakeupSource {
    /**
     * This is the only value the enum has.
     */
    LOCATION_UPDATES
}

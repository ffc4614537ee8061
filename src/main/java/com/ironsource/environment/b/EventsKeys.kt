/*
 * Holds the single key requested for events data, exposed as a Java field.
 */
package com.ironsource.environment.b

class EventsKeys {

    @JvmField
    val eventsKeys: List<String> = listOf(
        "asid"
    )
}

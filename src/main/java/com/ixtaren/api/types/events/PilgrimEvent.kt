/*
 * Carries a timestamped event with an optional level, message and exception list.
 */
package com.ixtaren.api.types.events

import androidx.annotation.Keep

import com.ixtaren.api.PilgrimException

@Keep
class PilgrimEvent(val timestamp: Long, val level: EventLevel?, val message: String?,
                   val exceptions: List<PilgrimException>?) {
    /**
     * True only for ERROR, so a null level gives false.
     */
    val isFatal get() = level == EventLevel.ERROR
    val eventType = "error"
}

/*
 * One working period, running from a start time to an end time.
 */
package com.gallevo.sdk.detection

data class ShiftInterval(
    val startTime: ShiftTime,
    var endTime: ShiftTime
)

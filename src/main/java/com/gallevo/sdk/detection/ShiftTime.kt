/*
 * A weekday plus hour and minute, marking one end of a shift.
 */
package com.gallevo.sdk.detection

import com.gallevo.sdk.GallevoDayOfWeek

data class ShiftTime(
    val dayOfWeek: GallevoDayOfWeek,
    val hour: Int,
    val minute: Int
)

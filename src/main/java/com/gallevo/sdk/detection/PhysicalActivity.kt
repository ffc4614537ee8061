/*
 * A detected activity type paired with a confidence score; each type carries a fixed integer code.
 */
package com.gallevo.sdk.detection

data class PhysicalActivity(
    val type: ActivityType,
    val confidence: Int
) {
    enum class ActivityType constructor(val value: Int) {
        VEHICLE(0), BICYCLE(1), FOOT(2), STILL(3), UNKNOWN(4), TILTING(5), WALKING(7), RUNNING(8);

        companion object
    }
}

/*
 * Holds timestampEnd, -1 by default, and reports zero upload bytes.
 */
package com.gallevo.sdk.data

data class TripTimestampPoint(
    @JvmField var timestampEnd: Long = -1
) : DataPoint() {

    override fun uploadSizeBytes(): Int {
        return 0
    }
}

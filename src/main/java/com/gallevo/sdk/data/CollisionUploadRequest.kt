/*
 * Identifies a collision upload by trip timestamp, data type and watermark, with equality and
 * hashing over all three fields so equal requests match in hash-based collections.
 */
package com.gallevo.sdk.data

import com.gallevo.sdk.detection.EventType

class CollisionUploadRequest(
    val tripTimestamp: Long,
    val dataType: EventType,
    val uploadWatermark: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollisionUploadRequest) return false

        if (tripTimestamp != other.tripTimestamp) return false
        if (dataType != other.dataType) return false
        if (uploadWatermark != other.uploadWatermark) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tripTimestamp.hashCode()
        // Each field folds into the hash with a factor of 31, so field order affects the result.
        result = 31 * result + dataType.hashCode()
        result = 31 * result + uploadWatermark.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollisionUploadRequest(tripTimestamp=$tripTimestamp, dataType=$dataType, " +
                "uploadWatermark=$uploadWatermark)"
    }
}

/*
 * Carries a timestamp, a data string and an event type, compared by value across all three fields;
 * the javaClass check rejects null and objects of any other class.
 */
package com.gallevo.sdk.data

class SdkCallback(
    val timestamp: Long,
    val data: String,
    val type: EventType
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SdkCallback

        if (timestamp != other.timestamp) return false
        if (data != other.data) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}

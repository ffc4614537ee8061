/*
 * Holds one tracking event of optional ids, times, free-form fields and UTM entries; sorting and
 * equality both go through the generated hash code of all eleven properties.
 */
package com.dortelio.pixel

data class XyUserEvent(
    var cid: String? = null,
    var create_time: Long? = null,
    var email_hash: String? = null,
    var event: String? = null,
    var fields: Any? = null,
    var user_fields: Any? = null,
    var host: String? = null,
    var pixel: String? = null,
    var receive_time: Int? = null,
    var uid: String? = null,
    var utm: Array<XyUtmFields>? = null
) : Comparable<XyUserEvent> {
    /**
     * Orders by comparing hash codes as Ints, so events whose hashes match compare as 0 even if
     * their properties differ.
     */
    override operator fun compareTo(other: XyUserEvent) : Int {
        return this.hashCode().compareTo(other.hashCode())
    }

    // Two events are treated as equal when their hash codes match
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return (other?.hashCode() ?: 0) == hashCode()
    }
}

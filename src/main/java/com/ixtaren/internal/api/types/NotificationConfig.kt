package com.ixtaren.internal.api.types

import com.google.gson.annotations.SerializedName

/** Server-sent rules for which visits the app is told about. */
class NotificationConfig(
    @SerializedName("notifyAtHome") private val notifyAtHome: Boolean = false,
    @SerializedName("notifyAtWork") private val notifyAtWork: Boolean = false,
    @SerializedName("notifyOnExit") private val notifyOnExit: Boolean = false,
    @SerializedName("triggers") private val triggerList: List<TriggerConfig>? = null
) {
    /**
     * When "triggers" is missing, triggerList may be null, so callers get an empty list instead.
     */
    val triggers: List<TriggerConfig> get() = triggerList ?: emptyList()

    /**
     * Any flag missing from the JSON reads as false.
     */
    fun shouldNotifyAtHome(): Boolean = notifyAtHome

    fun shouldNotifyAtWork(): Boolean = notifyAtWork

    fun shouldNotifyOnExit(): Boolean = notifyOnExit

    /** One trigger entry: a minimum confidence and optional category, chain and venue id lists. */
    class TriggerConfig(
        @SerializedName("minConfidence") val minConfidence: String? = null,
        @SerializedName("categoryIds") val categoryIds: List<String>? = null,
        @SerializedName("chainIds") val chainIds: List<String>? = null,
        @SerializedName("venueIds") val venueIds: List<String>? = null
    )
}

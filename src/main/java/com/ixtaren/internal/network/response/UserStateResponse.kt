package com.ixtaren.internal.network.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ixtaren.pilgrim.UserState
import org.json.JSONObject

/** The user state at a location, which parts of it changed, and whether a trigger matched. */
class UserStateResponse(
    @SerializedName("state") val state: UserState?,
    @SerializedName("matchedTrigger") val matchedTrigger: Boolean = false,
    @SerializedName("changeEvents") private val changes: List<UserState.Component>? = null,
    @SerializedName("metadata") private val metadataJson: JsonObject? = null
) : BasePilgrimResponse() {
    /**
     * An absent list reads as empty, never null.
     */
    val changeEvents: List<UserState.Component> get() = changes ?: emptyList()

    /**
     * Converted again on every read. It is null when the answer had no metadata.
     */
    val metadata: JSONObject? get() = metadataJson?.let { JSONObject(it.toString()) }
}

/*
 * Lists event severities, which Gson maps from the lowercase strings error and warning.
 */
package com.ixtaren.api.types.events

import com.google.gson.annotations.SerializedName

enum class EventLevel {
    @SerializedName("error") ERROR,
    @SerializedName("warning") WARNING,
}

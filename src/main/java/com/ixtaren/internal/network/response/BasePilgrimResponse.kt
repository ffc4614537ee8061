package com.ixtaren.internal.network.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ixtaren.internal.api.types.NotificationConfig

/** Fields every server answer may carry: new SDK settings and a new notification config. */
open class BasePilgrimResponse {
    /**
     * Both fields stay null when the answer omits them.
     */
    @SerializedName("pilgrimConfig")
    val pilgrimConfig: JsonObject? = null

    @SerializedName("notificationConfig")
    val notificationConfig: NotificationConfig? = null
}

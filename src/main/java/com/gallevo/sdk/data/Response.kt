package com.gallevo.sdk.data

import androidx.annotation.Keep

/**
 * This data class contains the result of an operation.
 */
@Keep
data class Response(
    /**
     * True if the operation is successful.
     */
    val isSuccess: Boolean,
    /**
     * The exception that occurred if the request failed else null.
     */
    val exception: Exception?
)

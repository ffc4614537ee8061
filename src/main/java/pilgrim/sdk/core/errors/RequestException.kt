package pilgrim.sdk.core.errors

/** A server request that failed: no answer, or an error status. */
class RequestException(message: String, val statusCode: Int = 0, cause: Throwable? = null) : Exception(message, cause)

package network.xyo.coin.util

import java.util.UUID

object UUIDUtil {
    /**
     * A random UUID as a 36-character string, new on every call.
     */
    fun createTransactionId(): String = UUID.randomUUID().toString()
}

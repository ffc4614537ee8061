package network.xyo.coin.util

import java.security.MessageDigest

/**
 * toByteArray encodes as UTF-8, so the same text always gives the same hash.
 */
object Md5Util {
    /** Lower-case hex MD5 of the text. */
    fun md5Hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

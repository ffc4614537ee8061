package network.xyo.client.payload

import com.google.gson.Gson
import java.security.MessageDigest

/**
 * A witnessed record: its schema names what it holds; its hash is the SHA-256 of its JSON.
 */
open class XyoPayload(val schema: String) {

    /**
     * Gson writes the runtime class's fields, so any field a subclass adds changes the hash.
     */
    fun toJson(): String = Gson().toJson(this)

    fun hash(): String = sha256Hex(toJson())

    companion object {
        fun sha256Hex(text: String): String {
            return MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}

package network.xyo.client.address

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature

/**
 * The key pair a witness signs with; its address is the first 20 bytes of the SHA-256 of the
 * public key, in hex.
 */
class XyoAccount(private val keyPair: KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()) {

    // Recomputed on each read: 20 bytes give 40 hex characters.
    val address: String
        get() = MessageDigest.getInstance("SHA-256").digest(keyPair.public.encoded)
            .copyOfRange(0, 20).joinToString("") { "%02x".format(it) }

    fun sign(hash: String): String {
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(keyPair.private)
        // Signs the text bytes of the hash string, not the bytes it encodes. The result is the DER
        // signature in hex.
        signature.update(hash.toByteArray())
        return signature.sign().joinToString("") { "%02x".format(it) }
    }
}

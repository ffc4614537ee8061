package io.melrozo.security

import org.junit.Assert.assertEquals
import org.junit.Test
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import javax.crypto.spec.SecretKeySpec

class KeyUtilsTest {

    private fun ec(curve: String) = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec(curve)) }.generateKeyPair()

    @Test
    fun ecKeysGiveTheirCurveSizeForPublicAndPrivateHalves() {
        // A 521-bit key does not fill whole bytes: 521 bits take 66 bytes, which would read as 528
        // if the size came from the byte count.
        for ((curve, bits) in listOf("secp256r1" to 256, "secp384r1" to 384, "secp521r1" to 521)) {
            // Regenerate a few times: a leading sign byte or a short coordinate must not change the size.
            repeat(8) {
                val pair = ec(curve)
                assertEquals(curve, bits, KeyUtils.getKeyLength(pair.public))
                assertEquals(curve, bits, KeyUtils.getKeyLength(pair.private))
            }
        }
    }

    @Test
    fun rsaUsesTheModulusAndOtherKeysAreRefused() {
        val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        assertEquals(2048, KeyUtils.getKeyLength(rsa.public))
        try {
            // A 16-byte AES key must raise IllegalArgumentException; the AssertionError is thrown
            // outside the catch, so it fails the test.
            KeyUtils.getKeyLength(SecretKeySpec(ByteArray(16), "AES"))
            throw AssertionError("an AES key has no length here")
        } catch (expected: IllegalArgumentException) {
        }
    }
}

package app.security

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.ixtaren.internal.pilgrim.PilgrimPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyEncryptionEngineTest {

    private val prefs = PilgrimPrefs(RuntimeEnvironment.getApplication())

    @Test
    fun encryptedTextDecryptsWithTheStoredKeyEvenFromANewEngine() {
        val data = LegacyEncryptionEngine(prefs).encrypt("visits", "secret text")
        // A fresh engine on the same prefs must find the key stored for the alias.
        assertEquals("secret text", LegacyEncryptionEngine(prefs).decrypt("visits", data))
    }

    @Test
    fun eachMessageGetsItsOwnIv() {
        val engine = LegacyEncryptionEngine(prefs)
        val a = engine.encrypt("visits", "same")
        val b = engine.encrypt("visits", "same")
        // A random IV per message means equal texts encrypt differently.
        assertFalse(a.iv.contentEquals(b.iv))
        assertEquals(12, a.iv.size)
    }

    @Test
    fun unknownAliasTamperedDataAndOtherKeysGiveNull() {
        val engine = LegacyEncryptionEngine(prefs)
        val data = engine.encrypt("visits", "secret text")
        // An alias with no stored key gives null, not an exception.
        assertNull(engine.decrypt("never-used", data))
        val tampered = data.data.copyOf().also { it[0] = (it[0] + 1).toByte() }
        // One changed byte gives null rather than wrong text.
        assertNull(engine.decrypt("visits", Encryptor.EncryptedData(tampered, data.iv)))
        engine.encrypt("other", "x")
        // The other alias has its own key, which cannot decrypt this data.
        assertNull(engine.decrypt("other", data))
    }
}

package network.xyo.coin

import android.app.AlertDialog
import android.os.Looper
import network.xyo.coin.ShellTestSupport.startBackend
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = startBackend()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun remoteConfigBelowTheRequiredVersionStopsAtTheUpdateAlert() {
        backend.config.addProperty("minRequiredVersion", 99)
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        waitFor("update alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("COIN App Update required to continue", shadowOf(alert).message.toString())
        assertEquals(99L, MainApplication.settings.minRequiredVersion)
        assertTrue("getConfigAndroid" in backend.commands)
    }
}

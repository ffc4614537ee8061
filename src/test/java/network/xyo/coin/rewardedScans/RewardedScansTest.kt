package network.xyo.coin.rewardedScans

import android.Manifest
import android.app.Activity
import android.os.Looper
import com.nortafen.m2m.M2MServerStandIn
import com.nortafen.m2m.M2MTestSupport
import network.xyo.coin.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Scan locations come from the scan SDK, whose server refuses this app (no app id): the list stays empty. */
@RunWith(RobolectricTestRunner::class)
class RewardedScansTest {
    private lateinit var server: M2MServerStandIn

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        M2MTestSupport.noInitInFlight()
        server = M2MServerStandIn.start()
        server.useFor(app)
        // Location must be granted or the presenter never asks the SDK.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        // Let any init finish before the server goes away.
        M2MTestSupport.settleInit()
        server.stop()
    }

    @Test
    fun nearbyScanLocationsAreAskedOfTheScanSdkUpToItsServersRefusal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = RewardedScansModel()
        val presenter = RewardedScansPresenter(model, activity)
        // the SDK runs one publisher init at a time: the one the start asked for ends first
        M2MTestSupport.settleInit()
        // Requests so far; the next one must come from this check.
        val before = server.requests().size
        presenter.checkForNearbyLocations(true)
        assertTrue(model.checkingLocations)
        // Up to 400 passes of 25 ms (about 10 s), idling the main looper each time.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (server.requests().size > before) break
            Thread.sleep(25)
        }
        M2MTestSupport.settleInit()
        // The first new request is another publisher init, which the server refuses.
        assertEquals("/publisher/init", server.requests()[before].path)
        assertNull(presenter.getLocationsJson())
        // No locations came back, so the queue stays at 0.
        assertEquals(0, MainApplication.rewardedScansQueue)
    }
}

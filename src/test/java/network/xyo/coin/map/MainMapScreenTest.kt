package network.xyo.coin.map

import android.view.View
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainMapScreenTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun mainScreenOpensWithMapHeaderBalanceAndStatusBar() {
        // Uses launch, not launchReady, so this test waits for the first ring itself.
        val activity = MapTestSupport.launch().get()
        waitFor("first ring") { "ring" in backend.commands }
        waitFor("map set up") { activity.mapPresenter.mapIsSetup() && activity.mapPresenter.locationIsReady() }
        assertEquals(View.VISIBLE, activity.binding.headerCoinLayout.visibility)
        assertEquals(MapTestSupport.LAT, activity.mapPresenter.getLatitude(), 1e-9)
        assertTrue(activity.binding.headerCoinAmount.text.isNotEmpty())
        // The maphash is the level-23 quadkey of the current location.
        assertEquals(QuadKey(MapTestSupport.LAT, MapTestSupport.LON, 23).quadKey, activity.mapPresenter.getCurrentGpsMaphash())
        assertTrue(MainApplication.uid != "")
    }
}

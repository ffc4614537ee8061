package network.xyo.coin.xyoworld

import android.view.View
import com.google.gson.JsonObject
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XyoWorldTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun geominingInASponsoredAreaShowsItsSponsor() {
        val activity = MapTestSupport.launchReady(backend)
        MainApplication.settings.xyoWorldAllowed = true
        // Both minimums are zero, so a single geomine is enough to ask for the area's info.
        MainApplication.settings.xyoWorldMinMines = 0
        MainApplication.settings.xyoWorldMinSessionMines = 0
        // The area key is the current maphash cut to the configured precision: with precision 6,
        // "abcdefgh" becomes "abcdef".
        val area = activity.mapPresenter.getCurrentGpsMaphash().take(MainApplication.settings.xyoWorldPrecision.toInt())
        backend.xyoWorldAreas[area] = mutableListOf(JsonObject().apply {
            addProperty("sponsor", "Corner Bakery"); addProperty("title", "Fresh bread"); addProperty("message", "10% off today")
        })

        MapTestSupport.geomine(activity, backend)
        ShellTestSupport.waitFor("the sponsor bar") { activity.binding.xyoWorldBar.visibility == View.VISIBLE }
        assertEquals("Area Sponsored by Corner Bakery", activity.binding.xyoWorldTitle.text.toString())
        // One geomine gives exactly one info request.
        assertEquals(1, backend.commands.count { it == "getXyoWorldInfo" })
    }
}

package network.xyo.coin.map

import network.xyo.client.ArchivistStandIn
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.databinding.AlertAlreadyGeominedBinding
import network.xyo.coin.games.ColorTapGame
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class GeomineTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() {
        backend.stop()
        // the panel belongs to this test's application
        ReflectionHelpers.setStaticField(MainApplication::class.java, "xyoPanelInitialized", false)
    }

    @Test
    fun geomineButtonMinesTheTileShowsTheRewardAndRefusesTheSameTileAgain() {
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        val user = backend.users.values.single()
        assertEquals(1, user.mineCount)
        // Mined tiles are keyed by the first 20 characters of the level-23 quadkey.
        assertEquals(setOf(activity.mapPresenter.getCurrentGpsMaphash().take(20)), user.minedMaphashes.keys)
        // The balance may be shown with or without decimals.
        waitFor("balance shown") { activity.binding.headerCoinAmount.text.toString() == "10" || activity.binding.headerCoinAmount.text.toString() == "10.00" }
        assertEquals(10.0, activity.assetsPresenter.xyoCollected, 1e-9)

        // The map now knows this tile is mined: another press only says so.
        MapTestSupport.advance(10_000)
        // Advancing the clock ten seconds lets a ring report the tile as mined.
        waitFor("tile marked mined") { activity.mapPresenter.isOnMinedQuadkey }
        activity.binding.collectButtonId.performClick()
        MapTestSupport.advance(3_000)
        val alert = ShellTestSupport.latestDialog()!!
        assertTrue(alert.isShowing)
        // A done button marks the already-geomined alert.
        assertTrue(alert.findViewById<android.view.View>(network.xyo.coin.R.id.done_button) != null)
        // Still one mine: the refused press never reached the backend.
        assertEquals(1, backend.users.values.single().mineCount)
    }

    @Test
    fun geomineWitnessReachesTheArchivist() {
        val archivist = ArchivistStandIn().start()
        // The witness needs both flags set.
        backend.config.addProperty("allowXyoSdk", true)
        backend.config.addProperty("xyoWitnessesAllowed", true)
        // The archivist URL must be set before the panel is set up, since that step reads it.
        MainApplication.settings.xyoPanelArchivistUrl = archivist.url
        // as LoginActivity does once the remote config is loaded
        MainApplication.initializeXyoPanel()
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        // Gathers the geomining stats payloads from every archive under "coin-app".
        fun stats() = archivist.archives["coin-app"].orEmpty().flatMap { it.getAsJsonArray("_payloads") }
            .map { it.asJsonObject }.filter { it["schema"].asString == "network.xyo.coin.geomining.stats" }
        waitFor("the geomining witness") { stats().isNotEmpty() }
        assertEquals(5, stats().single()["geominesSinceLastCheckIn"].asInt)
        // the interval holds the next geomine's witness back
        MapTestSupport.setFix(MapTestSupport.LAT + 0.01, MapTestSupport.LON)
        // the button takes a new mine once a full mining cycle (7 s) has passed on the clock
        Thread.sleep(7_500)
        // Advancing the emulated clock as well lets the mining cycle end there too.
        MapTestSupport.advance(10_000)
        activity.binding.collectButtonId.performClick()
        // 20 is two geomines of 10 each.
        waitFor("the second geomine") { MapTestSupport.advance(100); activity.assetsPresenter.xyoCollected == 20.0 }
        // 500 ms gives a wrongly sent witness time to arrive, so a count of one shows the interval
        // held it back.
        Thread.sleep(500)
        assertEquals(1, stats().size)
        archivist.stop()
    }

    @Test
    fun aTileClearedByAGameIsNoLongerMined() {
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        val tile = backend.users.values.single().minedMaphashes.keys.single()
        // The emulated clock has to move inside the wait for the ring to mark the tile.
        waitFor("tile marked mined") { MapTestSupport.advance(500); activity.mapPresenter.isOnMinedQuadkey }
        // as a tap on the user's own tile does
        sendEvent(CoinEvent.ClearMinedMaphashRequest(tile))
        // This opens the mini game that clears the tile.
        ShellTestSupport.latestDialog()!!.findViewById<android.view.View>(network.xyo.coin.R.id.minigame_layout)!!.performClick()
        waitFor("the game") { ShellTestSupport.latestDialog() is ColorTapGame }
        val game = ShellTestSupport.latestDialog() as ColorTapGame
        // Tapping the box whose id is "box" plus correctBox wins the game.
        game.findViewById<android.view.View>(activity.resources.getIdentifier("box${game.correctBox}", "id", activity.packageName))!!.performClick()
        waitFor("tile cleared") { MapTestSupport.advance(500); !activity.mapPresenter.isOnMinedQuadkey }
        // Clearing the tile removes it on the server as well.
        assertTrue(backend.users.values.single().minedMaphashes.isEmpty())
    }
}

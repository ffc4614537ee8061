package network.xyo.coin.drops

import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import network.xyo.coin.CoinEvent
import network.xyo.coin.MapTestSupport
import network.xyo.coin.MapTestSupport.advance
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.map.QuadKey
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GeodropsTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        // No geomines are needed before dropping.
        backend.config.addProperty("minesToUnlockDropAbility", 0)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * Skips "other", which one test adds as a dropper.
     */
    private fun user() = backend.users.values.single { it.uid != "other" }

    /**
     * Closed dialogs stay in the shown list, so take the last one of the type that is still
     * showing.
     */
    private inline fun <reified T> shown(): T = ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T

    @Test
    fun geodropIsAddedWithItsAmountListedAndRecalled() {
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        // A geomine pays 10.0.
        assertEquals(10.0, user().xyoCollected, 1e-9)

        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ADD_GEODROP))
        advance(100)
        // The one-time warning is agreed to first.
        ShellTestSupport.latestDialog()!!.findViewById<View>(R.id.agree_button)!!.performClick()
        advance(100)
        val config = shown<GeodropConfigDialog>()
        config.binding.amount.setText("10")
        config.binding.message.setText("for you")
        config.binding.buttonDone.performClick()
        waitFor("drop placed") { advance(100); user().drops.size == 1 }
        // Dropping 10 of the 10.0 leaves 0.0.
        assertEquals(0.0, user().xyoCollected, 1e-9)
        assertEquals("for you", user().drops.single().get("message").asString)

        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEODROP_HISTORY))
        advance(100)
        val history = shown<GeodropHistoryDialog>()
        val list = history.findViewById<android.widget.ListView>(R.id.drop_history)!!
        waitFor("drop listed") { advance(100); (list.adapter?.count ?: 0) == 1 }
        // A bare View is enough, since the row is chosen by its position.
        list.performItemClick(View(activity), 0, 0)
        history.findViewById<View>(R.id.button_recall)!!.performClick()
        waitFor("drop recalled") { advance(100); user().drops.isEmpty() }
        // Recalling the drop returns the 10 to the balance.
        assertEquals(10.0, user().xyoCollected, 1e-9)
        assertTrue("recallDrop" in backend.commands && "listDrops" in backend.commands)
    }

    @Test
    fun anothersDropOnTheMinedTileIsCollectedAndTheDropperGetsAReceipt() {
        // The drop sits on the zoom-20 tile of the fix, the tile the geomine mines.
        val tile = QuadKey(MapTestSupport.LAT, MapTestSupport.LON, 20).quadKey
        val other = BackendStandIn.User("other")
        backend.users["other"] = other
        backend.mapDrops.add(JsonObject().apply {
            addProperty("id", "d1"); addProperty("uid", "other"); addProperty("quadkey", tile); addProperty("amount", 25.0); addProperty("message", "hello")
        })
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        waitFor("drop claimed") { advance(100); user().claimedDrops.size == 1 }
        activity.binding.geodropClosedBox.performClick()
        waitFor("drop opened") { advance(100); "collectOneClaimedDrop" in backend.commands && user().claimedDrops.isEmpty() }
        // 10.0 from the geomine plus the 25.0 drop makes 35.0.
        assertEquals(35.0, user().xyoCollected, 1e-9)
        // The dropper gets a receipt for the amount collected.
        assertEquals(listOf(25.0), other.receipts)
    }

    @Test
    fun aPartnerDropOpensItsTrackingPage() {
        val tile = QuadKey(MapTestSupport.LAT, MapTestSupport.LON, 20).quadKey
        backend.mapDrops.add(JsonObject().apply {
            addProperty("id", "p1"); addProperty("uid", "partner"); addProperty("quadkey", tile); addProperty("amount", 5.0); addProperty("message", "Try it")
            addProperty("title", "Partner"); addProperty("trackingUrl", "https://partner.test/offer"); addProperty("buttonText", "Open")
        })
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        waitFor("drop claimed") { advance(100); user().claimedDrops.size == 1 }
        activity.binding.geodropClosedBox.performClick()
        waitFor("partner drop shown") { advance(100); ShellTestSupport.latestDialog()?.findViewById<View>(R.id.learn_more_button) != null }
        val button = ShellTestSupport.latestDialog()!!.findViewById<android.widget.TextView>(R.id.learn_more_button)!!
        assertEquals("Open", button.text.toString())
        button.performClick()
        waitFor("tracking page opened") { advance(100); shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        // The app appends a token query to the tracking URL.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://partner.test/offer?token="))
    }

    @Test
    fun theDropSentToATravelDestinationIsClaimedOnArrivalAtOnce() {
        val activity = MapTestSupport.launchReady(backend)
        // The destination is 0.001 degrees north of the start.
        val (lat, lon) = MapTestSupport.LAT + 0.001 to MapTestSupport.LON
        sendEvent(CoinEvent.NavigateToLatLon(lat, lon))
        // Navigating there sends one drop.
        waitFor("drop sent") { advance(100); backend.mapDrops.size == 1 }
        // A geomine claims the drops of its tile and lists those nearby; the next claim waits a minute unless the user stands on a drop.
        MapTestSupport.geomine(activity, backend)
        MapTestSupport.setFix(lat, lon)
        waitFor("standing on the drop") { activity.mapPresenter.maphashHasDrop(activity.mapPresenter.currentGpsMaphash) }
        Thread.sleep(8_000) // the geomine button recharges for 7 seconds of the wall clock
        MapTestSupport.geomine(activity, backend)
        waitFor("drop claimed") { advance(100); user().claimedDrops.size == 1 }
    }
}

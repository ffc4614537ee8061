package network.xyo.coin.logging

import com.dortelio.pixel.PixelServer
import network.xyo.coin.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LumberjackPixelTest {

    /**
     * A local pixel server, closed after each test.
     */
    private val server = PixelServer()

    @After
    fun tearDown() = server.close()

    @Test
    fun loggedEventsReachThePixelWithFieldsUidAndUtmValues() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        Lumberjack.initializeXyPixel(app)
        // Points the pixel at the local server before any event is sent.
        Lumberjack.pixel!!.apiUrl(server.url)
        MainApplication.media_source = "newsletter"
        MainApplication.campaign = "spring"
        MainApplication.ad_id = "ad-42"
        // The UTM values are set first, so this call sends them.
        Lumberjack.sendPixelUtmFields()
        Lumberjack.setPixelUid("user-7")
        Lumberjack.setPixelUserProperty("plan", "pro")

        Lumberjack.log("subscriptionConverted", mapOf("amount" to 1.5, "count" to 3))
        // Not whitelisted, so it stays away from the pixel.
        Lumberjack.log("someUnlistedTag", mapOf("x" to 1))

        // Waits up to 10 s for the first event.
        val deadline = System.currentTimeMillis() + 10_000
        while (server.events.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Another 200 ms gives a wrongly sent second event time to arrive, so single() can catch
        // it.
        Thread.sleep(200)

        val event = server.events.single()
        assertEquals("subscriptionConverted", event["event"].asString)
        assertEquals("coin-app-android", event["pixel"].asString)
        assertEquals("user-7", event["uid"].asString)
        // The cid is generated, never empty.
        assertFalse(event["cid"].asString.isEmpty())
        // Numeric fields arrive as strings.
        assertEquals("1.5", event["fields"].asJsonObject["amount"].asString)
        assertEquals("3", event["fields"].asJsonObject["count"].asString)
        assertEquals("pro", event["user_fields"].asJsonObject["plan"].asString)
        val utm = event["utm"].asJsonArray.single().asJsonObject
        assertEquals("newsletter", utm["source"].asString)
        assertEquals("spring", utm["campaign"].asString)
        assertEquals("ad-42", utm["ad_id"].asString)
        // Exactly one event was sent and nothing is queued.
        assertTrue(Lumberjack.pixel!!.sent == 1 && Lumberjack.pixel!!.pending == 0)
    }
}

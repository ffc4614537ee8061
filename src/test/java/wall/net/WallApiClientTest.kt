package wall.net

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.lazy.Named
import com.sun.net.httpserver.HttpServer
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallApiClientTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val session = object : Named { override fun getName() = "session-9" }

    private fun server(seen: MutableList<Pair<String, String?>>) =
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    seen.add(exchange.requestURI.toString() to exchange.requestHeaders.getFirst("User-Agent"))
                    // A length of 0 sends a chunked body; closing it ends the response, here with
                    // no content.
                    exchange.sendResponseHeaders(200, 0)
                    exchange.responseBody.close()
                }
                start()
            }

    @Test
    fun wallUrlCarriesTheSaltTheAppAndSessionParametersAndExtraFields() {
        val client = WallApiClient(app, session, "https://wall.test/")
        client.setExtraFields(mapOf("player_id" to "p-1"))
        val url = client.getWallUrl("hash-1").toHttpUrl()
        assertEquals(listOf("wall"), url.pathSegments)
        assertEquals("hash-1", url.queryParameter("salt"))
        assertEquals("sdk", url.queryParameter("location"))
        assertEquals("session-9", url.queryParameter("app_session_id"))
        assertEquals(app.packageName, url.queryParameter("pkg_id"))
        assertEquals("p-1", url.queryParameter("player_id"))
        // No advertising id under test, so tracking is off and no gaid is sent.
        assertEquals("false", url.queryParameter("ad_tracking_enabled"))
        assertNull(url.queryParameter("gaid"))
        // Two URLs with different salts give the same adgem_uid.
        assertEquals(url.queryParameter("adgem_uid"), client.getWallUrl("hash-2").toHttpUrl().queryParameter("adgem_uid"))
    }

    @Test
    fun onlyCallsToTheWallServerGetTheCommonParametersAndUserAgent() {
        // Both lists are written on the server's handler thread and read on the test thread.
        val wallSeen = CopyOnWriteArrayList<Pair<String, String?>>()
        val otherSeen = CopyOnWriteArrayList<Pair<String, String?>>()
        // Two servers on different ports, so one call goes to the client's base URL and the other
        // does not.
        val wall = server(wallSeen)
        val other = server(otherSeen)
        try {
            val client = WallApiClient(app, session, "http://127.0.0.1:${wall.address.port}/")
            // execute() is synchronous, and the handler records the request before it answers, so
            // the list is filled when execute() returns.
            client.api.report("http://127.0.0.1:${wall.address.port}/track?e=click").execute()
            client.api.report("http://127.0.0.1:${other.address.port}/pixel?e=click").execute()
            val (wallUri, agent) = wallSeen.single()
            assertTrue(wallUri, wallUri.contains("e=click") && wallUri.contains("app_session_id=session-9") && wallUri.contains("platform=Android"))
            assertTrue(!agent.isNullOrEmpty())
            // The call to the other server arrives with its own query and nothing added.
            assertEquals("/pixel?e=click", otherSeen.single().first)
        } finally {
            // A delay of 0 stops each server at once, even if an assertion failed.
            wall.stop(0)
            other.stop(0)
        }
    }

    @Test
    fun connectivityListenersHearChangesWhileRegistered() {
        val monitor = ConnectivityMonitor.getInstance(app)
        // getInstance always hands back the same monitor for this application.
        assertSame(monitor, ConnectivityMonitor.getInstance(app))
        val heard = ArrayList<Boolean>()
        val listener = object : ConnectivityMonitor.ConnectivityListener {
            override fun onConnected() { heard.add(true) }
            override fun onDisconnected() { heard.add(false) }
        }
        val cm = app.getSystemService(ConnectivityManager::class.java)
        monitor.addListener(listener)
        // The active network is set to disconnected before the broadcast, so the monitor reads it
        // as disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Delivers the broadcast, which waits in the main looper until it is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(monitor.isConnected)
        monitor.removeListener(listener)
        // This second broadcast comes after removeListener, so it must not reach the listener:
        // heard keeps a single false.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(false), heard)
        // Once no listener is left, no ConnectivityReceiver stays registered.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is ConnectivityMonitor.ConnectivityReceiver })
    }
}

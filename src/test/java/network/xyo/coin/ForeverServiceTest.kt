package network.xyo.coin

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import network.xyo.coin.ShellTestSupport.startBackend
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.map.QuadKey
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForeverServiceTest {
    private lateinit var backend: BackendStandIn
    private val context: Context = RuntimeEnvironment.getApplication()
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val locations = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() {
        backend = startBackend()
        // Fine and background location are granted before the service starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // A user is created, and so signed in, before the service starts.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("walker@mail.example", "Walk12345")
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun moveTo(service: ForeverService, latitude: Double, longitude: Double) {
        // the service looks at one fix a minute (wall clock): a minute is taken as passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // The field is set 61 s back directly so the once-a-minute check passes on the wall clock.
        ForeverService::class.java.getDeclaredField("lastHandleLocation").apply { isAccessible = true }.setLong(service, System.currentTimeMillis() - 61_000)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // A fresh, 5 m accurate fix, stamped on both clocks.
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos(); accuracy = 5f
        })
        // Runs the work the fix posts on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun titles() = shadowOf(notifications).allNotifications.map { shadowOf(it).contentTitle.toString() }

    @Test
    fun nearbyGeodropAndGeoclaimAreaChangeAreNotified() {
        MainApplication.geodropNearbyAlert = true
        MainApplication.geoclaimAreaChangeAlert = true
        // The drop sits 0.0005° from the first fix in both latitude and longitude, so it is near
        // that fix.
        val dropQuadkey = QuadKey(40.0005, -105.0005, 20).quadKey
        backend.mapDrops.add(JsonObject().apply { addProperty("quadkey", dropQuadkey); addProperty("uid", "someone"); addProperty("amount", 5) })

        // The foreground action makes the service post its running notification.
        val service = Robolectric.buildService(ForeverService::class.java, Intent().setAction(MainApplication.START_FOREGROUND_ACTION)).create().startCommand(0, 1).get()
        assertEquals("COIN Service Running", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)

        moveTo(service, 40.0, -105.0)
        waitFor("geodrop notification") { "Geodrop Detected Nearby" in titles() }
        // The first fix only brings the geodrop alert, not an area change.
        assertTrue("Geoclaim Area Changed" !in titles())
        assertTrue("getNearbyGeodrops" in backend.commands)

        // A move of 1.5° north and 2° east puts the device in another geoclaim area.
        moveTo(service, 41.5, -103.0)
        waitFor("geoclaim notification") { "Geoclaim Area Changed" in titles() }
        val opened = shadowOf(shadowOf(notifications).allNotifications.first { shadowOf(it).contentTitle == "Geoclaim Area Changed" }.contentIntent).savedIntent
        assertEquals("coinapp://geoclaim", opened.data.toString())
    }
}

package com.ixtaren.internal.pilgrim

import android.app.Application
import android.util.Base64
import com.evernote.android.job.JobManager
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.LatLng
import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.api.types.geofence.GeofenceEventType
import com.ixtaren.api.types.geofence.GeofenceType
import com.ixtaren.api.types.geofence.area.CircularBoundary
import com.ixtaren.api.types.geofence.area.GeofenceRegion
import com.ixtaren.api.types.geofence.area.PolygonBoundary
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.pilgrim.PilgrimNotificationHandler
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrim.PilgrimSdkGeofenceEventNotification
import com.ixtaren.pilgrim.PilgrimSdkVisitNotification
import com.ixtaren.server.PlaceSdkServer
import com.google.gson.reflect.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeofenceHandlerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val notified = ArrayList<PilgrimSdkGeofenceEventNotification>()
    private lateinit var server: PlaceSdkServer
    private lateinit var handler: GeofenceHandler

    /**
     * A 100 m circle. The 5 is the dwell time that the test below checks in minutes, and the
     * properties map must reach the app's notification.
     */
    private val cafe = Geofence("g1", "Cafe", "venue-1", emptyList(), emptyList(), null,
            CircularBoundary(LatLng(40.0, -73.0), 100.0), 5, null, GeofenceType.LATLNG, mapOf("zone" to "a"))
    // About 220 m square around (41.0, -74.0).
    private val park = Geofence("g2", "Park", null, emptyList(), emptyList(), null,
            PolygonBoundary(listOf(LatLng(40.999, -74.001), LatLng(40.999, -73.999), LatLng(41.001, -73.999), LatLng(41.001, -74.001))),
            0, null, GeofenceType.POLYGON, emptyMap())

    /** A fix the given meters north of (lat, lng). */
    private fun fix(lat: Double, lng: Double, metersNorth: Double, time: Long, accuracy: Double = 10.0) =
            FoursquareLocation(lat + metersNorth / 111_195.0, lng, accuracy, time)

    @Before
    fun setUp() {
        server = PlaceSdkServer()
        // The server URL must be set before the SDK starts, so that every fetch goes to the local
        // server.
        PilgrimSdk.serverUrl = server.url
        PilgrimSdk.with(PilgrimSdk.Builder(app).consumer("PILGRIM_CLIENT_ID", "PILGRIM_CLIENT_SECRET")
                .notificationHandler(object : PilgrimNotificationHandler() {
                    override fun handleVisit(context: android.content.Context, notification: PilgrimSdkVisitNotification) {}
                    override fun handleGeofenceEventNotification(context: android.content.Context, notification: PilgrimSdkGeofenceEventNotification) {
                        notified.add(notification)
                    }
                }))
        PilgrimSdk.start(app)
        handler = PilgrimEngine.instance().getComponent(GeofenceHandler::class.java)!!
        // Only these saved geofences are checked for events.
        handler.saveGeofences(listOf(cafe, park))
    }

    @After
    fun tearDown() = server.close()

    /**
     * Events are compared as (id, type) pairs.
     */
    private fun events(location: FoursquareLocation) =
            handler.detectGeofenceEvents(app, location).map { it.id to it.geofenceEventType }

    @Test
    fun circleEntranceDwellAfterDwellTimeAndExitOnlyWhenClearOfTheEdge() {
        val t0 = 1_000_000L
        // 95 m from the center with 10 m accuracy: inside.
        assertEquals(listOf("g1" to GeofenceEventType.ENTRANCE), events(fix(40.0, -73.0, 95.0, t0)))
        // Exactly five minutes inside gives no dwell yet. The dwell time has to be exceeded.
        assertEquals(emptyList<Any>(), events(fix(40.0, -73.0, 0.0, t0 + TimeUnit.MINUTES.toMillis(5))))
        // One millisecond later, the dwell fires, and only once.
        assertEquals(listOf("g1" to GeofenceEventType.DWELL), events(fix(40.0, -73.0, 0.0, t0 + TimeUnit.MINUTES.toMillis(5) + 1)))
        // 105 m out but 10 m accuracy: neither inside nor outside, so no event.
        assertEquals(emptyList<Any>(), events(fix(40.0, -73.0, 105.0, t0 + 400_000)))
        // At 150 m with 10 m accuracy, the fix is clear of the 100 m edge, so the exit fires.
        assertEquals(listOf("g1" to GeofenceEventType.EXIT), events(fix(40.0, -73.0, 150.0, t0 + 500_000)))
        // After an exit, coming back inside is a fresh entrance.
        assertEquals(listOf("g1" to GeofenceEventType.ENTRANCE), events(fix(40.0, -73.0, 0.0, t0 + 600_000)))
    }

    @Test
    fun polygonInsideAndOutside() {
        // The polygon's half-side is about 111 m (0.001 degrees at 111,195 m per degree), so 200 m
        // north is outside. Being outside with no earlier entrance gives no exit.
        assertEquals(emptyList<Any>(), events(fix(41.0, -74.0, 200.0, 1000L)))
        // 50 m north of the center is inside the square.
        assertEquals(listOf("g2" to GeofenceEventType.ENTRANCE), events(fix(41.0, -74.0, 50.0, 2000L)))
        assertEquals(listOf("g2" to GeofenceEventType.EXIT), events(fix(41.0, -74.0, 200.0, 3000L)))
    }

    @Test
    fun locationsFromTheEngineNotifyTheAppAndQueueTheEventsForUpload() {
        val engine = PilgrimEngine.instance()
        // A fix of 300 m accuracy is dropped.
        engine.onLocation(app, fix(40.0, -73.0, 0.0, 1000L, accuracy = 300.0), BackgroundWakeupSource.LOCATION_UPDATES)
        assertTrue(notified.isEmpty())
        // 299 m accuracy is accepted, so the cutoff lies between 299 m and 300 m.
        engine.onLocation(app, fix(40.0, -73.0, 0.0, 2000L, accuracy = 299.0), BackgroundWakeupSource.LOCATION_UPDATES)

        val event = notified.single().geofenceEvents.single()
        assertEquals("g1", event.id)
        assertEquals(GeofenceEventType.ENTRANCE, event.geofenceEventType)
        // The geofence's properties are carried onto the event.
        assertEquals(mapOf("zone" to "a"), event.properties)
        // The event is queued as a single upload job. Its extra holds Base64 of gzipped JSON.
        val job = JobManager.instance().getAllJobRequestsForTag("GeofenceEventSubmissionJob").single()
        val payload = Base64.decode(job.extras.getString("geofence_events", ""), Base64.DEFAULT)
        val json = GZIPInputStream(payload.inputStream()).bufferedReader().readText()
        // The JSON is passed as the failure message so that a mismatch shows the payload.
        assertTrue(json, json.contains("\"eventType\":\"entrance\"") && json.contains("\"id\":\"g1\""))
    }

    @Test
    fun theGeofenceListIsFetchedWithNoStoredAreaAndOutsideItAndARefusalKeepsIt() {
        // With no stored area, any fix triggers a fetch.
        handler.refreshGeofenceArea(fix(40.0, -73.0, 0.0, 500L))
        assertEquals(1, server.requests.count { it.path == "geofences/nearby" })
        val area = GeofenceRegion(40.0, -73.0, 1000.0, 100.0)
        // A stored area around (40, -73). A fix 500 m north stays inside it, and one 2000 m north
        // does not.
        handler.services.sdkPreferences().setGeofenceArea(Fson.toJson(area, object : TypeToken<GeofenceRegion>() {}))
        handler.refreshGeofenceArea(fix(40.0, -73.0, 500.0, 1000L))
        assertEquals(1, server.requests.count { it.path == "geofences/nearby" })
        handler.refreshGeofenceArea(fix(40.0, -73.0, 2000.0, 2000L))
        // The fetch carries the consumer's client id.
        val request = server.requests.filter { it.path == "geofences/nearby" }.also { assertEquals(2, it.size) }.last()
        assertEquals("PILGRIM_CLIENT_ID", request.fields["client_id"])
        // The two geofences saved in setUp are still stored after the second fetch, so its answer
        // did not replace them.
        assertEquals(2, handler.services.database().getTable(com.ixtaren.internal.data.db.tables.GeofencesTable::class.java).countGeofences())
    }
}

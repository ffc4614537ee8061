package network.xyo.coin.pilgrim

import android.app.Activity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.evernote.android.job.JobManager
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.Venue
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.pilgrim.Confidence
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrim.PilgrimSdkVisitNotification
import com.ixtaren.pilgrim.Visit
import com.ixtaren.server.PlaceSdkServer
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PilgrimManagerTest {

    private lateinit var server: PlaceSdkServer
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    // MainApplication.onCreate set it up with its placeholder consumer.
    private val manager = MainApplication.pilgrimManager

    @Before
    fun setUp() {
        // A device starts each application in a fresh process; here the companion's manager outlives
        // earlier tests' first-run main screens, which hold the start back.
        manager.okToStartPilgrim = true
        server = PlaceSdkServer()
        PilgrimSdk.serverUrl = server.url
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun startFromTheMainScreenRegistersWorkAndStopsAtTheServersRefusal() {
        assertTrue(PilgrimSdk.isInitialized)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        manager.start(activity)

        assertTrue(PilgrimEngine.instance().isRunning)
        val workManager = WorkManager.getInstance(app)
        // Report and still-sailing work must both be registered and still pending after start.
        for (name in listOf(PilgrimEngine.REPORT_WORK, PilgrimEngine.STILL_SAILING_WORK)) {
            assertFalse(workManager.getWorkInfosForUniqueWork(name).get().single().state.isFinished)
        }
        assertNotNull(JobManager.instance())
        // The settings check runs as background work. Poll for up to 10 s, idling the main looper
        // so posted callbacks run. Stop once the request is seen and the work is back in ENQUEUED
        // after its first attempt.
        val deadline = System.currentTimeMillis() + 10_000
        var info = workManager.getWorkInfosForUniqueWork(PilgrimEngine.CONFIG_CHECK_WORK).get().single()
        while ((server.requests.none { it.path == "pilgrim/stillsailing" } || info.runAttemptCount == 0 ||
                        info.state != WorkInfo.State.ENQUEUED) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            info = workManager.getWorkInfosForUniqueWork(PilgrimEngine.CONFIG_CHECK_WORK).get().single()
        }
        // The settings check at start carries the app's placeholder consumer and is refused.
        val check = server.requests.firstOrNull { it.path == "pilgrim/stillsailing" }
            ?: throw AssertionError("no settings check; work ${info.state} ${info.runAttemptCount} ${server.requests.map { it.path }}")
        assertEquals("PILGRIM_CLIENT_ID", check.fields["client_id"])
        assertEquals("PILGRIM_CLIENT_SECRET", check.fields["client_secret"])
        // A refused check is retried later, never treated as done.
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        // A single attempt means the check was seen at its first refusal, not after a retry.
        assertEquals(1, info.runAttemptCount)
    }

    @Test
    fun startWaitsUntilAllowed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.okToStartPilgrim = false
        manager.start(activity)
        assertFalse(PilgrimEngine.instance().isRunning)
        // The manager is shared by every test in the process, so the flag is restored for later
        // tests.
        manager.okToStartPilgrim = true
    }

    class Arrivals {
        val received = ArrayList<CoinEvent.VisitArrival>()
        @Subscribe
        fun on(event: CoinEvent.VisitArrival) { received.add(event) }
    }

    @Test
    fun aVisitFeedsTheArrivalEventAndTheFieldsThePanelReads() {
        val arrivals = Arrivals()
        EventBus.getDefault().register(arrivals)
        // No departure is set, so this notification counts as an arrival.
        val visit = Visit("v1", Venue("venue-1", "Corner Cafe"), LocationType.VENUE, 1_700_000_000_000L,
                Confidence.HIGH, FoursquareLocation(40.5, -73.25), "gps", emptyList(), null, emptyList(), null)
        manager.notificationHandler.handleVisit(RuntimeEnvironment.getApplication(), PilgrimSdkVisitNotification(visit))
        // Unregistered before the departure below, so only the arrival is recorded.
        EventBus.getDefault().unregister(arrivals)

        assertEquals("Corner Cafe", manager.visiting)
        // The arrival event carries confidence as the enum ordinal.
        assertEquals(CoinEvent.VisitArrival("Corner Cafe", 1_700_000_000_000L, 40.5, -73.25, Confidence.HIGH.ordinal),
                arrivals.received.single())

        // Departure 600_000 ms (10 minutes) after arrival clears the visited name.
        visit.setDeparture(1_700_000_600_000L)
        manager.notificationHandler.handleVisit(RuntimeEnvironment.getApplication(), PilgrimSdkVisitNotification(visit))
        assertEquals("", manager.visiting)
    }
}

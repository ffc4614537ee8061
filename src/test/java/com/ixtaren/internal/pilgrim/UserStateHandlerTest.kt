package com.ixtaren.internal.pilgrim

import android.app.Application
import android.content.Context
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.network.response.UserStateResponse
import com.ixtaren.pilgrim.PilgrimNotificationHandler
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrim.PilgrimSdkUserStateNotification
import com.ixtaren.pilgrim.PilgrimSdkVisitNotification
import com.ixtaren.pilgrim.UserState
import com.ixtaren.server.PlaceSdkServer
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserStateHandlerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val notified = ArrayList<PilgrimSdkUserStateNotification>()
    private lateinit var server: PlaceSdkServer
    private lateinit var handler: UserStateHandler
    /**
     * One restart request is shared by every update; the test does not look at its contents.
     */
    private val restart = PilgrimEngine.RestartRequest()

    @Before
    fun setUp() {
        server = PlaceSdkServer()
        PilgrimSdk.serverUrl = server.url
        PilgrimSdk.with(PilgrimSdk.Builder(app).consumer("PILGRIM_CLIENT_ID", "PILGRIM_CLIENT_SECRET")
                .notificationHandler(object : PilgrimNotificationHandler() {
                    override fun handleVisit(context: Context, notification: PilgrimSdkVisitNotification) {}
                    override fun handleUserStateChange(context: Context, notification: PilgrimSdkUserStateNotification) {
                        notified.add(notification)
                    }
                }))
        PilgrimSdk.start(app)
        handler = PilgrimEngine.instance().getComponent(UserStateHandler::class.java)!!
    }

    @After
    fun tearDown() = server.close()

    /**
     * Only user-state fetches are counted; other SDK calls to the server are ignored.
     */
    private fun userStateRequests() = server.requests.count { it.path == "pilgrim/userstate" }

    /** A fix the given meters north of (40, -73). */
    private fun fix(metersNorth: Double, time: Long) = FoursquareLocation(40.0 + metersNorth / 111_195.0, -73.0, 10.0, time)

    /**
     * The retry counter for failed fetches is kept in the SDK's shared preferences.
     */
    private val prefs get() = PilgrimComponents.instance().sdkPreferences().sharedPreferences()

    @Test
    fun aMatchedStateIsNotifiedAndLaterFetchesWaitForDistanceAndBackOffAfterARefusal() {
        val state = UserState(false, false, "NY", "New York", "10001", "US", "501")
        val metadata = JsonObject().apply { addProperty("segment", "commuter") }
        // A matched state is both notified and stored. Its fix at (0 m, time 0) is the origin that
        // later distance and time checks use.
        handler.handleUserStateResponse(app, UserStateResponse(state, true, listOf(UserState.Component.CITY), metadata), fix(0.0, 0L))
        assertEquals(state, notified.single().userState)
        assertEquals(listOf(UserState.Component.CITY), notified.single().changedComponents)

        // 500 m is under the 1000 m the settings ask for.
        handler.onLocationUpdate(app, fix(500.0, 7_200_000L), BackgroundWakeupSource.LOCATION_UPDATES, restart)
        assertEquals(0, userStateRequests())
        // Far enough, but too soon.
        handler.onLocationUpdate(app, fix(2000.0, 2_000L), BackgroundWakeupSource.LOCATION_UPDATES, restart)
        // The fix is 2000 m away but only 2 s after the last state, so no fetch is made.
        assertEquals(0, userStateRequests())

        // The fix is 2000 m away and 7,200,000 ms (two hours) later, so exactly one fetch is made.
        handler.onLocationUpdate(app, fix(2000.0, 7_200_000L), BackgroundWakeupSource.LOCATION_UPDATES, restart)
        assertEquals(1, userStateRequests())
        // The server refuses the fetch, so the failure counter goes to 1.
        assertEquals(1, prefs.getInt("pilgrimsdk_failed_user_state_request_retries", 0))
        // The refusal starts the back-off, so the next move does not ask again yet.
        handler.onLocationUpdate(app, fix(4000.0, 14_400_000L), BackgroundWakeupSource.LOCATION_UPDATES, restart)
        assertEquals(1, userStateRequests())
        // No new attempt was made, so the counter stays at 1.
        assertEquals(1, prefs.getInt("pilgrimsdk_failed_user_state_request_retries", 0))
    }

    @Test
    fun unmatchedStatesAreKeptButNotNotified() {
        val state = UserState(true, false, null, "Boston", null, "US", null)
        // An unmatched state is cached but produces no notification.
        handler.handleUserStateResponse(app, UserStateResponse(state, false), fix(0.0, 0L))
        assertTrue(notified.isEmpty())
        assertEquals("Boston", UserStateCache.read(app)!!.state.city)
    }
}

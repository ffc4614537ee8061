package network.xyo.coin.gallevo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.google.gson.JsonObject
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrivingAnalysisTest {
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        // Granted up front, so only a test that denies one of them sees a request for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EventBus.getDefault().register(alerts)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    @Test
    fun introPollRegistersTheDriverAndTheSdkRefusesToStartWithoutAKey() {
        GallevoManager.showIntro(activity)
        val intro = ShellTestSupport.latestDialog() as GallevoIntro
        // The uid is recorded as soon as the intro is shown.
        assertTrue(MainApplication.gallevoIntroUids.contains(MainApplication.uid!!))
        // the first pages show only their single button
        assertFalse(ShellTestSupport.latestDialogTexts().any { it == "Left" || it == "Right" })
        ShellTestSupport.clickInLatestDialog("Tell me more")
        assertFalse(ShellTestSupport.latestDialogTexts().any { it == "Left" || it == "Right" })
        ShellTestSupport.clickInLatestDialog("Sounds good")
        ShellTestSupport.clickInLatestDialog("Let's do it")
        assertFalse(intro.isShowing)
        val poll = ShellTestSupport.latestDialog() as GallevoInsurancePoll
        poll.findViewById<TextView>(R.id.buttonSurvey1)!!.performClick()
        ShellTestSupport.waitFor("start refused") { alerts.seen.isNotEmpty() }
        assertTrue("registerDriver" in backend.commands)
        assertEquals("Error", alerts.seen[0].title)
        // The body is passed as the message so a failing assert shows it.
        assertTrue(alerts.seen[0].body, alerts.seen[0].body.contains("INVALID_SDK_KEY"))
        assertFalse(GallevoManager.isSdkSetup)
        // A refused start leaves both the setup flag and the enabled setting off.
        assertFalse(LocalConfig.gallevoEnabled)
    }

    @Test
    fun backgroundLocationIsAskedForOnItsOwnOnceTheOtherPermissionsAreAnswered() {
        // Denied, so it is among the permissions still to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        GallevoManager.initializeWithMissingPermissionRequests(activity)
        val first = shadowOf(activity).lastRequestedPermission
        // Background location is never part of the first request.
        assertFalse(Manifest.permission.ACCESS_BACKGROUND_LOCATION in first.requestedPermissions)
        // the answer, as MainMapActivity hands it on
        PermissionsBoss().onRequestPermissionsResult(activity, first.requestCode, first.requestedPermissions,
            IntArray(first.requestedPermissions.size))
        // An all-zero result reads as every permission granted, since PERMISSION_GRANTED is 0, so
        // the background request follows on its own.
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun theDialogsSwitchShowsTheRefusalAndStaysOff() {
        val dialog = DrivingAnalysisDialog(activity)
        dialog.show()
        val text = dialog.findViewById<TextView>(R.id.toggleSwitchText)!!
        assertEquals("Driving Analysis is Currently Off", text.text.toString())
        dialog.findViewById<android.view.View>(R.id.toggleSwitch)!!.performClick()
        ShellTestSupport.waitFor("start refused") { alerts.seen.isNotEmpty() }
        assertTrue(alerts.seen[0].body.startsWith("Error turning Driving Analysis on: INVALID_SDK_KEY"))
        // The switch stays off after the refusal.
        assertEquals("Driving Analysis is Currently Off", text.text.toString())

        // pausing, the settings check and turning off find no running SDK
        GallevoManager.pauseAutoTracking(activity, 3600000)
        // 3600000 ms is one hour; with no SDK running, the pause does not hold.
        assertFalse(GallevoManager.isAutoTripTrackingPaused(activity))
        GallevoManager.checkSettings()
        var stopped: Boolean? = null
        // Set before disableSdk so its result is caught.
        GallevoManager.sdkStopCallback = { stopped = it }
        GallevoManager.disableSdk()
        assertEquals(true, stopped)
    }

    @Test
    fun aCompletedAnalysisShowsTheOfferAndOpensItsRedirect() {
        val user = backend.users.getOrPut(MainApplication.uid!!) { BackendStandIn.User(MainApplication.uid!!) }
        // 31 * 86400000L is 31 days in ms, 2,678,400,000, which is past Int's 2,147,483,647; the L
        // keeps the product a Long.
        user.driverRegistration = JsonObject().apply { addProperty("epoch", System.currentTimeMillis() - 31 * 86400000L) }
        user.drives.add(JsonObject().apply { addProperty("distance_km", 12.0); addProperty("hard_brake_rating", 4.0) })
        GallevoManager.showTestCompleteDialog(activity, false)
        ShellTestSupport.waitFor("offer") { ShellTestSupport.latestDialog() is GallevoTestCompleteDialog }
        // The score comes from the one drive on record.
        assertTrue(ShellTestSupport.latestDialogTexts().contains("80/100"))
        assertFalse(ShellTestSupport.latestDialogTexts().any { it == "Left" || it == "Right" })
        ShellTestSupport.clickInLatestDialog("See Offer")
        ShellTestSupport.waitFor("redirect") { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The offer opens the backend's redirect for this uid.
        assertEquals("${backend.url}driving/redirect/${MainApplication.uid}", opened.dataString)
    }
}

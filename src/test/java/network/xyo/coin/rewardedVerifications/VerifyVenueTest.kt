package network.xyo.coin.rewardedVerifications

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainMapActivity
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VerifyVenueTest {
    /**
     * Collects every GenericAlert posted on the default EventBus. It is registered in setUp and
     * unregistered in tearDown, so no subscriber is left over for the next test.
     */
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        EventBus.getDefault().register(alerts)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    /**
     * A venue where the user stands, open 9 to 5 on the given days, kept after one about 111 km away; the
     * list leaves the far one out, and the near one is picked and opened to verify.
     */
    private fun verifyVenue(openDays: List<String>): Pair<MainMapActivity, VerifyDialog> {
        // Maps each day name to a list holding one [open, close] pair, e.g. "monday" -> [["9:00",
        // "17:00"]]. An empty openDays gives an object with no days at all.
        val hours = JsonObject().apply {
            openDays.forEach { add(it, JsonArray().apply { add(JsonArray().apply { add("9:00"); add("17:00") }) }) }
        }
        // The far venue goes in first, so a list that kept venues in backend order without
        // filtering by distance would fail the count of one.
        backend.venues.add(JsonObject().apply {
            addProperty("id", "v0"); addProperty("name", "Far Diner"); addProperty("address", "9 Hill Rd")
            // The same hours object is added to both venues.
            addProperty("latitude", MapTestSupport.LAT + 1.0); addProperty("longitude", MapTestSupport.LON); add("hours", hours); addProperty("reward", 25)
        })
        backend.venues.add(JsonObject().apply {
            addProperty("id", "v1"); addProperty("name", "Corner Bakery"); addProperty("address", "1 Main St")
            addProperty("latitude", MapTestSupport.LAT); addProperty("longitude", MapTestSupport.LON); add("hours", hours); addProperty("reward", 25)
        })
        val activity = MapTestSupport.launchReady(backend)
        activity.rewardedVerificationsPresenter.showRewardedVerificationsDialog()
        val venues = ShellTestSupport.latestDialog() as RewardedVerificationsDialog
        val list = venues.findViewById<ListView>(R.id.venues_listview)!!
        // A count of one means the far venue was left out.
        ShellTestSupport.waitFor("the venues") { list.adapter.count == 1 }
        assertEquals("1 of the 1 nearby business:", venues.findViewById<TextView>(R.id.top_text)!!.text.toString())
        // The list may have no laid-out row yet, so a new View takes its place and the click still
        // reports position 0.
        list.performItemClick(list.getChildAt(0) ?: View(activity), 0, 0)
        venues.findViewById<View>(R.id.button_right)!!.performClick()
        val verify = ShellTestSupport.latestDialog() as VerifyDialog
        // Ticks the address box and all seven day boxes, one click each.
        for (box in listOf(R.id.checkbox_address, R.id.checkbox_monday, R.id.checkbox_tuesday, R.id.checkbox_wednesday,
                R.id.checkbox_thursday, R.id.checkbox_friday, R.id.checkbox_saturday, R.id.checkbox_sunday)) {
            verify.findViewById<View>(box)!!.performClick()
        }
        // With the checks ticked, this moves on from the first step.
        verify.findViewById<View>(R.id.button_next_1)!!.performClick()
        return activity to verify
    }

    @Test
    fun theVenuePhotoIsTakenUploadedAndSentWithTheVerification() {
        val (activity, verify) = verifyVenue(listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"))
        // the unverified venue at hand shows in the nearby bar with its reward, the far one not counted
        val bar = activity.binding.venueNearbyBar
        activity.rewardedVerificationsPresenter.checkIfVerificationsNearbyWithLatLon(MapTestSupport.LAT, MapTestSupport.LON)
        ShellTestSupport.waitFor("the nearby bar") { bar.visibility == View.VISIBLE }
        assertEquals("25 COIN", activity.binding.venueNearbyBarAmount.text.toString())
        ShellTestSupport.latestDialog()!!.findViewById<View>(R.id.confirm_button)!!.performClick()

        // the phone's camera app writes the photo where the app asked, through the FileProvider, and returns
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } })
        verify.findViewById<View>(R.id.picture)!!.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // The app creates the target file before starting the camera. `single` fails if there is
        // no VERIFY_IMAGE_ file or more than one.
        val photo = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single { it.name.startsWith("VERIFY_IMAGE_") }
        // Writes a real 32x24 JPEG at quality 90 into that file, as the camera app would, so the
        // app has an image it can decode.
        photo.outputStream().use { Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result carries no data, so the photo can only come from the file the app chose.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        val picture = verify.findViewById<ImageView>(R.id.picture)!!
        ShellTestSupport.waitFor("the photo shown") { picture.drawable is BitmapDrawable }

        verify.findViewById<View>(R.id.button_verify)!!.performClick()
        // Backend users are keyed by the Firebase uid of the signed-in user.
        val user = backend.users[FirebaseAuth.getInstance().uid!!]!!
        ShellTestSupport.waitFor("the verification") { user.venueUpdates.containsKey("v1") }
        // The stored update and the success alert are awaited separately, since either may arrive
        // first.
        ShellTestSupport.waitFor("the answer") { alerts.seen.any { it.title == "Successfully Submitted" } }
        val sent = user.venueUpdates["v1"]!!
        assertEquals("Corner Bakery", sent["name"].asString)
        // The photo key sent with the venue update must name an uploaded photo, and only one photo
        // may be uploaded.
        assertTrue(user.verificationPhotos.containsKey(sent["photo"].asString))
        assertEquals(1, user.verificationPhotos.size)
        // once verified it no longer counts as nearby, and the bar goes
        activity.rewardedVerificationsPresenter.checkIfVerificationsNearbyWithLatLon(MapTestSupport.LAT, MapTestSupport.LON)
        ShellTestSupport.waitFor("the bar hidden") { bar.visibility == View.GONE }
        // the list shows its reward pending
        activity.rewardedVerificationsPresenter.showRewardedVerificationsDialog()
        val pending = ShellTestSupport.latestDialog()!!.findViewById<TextView>(R.id.pending_rewards)!!
        // The text reads "Loading..." until the pending total arrives.
        ShellTestSupport.waitFor("the pending rewards") { pending.text.toString() != "Loading..." }
        // The single reward of 25 is shown with two decimals. Trim drops any padding around the
        // text.
        assertEquals("25.00 COIN", pending.text.toString().trim())
    }

    @Test
    fun aVenueClosedAllWeekIsReportedAsMovedFromTheVerifyScreen() {
        // No open days means the hours object is empty.
        val (_, verify) = verifyVenue(emptyList())
        // every day shows closed, so next offers the shutdown report instead of the photo step
        ShellTestSupport.latestDialog()!!.findViewById<View>(R.id.issue_moved)!!.performClick()
        val user = backend.users[FirebaseAuth.getInstance().uid!!]!!
        ShellTestSupport.waitFor("the report") { user.venueUpdates.containsKey("v1") }
        assertTrue(user.venueUpdates["v1"]!!["moved"].asBoolean)
        // The moved report also closes the verify dialog.
        assertTrue(!verify.isShowing)
    }
}

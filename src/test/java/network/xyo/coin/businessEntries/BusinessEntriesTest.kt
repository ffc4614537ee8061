package network.xyo.coin.businessEntries

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import com.google.gson.JsonObject
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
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
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BusinessEntriesTest {
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        // Registered before anything runs so no alert is missed, and unregistered in tearDown so
        // the shared bus keeps no test object.
        EventBus.getDefault().register(alerts)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    @Test
    fun businessesAreListedAndANewOneIsAddedWithItsPhoto() {
        backend.businessEntries.add(JsonObject().apply {
            addProperty("name", "Corner Bakery"); addProperty("address", "1 Main St"); addProperty("photo", ""); addProperty("timestamp", 1000L); addProperty("uid", "other")
        })
        val activity = MapTestSupport.launchReady(backend)
        MainApplication.settings.allowBusinessEntries = true
        val presenter = GlobalContext.get().get<BusinessEntriesPresenter>()
        presenter.showBusinessEntriesDialog(activity)
        val list = ShellTestSupport.latestDialog()!!.findViewById<ListView>(R.id.venues_listview)!!
        ShellTestSupport.waitFor("the list") { list.adapter.count == 1 }

        // the phone's camera app
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } })
        ShellTestSupport.latestDialog()!!.findViewById<View>(R.id.button_bottom)!!.performClick()
        val add = ShellTestSupport.latestDialog() as BusinessEntriesAddDialog
        add.findViewById<EditText>(R.id.business_name)!!.setText("Shoe Repair")
        add.findViewById<EditText>(R.id.business_address)!!.setText("3 Main St")
        add.findViewById<View>(R.id.picture)!!.performClick()

        // the camera writes the photo where the app asked, through the FileProvider, and returns
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // The newest file in the pictures directory is the one the app just made for the capture.
        val photo = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.maxByOrNull { it.lastModified() }!!
        // A real JPEG is written so the app can decode it into a bitmap.
        photo.outputStream().use { Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Handing back the started intent delivers the result to the request code the app used.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        val picture = add.findViewById<ImageView>(R.id.picture)!!
        ShellTestSupport.waitFor("the photo shown") { picture.drawable is BitmapDrawable }

        add.findViewById<View>(R.id.button_submit)!!.performClick()
        ShellTestSupport.waitFor("the entry") { backend.businessEntries.size == 2 }
        ShellTestSupport.waitFor("the answer") { alerts.seen.any { it.title == "Entry Submitted" } }
        // The new entry follows the one seeded at index 0.
        assertEquals("Shoe Repair", backend.businessEntries[1]["name"].asString)
        // The entry keeps the key under which its photo was uploaded.
        assertTrue(backend.businessPhotos.containsKey(backend.businessEntries[1]["photo"].asString))
    }
}

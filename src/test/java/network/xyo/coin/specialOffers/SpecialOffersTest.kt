package network.xyo.coin.specialOffers

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SpecialOffersTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        // No map activity here. The dialog only needs the backend and a signed-in user.
        backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("offers@example.com", "Secret-123")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun offersAreListedAndOpenWithTheUsersId() {
        backend.specialOffers.add(JsonObject().apply {
            addProperty("title", "Try the app"); addProperty("reward", 500); addProperty("info", "Install and open it")
            // {uid} in the link is replaced with the user's id when the offer opens.
            addProperty("link", "https://offers.example/start?user={uid}")
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = SpecialOffersDialog(activity)
        dialog.show()
        ShellTestSupport.waitFor("the offers") { dialog.findViewById<ListView>(R.id.listview)!!.adapter.count == 1 }
        assertEquals("1 special offer currently available:", dialog.findViewById<TextView>(R.id.top_text)!!.text.toString())

        dialog.findViewById<TextView>(R.id.open_button)!!.performClick()
        // Opening asks again in a second dialog, and "Start" confirms it.
        ShellTestSupport.clickInLatestDialog("Start")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://offers.example/start?user=${MainApplication.uid}", opened.data.toString())
    }

    @Test
    fun openWithNoOffersListedDoesNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = SpecialOffersDialog(activity)
        dialog.show()
        val top = dialog.findViewById<TextView>(R.id.top_text)!!
        // The count uses the plural "offers" for zero and the singular "offer" for one.
        ShellTestSupport.waitFor("the empty list") { top.text.toString() == "0 special offers currently available:" }
        dialog.findViewById<TextView>(R.id.open_button)!!.performClick()
        // With nothing listed, open shows no further dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}

package network.xyo.coin.rewardedVerifications

import android.view.View
import android.widget.EditText
import android.widget.TextView
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerifyBusinessInfoTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun correctedBusinessDetailsShowOnTheVerifyScreen() {
        val activity = MapTestSupport.launchReady(backend)
        // The misspelt name makes the correction visible on the verify screen.
        val venue = RewardedVerificationLocation("v1", name = "Cornr Bakery", address = "1 Main", locale = "Springfield", region = "NY",
            postalCode = "10011", hours = JSONObject().put("monday", org.json.JSONArray()))
        val verify = VerifyDialog(activity, activity.rewardedVerificationsPresenter, venue)
        verify.show()
        assertEquals("Cornr Bakery", verify.findViewById<TextView>(R.id.verify_name)!!.text.toString())

        // The pencil opens the edit dialog filled with the venue's current values.
        verify.findViewById<View>(R.id.pencil_address)!!.performClick()
        val edit = ShellTestSupport.latestDialog() as UpdateBusinessInfoDialog
        assertEquals("Cornr Bakery", edit.findViewById<EditText>(R.id.input_name)!!.text.toString())
        edit.findViewById<EditText>(R.id.input_name)!!.setText("Corner Bakery")
        edit.findViewById<EditText>(R.id.input_address)!!.setText("1 Main St")
        // Update closes the editor and copies the new values onto the verify screen.
        edit.findViewById<View>(R.id.button_update)!!.performClick()

        assertFalse(edit.isShowing)
        assertEquals("Corner Bakery", verify.findViewById<TextView>(R.id.verify_name)!!.text.toString())
        assertEquals("1 Main St", verify.findViewById<TextView>(R.id.verify_address)!!.text.toString())
        // the venue the dialog was opened with keeps its values until the verification is sent
        assertEquals("Cornr Bakery", venue.name)
    }
}

package network.xyo.coin.assets

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SweepstakesResultsTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("fan@example.com", "Secret-123")
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun winnerIsShownAndCongratulated() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val option = SweepstakeOption(id = "sw-1", title = "Gift Card", hasWinner = true,
            winnerJsonObject = JSONObject().put("username", "lucky").put("mineCount", 42).put("plan", "pro"))
        val results = SweepstakesResultsDialog(activity)
        results.sweepstakeOption = option
        results.show()
        assertEquals("lucky", results.findViewById<TextView>(R.id.username)!!.text.toString())
        assertEquals("42", results.findViewById<TextView>(R.id.geomines)!!.text.toString())
        assertEquals("Congratulate", results.findViewById<TextView>(R.id.button_reactions)!!.text.toString())

        results.findViewById<View>(R.id.button_reactions)!!.performClick()
        val react = ShadowDialog.getLatestDialog() as SweepstakesReactDialog
        react.findViewById<View>(R.id.emoji_4)!!.performClick()
        // The reaction dialog closes once the congratulation has been sent.
        ShellTestSupport.waitFor("the reaction to be sent") { !react.isShowing }
        // One tap adds exactly one reaction across all emojis for sw-1.
        assertEquals(1, backend.sweepstakeReactions["sw-1"]!!.values.sum())
        // A second tap on the same dialog sends nothing more.
        react.show()
        react.findViewById<View>(R.id.emoji_4)!!.performClick()
        assertFalse(backend.commands.count { it == "congratulateSweepstakeWinner" } > 1)
    }
}

package network.xyo.coin.assets

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.SeekBar
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.BackendManager
import network.xyo.coin.R
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The currency redeem: an amount is picked on AmountSelectionDialog and that amount is requested. */
@RunWith(RobolectricTestRunner::class)
class AssetsRedeemAmountTest {
    private lateinit var backend: BackendStandIn
    private lateinit var uid: String

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("picker@example.com", "Secret-123")
        uid = FirebaseAuth.getInstance().uid!!
        ABTest.setupUserGroup()
        // A 20,000 balance leaves room between the 10,000 minimum and the balance. The address is
        // 40 hex characters after the 0x.
        backend.users[uid] = BackendStandIn.User(uid).apply { xyoCollected = 20000.0; ethAddress = "0x" + "ab".repeat(20) }
    }

    @After
    fun tearDown() = backend.stop()

    private fun click(dialog: android.app.Dialog, id: Int) = dialog.findViewById<View>(id)!!.performClick()

    @Test
    fun chosenAmountIsRequested() {
        val presenter = AssetsPresenter(AssetsModel())
        var ring: JSONObject? = null
        // The ring response goes through processRing as the app's own would, so the presenter
        // holds the balance and the redeem options.
        BackendManager.backendRequest("ring", JSONObject().put("command", "ring")) { _, response -> ring = response }
        ShellTestSupport.waitFor("the ring") { ring != null }
        presenter.processRing(ring!!, false)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val redeem = RedeemDialog(activity, presenter)
        redeem.show()
        val list = redeem.findViewById<ListView>(R.id.redeem_options_listview)!!
        // the XYO withdrawal (minimum 10,000 COIN, 2 XYO a COIN) is the second row
        ShellTestSupport.waitFor("the redeem list") { list.adapter.count == 2 }
        // getChildAt returns null when the list has not laid out its rows. Only the position, 1,
        // picks the row.
        list.performItemClick(list.getChildAt(1) ?: View(activity), 1, 1)
        click(redeem, R.id.redeem_button)
        ShellTestSupport.waitFor("the amount picker") { ShadowDialog.getLatestDialog() is AmountSelectionDialog }
        val picker = ShadowDialog.getLatestDialog()
        click(picker, R.id.tab_ethereum)
        // Halfway between the minimum 10,000 and the balance 20,000.
        val bar = picker.findViewById<SeekBar>(R.id.amount_seek_bar)!!
        // Progress 50 of the bar picks 15,000 COIN, halfway between the bounds. At 2 XYO a COIN
        // that shows 30,000.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 50, true)
        assertEquals("30,000", picker.findViewById<android.widget.TextView>(R.id.xyoERC20amount)!!.text.toString())
        click(picker, R.id.button_done)
        // Done opens the destination dialog. Its Done, then confirm, send the order.
        ShellTestSupport.waitFor("the destination") { ShadowDialog.getLatestDialog().findViewById<View>(R.id.destination) != null }
        click(ShadowDialog.getLatestDialog(), R.id.button_done)
        click(ShadowDialog.getLatestDialog(), R.id.confirm_button)
        ShellTestSupport.waitFor("the order") { backend.users[uid]!!.redeemHistory.isNotEmpty() }
        // The order costs the 15,000 picked, leaving 20,000 - 15,000 = 5,000.
        assertEquals(15000.0, backend.users[uid]!!.redeemHistory[0].get("xyoCost").asDouble, 0.0)
        assertEquals(5000.0, backend.users[uid]!!.xyoCollected, 0.0)
    }
}

package network.xyo.coin.assets

import android.app.Activity
import android.view.View
import android.widget.ListView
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AssetsRedeemTest {
    private lateinit var backend: BackendStandIn
    private lateinit var uid: String

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("saver@example.com", "Secret-123")
        uid = FirebaseAuth.getInstance().uid!!
        // As LoginActivity does after signing in.
        ABTest.setupUserGroup()
        // 5,000 COIN covers the 1,000 COIN gift card.
        backend.users[uid] = BackendStandIn.User(uid).apply { xyoCollected = 5000.0 }
    }

    @After
    fun tearDown() = backend.stop()

    private fun click(dialog: android.app.Dialog, id: Int) = dialog.findViewById<View>(id)!!.performClick()

    @Test
    fun balanceFromTheRingThenAnItemIsRedeemedAndTheOrderCancelled() {
        val presenter = AssetsPresenter(AssetsModel())
        var ring: JSONObject? = null
        BackendManager.backendRequest("ring", JSONObject().put("command", "ring")) { _, response -> ring = response }
        ShellTestSupport.waitFor("the ring") { ring != null }
        presenter.processRing(ring!!, false)
        assertEquals(5000.0, presenter.xyoCollected, 0.0)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val redeem = RedeemDialog(activity, presenter)
        redeem.show()
        val list = redeem.findViewById<ListView>(R.id.redeem_options_listview)!!
        // the gift card for 1,000 COIN and the XYO withdrawal
        ShellTestSupport.waitFor("the redeem list") { list.adapter.count == 2 }
        list.performItemClick(list.getChildAt(0) ?: View(activity), 0, 0)
        ShellTestSupport.waitFor("the row to be picked") { true }
        click(redeem, R.id.redeem_button)
        // The redeem dialog is itself the latest dialog until the destination dialog replaces it,
        // so it is excluded here.
        ShellTestSupport.waitFor("the destination") { ShadowDialog.getLatestDialog() !== redeem && ShadowDialog.getLatestDialog().findViewById<View>(R.id.destination) != null }
        click(ShadowDialog.getLatestDialog(), R.id.button_done)
        click(ShadowDialog.getLatestDialog(), R.id.confirm_button)
        ShellTestSupport.waitFor("the order") { backend.users[uid]!!.redeemHistory.isNotEmpty() }
        // The presenter learns the new balance asynchronously: 5,000 - 1,000 = 4,000.
        ShellTestSupport.waitFor("the balance") { presenter.xyoCollected == 4000.0 }
        assertEquals(4000.0, backend.users[uid]!!.xyoCollected, 0.0)

        val history = RedeemHistoryDialog(activity, presenter)
        history.show()
        val orders = history.findViewById<ListView>(R.id.redeem_history_listview)!!
        ShellTestSupport.waitFor("the order list") { orders.adapter.count == 1 }
        orders.performItemClick(orders.getChildAt(0) ?: View(activity), 0, 0)
        // Cancelling needs a confirm. It removes the order from the history and refunds the 1,000,
        // bringing the balance back to 5,000.
        click(history, R.id.cancel_request_button)
        click(ShadowDialog.getLatestDialog(), R.id.confirm_button)
        ShellTestSupport.waitFor("the cancel") { backend.users[uid]!!.redeemHistory.isEmpty() }
        ShellTestSupport.waitFor("the refund") { presenter.xyoCollected == 5000.0 }
    }
}

package network.xyo.coin.assets

import android.app.Activity
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SweepstakesEntryTest {
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("player@example.com", "Secret-123")
        ABTest.setupUserGroup()
        EventBus.getDefault().register(alerts)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    @Test
    fun entriesArePaidInCoinAndNeedEnoughOfItAndTheRulesAccepted() {
        val uid = FirebaseAuth.getInstance().uid!!
        // The server and the presenter both start at 500 COIN, so the entry can be checked on both
        // sides.
        backend.users[uid] = BackendStandIn.User(uid).apply { xyoCollected = 500.0 }
        backend.sweepstakes.add(JsonObject().apply {
            addProperty("id", "sw-1"); addProperty("title", "Gift Card"); addProperty("item", "Gift Card"); addProperty("icon", "")
            addProperty("quantity", 1); addProperty("amountPerEntry", 100); addProperty("endDate", "2030-01-31T18:00:00.000Z"); addProperty("winnerUid", "")
        })
        // These confirmations are static and would otherwise carry over, leaving the boxes already
        // ticked.
        MainApplication.sweepstakesResidentConfirmed = false
        MainApplication.sweepstakesTermsConfirmed = false
        val presenter = AssetsPresenter(AssetsModel())
        presenter.xyoCollected = 500.0
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val redeem = RedeemDialog(activity, presenter)
        redeem.show()
        val entry = SweepstakesEntryDialog(activity, redeem, presenter)
        entry.sweepstakeOption = SweepstakeOption(id = "sw-1", title = "Gift Card", amountPerEntry = 100)
        entry.show()

        // Confirming before both boxes are ticked is refused with the eligibility alert.
        entry.findViewById<View>(R.id.button_confirm)!!.performClick()
        assertEquals("You must be age 18+ US Resident to be eligible for Sweepstakes entries.", alerts.seen.last().body)
        entry.findViewById<View>(R.id.resident_checkbox)!!.performClick()
        entry.findViewById<View>(R.id.terms_checkbox)!!.performClick()
        // Option two is refused at 500 COIN.
        entry.findViewById<View>(R.id.option_two_layout)!!.performClick()
        entry.findViewById<View>(R.id.button_confirm)!!.performClick()
        assertEquals("Not Enough COIN", alerts.seen.last().title)

        // Option one is a single entry at 100 COIN, which 500 covers.
        entry.findViewById<View>(R.id.option_one_layout)!!.performClick()
        entry.findViewById<View>(R.id.button_confirm)!!.performClick()
        ShellTestSupport.waitFor("the entry") { !entry.isShowing }
        // One entry is recorded, and 500 - 100 = 400 is left.
        assertEquals(1L, backend.users[uid]!!.sweepstakeEntries["sw-1"])
        assertEquals(400.0, backend.users[uid]!!.xyoCollected, 0.0)
        // The presenter's balance follows the server's only after the response arrives.
        ShellTestSupport.waitFor("the balance") { presenter.xyoCollected == 400.0 }
    }

    @Test
    fun goldenTicketEntriesNeedTicketPieces() {
        val presenter = AssetsPresenter(AssetsModel())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val redeem = RedeemDialog(activity, presenter)
        redeem.show()
        val special = SweepstakesSpecialEntryDialog(activity, redeem, presenter)
        special.sweepstakeOption = SweepstakeOption(id = "golden", title = "Island Trip", special = true)
        special.show()
        // Pieces come with premium renewals; an unpaid user has none.
        ShellTestSupport.waitFor("the ticket") { special.findViewById<android.widget.TextView>(R.id.ticket_title)!!.text.toString() == "NO GOLDEN TICKET" }
        special.findViewById<View>(R.id.button_confirm)!!.performClick()
        assertEquals("No Longer Available", alerts.seen.last().title)
        assertEquals(false, special.isShowing)
        // With no ticket, nothing is sent to the backend.
        assertEquals(false, "useGoldenTicketEntries" in backend.commands)
    }
}

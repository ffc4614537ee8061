package network.xyo.coin.assets

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import network.xyo.coin.CoinEvent
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SweepstakesWinnersTest {
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        EventBus.getDefault().register(alerts)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    /**
     * An empty winnerUid marks a sweepstake as not yet drawn. A uid marks it as won by that user.
     */
    private fun sweepstake(id: String, title: String, winnerUid: String = "") = JsonObject().apply {
        addProperty("id", id); addProperty("title", title); addProperty("item", title); addProperty("icon", "")
        addProperty("quantity", 1); addProperty("amountPerEntry", 100); addProperty("endDate", "2030-01-31T18:00:00.000Z")
        addProperty("winnerUid", winnerUid)
    }

    @Test
    fun winnersAreListedAndFreeEntriesGoToAnOpenSweepstake() {
        // The winner's record must exist so the results dialog can show their username.
        backend.users["lucky-uid"] = BackendStandIn.User("lucky-uid").apply { username = "lucky"; mineCount = 7 }
        backend.sweepstakes.add(sweepstake("sw-won", "Headphones", "lucky-uid"))
        backend.sweepstakes.add(sweepstake("sw-open", "Gift Card"))
        backend.sweepstakes.add(sweepstake("sw-open2", "Sneakers"))
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("fan@example.com", "Secret-123")
        val uid = FirebaseAuth.getInstance().uid!!
        // The signed-in user has 3 free entries and no other balance.
        backend.users[uid] = BackendStandIn.User(uid).apply { freeSweepstakeEntries = 3 }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val winners = SweepstakesWinnersDialog(activity)
        winners.show()
        // Only drawn sweepstakes are listed.
        ShellTestSupport.waitFor("the winners") { winners.findViewById<ListView>(R.id.sweepstakes_options_listview)!!.adapter.count == 1 }
        // The text is trimmed because only its words are compared.
        assertEquals("3 free entries", winners.findViewById<TextView>(R.id.free_entries)!!.text.toString().trim())

        winners.findViewById<View>(R.id.results_button)!!.performClick()
        val results = ShadowDialog.getLatestDialog() as SweepstakesResultsDialog
        assertEquals("lucky", results.findViewById<TextView>(R.id.username)!!.text.toString())
        results.cancel()

        winners.findViewById<View>(R.id.use_free_entries)!!.performClick()
        // The use of free entries is confirmed first, then the picker's current choice is taken.
        ShellTestSupport.clickInLatestDialog("Yes")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_picker_select)!!.performClick()
        ShellTestSupport.waitFor("the entries") { alerts.seen.isNotEmpty() }
        assertEquals("Free Entries Used", alerts.seen.last().title)
        // All 3 entries go to sw-open, the first open sweepstake added, with none to sw-open2.
        assertEquals(3L, backend.users[uid]!!.sweepstakeEntries["sw-open"])
        // Using the free entries spends them all.
        assertEquals(0, backend.users[uid]!!.freeSweepstakeEntries)
    }

    @Test
    fun freeEntriesGoToTheOnlyOpenSweepstake() {
        backend.sweepstakes.add(sweepstake("sw-open", "Gift Card"))
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("fan@example.com", "Secret-123")
        val uid = FirebaseAuth.getInstance().uid!!
        backend.users[uid] = BackendStandIn.User(uid).apply { freeSweepstakeEntries = 2 }

        val winners = SweepstakesWinnersDialog(Robolectric.buildActivity(Activity::class.java).setup().get())
        winners.show()
        val free = winners.findViewById<TextView>(R.id.free_entries)!!
        // Waits on the text itself, since the free-entry count arrives asynchronously.
        ShellTestSupport.waitFor("the free entries") { free.text.toString().trim() == "2 free entries" }
        winners.findViewById<View>(R.id.use_free_entries)!!.performClick()
        ShellTestSupport.clickInLatestDialog("Yes")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_picker_select)!!.performClick()
        ShellTestSupport.waitFor("the entries") { alerts.seen.isNotEmpty() }
        assertEquals(2L, backend.users[uid]!!.sweepstakeEntries["sw-open"])
    }
}

package network.xyo.coin.bigwin

import android.widget.ListView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import network.xyo.coin.CoinEvent
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BigWinTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun witnessingABigGeomineEarnsTheWitnessReward() {
        // One big win, dated now, with the epoch given in seconds rather than milliseconds.
        backend.bigWins.add(JsonObject().apply {
            addProperty("reference", "bw1"); addProperty("amount", 500); addProperty("plan", "pro"); addProperty("epoch", System.currentTimeMillis() / 1000)
        })
        val activity = MapTestSupport.launchReady(backend)
        // the ring tells the app there are big geomines it has not looked at
        ShellTestSupport.waitFor("the ring answer") { activity.bigwinPresenter.hasBigwinsToWitness() }

        CoinEvent.LaunchDialog(CoinEvent.DialogType.BIGWIN).sendEvent()
        val dialog = ShellTestSupport.latestDialog() as BigWinAcknowledgeDialog
        val list = dialog.findViewById<ListView>(R.id.bigwin_acknowledge_listview)!!
        ShellTestSupport.waitFor("the big wins") { list.adapter.count == 1 }
        // Opening the list counts as looking at the wins, so the flag is already clear here.
        assertTrue(!activity.bigwinPresenter.hasBigwinsToWitness())

        list.performItemClick(list.getChildAt(0), 0, 0)
        val uid = FirebaseAuth.getInstance().uid!!
        // The first witness of a win gets rank 1, so wait for it before reading the reward.
        ShellTestSupport.waitFor("the witness") { (list.adapter.getItem(0) as BigWinItem).rank == 1L }
        assertEquals(listOf(uid), backend.bigWinWitnesses["bw1"])
        // A win of 500 pays its witness 5.0, both in the row and on the user's balance.
        assertEquals(5.0, (list.adapter.getItem(0) as BigWinItem).reward, 0.0)
        assertEquals(5.0, backend.users[uid]!!.xyoCollected, 0.0)
    }
}

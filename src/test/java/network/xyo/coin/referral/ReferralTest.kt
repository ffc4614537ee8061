package network.xyo.coin.referral

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    companion object {
        /**
         * Stops any Koin context left running by an earlier test class in the same process.
         */
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    class Counts {
        val seen = ArrayList<Int>()
        @Subscribe fun onCount(event: CoinEvent.NewReferralUserCount) { seen.add(event.userCount) }
    }

    private val counts = Counts()
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        // Signing up gives the signed-in uid that the referred users below point to.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("miner@example.com", "Secret-123")
        // Registered before the screen opens so the count event it posts is recorded.
        EventBus.getDefault().register(counts)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(counts)
        stopKoin()
        backend.stop()
    }

    @Test
    fun theReferralScreenShowsTheInviteLinkAndWhoJoinedThroughIt() {
        val uid = FirebaseAuth.getInstance().uid!!
        // two people installed through this user's link and have geomined since
        for ((name, mines) in listOf("ada" to 3, "bo" to 1)) {
            backend.users[name] = BackendStandIn.User(name).apply { referrerUid = uid; username = name; mineCount = mines; xyoCollected = 100.0 }
        }
        val presenter = ReferralPresenter(ReferralModel())
        presenter.attachView(ReferralView(activity, presenter))
        presenter.showMainScreen()

        val dialog = ShellTestSupport.latestDialog()!!
        val installs = dialog.findViewById<TextView>(R.id.installs)!!
        // The dialog's figures arrive asynchronously; wait for the count event before reading
        // them.
        ShellTestSupport.waitFor("the referred users") { counts.seen.isNotEmpty() }
        // the invite link is made for this user and shown once made
        val link = dialog.findViewById<TextView>(R.id.invite_link)!!
        ShellTestSupport.waitFor("the invite link") { link.text.contains("af_referrer_customer_id=$uid") }
        // The presenter keeps the same link it shows.
        assertEquals(link.text.toString(), presenter.inviteUrl)
        assertEquals("2", installs.text.toString())
        assertEquals("20.00 COIN", dialog.findViewById<TextView>(R.id.earnings)!!.text.toString())
        assertEquals(2, dialog.findViewById<ListView>(R.id.profiles_listview)!!.adapter.count)
        // The count is posted exactly once, with both referred users.
        assertEquals(listOf(2), counts.seen)
    }
}

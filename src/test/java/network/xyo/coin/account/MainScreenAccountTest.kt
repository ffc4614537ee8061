package network.xyo.coin.account

import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.dialogs.ExpiredCoinDialog
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.sendEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The account, badges, enhancements and rewarded-ad screens as the main screen opens them. */
@RunWith(RobolectricTestRunner::class)
class MainScreenAccountTest {
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        EventBus.getDefault().register(alerts)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    @Test
    fun accountShowsTheProfileAndExpiredCoinAndThePictureCanBeDeleted() {
        val uid = FirebaseAuth.getInstance().uid!!
        // The backend record is seeded before launch, so the first profile load already sees the
        // username, the picture URL and 250 expired COIN.
        backend.users.getOrPut(uid) { BackendStandIn.User(uid) }.apply { username = "ada"; profileImageUrl = "${backend.url}profile/$uid.jpg"; expiredCoin = 250.0 }
        val activity = MapTestSupport.launchReady(backend)
        ShellTestSupport.waitFor("the expired coin notice") { ShadowDialog.getLatestDialog() is ExpiredCoinDialog }
        // 250.0 is shown with two decimals, as "250.00".
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message)!!.text.startsWith("250.00 COIN expired"))
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT))
        val account = ShadowDialog.getLatestDialog()
        // The username arrives with the network answer, so this waits rather than reading it at
        // once.
        ShellTestSupport.waitFor("the profile") { account.findViewById<TextView>(R.id.settings_username)!!.text.toString() == "ada" }

        account.findViewById<View>(R.id.profile_picture)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_profile_pic_delete)!!.performClick()
        // Deletion is checked as an empty URL in the backend record, not a missing one.
        ShellTestSupport.waitFor("the picture to be deleted") { backend.users[uid]!!.profileImageUrl == "" }

        account.findViewById<View>(R.id.achievements_show_all)!!.performClick()
        ShellTestSupport.waitFor("the badges") { ShadowDialog.getLatestDialog() is BadgesDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ENHANCEMENTS))
        // No wait here: the dialog must exist as soon as the event is sent.
        assertTrue(ShadowDialog.getLatestDialog() is network.xyo.coin.enhancements.EnhancementsDialog)
        assertTrue(activity.accountPresenter.currentPlan == "basic")
    }

    @Test
    fun rewardedAdIsOfferedAndNoFillIsReported() {
        MainApplication.showRewardedAdsIntro = false
        val activity = MapTestSupport.launchReady(backend)
        activity.adsPresenter.updateAdQueue(1)
        // The ad network has no ad, so the queue badge stays hidden.
        assertEquals(View.GONE, activity.binding.adQueueLayout.visibility)
        activity.adsPresenter.handleAdQueueClick()
        ShellTestSupport.waitFor("the offer") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title)?.text?.toString() == "Earn 5 COIN" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok)!!.performClick()
        ShellTestSupport.waitFor("the no-fill notice") { alerts.seen.any { it.body == "The rewarded ad could not load. Please try again later" } }
        // After the no-fill notice, the queue count must be back to 0.
        assertEquals(0, MainApplication.adQueue)
    }

    @Test
    fun dashboardOpensTheAccountPageSignedInWithTheUsersToken() {
        val activity = MapTestSupport.launchReady(backend)
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_coin_dashboard)!!.performClick()
        var page: android.content.Intent? = null
        // The condition stores the started intent in page, so it can be read after the wait.
        ShellTestSupport.waitFor("the account page") { page = shadowOf(activity).nextStartedActivity; page != null }
        val uri = page!!.data!!
        assertEquals("/account", uri.path)
        assertEquals("dashboard", uri.getQueryParameter("utm_term"))
        // The token in the URL must equal the custom token the backend issued for this uid.
        assertEquals(backend.customTokens[FirebaseAuth.getInstance().uid!!], uri.getQueryParameter("token"))
    }
}

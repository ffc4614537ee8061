package network.xyo.coin.map

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.LoginActivity
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.MapTestSupport
import network.xyo.coin.MapTestSupport.advance
import network.xyo.coin.NotificationPublisher
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.assets.HistoryDialog
import network.xyo.coin.assets.RedeemDialog
import network.xyo.coin.assets.TopGeomine
import network.xyo.coin.games.PrizeWheel
import network.xyo.coin.leaderboard.LeaderboardDialog
import network.xyo.coin.modes.ModesSettingsDialog
import network.xyo.coin.modes.ModesTypes
import network.xyo.coin.nearbyUsers.NearbyUsersDialog
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.settings.SettingsDialog
import network.xyo.coin.util.sendEvent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's jobs, each from a signed-in start with a GPS fix. */
@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * Skips the "other" account that some tests add.
     */
    private fun user() = backend.users.values.single { it.uid != "other" }

    /**
     * Counts the rings so far, so a later count can show a new one.
     */
    private fun rings() = backend.commands.count { it == "ring" }

    /**
     * Sends the event, then gives the dialog 100 ms to show.
     */
    private fun openSettings(): SettingsDialog {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.APP_SETTINGS))
        advance(100)
        return ShellTestSupport.latestDialog() as SettingsDialog
    }

    @Test
    fun ringEveryTenSecondsRefreshesTheBalance() {
        val activity = MapTestSupport.launchReady(backend)
        // The first rings settle before the baseline count is taken.
        advance(2_000)
        val before = rings()
        // Changed only on the server, so 42 can reach the screen only through a new ring.
        user().xyoCollected = 42.0
        // Just past the ten-second ring interval on the emulated clock.
        advance(10_500)
        // The loop rings when ten seconds have passed on the wall clock as well.
        waitFor("refresh ring") { advance(1_000); rings() > before }
        waitFor("balance refreshed") { activity.assetsPresenter.xyoCollected == 42.0 }
    }

    @Test
    fun screensaverRingsEveryThreeMinutes() {
        val activity = MapTestSupport.launchReady(backend)
        // two minutes untouched turn the screensaver on; the next ring records it
        waitFor("screensaver on") { advance(1_000); MainApplication.screenSaverIsOn }
        // 180_000 ms is three minutes.
        assertEquals(180_000L, activity.minePresenter.getRingDelayTimeMs())
        // A static flag, reset so later tests don't start with the screensaver on.
        MainApplication.screenSaverIsOn = false
    }

    @Test
    fun autoCollectGeominesWithoutAPress() {
        // Zero mines needed, so auto-collect can unlock at once.
        backend.config.addProperty("minesToUnlockAutoCollectAbility", 0)
        val activity = MapTestSupport.launchReady(backend)
        advance(6_000)
        activity.statusBarPresenter.unlockAutoCollectAbility()
        activity.statusBarPresenter.toggleAutoCollect()
        assertTrue(activity.statusBarPresenter.isAutoMining())
        waitFor("automatic geomine") { advance(200); user().mineCount == 1 }
        // A static flag, reset so later tests don't mine by themselves.
        MainApplication.isAutoMining = false
    }

    @Test
    fun shakeTurnedOnInSettingsGeomines() {
        // Added before launch so the activity finds an accelerometer.
        MapTestSupport.addAccelerometer()
        val activity = MapTestSupport.launchReady(backend)
        advance(6_000)
        val settings = openSettings()
        val options = settings.binding.listview
        // The test clicks the first settings row to turn shake on.
        options.performItemClick(View(activity), 0, 0)
        MapTestSupport.shake(activity)
        waitFor("geomine by shake") { advance(200); user().mineCount == 1 }
    }

    @Test
    fun settingsDialogChangesTheMapStyle() {
        val activity = MapTestSupport.launchReady(backend)
        val settings = openSettings()
        assertTrue(settings.isShowing)
        val styles = activity.mapPresenter.mapStyles.keys.toList()
        // Picks "Dark" by its position among the map style keys. This relies on the spinner
        // listing them in the same order.
        settings.binding.mapStyle.setSelection(styles.indexOf("Dark"))
        advance(100)
        assertEquals("Dark", MainApplication.mapStyle)
        assertEquals("Dark", activity.mapPresenter.currentMapStyle)
    }

    @Test
    fun deleteAccountShowsOnlyWhenAllowedAndOpensTheAccountPage() {
        val activity = MapTestSupport.launchReady(backend)
        val hidden = openSettings()
        assertEquals(View.GONE, hidden.binding.buttonDeleteAccount.visibility)
        // Closed first so latestDialog returns the new one.
        hidden.cancel()
        // Set before reopening, since the dialog shows the button only when this is true.
        MainApplication.settings.allowAccountDelete = true
        val settings = openSettings()
        assertEquals(View.VISIBLE, settings.binding.buttonDeleteAccount.visibility)
        settings.binding.buttonDeleteAccount.performClick()
        var page: Intent? = null
        // Kept in a variable because reading nextStartedActivity takes the intent off the queue.
        waitFor("the account page") { advance(100); page = shadowOf(activity).nextStartedActivity; page != null }
        assertEquals("/account", page!!.data!!.path)
        assertEquals("delete_account", page!!.data!!.getQueryParameter("utm_term"))
    }

    @Test
    fun leaderboardRanksTheUserAfterAGeomine() {
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.LEADERBOARD))
        advance(100)
        val dialog = ShellTestSupport.latestDialog() as LeaderboardDialog
        // One entry, because only this user has geomined.
        waitFor("leaders") { (dialog.binding.leaderboardListview.adapter?.count ?: 0) == 1 }
        assertTrue(dialog.binding.collectedText.text.toString().startsWith("You are #1"))
        assertTrue("getLeaderboard" in backend.commands)
        dialog.binding.leaderboardScopeGlobal.performClick()
        assertEquals(LeaderboardDialog.SCOPE_GLOBAL, dialog.scope)
    }

    @Test
    fun settingsSignOutAsksFirstThenSignsOut() {
        val activity = MapTestSupport.launchReady(backend)
        val settings = openSettings()
        settings.binding.settingsSignout.performClick()
        val question = ShellTestSupport.latestDialog()!!
        // Still signed in while the question is open.
        assertTrue(FirebaseAuth.getInstance().currentUser != null)
        question.findViewById<View>(R.id.confirm_button)!!.performClick()
        advance(100)
        assertFalse(question.isShowing || settings.isShowing)
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        waitFor("login screen") { advance(100); shadowOf(activity).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
    }

    @Test
    fun nearbyUsersListsOtherMinersAndOpensAProfile() {
        val other = BackendStandIn.User("other").apply {
            username = "neighbor"; mineCount = 3
            // The other user's tile is 0.0002° north, about 22 m, keyed by its first 20 characters
            // as the server does.
            val tile = QuadKey(MapTestSupport.LAT + 0.0002, MapTestSupport.LON, 23).quadKey.take(20)
            // minedAt gives the position used to find nearby users.
            minedMaphashes[tile] = System.currentTimeMillis(); minedAt[tile] = (MapTestSupport.LAT + 0.0002) to MapTestSupport.LON
        }
        backend.users["other"] = other
        val activity = MapTestSupport.launchReady(backend)
        waitFor("profiles") { advance(100); network.xyo.coin.nearbyUsers.NearbyUsersModel.nearbyUsers.any { it.username == "neighbor" } }
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.NEARBY_USERS))
        advance(100)
        val dialog = ShellTestSupport.latestDialog() as NearbyUsersDialog
        val list = dialog.binding.nearbyListview
        // Only the neighbor is listed, not this user.
        assertEquals(1, list.adapter.count)
        list.performItemClick(View(activity), 0, 0)
        waitFor("profile card") { advance(100); "getOtherUserInfo" in backend.commands && ShellTestSupport.latestDialogTexts().contains("neighbor") }
    }

    @Test
    fun reportFromAProfileCardAsksTheReasonThenReports() {
        backend.users["other"] = BackendStandIn.User("other").apply { username = "neighbor" }
        MapTestSupport.launchReady(backend)
        sendEvent(CoinEvent.ShowOtherUserInfo("neighbor", ""))
        waitFor("profile card") { advance(100); ShellTestSupport.latestDialogTexts().contains("neighbor") }
        ShellTestSupport.latestDialog()!!.findViewById<View>(R.id.button_report_user)!!.performClick()
        advance(100)
        val reasons = ShellTestSupport.latestDialog()!!
        // Nothing is reported until a reason is chosen.
        assertTrue(reasons.isShowing && "reportUser" !in backend.commands)
        reasons.findViewById<View>(R.id.reason_two)!!.performClick()
        waitFor("report sent") { advance(100); "reportUser" in backend.commands }
        assertFalse(reasons.isShowing)
    }

    @Test
    fun modesChangeAndKeepTheirSettings() {
        val activity = MapTestSupport.launchReady(backend)
        sendEvent(CoinEvent.ChangeMode(ModesTypes.MENTAL_EXERCISE))
        advance(100)
        assertEquals(ModesTypes.MENTAL_EXERCISE, activity.modesPresenter.currentMode)
        // The mode is stored by its enum name, so it is kept.
        assertEquals(ModesTypes.MENTAL_EXERCISE.name, MainApplication.lastMode)
        sendEvent(CoinEvent.ChangeMode(ModesTypes.OPEN_EXPLORATION))
        advance(100)
        assertEquals(ModesTypes.OPEN_EXPLORATION, activity.modesPresenter.currentMode)
    }

    @Test
    fun modeSettingsPhysicalRowAsksForActivityRecognitionFirst() {
        val activity = MapTestSupport.launchReady(backend)
        sendEvent(CoinEvent.ModesButtonClicked())
        advance(100)
        ShellTestSupport.latestDialog()!!.findViewById<View>(R.id.settings_button)!!.performClick()
        val settings = ShellTestSupport.latestDialog() as ModesSettingsDialog
        settings.binding.physicalExcerciseLayout.performClick()
        advance(100)
        assertArrayEquals(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // The settings dialog hides while permission is asked, and no other dialog replaces it.
        assertTrue(ShellTestSupport.latestDialog() === settings && !settings.isShowing)
    }

    @Test
    fun redeemScreenOpensFromTheBalanceAndLeadsToTheLeaderboardAndMyTopGeomines() {
        ABTest.setupUserGroup() // as LoginActivity does at the start
        // The top geomines view starts at a one-day window.
        MainApplication.myStatsTopGeomineDays = 1
        val activity = MapTestSupport.launchReady(backend)
        MapTestSupport.geomine(activity, backend)
        // a bigger geomine two days ago
        user().geomines.add(System.currentTimeMillis() - 2 * 86_400_000L to 50.0)
        activity.binding.headerCoinLayout.performClick()
        advance(100)
        val redeem = ShellTestSupport.latestDialog() as RedeemDialog
        val list = redeem.findViewById<ListView>(R.id.redeem_options_listview)!!
        waitFor("the redeem list") { list.adapter.count == 2 }
        redeem.findViewById<View>(R.id.leaderboard)!!.performClick()
        advance(100)
        val leaderboard = ShellTestSupport.latestDialog() as LeaderboardDialog
        leaderboard.binding.myStatsButton.performClick()
        advance(100)
        val history = ShellTestSupport.latestDialog() as HistoryDialog
        val top = history.findViewById<ListView>(R.id.top_geomines)!!
        // the last 24 hours hold the one geomine just made; all time puts the bigger one first
        waitFor("today's top geomines") { top.adapter.count == 1 }
        // 10 is the reward of the geomine just made.
        assertEquals(10.0, (top.adapter.getItem(0) as TopGeomine).amount, 0.0)
        history.findViewById<View>(R.id.top_geomine_selection_button)!!.performClick()
        waitFor("all-time top geomines") { top.adapter.count == 2 }
        // All time, the list is sorted by amount, largest first.
        assertEquals(listOf(50.0, 10.0), (0 until 2).map { (top.adapter.getItem(it) as TopGeomine).amount })
    }

    @Test
    fun wheelSpinFoundNotificationOpensThePrizeWheel() {
        // the user last had the app open a day ago
        val uid = FirebaseAuth.getInstance().uid!!
        // A last ring a day back makes the user due for the prize wheel.
        val user = BackendStandIn.User(uid).apply { lastRingEpoch = System.currentTimeMillis() - 86_400_000L }
        backend.users[uid] = user
        val app = RuntimeEnvironment.getApplication()
        // Fires the receiver directly with the prize wheel request code.
        NotificationPublisher().onReceive(app, Intent(app, NotificationPublisher::class.java).putExtra("requestCode", NotificationPublisher.REQUEST_CODE_PRIZE_WHEEL))
        val found = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single { shadowOf(it).contentTitle == "Wheel Spin Found!" }
        // Skips the first-run screens so login goes straight on to the map.
        LocalConfig.isFirstApplicationRun = false
        // Login starts from the notification's own intent, so it carries what that intent holds.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(found.contentIntent).savedIntent).setup().get()
        waitFor("the map") { shadowOf(login).peekNextStartedActivity() != null }
        // The map is built from the intent that login started.
        Robolectric.buildActivity(MainMapActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        waitFor("the wheel") { advance(100); ShellTestSupport.latestDialog() is PrizeWheel }
        // The spin pays between 5 and 40 and uses up the user's spins.
        assertTrue(user.xyoCollected in 5.0..40.0)
        assertEquals(0, user.wheelSpins)
    }

    @Test
    fun deepLinksOpenTheirScreens() {
        // Zero mines needed, so the geodrops link can open its history.
        backend.config.addProperty("minesToUnlockDropAbility", 0)
        val activity = MapTestSupport.launchReady(backend)
        MainApplication.appLinkData = android.net.Uri.parse("coinapp://info/spring-promo")
        activity.checkAppLink()
        advance(100)
        assertTrue(ShellTestSupport.latestDialog() is SettingsDialog)
        assertEquals("spring-promo", MainApplication.latestDeeplinkLastPathSegment)
        // checkAppLink clears the link once it has handled it.
        assertEquals(null, MainApplication.appLinkData)
        // Closed so the next latestDialog is the geodrop one.
        ShellTestSupport.latestDialog()!!.cancel()

        MainApplication.appLinkData = android.net.Uri.parse("https://links.example/geodrops")
        activity.checkAppLink()
        advance(100)
        assertTrue(ShellTestSupport.latestDialog() is network.xyo.coin.drops.GeodropHistoryDialog)
    }

    @Test
    fun launchDialogOpensTheMapScreensDialogs() {
        backend.config.addProperty("minesToUnlockDropAbility", 0)
        backend.config.addProperty("minesToUnlockClaimAbility", 0)
        val activity = MapTestSupport.launchReady(backend)
        // Lets the first refresh ring answer before the dialogs open.
        advance(10_500)
        for ((type, expected) in listOf(
            CoinEvent.DialogType.APP_SETTINGS to SettingsDialog::class.java,
            CoinEvent.DialogType.LEADERBOARD to LeaderboardDialog::class.java,
            CoinEvent.DialogType.NEARBY_USERS to NearbyUsersDialog::class.java,
            CoinEvent.DialogType.GEOCLAIM_HISTORY to network.xyo.coin.claim.ClaimHistoryDialog::class.java,
            CoinEvent.DialogType.GEODROP_HISTORY to network.xyo.coin.drops.GeodropHistoryDialog::class.java,
        )) {
            sendEvent(CoinEvent.LaunchDialog(type))
            advance(100)
            // Alerts of the ring answers may come up meanwhile: the dialog asked for is among those showing.
            val shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
            val opened = shown.firstOrNull { expected.isInstance(it) }
            assertTrue("$type opens ${expected.simpleName}, showing $shown", opened != null)
            // Every showing dialog is closed, so the next pass starts clean.
            shown.forEach { it.cancel() }
            advance(100)
        }
    }
}

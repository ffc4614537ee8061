package network.xyo.coin.surveys

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.SurveyActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SurveysTest {
    class Toggles {
        var count = 0
        @Subscribe fun onToggle(event: CoinEvent.UserToggledSense360) { count++ }
    }

    private val toggles = Toggles()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Each test starts from a reset auth state, signed out.
        FirebaseAuth.reset()
        EventBus.getDefault().register(toggles)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(toggles)
    }

    @Test
    fun surveyPageOpensForTheSignedInUser() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("opinion@example.com", "Secret-123")
        // Clearing the flag first means the assert proves showSurveyPage set it.
        MainApplication.surveyWasOpened = false
        TapResearchManager.showSurveyPage(activity)
        assertTrue(MainApplication.surveyWasOpened)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SurveyActivity::class.java.name, started.component!!.className)

        // Launches the intent the app started, so the page gets the same extras.
        val page = Robolectric.buildActivity(SurveyActivity::class.java, started).setup().get()
        val url = shadowOf(page.findViewById<WebView>(R.id.webview)!!).lastLoadedUrl
        // The URL is the failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.endsWith("extmid=${MainApplication.uid}"))
        page.findViewById<View>(R.id.back_bar)!!.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun locationFeedbackIntroTurnsItOnAndOff() {
        val manager = Sense360Manager()
        manager.showIntro(activity)
        // The right button on the first intro turns it on; the left button on the extra intro
        // turns it off. Each toggle posts one event, giving a count of 2.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.intro_button_right)!!.performClick()
        assertFalse(MainApplication.getSense360Disabled())
        manager.showExtraActiviesIntro(activity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.intro_button_left)!!.performClick()
        assertTrue(MainApplication.getSense360Disabled())
        assertEquals(2, toggles.count)

        // A start happens once per toggle.
        manager.startSense360(activity, true)
        assertTrue(manager.started)
        // A second call in the same state leaves `started` unchanged.
        manager.startSense360(activity, false)
        assertTrue(manager.started)
        // Clearing the called flag lets the next start run again, and with false it leaves
        // `started` false.
        manager.setCalledStartSense360(false)
        manager.startSense360(activity, false)
        assertFalse(manager.started)
    }
}

package network.xyo.coin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.ShellTestSupport.clickInLatestDialog
import network.xyo.coin.ShellTestSupport.latestDialogTexts
import network.xyo.coin.ShellTestSupport.startBackend
import network.xyo.coin.ShellTestSupport.waitFor
import network.xyo.coin.databinding.ActivityLoginBinding
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = startBackend()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun binding(activity: LoginActivity): ActivityLoginBinding {
        // The binding is private and read by reflection, so this name must match the field.
        val field = LoginActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }
        return field.get(activity) as ActivityLoginBinding
    }

    /** A returning user (not the first run) in the e-mail sign-in test group, at the e-mail screen. */
    private fun emailScreen(): Pair<ActivityController<LoginActivity>, ActivityLoginBinding> {
        // Group 90 with the loginAb test puts the returning user on the e-mail screen.
        LocalConfig.isFirstApplicationRun = false
        MainApplication.userGroup = "90"
        MainApplication.activeForTest = "loginAb"
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val b = binding(controller.get())
        waitFor("e-mail screen") { b.enterEmailLayout.visibility == View.VISIBLE }
        return controller to b
    }

    private fun submitEmail(b: ActivityLoginBinding, email: String) {
        b.emailAddressInput.setText(email)
        b.nextButton.performClick()
    }

    @Test
    fun remoteConfigBelowTheRequiredVersionStopsAtTheUpdateAlert() {
        // 99 is above the app's version, so the update alert shows.
        backend.config.addProperty("minRequiredVersion", 99)
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        waitFor("update alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("COIN App Update required to continue", shadowOf(alert).message.toString())
        // The remote value is kept as a Long.
        assertEquals(99L, MainApplication.settings.minRequiredVersion)
        assertTrue("getConfigAndroid" in backend.commands)
    }

    @Test
    fun firstRunOnANewDeviceOpensOnboarding() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The remote config must be in before the attribution wait starts.
        waitFor("config") { !MainApplication.settings.needsUpdate() }
        // the attribution wait gives up after about 21 s without attribution data
        repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        waitFor("device check") { "hasDeviceBeenSeenBefore" in backend.commands }
        waitFor("onboarding") { shadowOf(controller.get()).peekNextStartedActivityForResult() != null }
        val started = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(OnboardingActivity::class.java.name, started.intent.component?.className)
        assertEquals(LoginActivity.ACTIVITY_RESULT_ONBOARDING, started.requestCode)
        // A first run leaves the user with a group assigned.
        assertTrue(MainApplication.userGroup != "")
    }

    @Test
    fun signUpAfterTheUserAgreementCreatesTheAccountAndOpensTheMap() {
        val (controller, b) = emailScreen()
        submitEmail(b, "new.user@mail.example")
        waitFor("sign-up screen") { b.signupLayout.visibility == View.VISIBLE }
        b.emailAddressInputSignup.setText("new.user@mail.example")
        b.passwordInputSignup.setText("Secret123")
        b.doneButton.performClick()
        waitFor("user agreement") { "USER AGREEMENT" in latestDialogTexts() }
        // No account exists until the agreement is accepted.
        assertNull(FirebaseAuth.getInstance().currentUser)
        clickInLatestDialog("Continue")
        waitFor("map") { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals("new.user@mail.example", FirebaseAuth.getInstance().currentUser?.email)
        assertEquals(MainMapActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
        // The login screen finishes once the map is started.
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun signInWithAWrongPasswordStaysWithAnErrorThenTheRightOneOpensTheMap() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("known@mail.example", "Right1234")
        FirebaseAuth.getInstance().signOut()
        val (controller, b) = emailScreen()
        submitEmail(b, "known@mail.example")
        waitFor("password screen") { b.enterPasswordLayout.visibility == View.VISIBLE }
        b.passwordInput.setText("wrong-one")
        b.doneButton.performClick()
        // Sign-in waits for Continue in a dialog after Done.
        clickInLatestDialog("Continue")
        waitFor("login error") { "Login Error" in latestDialogTexts() }
        assertNull(FirebaseAuth.getInstance().currentUser)
        // A failed sign-in clears the password field and starts no other screen.
        assertEquals("", b.passwordInput.text.toString())
        assertNull(shadowOf(controller.get()).peekNextStartedActivity())

        clickInLatestDialog("Okay")
        b.passwordInput.setText("Right1234")
        b.doneButton.performClick()
        clickInLatestDialog("Continue")
        waitFor("map") { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertNotNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun outsideTheEmailScreenTestSignUpGoesThroughTheSignInScreenThenTheMap() {
        LocalConfig.isFirstApplicationRun = false
        // Group 10 is outside the e-mail screen test, so sign-up goes through the FirebaseUI
        // sign-in screen.
        MainApplication.userGroup = "10"
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val b = binding(controller.get())
        waitFor("sign-in button") { b.signinEmail.visibility == View.VISIBLE }
        b.signinEmail.performClick()
        val signIn = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(LoginActivity.ACTIVITY_RESULT_SIGN_IN, signIn.requestCode)

        // The sign-in screen is run from a copy of the intent the login screen started.
        val screen = Robolectric.buildActivity(com.firebase.ui.auth.KickoffActivity::class.java, android.content.Intent(signIn.intent)).setup().get()
        screen.email.setText("legacy@mail.example")
        screen.password.setText("Legacy123")
        ShellTestSupport.findText(screen.window.decorView, "Create account")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // The result is fed back, then a pause and resume, as on return from the sign-in screen.
        shadowOf(controller.get()).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        controller.pause().resume()
        waitFor("map") { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(MainMapActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
        assertEquals("legacy@mail.example", FirebaseAuth.getInstance().currentUser?.email)
    }

    @Test
    fun emptyOrMalformedEmailIsRefusedBeforeAnyLookup() {
        val (_, b) = emailScreen()
        // Both an empty and a malformed address must be refused with the same alert.
        submitEmail(b, "")
        waitFor("alert") { "Invalid Email" in latestDialogTexts() }
        clickInLatestDialog("Okay")
        submitEmail(b, "not-an-address")
        waitFor("alert") { "Invalid Email" in latestDialogTexts() }
        // A refused address leaves the e-mail screen up.
        assertEquals(View.VISIBLE, b.enterEmailLayout.visibility)
    }

    @Test
    fun forgotPasswordSendsTheResetMailOnlyForAKnownAccount() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("known@mail.example", "Right1234")
        FirebaseAuth.getInstance().signOut()
        val (_, b) = emailScreen()
        b.emailAddressInput.setText("known@mail.example")
        b.forgotPassword.performClick()
        waitFor("sent") { "Success" in latestDialogTexts() }
        // Exactly one reset mail, to the known address.
        assertEquals(listOf("known@mail.example"), FirebaseAuth.getInstance().sentPasswordResetEmails)

        clickInLatestDialog("Okay")
        b.emailAddressInput.setText("nobody@mail.example")
        b.forgotPassword.performClick()
        waitFor("error") { "Error" in latestDialogTexts() }
        // An unknown address sends no mail, so the count stays at 1.
        assertEquals(1, FirebaseAuth.getInstance().sentPasswordResetEmails.size)
    }

    @Test
    fun aSignedInUserGoesStraightToTheMap() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("known@mail.example", "Right1234")
        // A signed-in user past the first run skips every sign-in screen.
        LocalConfig.isFirstApplicationRun = false
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        waitFor("map") { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(MainMapActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
    }

    @Test
    fun backendMaintenanceOpensTheMaintenanceScreen() {
        backend.maintenance = true
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        waitFor("maintenance screen") { shadowOf(controller.get()).peekNextStartedActivityForResult() != null }
        val started = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(MaintenanceModeActivity::class.java.name, started.intent.component?.className)
        assertEquals(MainApplication.ACTIVITY_RESULT_MAINTENANCE, started.requestCode)

        val maintenance = Robolectric.buildActivity(MaintenanceModeActivity::class.java, started.intent).setup().get()
        maintenance.findViewById<View>(R.id.resume_button)!!.performClick()
        // Resume answers RESULT_OK and closes the maintenance screen.
        assertEquals(Activity.RESULT_OK, shadowOf(maintenance).resultCode)
        assertTrue(maintenance.isFinishing)
    }
}

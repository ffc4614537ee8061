/*
 * Runs the login screen: on every resume it shows a spinner, refreshes remote settings from the
 * backend, enforces the minimum app version, and then chooses the next step from resumeState. That
 * choice leads to the AppsFlyer wait and first-run A/B and onboarding setup, to the FirebaseUI
 * sign-in, to the in-screen email and password flow, or straight to MainMapActivity. Results from
 * activities started for a result set resumeState, which the next onResume acts on. The screen's
 * panels are switched by setScreenState, and the Next, Back and Done buttons dispatch on
 * currentScreenState at the moment they are clicked.
 */
package network.xyo.coin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatDelegate
import com.appsflyer.AppsFlyerLib
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.databinding.ActivityLoginBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.Md5Util
import network.xyo.coin.util.ScreenZoom
import network.xyo.coin.util.UserUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.registerEventListener
import network.xyo.coin.util.unregisterEventListener
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject

class LoginActivity : Activity() {

  ///
  /// variables
  ///

  enum class ResumeState {
      defualt,
      signinOk,
      welcome,
      signinFailed,
      onboarding
  }

  /**
   * Which panel is visible. none hides every panel, and loading shows only the spinner.
   */
  enum class LoginScreenState {
      none,
      loading,
      legacyEmailButton,
      enterEmail,
      signup,
      enterPassword
  }

  companion object {

      /**
       * Request codes passed to startActivityForResult, so that onActivityResult can tell which
       * activity returned.
       */
      val ACTIVITY_RESULT_SIGN_IN = 3
      val ACTIVITY_RESULT_WELCOME = 10
      val ACTIVITY_REQUEST_ENABLE_BT = 11
      val ACTIVITY_RESULT_ONBOARDING = 12
      val ACTIVITY_RESULT_AD_ACTIVITY = 13
      val ACTIVITY_RESULT_SURVEY_ACTIVITY = 14
  }

  private lateinit var binding: ActivityLoginBinding

  /**
   * Not reset after handleResume uses it, so the same outcome is acted on again at the next resume
   * unless the activity has finished.
   */
  var resumeState : ResumeState = ResumeState.defualt
  /**
   * FirebaseUI error code from a failed sign-in. It is 0 when the result carried no response or no
   * error, and it is shown in the retry alert.
   */
  var signInErrorCode = 0
  /**
   * Number of one-second polls already spent waiting for AppsFlyer. checkFirstRun resets it to 0;
   * the onboarding resume path continues from the current value.
   */
  var waitForAppsFlyerCount = 0
  var onboardingTested = false

  var currentScreenState = LoginScreenState.none
  /**
   * Records that the password panel was reached, so that a later return to enterEmail can re-run
   * the email lookup and bring the user back to the password panel.
   */
  var enteringPassword = false

  /**
   * Posts to the main looper, so the polling runnable runs on the UI thread. Keeping one runnable
   * instance lets removeCallbacks cancel exactly the pending poll.
   */
  private val appsFlyerHandler = Handler(Looper.getMainLooper())
  private val appsFlyerRunnable = Runnable { waitForAppsFiler() }

  ///
  /// Activity lifecycle
  ///

  override fun onCreate(savedInstanceState: Bundle?) {
      info("loginActivity onCreate")
      super.onCreate(savedInstanceState)
      binding = ActivityLoginBinding.inflate(layoutInflater)
      setContentView(binding.root)
      // Forces the light theme for the whole app before any UI is shown.
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
      ScreenZoom.overrideScreenZoom(this)

      info("onCreate")

      resumeState = ResumeState.defualt

      binding.signinEmail.setOnClickListener { createAccountLegacy() }
      // Each lambda reads currentScreenState when the button is tapped, not when the listener is
      // set, so one listener serves every panel.
      binding.nextButton.setOnClickListener { handleNextButtonClick(currentScreenState) }
      binding.backButton.setOnClickListener { handleBackButtonClick(currentScreenState) }
      binding.doneButton.setOnClickListener { handleDoneButtonClick(currentScreenState) }

      binding.forgotPassword.setOnClickListener { handleForgotPassword() }

      // Treats the keyboard's Done action on the email field as a tap on Next. Returning true
      // consumes the action; any other action falls through to default handling.
      binding.emailAddressInput.setOnEditorActionListener {textView, n, keyEvent ->
          if (n == EditorInfo.IME_ACTION_DONE) {
              handleNextButtonClick(currentScreenState)
              true
          }
          else {
              false
          }
      }

      // Starts with every panel hidden. onResume switches to the spinner right after.
      setScreenState(LoginScreenState.none)

      info("LoginActivity onCreate calling handleIntent()")
      // Called from onCreate and from onNewIntent, so notification flags and link or NFC data are
      // captured both on a fresh launch and when the running activity receives a new intent.
      handleIntent(intent)
  }

  override fun onStart() {
      info("loginActivity onStart")
      super.onStart()
      // The EventBus subscription is active only between onStart and onStop, so MaintenanceMode
      // events are only received while this screen is visible.
      registerEventListener(this)
  }

  override fun onPause() {
      info("loginActivity onPause")
      super.onPause()
      overridePendingTransition(0, 0)
      BackendManager.backendCancel("LoginActivity")
      // Stops a pending AppsFlyer poll so it cannot fire while paused. onResume restarts the whole
      // chain from loadRemoteConfig anyway.
      appsFlyerHandler.removeCallbacks(appsFlyerRunnable)
  }

  override fun onResume() {
      info("loginActivity onResume")
      super.onResume()
      info("onResume fromOnboarding = " + LocalConfig.fromOnboarding)

      // Every resume, including a return from a child activity, goes through the spinner, the
      // remote config, the version check and then handleResume.
      setScreenState(LoginScreenState.loading)

      loadRemoteConfig()
  }

  override fun onStop() {
      info("loginActivity onStop")
      unregisterEventListener(this)
      super.onStop()
  }

  /**
   * Android delivers this before onResume, so the resumeState set here is what handleResume acts
   * on once the config and version checks finish.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      info("LoginActivity onActivityResult requestCode " + requestCode)
      if (requestCode == ACTIVITY_RESULT_SIGN_IN) {

          if (resultCode == RESULT_OK) {
              info("ACTIVITY_RESULT_SIGN_IN Activity.RESULT_OK")
              resumeState = ResumeState.signinOk
              Lumberjack.logOneTimeEvent(LogType.accountCreateSuccess)
          } else {
              info("ACTIVITY_RESULT_SIGN_IN Failed")
              resumeState = ResumeState.signinFailed
              // Sign in failed, check the error code and handle the error.
              signInErrorCode = IdpResponse.fromResultIntent(data)?.error?.errorCode
                      ?: 0
          }
      } else if (requestCode == ACTIVITY_RESULT_WELCOME) {
          info("ACTIVITY_RESULT_WELCOME")
          resumeState = ResumeState.welcome
      } else if (requestCode == ACTIVITY_RESULT_ONBOARDING) {
          info("ACTIVITY_RESULT_ONBOARDING")
          resumeState = ResumeState.onboarding
      }
      else if (requestCode == ACTIVITY_REQUEST_ENABLE_BT){
          info("ACTIVITY_REQUEST_ENABLE_BT")
      }
  }

  override fun onNewIntent(intent: Intent) {
      super.onNewIntent(intent)
      info("LoginActivity onNewIntent")
      handleIntent(intent)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)

      info("LoginActivity onRequestPermissionsResult requestCode " + requestCode)
  }

  private fun handleIntent(intent: Intent) {
      val action = intent.action
      var fromNotification = intent.getStringExtra("fromNotification")
      info("LoginActivity handleIntent called action " + intent.action + " data " + intent.data + " fromNotification: " + fromNotification)
      // Reassigned on every intent, so a launch that does not come from the wheel-spin
      // notification sets the flag back to false. A missing title becomes an empty string.
      MainApplication.fromPrizeWheelNotification = fromNotification == "wheelSpin"
      MainApplication.fromPrizeWheelNotificationTitle = intent.getStringExtra("notificationTitle") ?: ""

      if (fromNotification == "reminder") {
          info("opened from reminder notification")
          Lumberjack.log(LogType.appReminderOpenedApp)
      }

      // A view intent stores its URI for later app-link handling. An NFC NDEF intent stores its
      // data instead. Other actions leave both values unchanged.
      if (Intent.ACTION_VIEW == action) {
          MainApplication.appLinkData = intent.data
          info("APPLINK set Uri: " + MainApplication.appLinkData)
      } else if (NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action) {
          info("NfcAdapter.ACTION_NDEF_DISCOVERED " + intent.data)
          MainApplication.ndefData = intent.data
      }
  }

  ///
  /// Resuming
  ///

  fun handleResume() {
      info("onResume resumeState = " + resumeState)

      when (resumeState) {
          ResumeState.signinOk -> start()
          ResumeState.welcome -> start()
          ResumeState.signinFailed -> alert("Sign in failed error " + signInErrorCode + " try again") {
              positiveButton(android.R.string.ok) {
                  launchFirebaseLogin()
              }
          }.show()
          ResumeState.onboarding -> {
              LocalConfig.fromOnboarding = true
              if (LocalConfig.seenOnboarding) {
                  checkUserLogin()
              } else {
                  waitForAppsFiler()
              }

          }
          else ->
          {
              checkFirstRun()
          }
      }
  }

  /**
   * Reached only when no update is required. A required update stops the flow at the alert.
   */
  private fun onAppUpdateCheckComplete() {
      handleResume()
  }

  private fun checkForAppUpdate() {
      val packageManager = this.packageManager
      val packageInfo = packageManager.getPackageInfo(this.packageName, 0)

      // Compares the installed versionCode with the server's minimum. For example, with installed
      // 120 and minimum 125 the user must update. Because the alert cannot be cancelled, both
      // buttons end this activity.
      val localVersionCode = packageInfo.versionCode.toLong()
      var requiredVersionCode = MainApplication.settings.minRequiredVersion

      info("checkForAppUpdate current version: " + localVersionCode + " requiredVersionCode " + requiredVersionCode)

      if (requiredVersionCode > localVersionCode) {
          Lumberjack.log(LogType.checkMinVersionResponseUpdateRequired)
          // Skips the dialog when the activity is already finishing, since the dialog would need a
          // live window.
          if (!isFinishing) {
              alert("COIN App Update required to continue") {
                  positiveButton(android.R.string.ok) {
                      val url = MainApplication.settings.updateUrl
                      val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                      startActivity(i)
                      finish()
                  }
                  isCancelable = false
                  negativeButton(android.R.string.cancel) {
                      finish()
                  }
              }.show()
          }
      } else {
          onAppUpdateCheckComplete()
      }
  }

  /**
   * Assigns an A/B group on first use and records it as an analytics property. A user who is
   * already signed in skips the AppsFlyer wait and goes straight to the login check.
   */
  private fun checkFirstRun() {
      info("checkFirstRun");

      if (!ABTest.isUserGroupSet)
      {
          ABTest.setupUserGroup()
      }

      info("userGroup " + ABTest.userGroup)

      // Checked again after setupUserGroup, so the property is only set once a group actually
      // exists.
      if (ABTest.isUserGroupSet) {
          Lumberjack.setAnalyticsUserProperty("UserGroup", ABTest.userGroup.toString())
      }

      if (FirebaseAuth.getInstance().currentUser != null) {
          info("user already logged in so don't wait for apps flyer")
          checkUserLogin()
      } else {
          waitForAppsFlyerCount = 0
          waitForAppsFiler()
      }
  }

  /**
   * Polls once a second until AppsFlyer reports loaded, or until the counter exceeds 20. Starting
   * from 0, that gives up to 21 waits, about 21 seconds, before continuing regardless. Removing
   * callbacks before posting keeps at most one poll pending.
   */
  private fun waitForAppsFiler() {
      info("waitForAppsFiler")
      if (MainApplication.appsFlyerLoaded || waitForAppsFlyerCount > 20) {
          this.appsFlyerReady()
      } else {
          info("waiting for apps flier count " + waitForAppsFlyerCount);
          waitForAppsFlyerCount++
          appsFlyerHandler.removeCallbacks(appsFlyerRunnable)
          appsFlyerHandler.postDelayed(
              appsFlyerRunnable, 1000
          )
      }
  }

  /**
   * The AppsFlyer UID falls back to an empty string when none is available. On the first
   * application run, this method records the A/B group name, sets up the test and logs first open
   * with the device id. It then either asks the backend about onboarding or goes straight to the
   * login check.
   */
  private fun appsFlyerReady() {
      info("appsFlyerReady")
      MainApplication.appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this) ?: ""

      info("MainApplication.appsflyerId " + MainApplication.appsflyerId)

      info("LocalConfig.isFirstApplicationRun " + LocalConfig.isFirstApplicationRun)
      info("MainApplication.showOnboarding " + MainApplication.showOnboarding)
      info("MainApplication.isFromAd " + MainApplication.isFromAd)
      info("MainApplication.isFromReferral " + MainApplication.isFromReferral)

      if (LocalConfig.isFirstApplicationRun) {
          val userGroup = ABTest.userGroup
          // Groups 1 to 100 fall into four bands of 25. For example, group 60 is "variant" and
          // group 25 is "default". Values above 100 give null, and then no name property is set.
          val groupName = if (userGroup < 26) {
              "default"
          } else if (userGroup < 51) {
              "defaultControl"
          }
          else if (userGroup < 76) {
              "variant"
          }
          else if (userGroup < 101) {
              "variantControl"
          }
          else {
              null
          }

          groupName?.let {
              Lumberjack.setAnalyticsUserProperty("UserGroupName", it)
          }

          ABTest.setupABTest()

          Lumberjack.logOneTimeEvent(LogType.firstOpen, mapOf("deviceId" to MainApplication.deviceId))
      }

      if (LocalConfig.isFirstApplicationRun && MainApplication.showOnboarding) {
          checkIfShouldShowOnboarding()
      } else {
          info("appsFlyerReady onboarding skipped")
          checkUserLogin()
      }
  }

  /**
   * Asks the backend whether this device has been seen before. Onboarding is shown only for an
   * explicit success=true together with seen=false. A network error, a null response, missing
   * fields or seen=true all go to the login check.
   */
  private fun checkIfShouldShowOnboarding() {
      info("checkIfShouldShowOnboarding deviceId " + MainApplication.deviceId)
      var data = JSONObject()
      data.put("command", "hasDeviceBeenSeenBefore")
      data.put("deviceId", MainApplication.deviceId)

      BackendManager.volleyRequest("", "LoginActivityDeviceSeen", data) { err, response ->
          if (err != null) {
              info("checkIfShouldShowOnboarding exception " + err)
              checkUserLogin()
              return@volleyRequest
          }
          info("checkIfShouldShowOnboarding response " + response)

          if (response != null && response.has("success") && response.getBoolean("success") && response.has("seen") && !response.getBoolean("seen")) {
              info("checkIfShouldShowOnboarding seen = false")
              showOnboarding()
          } else {
              info("checkIfShouldShowOnboarding not showing onboarding")
              Lumberjack.logOneTimeEvent(LogType.onboardingDeviceSeenBefore)
              checkUserLogin()
          }
      }
  }

  private fun showOnboarding() {
      info("showOnboarding")

      BackendManager.checkin("IntroShown", true, true)

      // The result returns through onActivityResult as the onboarding state, and handleResume then
      // picks up from there.
      startActivityForResult<OnboardingActivity>(ACTIVITY_RESULT_ONBOARDING)
  }

  private fun checkUserLogin() {
      info("calling checkUserLogin")
      // Both the current user and the uid must be present to count as logged in. Otherwise the
      // sign-in UI is shown.
      if ((FirebaseAuth.getInstance().currentUser != null) && (FirebaseAuth.getInstance().uid != null)) {
          info("=== user already logged in uid = " + MainApplication.uid)
          start()
      }
      else
      {
          info("=== user not logged in uid = " + MainApplication.uid)
          showSignInScreen()
      }
  }

  /**
   * The remote allowLegacyLogin setting takes priority. Without it, only users in the active
   * "loginAb" test get the in-screen email panel, and everyone else gets the legacy path.
   */
  private fun showSignInScreen() {
      if (MainApplication.settings.allowLegacyLogin) {
          legacyLogin()
      }
      else {
          BackendManager.checkin("EmailScreenShown", true, true)
          if (ABTest.isTestActive("loginAb")) {
              setScreenState(LoginScreenState.enterEmail)
          } else {
              legacyLogin()
          }
      }
  }

  private fun legacyLogin() {
      // On the first run, the legacy button is skipped and FirebaseUI opens at once. On later
      // runs, the user sees the button and must tap it.
      if (LocalConfig.isFirstApplicationRun) {
          setScreenState(LoginScreenState.none)
          LocalConfig.fromOnboarding = false
          createAccountLegacy()
      }
      else {
          setScreenState(LoginScreenState.legacyEmailButton)
          Lumberjack.logAppsFlyer(this, LogType.signInScreenShown)
          Lumberjack.log(LogType.signInScreenShown)
      }
  }

  private fun setScreenState(newState: LoginScreenState) {
      info("loginActivity setScreenState " + newState)
      currentScreenState = newState

      // Hides every view first, so each state only needs to turn on its own views.
      binding.loadingLayout.visibility = GONE
      binding.signinEmail.visibility = GONE
      binding.nextButton.visibility = GONE

      binding.bottomButtonsLayout.visibility = GONE
      binding.enterEmailLayout.visibility = GONE
      binding.enterPasswordLayout.visibility = GONE
      binding.signupLayout.visibility = GONE

      when (newState) {
          LoginScreenState.loading -> {
              binding.loadingLayout.visibility = VISIBLE
          }
          LoginScreenState.legacyEmailButton -> {
              binding.signinEmail.visibility = VISIBLE
          }
          LoginScreenState.enterEmail -> {
              Lumberjack.logOneTimeEvent(LogType.initialEmailScreenShown)
              Lumberjack.log(LogType.enterEmailScreenShown)
              binding.enterEmailLayout.visibility = VISIBLE
              binding.nextButton.visibility = VISIBLE

              // Reached with the flag still set when, for example, the user was on the password
              // panel, the app was paused, and the resume chain came back through
              // showSignInScreen. If an email is present, Next runs automatically, and the lookup
              // then restores the password panel. The flag is cleared first so this happens only
              // once.
              if (enteringPassword) {
                  enteringPassword = false
                  val emailAddress = binding.emailAddressInput.text
                  if (!emailAddress.isBlank()) {
                      handleNextButtonClick(LoginScreenState.enterEmail)
                  }
              }
          }
          LoginScreenState.enterPassword -> {
              enteringPassword = true
              Lumberjack.logOneTimeEvent(LogType.initialPasswordScreenShown)
              binding.bottomButtonsLayout.visibility = VISIBLE
              binding.enterPasswordLayout.visibility = VISIBLE
          }
          LoginScreenState.signup -> {
              binding.signupLayout.visibility = VISIBLE
              binding.bottomButtonsLayout.visibility = VISIBLE
          }
          else -> {}
      }
  }

  private fun handleForgotPassword() {
      Lumberjack.log(LogType.requestedPasswordHelp)
      // Spaces are stripped from the email, the same way sign-in and the lookup strip them. The
      // result alert is shown from the task's completion listener.
      val emailAddress = binding.emailAddressInput.text.toString().replace(" ", "")
      FirebaseAuth.getInstance().sendPasswordResetEmail(emailAddress).addOnCompleteListener { task ->
          if (task.isSuccessful) {
              Lumberjack.log(LogType.sentPasswordReset)
              showGenericAlert("Success", "A password reset email was successfully sent. Please check it and follow the instructions.", "Okay")
          } else {
              Lumberjack.log(LogType.failedToSendPasswordReset)
              showGenericAlert("Error", "There was a problem when trying to send a password reset to this email. Please try again later.", "Okay")
          }
      }
  }

  private fun checkIfEmailExists() {
      val emailAddress = binding.emailAddressInput.text.toString().replace(" ", "")

      FirebaseAuth.getInstance().fetchSignInMethodsForEmail(emailAddress)
          .addOnSuccessListener {
              // The existing email-and-password method routes to the password panel. Any other
              // list, including an empty list for an unknown address, routes to sign-up. The !!
              // throws if the result has no methods list.
              val signInMethods = it.signInMethods!!
              info("checkIfEmailExists found signInMethods: " + signInMethods)
              if (signInMethods.contains(EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD)) {
                  setScreenState(LoginScreenState.enterPassword)
              } else {
                  setScreenState(LoginScreenState.signup)
              }
          }
          .addOnFailureListener {
              info("checkIfEmailExists error getting sign in methods: " + it)
              showGenericAlert("Error", "Error verifying email address. Check that the email address entered is a valid email address or try again later.", "Okay")
          }
  }

  /**
   * Clears the backend auth token so that a fresh one is used for the signed-in user. When a uid
   * exists, the uid and an MD5 hash of the email are attached to AppsFlyer, analytics and the
   * pixel tracker. Finishing after starting MainMapActivity keeps Back from returning to login.
   */
  private fun start() {
      BackendManager.clearAuthToken()

      if (FirebaseAuth.getInstance().uid != null) {
          AppsFlyerLib.getInstance().setCustomerUserId(FirebaseAuth.getInstance().uid)

          Lumberjack.setAnalyticsUserProperty("Uid", FirebaseAuth.getInstance().uid ?: "")
          // An exception from hashing or setting the property is only logged, so it does not stop
          // navigation.
          try {
              Lumberjack.setAnalyticsUserProperty("EmailHash", Md5Util.md5Hash(MainApplication.userEmailAddress))
          } catch (e: Exception) {
              info("setAnalyticsUserProperty EmailHash  exception " + e)
              e.printStackTrace()
          }

          Lumberjack.setPixelUid(MainApplication.uid ?: "")
          Lumberjack.setPixelEmailAddress(MainApplication.userEmailAddress)
      }

      Lumberjack.logOneTimeEvent(LogType.initialLegalNoticeAccepted)
      startActivity<MainMapActivity>()
      overridePendingTransition(0, 0)
      finish()
  }

  /**
   * Sign-in has no extra checks and goes straight to the agreement dialog.
   */
  private fun verifyLoginInput() {
      showUserAgreement()
  }

  private fun verifySignupInput() {
      val emailInput = binding.emailAddressInputSignup.text.toString()
      // Compares the raw text of both email fields before spaces are stripped. Any difference
      // stops the flow with an alert.
      if (emailInput != binding.emailAddressInput.text.toString()) {
          this.showGenericAlert("Email Address Error",
              "Please check the email on this screen and the previous screen and make sure they are correct and the same.",
              "Okay")
          return
      }

      val passwordInput = binding.passwordInputSignup.text.toString()
      if (!UserUtil.isPasswordLengthOk(passwordInput)) {
          this.showGenericAlert("Password Length", "Password length must be 6 characters.", "Okay")
          return
      }

      showUserAgreement()
  }

  private fun showUserAgreement() {

      Lumberjack.logOneTimeEvent(LogType.initialLegalNoticeShown)

      val coinDialog = CoinDialog(this)
      coinDialog.setImage(R.drawable.agreement)
      coinDialog.setTitle("USER AGREEMENT")
      coinDialog.setBodyIsHtml(true)
      coinDialog.setBody("By pressing 'Continue' you are agreeing to our Terms & Conditions (<a href=\"https://legal.example/terms\">legal.example/terms</a>) and Privacy Policy<br>(<a href=\"https://legal.example/privacy\">legal.example/privacy</a>).")
      coinDialog.oneButtonGreen("Continue")
      // The dialog only moves forward. Continue is its one button, and it runs the sign-in or
      // sign-up before the dialog closes.
      coinDialog.setClick { _ ->
          handleUserAgreementClicked()
          coinDialog.closeDialog()
      }

      coinDialog.showDialog()
  }

  private fun handleUserAgreementClicked() {
      Lumberjack.logOneTimeEvent(LogType.initialLegalNoticeAccepted)

      if (LocalConfig.isFirstApplicationRun) {
          BackendManager.checkin("LoginRequested", true, true)
      }

      // Dispatches on the panel that was visible when the dialog was accepted. Only the password
      // and sign-up panels lead to an auth call.
      when (currentScreenState) {
          LoginScreenState.enterPassword -> handleSignIn()
          LoginScreenState.signup -> handleSignUp()
          else -> info("handleBackButtonClick unexpected screenState " + currentScreenState)
      }
  }

  private fun handleSignIn() {
      val emailAddress = binding.emailAddressInput.text.toString().replace(" ", "")
      val password = binding.passwordInput.text.toString()

      // The strength flag is stored before the auth attempt, so it is set even if the sign-in
      // fails.
      LocalConfig.hasStrongPassword = UserUtil.isPasswordStrong(password)

      info("handleSignIn email: (" + emailAddress + ")")

      FirebaseAuth
          .getInstance()
          .signInWithEmailAndPassword(emailAddress, password)
          .addOnCompleteListener(this) { task ->
              if (task.isSuccessful) {
                  info("handleSignIn user signed in")
                  start()
              } else {
                  info("handleSignIn didn't work " + task.exception)
                  // On failure the password is cleared, and the flag is set again because the Done
                  // tap cleared it. A later resume then comes back to this panel.
                  binding.passwordInput.setText("")
                  enteringPassword = true

                  showGenericAlert("Login Error", "Error: " + task.exception?.message + " Please try again.", "Okay")
              }
          }
  }

  private fun handleSignUp() {
      Lumberjack.log(LogType.requestedCreateAccount)

      val emailAddressInput = binding.emailAddressInputSignup.text.toString().replace(" ", "")
      val password = binding.passwordInputSignup.text.toString()

      LocalConfig.hasStrongPassword = UserUtil.isPasswordStrong(password)

      info("handleSignUp email: (" + emailAddressInput + ")")

      FirebaseAuth
          .getInstance()
          .createUserWithEmailAndPassword(emailAddressInput, password)
          .addOnCompleteListener(this) { task ->
              if (task.isSuccessful) {
                  Lumberjack.logOneTimeEvent(LogType.accountCreateSuccess)
                  info("handleSignUp user signed up")
                  BackendManager.checkin("AccountCreated", true, true)

                  val name = binding.nameInputSignup.text.toString()
                  if (name.isNotBlank()) {
                      info("updating firebase name $name")
                      val profileUpdates = UserProfileChangeRequest.Builder().setDisplayName(name).build()

                      // The profile update is not awaited, and start() runs immediately after it
                      // is requested.
                      FirebaseAuth.getInstance().currentUser?.updateProfile(profileUpdates)
                  }

                  start()
              } else {
                  info("handleSignUp didn't work " + task.exception)
                  // The whole exception, not only its message, is put into the alert text.
                  this.showGenericAlert("Signup Error", "Error: " + task.exception + " Please try again.", "Okay")
              }
          }
  }

  ///
  /// click handlers
  ///

  fun createAccountLegacy() {
      info("createAccount")
      if (LocalConfig.isFirstApplicationRun) {
          BackendManager.checkin("LoginRequested", true, true)
      }
      Lumberjack.logAppsFlyer(this, LogType.enterEmailScreenShown)
      Lumberjack.logOneTimeEvent(LogType.initialEmailScreenShown)
      Lumberjack.logOneTimeEvent(LogType.initialPasswordScreenShown)
      Lumberjack.logOneTimeEvent(LogType.initialLegalNoticeShown)
      Lumberjack.log(LogType.requestedCreateAccount)
      Lumberjack.log(LogType.enterEmailScreenShown)
      launchFirebaseLogin()
  }

  private fun handleNextButtonClick(screenState: LoginScreenState) {
      info("loginActivity handleNextButtonClick")

      when (screenState) {
          LoginScreenState.enterEmail -> {
              // Format validation only runs when the remote setting is exactly true. A null or
              // false setting skips straight to the lookup.
              if (MainApplication.settings.requireValidEmail == true) {
                  val email = binding.emailAddressInput.text.toString()
                  if (!UserUtil.isValidEmailAddress(email)) {
                      this.showGenericAlert("Invalid Email", "Please enter a valid email address.", "Okay")
                      return
                  }
              }
              checkIfEmailExists()
          }
          else -> info("handleNextButtonClick unexpected screenState " + screenState)
      }
  }

  /**
   * Clears the password flag first, so that returning to the email panel does not trigger an
   * automatic Next.
   */
  private fun handleBackButtonClick(screenState: LoginScreenState) {
      info("loginActivity handleBackButtonClick")
      enteringPassword = false
      when (screenState) {
          LoginScreenState.enterPassword -> setScreenState(LoginScreenState.enterEmail)
          LoginScreenState.signup -> setScreenState(LoginScreenState.enterEmail)
          else -> info("handleBackButtonClick unexpected screenState " + screenState)
      }
  }

  /**
   * Clears the flag before validating. handleSignIn sets it again if the sign-in fails.
   */
  private fun handleDoneButtonClick(screenState: LoginScreenState) {
      info("loginActivity handleDoneButtonClick")
      enteringPassword = false
      when (screenState) {
          LoginScreenState.enterPassword -> verifyLoginInput()
          LoginScreenState.signup -> verifySignupInput()
          else -> info("handleBackButtonClick unexpected screenState " + screenState)
      }
  }

  ///
  /// util
  ///

  fun showGenericAlert(_title: String, _body: String, _button: String) {

      // A one-button dialog whose button only closes it.
      val coinDialog = CoinDialog(this)
      coinDialog.setTitle(_title)
      coinDialog.setBody(_body)
      coinDialog.oneButtonGreen(_button)
      coinDialog.setClick { _ ->
          coinDialog.closeDialog()
      }

      coinDialog.showDialog()
  }

  ///
  /// firebase
  ///

  fun launchFirebaseLogin() {
      // Email is the only sign-in provider offered. The result comes back to onActivityResult
      // under ACTIVITY_RESULT_SIGN_IN.
      val providers = ArrayList<AuthUI.IdpConfig>()
      providers.add(AuthUI.IdpConfig.EmailBuilder().build())

      startActivityForResult(
          AuthUI.getInstance()
              .createSignInIntentBuilder()
              .setIsSmartLockEnabled(false, true)
              .setAvailableProviders(providers)
              .setLogo(R.drawable.coinlogo)
              .setTosAndPrivacyPolicyUrls(
                  this.getString(R.string.terms_url),
                  this.getString(R.string.privacy_url))
              .build(),
          ACTIVITY_RESULT_SIGN_IN)
  }

  ///
  /// config
  ///

  fun loadRemoteConfig() {
      info("loadRemoteConfig")

      // Skips the network entirely when the cached settings do not need an update. On error, the
      // alert cannot be cancelled and its OK retries, so the flow stays here until a load
      // succeeds.
      if (MainApplication.settings.needsUpdate()) {
          info("updating remote config")
          var data = JSONObject()
          data.put("command", "getConfigAndroid")
          data.put("os", "android")

          BackendManager.volleyRequest("", "LoadingRemoteConfig", data) { err, response ->
              if (err != null) {
                  info("loadRemoteConfig exception " + err + " response " + response);
                  Lumberjack.logS(LogType.getConfigResponseFailed)
                  info("ALERT volley error getConfig " + err)

                  if (!isFinishing) {
                      // Any exception thrown while showing the alert is caught and only logged.
                      try {
                          alert("Configuration load error.  Check network connection or try again later") {
                              positiveButton(android.R.string.ok) {
                                  loadRemoteConfig()
                              }
                              isCancelable = false
                          }.show()
                      }
                      catch (e: Exception) {
                          info("start exception " + e)
                      }
                  }
              } else if (response == null || !response.has("minRequiredVersion")) {
                  info("ALERT volley error getConfig response is null")

                  alert("Configuration load error 8.  Check network connection or try again later") {
                      positiveButton(android.R.string.ok) {
                          loadRemoteConfig()
                      }
                      isCancelable = false
                  }.show()
              } else {
                  // Settings are updated before remoteConfigLoaded, so the version check reads the
                  // new minimum and update URL.
                  MainApplication.settings.update(response)
                  remoteConfigLoaded()
              }
          }
      } else {
          info("remote config doesn't need update")
          remoteConfigLoaded()
      }
  }

  /**
   * Initialises the pixel and panel helpers, then runs the version gate that leads on to
   * handleResume.
   */
  fun remoteConfigLoaded() {
      MainApplication.initializeXyPixel()
      MainApplication.initializeXyoPanel()
      checkForAppUpdate()
  }

  @Subscribe
  fun MaintenanceMode(event: CoinEvent.MaintenanceMode) {
      info("LoginActivity got maintence mode event")
      startActivityForResult<MaintenanceModeActivity>(MainApplication.ACTIVITY_RESULT_MAINTENANCE)
  }
}

package network.xyo.coin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.reminders.ReminderPublisher
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.util.ImagePickerUtil
import network.xyo.coin.util.info
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.json.JSONObject

// This excerpt is one section of the MainMapActivity class. It covers remote
// configuration loading, activity result handling, back press handling and
// several event subscribers that drive the map, rewards and mining screens.
// Members used here but declared elsewhere in the class:
//   private fun ringRequest(isMining: Boolean, jsonRequest: JSONObject)
//   private fun getBusinessEntriesPresenter(): BusinessEntriesPresenter
//   private fun isMapboxSearchInitialized(): Boolean
//   val accountPresenter: AccountPresenter
//   val gamesPresenter: GamesPresenter
//   val mapPresenter: MapPresenter
//   val minePresenter: MinePresenter
//   val modesPresenter: ModesPresenter
//   val rewardedScansPresenter: RewardedScansPresenter
//   val rewardedVerificationsPresenter: RewardedVerificationsPresenter
//   fun remoteConfigLoaded()
class MainMapActivity : AppCompatActivity() {

    private var maphashToClear: String = ""
    private lateinit var mapSearchPresenter: SearchViewBottomSheetsMediator

    private lateinit var inbrainManager: InbrainManager

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        info("MainMapActivity onActivityResult requestCode $requestCode resultCode $resultCode")
        if (requestCode == LoginActivity.ACTIVITY_RESULT_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            if (resultCode == Activity.RESULT_OK) {
                Lumberjack.log(LogType.signedIn, mapOf(Pair("info", "success")))
                // On success LoginActivity is restarted and this activity finished, so the
                // signed-in flow starts fresh.
                startActivity<LoginActivity>()
                finish()
            } else {
                // Sign in failed
                val errorCode = response?.error?.errorCode
                // A merge conflict means the signed-in identity already exists, so the failure is
                // resolved by signing into that account with the returned credential instead of
                // alerting the user.
                if (errorCode == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    // The oldUid captured below is the uid before the credential sign-in, so the
                    // success log records which account was replaced.
                    val credential = response?.credentialForLinking
                    val oldUid = MainApplication.uid
                    info("merging account old MainApplication.uid = ${MainApplication.uid}")
                    val auth = FirebaseAuth.getInstance()
                    // The success listener finishes this activity after starting LoginActivity; on
                    // failure only a log line is written and the user stays on this screen with no
                    // dialog.
                    auth.signInWithCredential(credential!!)
                        .addOnSuccessListener {
                            info("merged account old uid $oldUid")
                            startActivity<LoginActivity>()
                            finish()
                        }
                        .addOnFailureListener { exception ->
                            info("merging account failed error $errorCode $exception")
                        }
                } else {
                    Lumberjack.log(LogType.signInFailure, mapOf(Pair("error", errorCode.toString())))
                    alert("Sign in failed error $errorCode try again") {
                        positiveButton(android.R.string.ok, SignInRetry(this@MainMapActivity))
                        negativeButton(android.R.string.cancel, SignInCancel(this@MainMapActivity))
                    }.show()
                }
            }
        } else if (requestCode == LoginActivity.ACTIVITY_RESULT_AD_ACTIVITY) {
            info("returned from AdActivity")
        } else if (requestCode == ImagePickerUtil.ACTIVITY_RESULT_PROFILE_IMAGE_SELECTED) {
            info("returned from profile image selection")
            // Both the result and a non-null image Uri are required before the profile image is
            // verified; a cancelled picker only logs.
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                val imageUri = data.data as Uri
                info("resultCode = ok imageUri: $imageUri")
                accountPresenter.verifyNewProfileImage(imageUri)
            } else {
                info("bad resultCode $resultCode")
            }
        } else if (requestCode == MainApplication.VERIFY_LOCATION_IMAGE_CAPTURE) {
            info("returned from VERIFY_LOCATION_IMAGE_CAPTURE")
            // Passing null signals that the captured image is taken from wherever the capture
            // stored it, not from the intent.
            rewardedVerificationsPresenter.setLocationImage(null)
        } else if (requestCode == MainApplication.BUSINESS_ENTRIES_IMAGE_CAPTURE) {
            getBusinessEntriesPresenter().imageCaptured()
        } else if (requestCode == ReminderPublisher.REQUEST_CODE_APP_REMINDER) {
            Lumberjack.log(LogType.appReminderOpenedApp)
        } else if (requestCode == ReminderPublisher.REQUEST_CODE_GALLEVO_REMINDER) {
            info("opened app from gallevo reminder")
        } else {
            info("activityResult unknown requestCode $requestCode")
        }

    }

    fun loadRemoteConfig() {
        info("loadRemoteConfig")
        if (MainApplication.settings.needsUpdate()) {
            info("updating remote config")
            val getConfigLatLonJsonObject = JSONObject()
            getConfigLatLonJsonObject.put("command", "getConfigAndroid")
            getConfigLatLonJsonObject.put("os", "android")
            // remoteConfigLoaded runs only on a successful response carrying minRequiredVersion,
            // or directly when settings do not need an update.
            BackendManager.volleyRequest("",
                "LoadingRemoteConfig",
                getConfigLatLonJsonObject) { exc, response ->
                if (exc == null) {
                    if (response != null) {
                        // A response lacking minRequiredVersion is treated like a missing
                        // response: settings are not updated and remoteConfigLoaded is not called
                        // until the retry succeeds.
                        if (response.has("minRequiredVersion")) {
                            MainApplication.settings.update(response)
                            remoteConfigLoaded()
                        } else {
                            info("ALERT volley error getConfig response is null")
                            alert("Configuration load error 8.  Check network connection or try again later") {
                                yesButton(ConfigLoadRetryOnNullResponse(this@MainMapActivity))
                            }.show()
                        }
                    } else {
                        info("ALERT volley error getConfig response is null")
                        alert("Configuration load error 8.  Check network connection or try again later") {
                            yesButton(ConfigLoadRetryOnNullResponse(this@MainMapActivity))
                        }.show()
                    }
                } else {
                    Lumberjack.logS(LogType.getConfigResponseFailed)
                    info("ALERT volley error getConfig $exc")
                    // The callback can arrive after the activity has started finishing, so the
                    // dialog is only shown while it is still alive; any exception from showing it
                    // is logged and swallowed.
                    if (!isFinishing) {
                        try {
                            alert("Configuration load error.  Check network connection or try again later") {
                                yesButton(ConfigLoadRetry(this@MainMapActivity))
                            }.show()
                        } catch (exc: Exception) {
                            info("start exception $exc")
                        }
                    }
                }
            }
        } else {
            info("remote config doesn't need update")
            remoteConfigLoaded()
        }
    }

    @Subscribe
    fun onAchievementMintSuccess(event: CoinEvent.AchievementMintSuccess) {
        info("onAchievementMintSuccess achievement: ${event.achievement}")
        // Clearing the pending purchase marker lets another achievement purchase start.
        LocalConfig.purchasingAchievement = ""
        // Subscribers may be called off the main thread, so the toast is posted to the UI thread.
        runOnUiThread {
            Toast.makeText(this, "onAchievementMintSuccess", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        info("MainMapActivity onBackPressed")
        // When the search mediator is not initialized, the back press is consumed and super is
        // never called, so the activity does not close.
        if (isMapboxSearchInitialized()) {
            // super only runs when the search sheets did not handle the press themselves.
            if (mapSearchPresenter.handleOnBackPressed().not()) {
                super.onBackPressed()
            }
        }
    }

    @Subscribe
    fun onCheckForNearbyScanLocations(event: CoinEvent.CheckForNearbyScanLocations) {
        // Nearby scan checks require both the global permission flag and a ready location;
        // otherwise the event is ignored.
        if (MainApplication.isRewardedScansAllowed) {
            if (mapPresenter.locationIsReady()) {
                rewardedScansPresenter.checkForNearbyLocations(event.force)
            }
        }
    }

    @Subscribe
    fun onCheckIfInMarketAdIsReady(event: CoinEvent.CheckIfInMarketAdIsReady) {
        if (MainApplication.isRewardedVisitsAllowed) {
            if (InMarket.isAdReady()) {
                info("INMARKET ad is ready")
                InMarket.checkPreRoll(this)
            }
        }
    }

    @Subscribe
    fun onCheckIfScansAreNearby(event: CoinEvent.CheckIfScansAreNearby) {
        val latitude = mapPresenter.latitude
        val longitude = mapPresenter.longitude
        rewardedScansPresenter.checkIfScansAreNearby(latitude, longitude)
    }

    @Subscribe
    fun onClearHomeBase(event: CoinEvent.ClearHomeBase) {
        mapPresenter.clearHomeBase()
        // After clearing the home base, a non-mining ring request with an empty payload is sent.
        ringRequest(false, JSONObject())
    }

    @Subscribe
    fun onClearMinedMaphashRequest(event: CoinEvent.ClearMinedMaphashRequest) {
        // This logs the stored maphashToClear, while the request passes event.maphash; the two may
        // differ.
        info("onClearMinedMaphashRequest requested to clear maphash $maphashToClear")
        minePresenter.handleClearMaphashRequest(
            this@MainMapActivity, event.maphash, inbrainManager, gamesPresenter, modesPresenter
        )
    }

}

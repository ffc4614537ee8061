/*
 * Wraps the Tapjoy SDK in one object. Every public call except isInitialized returns early when
 * the tapjoyEnabled setting is false. initialize connects once, passing the app's user id as a
 * connect flag and recording it in lastSetUid. Later calls to initialize or setUserId send an id
 * to Tapjoy only when it differs from the recorded one. onStart and onStop forward activity
 * lifecycle to the SDK. showOfferwall either shows the AdGem intro once or requests the offerwall
 * placement, whose listener shows the content as soon as it is ready, while other callbacks only
 * log.
 */
package network.xyo.coin.ads

import android.app.Activity

import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.Tapjoy

import java.util.Hashtable

import network.xyo.coin.MainApplication
import network.xyo.coin.util.info

object TapjoyManager {
    private const val SDK_KEY = "YOUR_TAPJOY_SDK_KEY"

    /**
     * Last user id handed to Tapjoy, through the connect flag or setUserID, and compared against
     * by setUserId to skip repeats. It is updated before the SDK reports success, so a failed set
     * is not retried for the same id.
     */
    private var lastSetUid: String = ""

    /**
     * Replaced by a new placement on each showOfferwall call that reaches the request branch.
     */
    private var offerwallPlacement: TJPlacement? = null

    /**
     * Set-user, connect and video outcomes are only logged, and no retry or state change follows a
     * failure.
     */
    private val tapjoySetUserListener = object : TJSetUserIDListener {
        override fun onSetUserIDSuccess() {
            info("tapjoy onSetUserIDSuccess")
        }

        override fun onSetUserIDFailure(error: String?) {
            info("tapjoy onSetUserIDFailure $error")
        }
    }

    private val tapjoyConnectListener = object : TJConnectListener {
        override fun onConnectSuccess() {
            info("tapjoy init success")
        }

        override fun onConnectFailure() {
            info("tapjoy init failure")
        }
    }

    private val tapjoyVideoListener = object : TJPlacementVideoListener {
        override fun onVideoStart(placement: TJPlacement) {
            info("tapjoy tapjoyVideoListener onVideoStart placement: ${placement.name}")
        }

        override fun onVideoError(placement: TJPlacement, error: String) {
            info("tapjoy tapjoyVideoListener onVideoError placement: ${placement.name} error: $error")
        }

        override fun onVideoComplete(placement: TJPlacement) {
            info("tapjoy tapjoyVideoListener onVideoComplete placement: ${placement.name}")
        }
    }

    private val tapjoyPlacementListener = object : TJPlacementListener {
        // Showing here means requestContent in showOfferwall is enough to open the offerwall, with
        // no separate show call once loading finishes.
        override fun onContentReady(placement: TJPlacement) {
            info("tapjoy tapjoyPlacementListener onContentReady ${placement.name}")
            placement.showContent()
        }

        override fun onClick(p0: TJPlacement?) {
            info("tapjoy tapjoyPlacementListener onClick $p0")
        }

        override fun onPurchaseRequest(p0: TJPlacement?, p1: TJActionRequest?, p2: String?) {
            info("tapjoy tapjoyPlacementListener onPurchaseRequest $p0")
            info("tapjoy tapjoyPlacementListener onPurchaseRequest p1 $p1")
            info("tapjoy tapjoyPlacementListener onPurchaseRequest p2 $p2")
        }

        // Reward and purchase requests are logged only; nothing is credited in this object.
        override fun onRewardRequest(
            p0: TJPlacement?,
            p1: TJActionRequest?,
            p2: String?,
            p3: Int
        ) {
            info("tapjoy tapjoyPlacementListener onRewardRequest p0 $p0")
            info("tapjoy tapjoyPlacementListener onRewardRequest p1 $p1")
            info("tapjoy tapjoyPlacementListener onRewardRequest p2 $p2")
            info("tapjoy tapjoyPlacementListener onRewardRequest p3 $p3")
        }

        override fun onContentShow(p0: TJPlacement?) {
            info("tapjoy tapjoyPlacementListener onContentShow $p0")
        }

        override fun onContentDismiss(p0: TJPlacement?) {
            info("tapjoy tapjoyPlacementListener onContentDismiss $p0")
        }

        // Only reports availability; display happens in onContentReady.
        override fun onRequestSuccess(placement: TJPlacement) {
            info("tapjoy tapjoyPlacementListener onRequestSuccess")
            if(placement.isContentAvailable) {
                info("tapjoy tapjoyPlacementListener content is available")
            } else {
                info("tapjoy tapjoyPlacementListener content NOT available")
            }
        }

        override fun onRequestFailure(p0: TJPlacement?, p1: TJError?) {
            info("tapjoy tapjoyPlacementListener onRequestFailure $p0")
        }
    }

    fun initialize() {
        if (!MainApplication.settings.tapjoyEnabled) {
            info("tapjoy tapjoyEnabled = false")
            return // tapjoy disabled by a setting
        }
        // When already connected, connect is skipped and the current uid goes through setUserId,
        // which drops it if unchanged.
        if (isInitialized()) {
            info("tapjoy already initialized")
            setUserId(MainApplication.uid ?: "")
            return
        }
        info("tapjoy initializing")

        val connectFlags = Hashtable<String, Any?>()
        connectFlags["TJC_OPTION_ENABLE_LOGGING"] = "false"
        // The user id flag is set only when uid is non-null, and lastSetUid records the same value
        // so an identical later setUserId call is skipped.
        MainApplication.uid?.let { connectFlags["TJC_OPTION_USER_ID"] = it }
        lastSetUid = MainApplication.uid ?: ""
        Tapjoy.connect(MainApplication.instance, SDK_KEY, connectFlags, tapjoyConnectListener)
    }

    /**
     * Lifecycle calls are forwarded only while the setting is on.
     */
    fun onStart(activity: Activity) {
        if (!MainApplication.settings.tapjoyEnabled) {
            return // tapjoy disabled by a setting
        }
        Tapjoy.onActivityStart(activity)
    }

    fun onStop(activity: Activity) {
        if (!MainApplication.settings.tapjoyEnabled) {
            return // tapjoy disabled by a setting
        }
        Tapjoy.onActivityStop(activity)
    }

    fun setUserId(uid: String) {
        if (!MainApplication.settings.tapjoyEnabled) {
            return // tapjoy disabled by a setting
        }
        info("tapjoy setUserID $uid")
        // Skips an SDK call when the id matches the last one sent by either path.
        if(uid == lastSetUid) {
            info("tapjoy setUserID $uid was already set")
            return
        }
        lastSetUid = uid
        Tapjoy.setUserID(uid, tapjoySetUserListener)
    }

    fun showOfferwall(activity: Activity) {
        if (!MainApplication.settings.tapjoyEnabled) {
            return // tapjoy disabled by a setting
        }
        // While showAdGemInitialInfo is set, a call shows the AdGem intro and clears the flag
        // instead of opening the offerwall, so the offerwall only opens on a following call.
        if (MainApplication.showAdGemInitialInfo) {
            MainApplication.showAdGemInitialInfo = false // dont show again
            AdGemManager.showAdGemInitialIntro(activity)
        } else {
            val tapjoyOfferwallPlacement = MainApplication.settings.tapjoyOfferwallPlacement
            info("tapjoy showOfferwall $tapjoyOfferwallPlacement isConnected: ${isInitialized()}")
            // The current activity is given to the SDK before the request, and the video listener
            // is attached before requestContent.
            Tapjoy.setActivity(activity)
            offerwallPlacement = Tapjoy.getPlacement(tapjoyOfferwallPlacement, tapjoyPlacementListener)
            offerwallPlacement?.setVideoListener(tapjoyVideoListener)
            offerwallPlacement?.requestContent()
        }
    }

    /**
     * Reports SDK connection state and, unlike the other calls, ignores tapjoyEnabled.
     */
    fun isInitialized(): Boolean {
        return Tapjoy.isConnected()
    }
}

package network.xyo.coin.surveys

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.inbrain.sdk.InBrain
import com.inbrain.sdk.callback.GetNativeSurveysCallback
import com.inbrain.sdk.callback.InBrainCallback
import com.inbrain.sdk.callback.StartSurveysCallback
import com.inbrain.sdk.model.Survey
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.databinding.IntroSurveyBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * Rewarded surveys through the inBrain SDK. Completed surveys are credited by the backend, so the
 * app only keeps the list of offered (pending) surveys and the queue badge.
 */
class InbrainManager {
    /**
     * Each fetch replaces this list whole, without merging, and its size is the badge count.
     */
    private val pendingSurveys = ArrayList<Survey>()
    /**
     * Held from initalize to removeCallback, so closing surveys can fetch the queue again.
     */
    private var surveyActivity: Activity? = null

    val pendingSurveyCount: Int
        get() = pendingSurveys.size

    private val callback = object : InBrainCallback {
        override fun surveysClosed(byWebView: Boolean) {
            info("inbrain surveysClosed byWebView $byWebView")
            // Fetched with force, so the badge gets a fresh count even while a list is held.
            surveyActivity?.let { checkSurveyQueue(it, true) }
        }
    }

    fun initalize(activity: Activity, uid: String) {
        surveyActivity = activity
        InBrain.getInstance().setInBrain(activity.applicationContext, CLIENT_ID, CLIENT_SECRET, true, uid)
    }

    fun setCallback() {
        InBrain.getInstance().addCallback(callback)
    }

    fun removeCallback() {
        InBrain.getInstance().removeCallback(callback)
        surveyActivity = null
    }

    /**
     * Fetches the offered surveys and shows their number on the survey badge. Without force the
     * list is only fetched when none is held.
     */
    fun checkSurveyQueue(activity: Activity, force: Boolean) {
        // Without force and with a list held, the badge is redrawn from it and nothing is fetched.
        // An empty list always leads to a fetch.
        if (!force && pendingSurveys.isNotEmpty()) {
            updateSurveyQueueNotification(activity, pendingSurveys.size)
            return
        }
        InBrain.getInstance().getNativeSurveys(object : GetNativeSurveysCallback {
            override fun nativeSurveysReceived(surveys: List<Survey>) {
                info("inbrain nativeSurveysReceived ${surveys.size}")
                pendingSurveys.clear()
                pendingSurveys.addAll(surveys)
                // The badge is a view, so its update is moved to the UI thread.
                activity.runOnUiThread { updateSurveyQueueNotification(activity, pendingSurveys.size) }
            }
        })
    }

    fun updateSurveyQueueNotification(activity: Activity, count: Int) {
        // The count is stored on every screen, but only MainMapActivity has the badge to show.
        MainApplication.rewardedSurveysQueue = count
        if (activity is MainMapActivity) {
            activity.binding.surveyQueueLayout.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * True whenever at least one offered survey is held.
     */
    fun onlyIntroSurveyIsReady(): Boolean = pendingSurveys.isNotEmpty()

    /**
     * Throws IndexOutOfBoundsException unless index is in 0 until pendingSurveyCount.
     */
    fun getPendingSurvey(index: Int): Survey = pendingSurveys[index]

    fun showSurveyIntro(activity: MainMapActivity) {
        if (activity.isFinishing) return
        val binding = IntroSurveyBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so only Later or Start closes it.
        dialog.setCancelable(false)
        binding.text1.text = "Earn COIN by sharing your opinion. Surveys take a few minutes and pay out once they are completed."
        binding.buttonLater.setOnClickListener { onFirstDialogButtonClick(dialog, it) }
        binding.buttonStart.setOnClickListener { onSurveyDialogButtonClicked(this, activity, dialog, it) }
        dialog.show()
    }

    fun showSurvey(activity: Activity) {
        InBrain.getInstance().showSurveys(activity, startCallback(activity))
    }

    fun startSurvey(activity: Activity, surveyId: String) {
        InBrain.getInstance().showNativeSurvey(activity, surveyId, startCallback(activity))
    }

    fun showSurveyExitInfo(activity: Activity) {
        sendEvent(CoinEvent.GenericAlert("SURVEYS", "Rewards for completed surveys can take a few minutes to arrive. Surveys that end early do not pay out.", "Okay", 0))
    }

    private fun startCallback(activity: Activity) = object : StartSurveysCallback {
        override fun onSuccess() {
            // Marks a survey as opened. A failed start leaves the mark unchanged.
            MainApplication.surveyWasOpened = true
        }

        override fun onFail(message: String) {
            info("inbrain start failed $message")
            // The alert is sent from the UI thread.
            activity.runOnUiThread {
                sendEvent(CoinEvent.GenericAlert("NOTICE", "No surveys are available right now. Try again later.", "Okay", 0))
            }
        }
    }

    companion object {
        private const val CLIENT_ID = "YOUR_INBRAIN_CLIENT_ID"
        private const val CLIENT_SECRET = "YOUR_INBRAIN_CLIENT_SECRET"

        /** The survey intro's Later; the second and third close a survey dialog the same way. */
        @JvmStatic
        fun onFirstDialogButtonClick(dialog: Dialog, view: View) = dialog.cancel()

        @JvmStatic
        fun onSecondDialogButtonClick(dialog: Dialog, view: View) = dialog.cancel()

        @JvmStatic
        fun onThirdDialogButtonClick(dialog: Dialog, view: View) = dialog.cancel()

        /** The survey intro's Start: the surveys open. */
        @JvmStatic
        fun onSurveyDialogButtonClicked(manager: InbrainManager, activity: MainMapActivity, dialog: Dialog, view: View) {
            // The intro closes before the surveys open.
            dialog.cancel()
            manager.showSurvey(activity)
        }
    }
}

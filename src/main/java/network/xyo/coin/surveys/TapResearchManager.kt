package network.xyo.coin.surveys

import android.app.Activity
import android.app.Application
import android.content.Intent
import network.xyo.coin.MainApplication
import network.xyo.coin.SurveyActivity
import network.xyo.coin.util.info

/**
 * The survey page (SurveyActivity, a web page keyed by the user's uid). A request made before the
 * manager has an application and a uid is kept and served once both are there.
 */
object TapResearchManager {
    private var application: Application? = null
    private var uid: String = ""
    /**
     * Set when a request comes before the manager is ready, and cleared once that request is
     * served.
     */
    private var showWhenInitialized = false

    fun initialize(app: Application) {
        application = app
        showPending()
    }

    fun setUid(newUid: String) {
        uid = newUid
        showPending()
    }

    /**
     * The allowTapResearch setting must also be on. While it is off, showSurvey drops requests and
     * showSurveyWhenInitialized keeps them.
     */
    private fun isInitialized() = application != null && uid != "" && MainApplication.settings.allowTapResearch

    fun showSurveyPage(activity: Activity) {
        MainApplication.surveyWasOpened = true
        activity.startActivity(Intent(activity, SurveyActivity::class.java))
    }

    fun showSurvey() {
        // Without an application nothing is started, and the request is not kept.
        val app = application ?: return
        if (!isInitialized()) {
            info("survey page not available")
            return
        }
        MainApplication.surveyWasOpened = true
        // Started from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is needed.
        app.startActivity(Intent(app, SurveyActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun showSurveyWhenInitialized() {
        if (isInitialized()) {
            showSurvey()
        } else {
            showWhenInitialized = true
        }
    }

    private fun showPending() {
        if (showWhenInitialized && isInitialized()) {
            // Cleared before showing, so a pending request is served only once.
            showWhenInitialized = false
            showSurvey()
        }
    }
}

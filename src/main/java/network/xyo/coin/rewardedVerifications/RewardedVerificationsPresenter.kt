/*
 * Decides when to show the rewarded-verification prompts, using app-wide state held in
 * MainApplication, a backend request and an optional attached view. A nearby check first requires
 * approval and a throttle interval to have passed. It then sends the last known GPS fix to the
 * backend, and its callback turns the reply into a queue badge count of 0 or 1 and shows or hides
 * the venue bar. Reminder alerts use a similar throttle based on a stored timestamp, which the
 * intro resets. Every view call uses a safe call, so nothing is shown until attachView has been
 * called.
 */
package network.xyo.coin.rewardedVerifications

import android.app.Activity
import android.graphics.Bitmap
import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import org.json.JSONObject

class RewardedVerificationsPresenter(private var model: RewardedVerificationsModel, private val activity: Activity) {
    /**
     * Set through attachView; while it is null, every UI update from this presenter is silently
     * dropped.
     */
    var view: RewardedVerificationsView? = null
    /**
     * Epoch millis of the last check that got past the throttle; starting at 0 lets the first
     * unforced call through.
     */
    private var lastNearbyCheck: Long = 0

    var venueNearbyBarDisabled = false


    fun checkIfVerificationsNearby(force: Boolean = false) {
        // The badge is cleared, but lastNearbyCheck is left alone, so the first call after
        // approval is not throttled.
        if (!MainApplication.isRewardedVerificationsApproved) {
            view?.updateRewardedVerificationsQueueNotification(0)
            return
        }
        // Unless forced, skip the check while the configured interval has not passed yet
        if (!force && (lastNearbyCheck + (MainApplication.settings.rewardedVerificationIntervalSeconds * 1000) > System.currentTimeMillis())) {
            return
        }
        // The timestamp is set before the request is sent, so a failed request still waits a full
        // interval; for example, with a 60 s interval and a check at 1,000,000 ms, unforced calls
        // return early until 1,060,000 ms.
        lastNearbyCheck = System.currentTimeMillis()
        // Uses the cached coordinates from MainApplication, with no new location fix.
        val latitude = MainApplication.lastGPSLatitude
        val longitude = MainApplication.lastGPSLongitude
        checkIfVerificationsNearbyWithLatLon(latitude, longitude)
    }

    fun checkIfVerificationsNearbyWithLatLon(latitude: Double, longitude: Double) {
        val params = JSONObject()
        params.put("command", "isVerificationNearby").put("os", "android")
        params.put("latitude", latitude)
        params.put("longitude", longitude)

        info("checkIfVerificationsNearbyWithLatLon https://venues-api.example/nearby?latitude=$latitude&longitude=$longitude&distance=40000")
        // On a transport error only a log line is written, and the badge and bar keep their
        // previous state.
        BackendManager.backendRequest("isVerificationNearby", params) { e, response ->
            if (e != null) {
                info("isVerificationNearby exception ${e.message}")
            } else {
                info("isVerificationNearby response ${response?.toString()}")
                try {
                    if (response != null && response.has("result") && !response.isNull("result")) {
                        // A non-numeric result makes getLong throw, which the catch below handles
                        // by clearing the badge and bar.
                        if ((response.getLong("result") > 0)) {
                            val totalPotentialReward: Long = response.optLong("totalPotentialReward", 0)
                            val validateReward: Long = response.optLong("validateReward", 0)
                            // Both rewards must be positive; a missing field defaults to 0, which
                            // hides the bar.
                            if (totalPotentialReward > 0 && validateReward > 0) {
                                Lumberjack.logOneTimeEvent(LogType.rewardedVerificationsNearby)
                                view?.updateRewardedVerificationsQueueNotification(1)
                                view?.showVenueNearbyBar(totalPotentialReward, validateReward)
                            } else {
                                info("totalPotentialReward is <= 0")
                                view?.updateRewardedVerificationsQueueNotification(0)
                                view?.hideVenueNearbyBar()
                            }
                        } else {
                            view?.updateRewardedVerificationsQueueNotification(0)
                            view?.hideVenueNearbyBar()
                        }
                    } else {
                        view?.updateRewardedVerificationsQueueNotification(0)
                        view?.hideVenueNearbyBar()
                    }
                } catch (ex1: Exception) {
                    info("isVerificationNearby exception ${ex1.message}")
                    view?.updateRewardedVerificationsQueueNotification(0)
                    view?.hideVenueNearbyBar()
                }
            }
        }
    }

    fun disableVenueNearbyBar() {
        Lumberjack.log(LogType.rewardedVerificationsBarClosed)
        // Only sets the flag and hides the bar; this presenter does not check the flag before
        // showing the bar again.
        venueNearbyBarDisabled = true
        view?.hideVenueNearbyBar()
    }

    fun showRewardedVerificationsDialog() {
        Lumberjack.log(LogType.requestedRewardedVerificationsScreen)
        view?.showRewardedVerificationsDialog()
    }

    fun showReminderAlert() {
        if (!MainApplication.showVerificationReminders) {
            info("TOO SOON FOR VERIFICATION REMINDER HASNT SEEN INTRO")
            return
        }

        val currentTime = System.currentTimeMillis()
        // The interval in hours is converted to millis; for example, 24 hours gives 86,400,000 ms.
        if (MainApplication.lastVerificationReminderTime +
            ((MainApplication.settings.rewardedVerificationReminderHoursInterval * 3600) * 1000) > currentTime) {
            info("TOO SOON FOR VERIFICATION REMINDER")
            return
        }

        // The time is stored before the view call, so a call made while no view is attached still
        // starts a new interval.
        MainApplication.lastVerificationReminderTime = currentTime

        view?.showVerificationReminderAlert()
    }

    fun showVerificationsIntro() {
        // Stamping the time here means the first reminder comes at least one interval after the
        // intro, and setting the flag passes the first check in showReminderAlert.
        MainApplication.lastVerificationReminderTime = System.currentTimeMillis()
        MainApplication.showVerificationReminders = true
        view?.showVerificationsIntro()
    }

    /**
     * The map's queue badge of venues nearby to verify.
     */
    fun rewardedVerificationsQueue() {
        showRewardedVerificationsDialog()
    }

    fun updateRewardedVerificationsList() {
        view?.updateRewardedVerificationsList()
    }

    fun setLocationImage(imageBitmap: Bitmap?) {
        view?.setLocationImage(imageBitmap)
    }

    fun reportClosed(reason: String, locationId: String) {
        view?.reportClosed(reason, locationId)
    }

    fun onResume() {

    }

    fun onPause() {

    }

    fun attachView(view: RewardedVerificationsView) {
        this.view = view
    }

}

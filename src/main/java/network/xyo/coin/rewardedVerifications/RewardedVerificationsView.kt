/*
 * Drives the map screen's rewarded-verification UI: a lazily created list dialog, a nearby-venue
 * bar, two intro-style dialogs, and a queue indicator. The venue bar and the reminder each send a
 * getNearbyVenues request carrying the last GPS fix to BackendManager, and do their work inside
 * the callback. The list dialog is created on its first show and reused after that. reportClosed,
 * setLocationImage and updateRewardedVerificationsList pass straight through to that dialog, so
 * showRewardedVerificationsDialog must have run before any of them. Until then the lateinit field
 * is unset, and Kotlin throws UninitializedPropertyAccessException on access.
 */
package network.xyo.coin.rewardedVerifications

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.DistanceUtil
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class RewardedVerificationsView(private val activity: MainMapActivity, private val presenter: RewardedVerificationsPresenter) {
    /**
     * Returns false instead of reading the lateinit field before the dialog exists, so callers can
     * check it at any time.
     */
    val isRewardedVerificationsDialogOpen: Boolean get() {
        if (!::rewardedVerificationsDialog.isInitialized)
            return false
        return rewardedVerificationsDialog.isShowing
    }

    private lateinit var rewardedVerificationsDialog: RewardedVerificationsDialog

    init {
        // Passing 0 stores zero in MainApplication.rewardedVerificationsQueue and posts a UI
        // update that hides the indicator, because 0 fails the queue > 0 check; the bar also
        // starts hidden until a request shows it.
        updateRewardedVerificationsQueueNotification(0)
        hideVenueNearbyBar()
    }

    fun showRewardedVerificationsDialog() {
        // Only the first call builds the dialog; later calls show the same instance again, keeping
        // whatever state it holds.
        if (!::rewardedVerificationsDialog.isInitialized) {
            rewardedVerificationsDialog = RewardedVerificationsDialog(activity, presenter)
        }
        rewardedVerificationsDialog.show()
    }

    /**
     * totalPotentialReward is not read here. The amount shown is validateReward times the server's
     * total count, e.g. 3 venues nearby with validateReward 50 shows "150 COIN".
     */
    fun showVenueNearbyBar(totalPotentialReward: Long, validateReward: Long) {
        info("calling showVenueNearbyBar")
        // A verifyBarMeters of zero turns the bar off, as does the presenter's flag; both hide it
        // before returning, so a bar that was already visible does not linger.
        if (MainApplication.settings.verifyBarMeters == 0L) {
            info( "MainApplication.settings.verifyBarMeters == 0")
            hideVenueNearbyBar()
            return
        }
        if (presenter.venueNearbyBarDisabled) {
            info( "venueNearbyBarDisabled")
            hideVenueNearbyBar()
            return
        }
        // Captured before the request so that the shown event is logged only when the bar goes
        // from hidden to visible, not on every refresh.
        val venueNearbyWasShown = activity.binding.venueNearbyBar.visibility == View.VISIBLE
        val requestBody = JSONObject()
        requestBody.put("command", "getNearbyVenues")
        requestBody.put("latitude", MainApplication.lastGPSLatitude)
        requestBody.put("longitude", MainApplication.lastGPSLongitude)

        BackendManager.backendRequest("getNearbyVenuesNotifyBar", requestBody) { exception, response ->
            hideVenueNearbyBar()
            // The callback hides the bar first, so every path that ends without reaching the
            // visibility line leaves it hidden: a failed request, a zero total, an empty list, a
            // venue too far away, or an exception.
            if (exception == null && response != null && response.has("success") && response.getBoolean("success")) {
                try {
                    info( "showVenueNearbyBar response")
                    // If data or getNearbyVenues is missing, the null result throws here; the
                    // catch below logs it. A missing total reads as 0.
                    val totalNearby = response.optJSONObject("data").optJSONObject("getNearbyVenues").optInt("total")
                    val bountyDisplay = FormattingUtil.format(totalNearby * validateReward, 0)
                    val venues = response.optJSONObject("data").optJSONObject("getNearbyVenues").optJSONArray("data")

                    info( "showVenueNearbyBar amount $bountyDisplay totalNearby $totalNearby MainApplication.settings.verifyBounty ${MainApplication.settings.verifyBounty}")
                    if (totalNearby > 0) {
                        if (venues != null && venues.length() > 0) {
                            // Only the first array entry is measured; getDouble throws if it lacks
                            // latitude or longitude.
                            val venue = venues.get(0) as JSONObject
                            val lat = venue.getDouble("latitude")
                            val lng = venue.getDouble("longitude")
                            val distance = DistanceUtil.getDistance(lat, lng, MainApplication.lastGPSLatitude, MainApplication.lastGPSLongitude)
                            // Both sides of this check are in meters; returning leaves the bar
                            // hidden.
                            if (distance > MainApplication.settings.verifyBarMeters) {
                                // distance is too far
                                return@backendRequest
                            }
                            val distanceMiles = DistanceUtil.metersToMiles(distance)
                            val dist = FormattingUtil.formatDropDotZero(distanceMiles, 1)
                            // Uses the singular wording only when the formatted text is exactly
                            // "1"; any other text, such as "0.4", gets "miles away".
                            val distanceDisplay = if (dist == "1") "1 mile away" else "$dist miles away"
                            activity.binding.venueNearbyBar.visibility = View.VISIBLE
                            activity.binding.venueNearbyBarAmount.text = "$bountyDisplay COIN"
                            activity.binding.venueNearbyBarDistance.text = distanceDisplay

                            if (!venueNearbyWasShown) {
                                Lumberjack.log(LogType.rewardedVerificationsBarShown)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    info("showVerificationReminderAlert exception $ex")
                }
            } else {
                info( "showVenueNearbyBar error processing response $response exception $exception")
            }
        }
    }

    /**
     * Fetches the same nearby-venue count under a separate request tag, then hands it to
     * showVerificationReminderAlert2, which decides whether to show anything.
     */
    fun showVerificationReminderAlert() {
        val requestBody = JSONObject()
        requestBody.put("command", "getNearbyVenues")
        requestBody.put("latitude", MainApplication.lastGPSLatitude)
        requestBody.put("longitude", MainApplication.lastGPSLongitude)

        BackendManager.backendRequest("getNearbyVenuesReminder", requestBody) { exception, response ->
            if (exception == null && response != null && response.has("success") && response.getBoolean("success")) {
                try {
                    val totalNearby = response.optJSONObject("data").optJSONObject("getNearbyVenues").optInt("total")
                    showVerificationReminderAlert2(totalNearby)
                } catch (ex: Exception) {
                    info("showVerificationReminderAlert exception $ex")
                }
            } else {
                info( "error processing response $response exception $exception")
            }
        }
    }

    fun showVerificationReminderAlert2(totalNearby: Int) {
        // Skips creating a dialog on an activity that is shutting down.
        if (activity.isFinishing) {
            return
        }
        // Below two venues nothing is shown: a total of 1 returns here, while a total of 3 goes
        // on.
        if (totalNearby < 2) {
            info("showVerificationReminderAlert2 totalNearby = $totalNearby")
            return
        }
        Lumberjack.log(LogType.rewardedVerificationsReminderAlertShown)
        // Uses verifyBounty rather than the bar's validateReward, e.g. 3 venues at a bounty of 100
        // gives "300".
        val earnAmount = FormattingUtil.format(MainApplication.settings.verifyBounty * totalNearby, 0)

        val thisDialog: Dialog
        val dialogBinding = IntroGenericBinding.inflate(activity.layoutInflater)
        thisDialog = Dialog(activity)
        thisDialog.setContentView(dialogBinding.root)
        thisDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back and outside taps do nothing, so only the two buttons close the dialog, and both
        // handlers cancel it.
        thisDialog.setCancelable(false)

        dialogBinding.introImage.setImageResource(R.drawable.verifications_circle)
        dialogBinding.introTitle.text = "Business Verifications"
        dialogBinding.introText.text =
                "There are $totalNearby" + " businesses nearby that you can verify to earn up to " + earnAmount + " COIN. This is first come first serve, so don't wait on this opportunity!"
        dialogBinding.introButtonLeft.visibility = View.VISIBLE
        dialogBinding.introButtonLeft.text = "Not Now"
        // The lambda captures thisDialog so the handler cancels this particular instance.
        dialogBinding.introButtonLeft.setOnClickListener { v -> onReminderNotNowClick(thisDialog, v) }
        dialogBinding.introButtonRight.visibility = View.VISIBLE
        dialogBinding.introButtonRight.text = "Earn COIN"
        dialogBinding.introButtonRight.setOnClickListener { v -> onReminderEarnClick(thisDialog, v) }

        thisDialog.show()
    }

    private fun onReminderNotNowClick(dialog: Dialog, v: View) {
        dialog.cancel()
    }

    private fun onReminderEarnClick(dialog: Dialog, v: View) {
        // Requests the rewarded-verifications dialog through the event bus instead of opening it
        // directly, then closes the reminder.
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_VERIFICATIONS))
        dialog.cancel()
    }

    /**
     * Same layout and buttons as the reminder, but with fixed text and no dependence on the venue
     * count.
     */
    fun showVerificationsIntro() {
        if (activity.isFinishing) {
            return
        }
        val thisDialog: Dialog
        val dialogBinding = IntroGenericBinding.inflate(activity.layoutInflater)
        thisDialog = Dialog(activity)
        thisDialog.setContentView(dialogBinding.root)
        thisDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        thisDialog.setCancelable(false)

        dialogBinding.introImage.setImageResource(R.drawable.verifications_circle)
        dialogBinding.introTitle.text = "Business Verifications"
        dialogBinding.introText.text =
                "You have the potential of earning large amounts of COIN for simply verifying data about nearby places. We are only allowing a limited number of rewarded verifications for each place, so take advantage of this opportunity soon!"
        dialogBinding.introButtonLeft.visibility = View.VISIBLE
        dialogBinding.introButtonLeft.text = "Not Now"
        dialogBinding.introButtonLeft.setOnClickListener { v -> onIntroNotNowClick(thisDialog, v) }
        dialogBinding.introButtonRight.visibility = View.VISIBLE
        dialogBinding.introButtonRight.text = "Learn More"
        dialogBinding.introButtonRight.setOnClickListener { v -> onLearnMoreClick(thisDialog, v) }

        thisDialog.show()
    }

    private fun onIntroNotNowClick(dialog: Dialog, v: View) {
        dialog.cancel()
    }

    private fun onLearnMoreClick(dialog: Dialog, v: View) {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_VERIFICATIONS))
        dialog.cancel()
    }

    /**
     * The count is stored globally even while the activity is finishing; only the view update is
     * skipped. runOnUiThread lets background callers use this method.
     */
    fun updateRewardedVerificationsQueueNotification(queue: Int) {
        MainApplication.rewardedVerificationsQueue = queue
        if (activity.isFinishing) {
            return
        }
        activity.runOnUiThread {
            updateQueueNotificationOnUi(this, queue)
        }
    }

    private fun updateQueueNotificationOnUi(view: RewardedVerificationsView, queue: Int) {
        // When the indicator setting is off, the layout is hidden and an
        // UpdateRewardedTasksNotification event is sent instead, so the rewarded tasks indicator
        // refreshes.
        if (!MainApplication.settings.allowRewardedVerificationsIndicator) {
            view.activity.binding.rewardedVerificationsQueueLayout.visibility = View.GONE

            // Let the rewarded tasks indicator update itself.
            sendEvent(CoinEvent.UpdateRewardedTasksNotification())
            return
        }
        // Shown only for a positive queue and an approved user, and it displays "+" rather than
        // the count.
        if (queue > 0 && MainApplication.isRewardedVerificationsApproved) {
            view.activity.binding.rewardedVerificationsQueueLayout.visibility = View.VISIBLE
            view.activity.binding.rewardedVerificationsQueueNumber.text = "+"
        } else {
            view.activity.binding.rewardedVerificationsQueueLayout.visibility = View.GONE
        }
    }

    fun hideVenueNearbyBar() {
        activity.binding.venueNearbyBar.visibility = View.GONE
    }

    fun reportClosed(reason: String, locationId: String) {
        // Relies on the dialog having been created by showRewardedVerificationsDialog, as do the
        // next two forwards.
        rewardedVerificationsDialog.reportClosed(reason, locationId)
    }

    fun setLocationImage(imageBitmap: Bitmap?) {
        rewardedVerificationsDialog.setLocationImage(imageBitmap)
    }

    fun updateRewardedVerificationsList() {
        rewardedVerificationsDialog.updateList()
    }
}

package network.xyo.coin.gallevo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertGenericTwoButtonWhiteBinding
import network.xyo.coin.databinding.DialogDrivingAnalysisBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * Class for the Driving Analysis dialog
 */
class DrivingAnalysisDialog(private val activity: Activity) : Dialog(activity) {
    /**
     * -1.0 means "no rating yet". updateValues shows "N/A" and zero stars for it, and speedControl
     * stays -1.0 unless both speed ratings arrive.
     */
    private var speedControl = -1.0
    private var safeTurning = -1.0
    private var safeBraking = -1.0
    private var attentiveDriving = -1.0
    private var overallScore = -1.0
    private var pendingRewards = 0.0
    private var daysLeft = 30
    private var maxDaysLeft = 30
    private var daysTesting = 0
    private var maxOverallScore = 100
    private var driveAnalysisQualified = false
    private var distance_km = 0.0
    private var distance_miles = 0.0
    private var distance_string = ""
    private var trip_count = 0

    private lateinit var binding: DialogDrivingAnalysisBinding

    /**
     * Fetch the user's Driving Analysis data from the backend
     */
    private fun getDrivingAnalysisInfo() {
        // The backend is only asked once the Gallevo SDK has been started for the current uid.
        // Until then the dialog keeps its default or last values.
        if (LocalConfig.gallevoStartedUids.contains(MainApplication.uid.toString())) {
            val request = JSONObject().also {
                it.put("command", "getDrivingAnalysisInfo")
            }
            binding.progressBar.visibility = View.VISIBLE
            binding.totalCollectedText.text = "          Loading..."
            // The callback touches the views directly, so the response is expected on the UI
            // thread. The progress bar and the placeholder text are reset before a success or
            // failure is handled.
            BackendManager.coinRequest(request) { response ->
                binding.progressBar.visibility = View.GONE
                binding.totalCollectedText.text = ""
                if (response.success) processDrivingAnalysisInfo(response.response)
                else BackendManager.alert(response)
            }
        } else {
            info("gallevo sdk was not setup yet for this uid ${LocalConfig.gallevoStartedUids}")
        }
    }

    private fun getStarsBitmap(stars: Double): Bitmap {
        // get the stars bitmap
        val options = BitmapFactory.Options().also { it.inMutable = true }
        val fiveStarsBitMap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.five_stars_blue,
            options
        )
        // compute the fraction of stars, i.e. the number of the last colored star should be a fraction between 0 and 1
        // divide in 5 "substars", each substar has the width of W/5
        // full units are easy: 1 = 1 sub star, 2 = 2 subtstars and so on.
        // decimal fractions are a bit tricher. A partial star fill is a fraction of 1/5 = 0.20;
        // but the space between stars on the original bitmap ads extra pixels between stars, i.e. towards the end
        // the number of pixels with stars is larger than the the #sub stars*W/5
        // so, if we have 2.6 full stars the number = substars = 2.6 but actual pixels is = W*(2.6/5) + number of in between 0.6 stars*pixel_size
        val width = fiveStarsBitMap.width
        val height = fiveStarsBitMap.height
        // Columns from numCleared to the right edge are made transparent. The first term is the
        // plain share of the width, and the second adds about 4 px per star after the first for
        // the gaps. Example: width 500 and 2.6 stars gives 260 + 6 = 266, so columns 266..499 are
        // cleared.
        val numCleared =
            (width * (stars / 5.0)).toInt() + ((stars - 1.0) * 4.0).toInt()
        // clean everything after that number
        for (column in numCleared..width - 1) {
            for (row in height - 1 downTo 0) {
                // Column 0 is never cleared. For 0 stars numCleared is -4, so the range starts
                // below zero, and this guard plus setPixel's bounds keep it to columns 1 and up.
                if (column > 0) {
                    fiveStarsBitMap.setPixel(column, row, Color.TRANSPARENT)
                }
            }
        }

        return fiveStarsBitMap
    }

    /**
     * Called when the "Done" button is clicked
     */
    private fun handleDoneButton() {
        // The qualified state turns Done into "See Offer". The test-complete dialog is shown
        // before this one closes.
        if (driveAnalysisQualified) {
            GallevoManager.showTestCompleteDialog(activity, true)
        }
        cancel()
    }

    /**
     * Called when the on/off toggle switch is clicked
     */
    private fun handleOnOffToggleSwitch() {
        val gallevo = GallevoManager
        if (gallevo.isSdkSetup) {
            if (!gallevo.isAutoTripTrackingPaused(activity)) {
                // Pauses auto tracking for 3600000 ms, which is one hour. This matches the text of
                // the pause dialog. If tracking is already paused, the pause is not restarted.
                gallevo.pauseAutoTracking(activity, 3600000)
            }
            binding.toggleSwitch.setImageResource(R.drawable.off_switch)
            binding.toggleSwitchText.text = "Driving Analysis is Paused"
            showPauseDialog()
        } else {
            // The callback is set before initialization so the result updates this dialog. onStop
            // clears it so a late result cannot touch a dialog that is gone.
            gallevo.sdkStartCallback = { success ->
                setOnOffToggleSwitch(success)
                if (success) gallevo.showDriveTestActiveAlert()
                else sendEvent(
                    CoinEvent.GenericAlert(
                        "Error",
                        "Error turning Driving Analysis on: ${gallevo.lastErrorCode} ${gallevo.lastErrorMessage}",
                        "Okay",
                        0
                    )
                )
            }
            gallevo.initializeWithMissingPermissionRequests(activity)
        }
    }

    /**
     * Updates the on/off toggle switch image and text
     */
    private fun setOnOffToggleSwitch(active: Boolean) {
        if (active) {
            binding.toggleSwitch.setImageResource(R.drawable.on_switch)
            binding.toggleSwitchText.text = "Driving Analysis is Currently On"
        } else {
            binding.toggleSwitch.setImageResource(R.drawable.off_switch)
            binding.toggleSwitchText.text = "Driving Analysis is Currently Off"
            // Off and paused share the off image. Only the text tells them apart.
            if (GallevoManager.isAutoTripTrackingPaused(activity)) {
                binding.toggleSwitchText.text = "Driving Analysis is Paused"
            }
        }
    }

    /**
     * Brings up the pause info dialog
     */
    private fun showPauseDialog() {
        val customBinding =
            AlertGenericTwoButtonWhiteBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(customBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        customBinding.title.text = "Driving Analysis Paused"
        customBinding.message.text =
            "Driving Analysis has been paused and will resume automatically after one hour. To turn it off indefinitely, tap 'Turn Off' below."
        customBinding.genericButtonLeft.text = "Turn Off"

        customBinding.genericButtonLeft.setOnClickListener {
            turnOffGallevo()
            dialog.cancel()
        }
        customBinding.genericButtonRight.text = "Okay"
        customBinding.genericButtonRight.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * Called on the pause dialog Turn Off button click
     * Turns off Gallevo for good
     */
    private fun turnOffGallevo() {
        val gallevo = GallevoManager
        // On success the switch shows off (!success). On failure it shows on again, because the
        // SDK is still running.
        gallevo.sdkStopCallback = { success ->
            setOnOffToggleSwitch(!success)
            if (success) {
                sendEvent(
                    CoinEvent.GenericAlert(
                        "Driving Analysis Off",
                        "You have successfully turned off Driving Analysis. When you are ready to continue, flip this switch back on so that you can meet the requirements to collect your pending rewards.",
                        "Okay",
                        0
                    )
                )
                binding.toggleSwitch.setImageResource(R.drawable.off_switch)
                binding.toggleSwitchText.text = "Driving Analysis is Currently Off"
            }
            else sendEvent(
                CoinEvent.GenericAlert(
                    "Error",
                    "Error turning Driving Analysis off: ${gallevo.lastErrorCode} ${gallevo.lastErrorMessage}",
                    "Okay",
                    0
                )
            )
        }
        gallevo.disableSdk()
    }

    /**
     * Fetches the on/off toggle switch enabled value
     */
    private fun updateOnOffToggleSwitch() {
        val gallevoManager = GallevoManager
        val isActive = gallevoManager.isSdkSetup && !gallevoManager.isAutoTripTrackingPaused(
            activity
        )
        setOnOffToggleSwitch(isActive)
    }

    /**
     * Updates the dialog's text values using local field data
     */
    private fun updateValues() {
        // Speed Control
        if (speedControl == -1.0) {
            binding.speedControlValue.text = "N/A"
            binding.speedControlStars.setImageBitmap(getStarsBitmap(0.0))
        } else {
            binding.speedControlValue.text = FormattingUtil.format(speedControl, 1)
            binding.speedControlStars.setImageBitmap(getStarsBitmap(speedControl))
        }

        // Safe Turning
        if (safeTurning == -1.0) {
            binding.safeTurningValue.text = "N/A"
            binding.safeTurningStars.setImageBitmap(getStarsBitmap(0.0))
        } else {
            binding.safeTurningValue.text = FormattingUtil.format(safeTurning, 1)
            binding.safeTurningStars.setImageBitmap(getStarsBitmap(safeTurning))
        }

        // Safe Braking
        if (safeBraking == -1.0) {
            binding.safeBrakingValue.text = "N/A"
            binding.safeBrakingStars.setImageBitmap(getStarsBitmap(0.0))
        } else {
            binding.safeBrakingValue.text = FormattingUtil.format(safeBraking, 1)
            binding.safeBrakingStars.setImageBitmap(getStarsBitmap(safeBraking))
        }

        // Attentive Driving
        if (attentiveDriving == -1.0) {
            binding.attentiveDrivingValue.text = "N/A"
            binding.attentiveDrivingStars.setImageBitmap(getStarsBitmap(0.0))
        } else {
            binding.attentiveDrivingValue.text =
                FormattingUtil.format(attentiveDriving, 1)
            binding.attentiveDrivingStars.setImageBitmap(getStarsBitmap(attentiveDriving))
        }

        // Pending Rewards
        val pendingRewardsStr = FormattingUtil.format(pendingRewards)
        binding.totalCollectedText.text = "         $pendingRewardsStr COIN"

        // Days Left
        val daysLeftPercent = ((daysLeft / maxDaysLeft.toDouble())*100).toInt()
        binding.daysLeftAmount.text = "$daysLeft/$maxDaysLeft"
        binding.daysLeftBar.progress = daysLeftPercent

        // Overall Score
        var overallScorePrecent: Int
        if (overallScore == -1.0) {
            overallScorePrecent = 0
            binding.overallScoreAmount.text = "N/A"
        } else {
            // Example: 72 out of 100 gives 72%. The "N/A" branch sets the bar to 0 so an earlier
            // score does not stay on it.
            overallScorePrecent = ((overallScore.toDouble()/ maxOverallScore.toDouble())*100).toInt()
            binding.overallScoreAmount.text = "${overallScore.toInt()}/$maxOverallScore"
        }
        binding.overallScoreBar.progress = overallScorePrecent

        // Trip Data
        val pluralTrip = if (trip_count == 1) "" else "s"
        binding.tripCountText.text = "         $trip_count Trip$pluralTrip"
        binding.traveledText.text = "         $distance_string"

        // Bottom Button
        if (driveAnalysisQualified) {
            binding.doneButton.text = "See Offer"
        } else {
            binding.doneButton.text = "Done"
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDrivingAnalysisBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be dismissed by back or an outside touch. It closes only through the
        // close and Done buttons.
        setCancelable(false)

        // Click Listeners
        binding.closeButton.setOnClickListener { cancel() }
        binding.totalCollectedInfo.setOnClickListener {
            sendEvent(
                CoinEvent.GenericAlert(
                    "Pending Rewards",
                    "These are the rewards you have earned so far from the Driving Analysis. Once you complete it, these rewards will be released to you in the form of a Geodrop. Depending on how much you drive, completion may take more or less than the estimated 30 days.",
                    "Sounds good",
                    0
                )
            )
        }
        binding.doneButton.setOnClickListener { handleDoneButton() }
        binding.infoButton.setOnClickListener {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(MainApplication.settings.urlDrivingAnalysisInfo)
                )
            )
        }
        binding.toggleSwitch.setOnClickListener { handleOnOffToggleSwitch() }
        binding.toggleSwitchText.setOnClickListener { handleOnOffToggleSwitch() }
    }

    public override fun onStart() {
        super.onStart()
        Lumberjack.log(LogType.drivingAnalysisScreenOpened)
        // The values are drawn from local fields first, so defaults or earlier data show right
        // away. The network refresh then overwrites them.
        updateOnOffToggleSwitch()
        updateValues()
        getDrivingAnalysisInfo()
    }

    public override fun onStop() {
        super.onStop()
        // GallevoManager is a shared object. Its callbacks are cleared here so they don't keep
        // this dialog alive or update hidden views.
        GallevoManager.sdkStopCallback = null
        GallevoManager.sdkStartCallback = null
    }

    /**
     * Processes the Driving Analysis data for use in other methods
     * Called once the Driving Analysis info is fetched from the backend
     *
     * @param response The Driving Analysis data from the backend
     */
    fun processDrivingAnalysisInfo(response: JSONObject) {
        maxOverallScore = response.optInt("maxOverallScore", 100)
        maxDaysLeft = response.optInt("maxDaysLeft", 30)
        daysTesting = response.optInt("daysTesting", 0)
        pendingRewards = response.optDouble("pendingRewards", 0.0)
        overallScore = response.optDouble("gallevo_score", -1.0)
        val speed1 = response.optDouble("overspeeding_rating", -1.0)
        val speed2 = response.optDouble("rapid_acceleration_rating", -1.0)
        // Ratings from Gallevo are actually out of 5, with higher being better
        safeTurning = response.optDouble("hard_turn_rating", -1.0)
        safeBraking = response.optDouble("hard_brake_rating", -1.0)
        attentiveDriving = response.optDouble("phone_use_rating", -1.0)
        distance_km = response.optDouble("distance_km", 0.0)
        trip_count = response.optInt("trip_count", 0)

        // speed control has to be calculated from two different values
        speedControl = if (speed1 != -1.0 && speed2 != -1.0) ((speed1 + speed2) / 2) else -1.0

        // drive analysis complete status
        driveAnalysisQualified = response.optBoolean("driveAnalysisQualified", false)

        // gallevo trip count data
        trip_count = response.optInt("trip_count", 0)
        distance_km = response.optDouble("distance_km", 0.0)
        // The miles value is always derived from km, so it can only change when distance_km is
        // read again just above.
        distance_miles = distance_km * 0.621371
        distance_string = ""
        if (MainApplication.useMetric == "true") distance_string =
            FormattingUtil.format(distance_km, 0) + " km" else {
            val miles = FormattingUtil.format(distance_miles, 0)
            // Plurality is judged on the rounded text, so "1 Mile" only shows when the distance
            // rounds to exactly 1.
            val plural = if (miles == "1") "" else "s"
            distance_string = miles + " Mile" + plural
        }

        // Compute daysLeft
        daysLeft = maxDaysLeft
        if (daysTesting >= 0) {
            daysLeft =
                if (daysTesting >= maxDaysLeft) 0 else maxDaysLeft - daysTesting
        }
        updateValues()
    }
}

/*
 * Runs the insurance survey step that comes before Gallevo starts. A tap logs and checks in the
 * answer, then sends a registerDriver request with the app's stored US state and postal code. The
 * backend reply hands control to startGallevo, which sets a start callback on GallevoManager,
 * requests initialization with the activity, and closes the dialog. A processing flag shared by
 * all taps lets each dialog instance run this flow only once.
 */
package network.xyo.coin.gallevo

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import androidx.core.graphics.drawable.toDrawable
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogGallevoInsuranceSurveyBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * Survey dialog whose five buttons each submit their own label as the insurer answer, register the
 * driver with the backend, then start Gallevo.
 */
class GallevoInsurancePoll(private val activity: Activity) : Dialog(activity) {
    lateinit var binding: DialogGallevoInsuranceSurveyBinding
    /**
     * Set on the first tap and never cleared here, so every later tap on this instance is only
     * logged and ignored, including taps made while the backend request is still pending.
     */
    private var processing = false

    fun handleClick(source: String) {
        if (processing) {
            info("GallevoInsurancePoll already processing")
            return
        }
        processing = true
        Lumberjack.log(LogType.currentCarInsuranceCoverageAnswered, mapOf("answer" to source))
        BackendManager.checkin("currentCarInsuranceCoverageAnswered", source, false)
        // The insurer field carries the same button label that was just logged and checked in, so
        // all three records hold the same answer.
        val request = JSONObject().apply {
            put("command", "registerDriver")
            put("state", MainApplication.getUSState)
            put("zipcode", MainApplication.postalCode)
            put("insurer", source)
        }
        // Gallevo is started whether registration succeeds or fails; the result is only logged.
        BackendManager.coinRequest(request) {
            if (it.success) {
                info("registerDriver success")
            } else {
                info("registerDriver failed")
            }
            startGallevo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGallevoInsuranceSurveyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The transparent window background lets only the inflated layout show, with no default
        // dialog frame behind it.
        window?.let { it.setBackgroundDrawable(Color.TRANSPARENT.toDrawable()) }
        // The dialog cannot be dismissed by back or outside touch, so it only closes through
        // startGallevo.
        setCancelable(false)

        binding.buttonSurvey1.setOnClickListener {
            handleClick(binding.buttonSurvey1.text.toString())
        }

        binding.buttonSurvey2.setOnClickListener {
            handleClick(binding.buttonSurvey2.text.toString())
        }

        binding.buttonSurvey3.setOnClickListener {
            handleClick(binding.buttonSurvey3.text.toString())
        }

        binding.buttonSurvey4.setOnClickListener {
            handleClick(binding.buttonSurvey4.text.toString())
        }

        binding.buttonSurvey5.setOnClickListener {
            handleClick(binding.buttonSurvey5.text.toString())
        }
    }

    private fun startGallevo() {
        // The callback is assigned before the initialize call below. A true result shows the
        // drive-test-active alert. A false result posts a GenericAlert that embeds
        // GallevoManager's last error code and message.
        GallevoManager.sdkStartCallback = {
            if (it) {
                GallevoManager.showDriveTestActiveAlert()
            } else {
                sendEvent(
                    CoinEvent.GenericAlert(
                        "Error",
                        "Error turning Driving Analysis on: ${GallevoManager.lastErrorCode} ${GallevoManager.lastErrorMessage}",
                        "Okay",
                        0
                    )
                )
            }
        }
        // The activity, not this dialog, is passed in, so the permission requests are not tied to
        // this dialog, which is cancelled on the next line.
        GallevoManager.initializeWithMissingPermissionRequests(activity)
        cancel()
    }
}

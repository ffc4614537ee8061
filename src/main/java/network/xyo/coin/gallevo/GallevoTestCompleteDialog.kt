/*
 * Shows a result dialog that the user cannot cancel, with a score, title, message and one button.
 * The button asks the backend for a redirect link and opens it. A tap sets a busy flag and changes
 * the button label. The backend callback restores both, then either opens the returned link in
 * another app and closes the dialog, or shows the backend's error alert.
 */
package network.xyo.coin.gallevo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.text.StringBuilderFactory2
import network.xyo.coin.BackendManager
import network.xyo.coin.databinding.DialogGallevoTestCompleteBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import org.json.JSONObject

class GallevoTestCompleteDialog(
    private val activity: Activity,
    private val score: String,
    private val url: String,
    private val title: String,
    private val message: String,
    private val buttonText: String
) :
    Dialog(activity) {
    private var isRedirecting = false
    private lateinit var binding: DialogGallevoTestCompleteBinding

    private fun onButtonClick(view: View) {
        // The flag drops repeat taps while a request is pending. It is cleared only in the backend
        // callback, so if no reply arrives the button stays inert.
        if (!isRedirecting) {
            isRedirecting = true
            binding.buttonSingle.text ="Processing please wait..."
            getRedirectUrl(url)
        }
    }

    fun getRedirectUrl(url: String) {
        val msg = JSONObject()
        msg.put("command", "getGallevoRedirect")
        msg.put("url", url)
        // The callback resets the flag and the label on both success and failure, so after an
        // error the user can tap again.
        BackendManager.coinRequest(msg) { response ->
            isRedirecting = false
            binding.buttonSingle.text = buttonText
            if (response.success) {
                Lumberjack.log(LogType.getDrivingAnalysisRedirectSuccess)
                val redirectUrl: String = response.response.optString("url", "")
                openRedirectUrl(redirectUrl)
            } else {
                Lumberjack.log(LogType.getDrivingAnalysisRedirectError)
                BackendManager.alert(response)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGallevoTestCompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.apply {
            StringBuilderFactory2.applyFlag(0, this)
        }
        // With cancelling turned off, back presses and outside taps do not close the dialog.
        // Within this class, only the cancel() in openRedirectUrl closes it.
        setCancelable(false)
        binding.buttonSingle.setOnClickListener { v -> onButtonClick(v) }
        binding.buttonSingle.text = buttonText
        binding.title.text = title
        binding.message.text = message
    }

    public override fun onStart() {
        super.onStart()
        Lumberjack.log(LogType.showedDrivingAnalysisOffer)
        binding.score.text = score
    }

    fun openRedirectUrl(url: String) {
        Lumberjack.log(LogType.clickedDrivingAnalysisOffer)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivity(intent)
        cancel()
    }
}

/*
 * Shows a cancelable help prompt with four buttons. Three of them each log their own event through
 * Lumberjack, open the matching URL from the app settings with an ACTION_VIEW intent started on
 * the owning activity, and then cancel the dialog. The fourth button only cancels. The click
 * handlers live in the companion and receive the dialog explicitly, reaching the activity through
 * its private property.
 */
package network.xyo.coin.help

import app.text.StringBuilderFactory2
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.AlertNeedHelpBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack

class HelpDialog(private val activity: Activity) : Dialog(activity) {

    /**
     * Usable only after onCreate inflates it; reading it earlier throws.
     */
    private lateinit var binding: AlertNeedHelpBinding

    companion object {
        private fun onFaqClick(dialog: HelpDialog, view: View) {
            Lumberjack.log(LogType.requestedFaq)
            dialog.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlFaq)))
            // Cancelling rather than dismissing also fires any cancel listener set on the dialog.
            dialog.cancel()
        }

        private fun onBugReportClick(dialog: HelpDialog, view: View) {
            Lumberjack.log(LogType.requestedBugReport)
            dialog.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlBugReport)))
            dialog.cancel()
        }

        private fun onSupportClick(dialog: HelpDialog, view: View) {
            Lumberjack.log(LogType.requestedSupport)
            dialog.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSupportRequest)))
            dialog.cancel()
        }

        private fun onCancelClick(dialog: HelpDialog, view: View) {
            dialog.cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before setContentView so the button bindings below refer to the views actually
        // shown.
        binding = AlertNeedHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.let { StringBuilderFactory2.applyFlag(0, it) }
        // Lets the back key cancel the dialog, the same outcome as the Cancel button.
        setCancelable(true)
        binding.title.text = "Need help?"
        binding.message.text = "What would you like to do?"
        binding.genericButtonOne.text = "FAQ's"
        // Each listener passes this dialog to the handler so it can reach the stored activity and
        // cancel the right instance.
        binding.genericButtonOne.setOnClickListener {
            onFaqClick(this, it)
        }
        binding.genericButtonTwo.text = "Report a bug"
        binding.genericButtonTwo.setOnClickListener {
            onBugReportClick(this, it)
        }
        binding.genericButtonThree.text = "Create support ticket"
        binding.genericButtonThree.setOnClickListener {
            onSupportClick(this, it)
        }
        binding.genericButtonFour.text = "Cancel"
        binding.genericButtonFour.setOnClickListener {
            onCancelClick(this, it)
        }
    }
}

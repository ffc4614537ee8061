package network.xyo.coin.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.databinding.AlertAccountReminderBinding
import network.xyo.coin.databinding.AlertAlreadyGeominedBinding
import network.xyo.coin.databinding.AlertBigwinInfo2Binding
import network.xyo.coin.databinding.AlertBigwinInfoBinding
import network.xyo.coin.databinding.AlertGeodropInfoBinding
import network.xyo.coin.databinding.AlertGenericTwoButtonBinding
import network.xyo.coin.databinding.AlertReportUserReasonBinding
import network.xyo.coin.databinding.DialogOtherUserProfileBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * The main screen's one-off alerts: the account reminder, the rating prompt, a geodrop's pickup
 * card, the already-geomined and big win notes, another user's profile and the report reasons.
 * One alert shows at a time; a new one replaces the last.
 */
class AlertManager {
    /**
     * The one alert on screen. newDialog cancels it before a new one takes its place, so alerts
     * never stack.
     */
    private var dialog: Dialog? = null
    /**
     * Set from outside. The first time the reminder shows, this is cleared, so each request shows
     * the reminder at most once.
     */
    private var promptToCreateAccount = false

    fun setPromptToCreateAccount(prompt: Boolean) {
        promptToCreateAccount = prompt
    }

    /** Shows the account reminder to an anonymous user once it has been asked for. */
    fun checkPromptToCreateAccount(activity: Activity): Boolean {
        if (!promptToCreateAccount || !MainApplication.isAnonymousUser()) return false
        // Cleared before the dialog is built, so the request is used up even when newDialog
        // returns null for a finishing activity.
        promptToCreateAccount = false
        val binding = AlertAccountReminderBinding.inflate(activity.layoutInflater)
        val d = newDialog(activity, binding.root) ?: return false
        // The handler needs the binding to read the "don't ask" checkbox when the button is
        // tapped.
        binding.alertAccountReminderButton.setOnClickListener { onAccountReminderClick(binding, d, it) }
        d.show()
        return true
    }

    /** Shows whichever alert is waiting; true when one was shown. */
    fun checkForAlert(activity: Activity): Boolean = checkPromptToCreateAccount(activity)

    fun showRatingPrompt(activity: Activity) {
        val binding = AlertGenericTwoButtonBinding.inflate(activity.layoutInflater)
        val d = newDialog(activity, binding.root) ?: return
        binding.title.text = "Enjoying COIN?"
        binding.message.text = "Please take a moment to rate the app."
        binding.genericButtonLeft.text = "Later"
        binding.genericButtonRight.text = "Rate"
        binding.genericButtonLeft.setOnClickListener(AlertManagerClickListener(this, activity, d, 1))
        // The store link is built from this app's own package name, so it follows whatever package
        // is installed.
        binding.genericButtonRight.setOnClickListener(StringDialogClickListener("market://details?id=${activity.packageName}", d, 0))
        d.show()
    }

    /** A geodrop tapped on the map: it can be picked up from here only when remoteCollectOk. */
    fun showGeodropInfo(activity: Activity, maphash: String, remoteCollectOk: Boolean) {
        val binding = AlertGeodropInfoBinding.inflate(activity.layoutInflater)
        val d = newDialog(activity, binding.root) ?: return
        if (remoteCollectOk) {
            binding.dropPickupBody.text = "There is a geodrop on this tile. Collect it now?"
            binding.confirmButton.text = "Collect"
            binding.confirmButton.setOnClickListener {
                d.cancel()
                sendEvent(CoinEvent.CollectRemoteGeodrop(maphash))
            }
            // The cancel button shows only when the drop can be collected from here. Otherwise the
            // single button just closes.
            binding.cancelButton.visibility = View.VISIBLE
        } else {
            binding.dropPickupBody.text = "There is a geodrop on this tile. Geomine on it or next to it to collect it."
            binding.confirmButton.text = "Got it"
            binding.confirmButton.setOnClickListener(AlertManagerClickListener(this, activity, d, 0))
            binding.cancelButton.visibility = View.GONE
        }
        binding.cancelButton.setOnClickListener(AlertManagerClickListener(this, activity, d, 1))
        d.show()
    }

    fun showAlreadyGeominedAlert(activity: Activity) {
        val binding = AlertAlreadyGeominedBinding.inflate(activity.layoutInflater)
        val d = newDialog(activity, binding.root) ?: return
        binding.doneButton.setOnClickListener(AlertManagerClickListener(this, activity, d, 2))
        d.show()
    }

    fun showBigWinInfoAlert(activity: Activity, hasBigWinsToWitness: Boolean) {
        if (hasBigWinsToWitness) {
            val binding = AlertBigwinInfo2Binding.inflate(activity.layoutInflater)
            val d = newDialog(activity, binding.root) ?: return
            binding.alertButtonDone.setOnClickListener(AlertManagerClickListener(this, activity, d, 3))
            d.show()
        } else {
            val binding = AlertBigwinInfoBinding.inflate(activity.layoutInflater)
            val d = newDialog(activity, binding.root) ?: return
            binding.alertButtonDone.setOnClickListener(AlertManagerClickListener(this, activity, d, 2))
            d.show()
        }
    }

    /** The getOtherUserInfo answer as a profile card. */
    fun showOtherUserInfo(activity: Activity, response: JSONObject) {
        val binding = DialogOtherUserProfileBinding.inflate(activity.layoutInflater)
        val d = newDialog(activity, binding.root) ?: return
        // optString gives "" for a missing key, so the image check below then skips Glide and the
        // picture view keeps its layout content.
        val username = response.optString("username")
        val imageUrl = response.optString("profileImageUrl")
        binding.username.text = username
        // optLong gives 0 for a missing or non-numeric value, so the counts read 0 instead of
        // failing.
        binding.daysold.text = "Days old: ${response.optLong("daysOld")}"
        binding.geomines.text = "Geomines: ${response.optLong("mineCount")}"
        // With no active subscription in the answer, the card shows "basic".
        binding.settingsPlan.text = response.optString("activeSubscription", "basic")
        if (imageUrl != "") Glide.with(activity).load(imageUrl).into(binding.profilePicture)
        binding.profilePicture.setOnClickListener(StringPairClickListener(username, imageUrl, 0))
        binding.buttonDone.setOnClickListener(StringPairDialogClickListener(username, imageUrl, d, 2))
        binding.buttonReportUser.setOnClickListener(StringPairDialogClickListener(username, imageUrl, d, 3))
        d.show()
    }

    /** Asks why a user is reported; the chosen reason goes back as a ReportUser event. */
    fun promptForReportUserReason(activity: Activity, username: String, profileImageUrl: String) {
        val binding = AlertReportUserReasonBinding.inflate(activity.layoutInflater)
        val d = newDialog(activity, binding.root) ?: return
        binding.title.text = "Report $username"
        binding.message.text = "Why are you reporting this user?"
        // All four reasons share one listener and differ only by the view clicked, whose text
        // becomes the reason.
        for (reason in listOf(binding.reasonOne, binding.reasonTwo, binding.reasonThree, binding.reasonFour)) {
            reason.setOnClickListener(StringPairDialogClickListener(username, profileImageUrl, d, 0))
        }
        binding.reasonCancel.setOnClickListener(StringPairDialogClickListener(username, profileImageUrl, d, 1))
        d.show()
    }

    fun showRedeemDetailsUpdatePending(activity: Activity, extra: String) {
        info("showRedeemDetailsUpdatePending $extra")
        // An empty extra falls back to the stock message.
        val body = if (extra != "") extra else "Your redeem details update is pending. Check back soon."
        sendEvent(CoinEvent.GenericAlert("Update Pending", body, "Okay", 0))
    }

    fun showMoreThingsDialog() {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.EARN_MORE))
    }

    private fun newDialog(activity: Activity, root: View): Dialog? {
        // A dialog on a finishing activity can fail with a bad window token, so callers get null
        // and show nothing. The alert already open stays open in that case.
        if (activity.isFinishing) return null
        // Only after the activity check passes is the previous alert replaced.
        dialog?.cancel()
        val d = Dialog(activity)
        d.setContentView(root)
        // Transparent window background, so the layout's own shape shows instead of the default
        // dialog frame.
        d.window?.setBackgroundDrawable(ColorDrawable(0))
        // Back and outside taps close the alert without running any button handler.
        d.setCancelable(true)
        dialog = d
        return d
    }

    companion object {
        /** The account reminder's button: secure the account unless the user ticked "don't ask". */
        @JvmStatic
        fun onAccountReminderClick(binding: AlertAccountReminderBinding, dialog: Dialog, view: View) {
            dialog.cancel()
            // A ticked checkbox means "don't ask", so only an unticked one goes on to secure the
            // account.
            if (!binding.alertAccountReminderCheckbox.isChecked) {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SECURE_ACCOUNT))
            }
        }

        /** Shows the alert waiting for the main screen (the account reminder). */
        @JvmStatic
        fun runActivityAlert(activity: Activity) {
            (activity as? MainMapActivity)?.alertManager?.checkForAlert(activity)
        }

        @JvmStatic
        fun onActivityAlertClick(activity: Activity, view: View) = runActivityAlert(activity)

        @JvmStatic
        fun onActivityDialogClick(activity: Activity, dialog: Dialog, view: View) = dialog.cancel()

        /** Plain buttons that close an alert. */
        @JvmStatic
        fun onDialogDismissClick(dialog: Dialog, view: View) = dialog.dismiss()
        @JvmStatic
        fun onDialogConfirmClick(dialog: Dialog, view: View) = dialog.cancel()
        @JvmStatic
        fun onDialogCancelClick(dialog: Dialog, view: View) = dialog.cancel()
        @JvmStatic
        fun onDialogCloseClick(dialog: Dialog, view: View) = dialog.cancel()
        @JvmStatic
        fun onDialogOkClick(dialog: Dialog, view: View) = dialog.cancel()

        /** The geodrop info's Got it. */
        @JvmStatic
        fun onAlertConfirmClick(manager: AlertManager, activity: Activity, dialog: Dialog, view: View) = dialog.cancel()

        /** The rating prompt's Later, the geodrop info's cancel. */
        @JvmStatic
        fun onAlertCancelClick(manager: AlertManager, activity: Activity, dialog: Dialog, view: View) = dialog.cancel()

        /** Done of the already-geomined and big win notes. */
        @JvmStatic
        fun onAlertCloseClick(manager: AlertManager, activity: Activity, dialog: Dialog, view: View) = dialog.cancel()

        /** Done of the big win note when there are big wins to witness: they open. */
        @JvmStatic
        fun onAlertActionClick(manager: AlertManager, activity: Activity, dialog: Dialog, view: View) {
            dialog.cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BIGWIN))
        }

        /** Opens the link (url) the alert offers, the rating prompt's store page. */
        @JvmStatic
        fun onDialogLinkClick(url: String, dialog: Dialog, view: View) {
            dialog.cancel()
            try {
                // ACTION_VIEW with nothing to handle the link throws. It is caught and logged, so
                // the tap then only closes the alert.
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                info("openUrl $url failed $e")
            }
        }

        /** Another user's picture (username, profile image url), shown large. */
        @JvmStatic
        fun onMessageClick(username: String, profileImageUrl: String, view: View) {
            sendEvent(CoinEvent.ShowLargeProfileImage(username, profileImageUrl))
        }

        /** Another user's profile card. */
        @JvmStatic
        fun onMessageActionClick(username: String, profileImageUrl: String, view: View) {
            sendEvent(CoinEvent.ShowOtherUserInfo(username, profileImageUrl))
        }

        /** A report reason chosen: the user is reported with the reason's text. */
        @JvmStatic
        fun onMessageDialogConfirmClick(username: String, profileImageUrl: String, dialog: Dialog, view: View) {
            dialog.cancel()
            // The clicked view must be a TextView, because its text is sent as the report reason.
            sendEvent(CoinEvent.ReportUser(username, profileImageUrl, (view as TextView).text.toString()))
        }

        @JvmStatic
        fun onMessageDialogCancelClick(username: String, profileImageUrl: String, dialog: Dialog, view: View) = dialog.cancel()

        @JvmStatic
        fun onMessageDialogCloseClick(username: String, profileImageUrl: String, dialog: Dialog, view: View) = dialog.cancel()

        /** The profile card's report: the reason is asked next. */
        @JvmStatic
        fun onMessageDialogActionClick(username: String, profileImageUrl: String, dialog: Dialog, view: View) {
            dialog.cancel()
            sendEvent(CoinEvent.ReportUser(username, profileImageUrl, ""))
        }
    }
}

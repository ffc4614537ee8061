/*
 * Shows the account screens for the map activity and updates its header account icons to match the
 * user's plan code. The account, badges, details and enhancements dialogs are created on first
 * use, kept in fields and shown again on later calls. The profile intro, profile image
 * confirmation, secure-account prompt and expired-coin dialog are built fresh on each call.
 * Changing the profile image works in two steps: showProfileUpdateConfirm previews the picked
 * image with Glide, and on confirm startProfileUpdate reads that image back from the view,
 * base64-encodes it and sends it through BackendManager. Alerts and the account dialog are
 * requested by posting CoinEvent values through sendEvent rather than by calling them directly.
 */
package network.xyo.coin.account

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import com.bumptech.glide.Glide
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertUpdateProfileImageBinding
import network.xyo.coin.databinding.IntroUserProfileBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.dialogs.ExpiredCoinDialog
import network.xyo.coin.enhancements.EnhancementsDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.ImagePickerUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.jetbrains.anko.backgroundResource
import org.json.JSONObject

/**
 * The View for the Account screen
 */
class AccountView(private val activity: MainMapActivity, private val presenter: AccountPresenter) {
    /**
     * Stays null until showAccountDialog first runs; closeAccountDialog acts only on this cached
     * instance.
     */
    private var accountDialog: AccountDialog? = null
    private var badgesDialog: BadgesDialog? = null
    private var accountDetails: AccountDetails? = null
    private var enhancementsDialog : EnhancementsDialog? = null

    /**
     * Displays the account details dialog.
     */
    fun showAccountDetails() {
        // Built once per AccountView, so later calls show the same dialog object with whatever
        // state it kept.
        if (accountDetails == null) {
            accountDetails = AccountDetails(activity, presenter)
        }
        accountDetails?.show()
    }
    fun showAccountDialog() {
        if (accountDialog == null) {
            accountDialog = AccountDialog(activity, presenter)
        }
        accountDialog?.show()
    }

    /**
     * Displays the user's badges in a dialog
     */
    fun showBadgesDialog() {
        if (badgesDialog == null) {
            badgesDialog = BadgesDialog(activity, presenter)
        }
        badgesDialog?.show()
    }
    /**
     * The bonus flag is assigned on every call, not only at creation, so the reused dialog
     * reflects the latest value.
     */
    fun showEnhancemmentsDialog(hasSentinelXBonus: Boolean) {
        if (enhancementsDialog == null) {
            enhancementsDialog = EnhancementsDialog(activity, presenter)
        }
        enhancementsDialog!!.hasSentinelXBonus = hasSentinelXBonus
        enhancementsDialog!!.show()
    }

    /**
     * Posts an event instead of building a dialog here, passing 0 as the event's last argument.
     */
    fun showGenericAlert(title: String, body: String, button: String) {
        sendEvent(
            CoinEvent.GenericAlert(title, body, button, 0)
        )
    }
    fun showProfileIntro() {

        // Showing a Dialog on a finishing Activity can fail, so the intro is silently skipped
        // then.
        if (activity.isFinishing) return

        // Each call inflates and builds a new dialog, and nothing is stored in fields.
        val db = IntroUserProfileBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(db.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        db.alertButtonLater.setOnClickListener { cancelIntro(dialog, it) }
        db.alertButtonCustomize.setOnClickListener { launchAccountFromIntro(dialog, it) }
        dialog.show()
    }

    fun showProfileUpdateConfirm(imageUri: Uri) {
        val logTag = "AccountView.showProfileUpdateConfirm"
        info("$logTag")

        // Any exception from inflating, loading or showing is turned into a GenericAlert that
        // carries the exception text.
        try {

            if (activity.isFinishing) return

            val db = AlertUpdateProfileImageBinding.inflate(activity.layoutInflater)
            val dialog = Dialog(activity)
            dialog.setContentView(db.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog cannot be cancelled by the user, so only the cancel button or a
            // successful upload response closes it.
            dialog.setCancelable(false)

            db.profilePicture.backgroundResource = R.drawable.profile_picture_background_black
            // Glide loads the image asynchronously, and startProfileUpdate reads the bitmap back
            // from this same view. Confirming before the load finishes therefore takes the
            // null-bitmap branch there.
            Glide.with(activity).load(imageUri).into(db.profilePicture)
            db.cancelButton.setOnClickListener { cancelUpdateConfirm(dialog, it) }

            // Passes the binding and dialog so the upload callback can toggle the buttons and
            // close the dialog itself.
            db.confirmButton.setOnClickListener { startProfileUpdate(db, this, dialog, it) }

            dialog.show()
        } catch (e: Exception) {
            sendEvent(
                CoinEvent.GenericAlert("ERROR", "Error: $e", "Okay", 0)
            )
        }
    }

    fun showSecureAccountDialog() {
        Lumberjack.log(LogType.secureAccountAlertShown)

        val dialog = CoinDialog(activity)
        dialog.setImage(R.drawable.start_drive_test)
        dialog.setTitle("SECURE YOUR ACCOUNT")
        dialog.setBody("Now that you have collected quite a bit of COIN it is important that you keep your account secure and never share your login info with anyone or on any other website or app. Please strengthen your password by tapping the reset button below.")
        dialog.twoButtonWhiteGreen("Not now", "Reset")

        // The action string is compared with the button label given to twoButtonWhiteGreen. Any
        // other action, such as "Not now", only closes the dialog.
        dialog.setClick { action ->
            if (action == "Reset") {
                Lumberjack.log(LogType.secureAccountAlertAccepted)
                MainApplication.sendPasswordResetEmail()
            }
            dialog.closeDialog()
        }

        dialog.showDialog()
    }

    /**
     * Update the account icon to the correct plan icon
     *
     * @param plan the plan code
     */
    fun updateAccountIcon(plan: String) {
        // Plan codes are matched exactly and are case-sensitive, so "Pro" or an empty string falls
        // to the profile icon.
        when (plan) {
            "master" -> activity.binding.headerAccountIcon.setImageResource(R.drawable.master_icon_light)
            "pro" -> activity.binding.headerAccountIcon.setImageResource(R.drawable.pro_icon_light)
            "lite" -> activity.binding.headerAccountIcon.setImageResource(R.drawable.lite_icon_light)
            "plus" -> activity.binding.headerAccountIcon.setImageResource(R.drawable.plus_icon_light)
            // All other plans or undefined.
            else -> activity.binding.headerAccountIcon.setImageResource(R.drawable.profile_icon_light)
        }
        // The background and plus icon are set the same way whatever the plan is.
        activity.binding.headerAccountIcon.setBackgroundResource(R.drawable.account_button_background_dark)
        activity.binding.headerPlusIcon.setImageResource(R.drawable.plus_icon)
        activity.binding.headerPlusIcon.setBackgroundResource(R.drawable.account_button_background_dark)
    }

    fun closeAccountDialog() {
        // Is a no-op when the dialog was never created or is not currently showing.
        if (accountDialog?.isShowing == true) accountDialog?.cancel()
    }

    fun showExpiredCoinDialog(expiredCoin: Double) {
        // Creates a new dialog on every call rather than reusing one.
        ExpiredCoinDialog(activity, expiredCoin).show()
    }

    companion object {
        private fun cancelUpdateConfirm(dialog: Dialog, view: View) {
            dialog.cancel()
        }

        private fun startProfileUpdate(db: AlertUpdateProfileImageBinding, accountView: AccountView, dialog: Dialog, view: View) {

            // Hiding both buttons while the progress bar shows prevents a second submission while
            // a request is in flight. Every failure path below reverses these three changes.
            db.confirmButton.visibility = View.GONE
            db.cancelButton.visibility = View.GONE
            db.progressBar.visibility = View.VISIBLE

            // Glide may not have put a bitmap into profilePicture yet, or may have set a different
            // drawable type; in that case the buttons are restored so the user can try again.
            val bitmap = (db.profilePicture.drawable as? BitmapDrawable)?.bitmap
            if (bitmap == null) {
                db.confirmButton.visibility = View.VISIBLE
                db.cancelButton.visibility = View.VISIBLE
                db.progressBar.visibility = View.GONE
                return
            }
            // Its length is logged next, since the whole encoded image goes into the request body.
            val pictureData = ImagePickerUtil.bitmapToBase64String(bitmap)
            info("base64 image length ${pictureData.length}")

            val params = JSONObject()
            params.put("command", "updateProfileImage")
            params.put("imageDataBase64", pictureData)

            // The callback receives either an exception or response data, and handles each case
            // separately.
            BackendManager.backendRequest("MainMapActivityUpdateProfileImage", params, fun(exception, data) {



                // On a transport exception, "ERROR 2007" is shown and the buttons come back so the
                // user can retry; the confirmation dialog stays open.
                if (exception != null) {

                    val logTag = "showProfileUpdateConfirm exception"
                    info("$logTag $exception")
                    accountView.showGenericAlert("ERROR 2007", "$exception", "Okay")

                    db.confirmButton.visibility = View.VISIBLE
                    db.cancelButton.visibility = View.VISIBLE
                    db.progressBar.visibility = View.GONE

                } else {

                    val logTag = "showProfileUpdateConfirm response"
                    info("$logTag $data")

                    if (data != null) {
                        // Success requires a "success" key that is true, and a missing key is
                        // treated as failure.
                        if (data.has("success") && data.getBoolean("success")) {
                            Lumberjack.log(LogType.profilePicUpdated)

                            db.progressBar.visibility = View.GONE
                            // On success, an event asks for the account dialog and then the
                            // confirmation dialog is cancelled. The buttons are left hidden
                            // because the dialog is gone.
                            sendEvent(
                                CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT)
                            )
                            dialog.cancel()

                        } else {

                            db.confirmButton.visibility = View.VISIBLE
                            db.cancelButton.visibility = View.VISIBLE
                            db.progressBar.visibility = View.GONE
                            // The server's "message" is shown when present, otherwise a fixed
                            // fallback text.
                            val msg = if (data.has("message")) {
                                data.getString("message")
                            } else {
                                "System error try again later"
                            }

                            accountView.showGenericAlert("ERROR", msg, "Okay")
                        }

                    } else {

                        // A null response with no exception is also treated as a failure and
                        // restores the buttons.
                        db.confirmButton.visibility = View.VISIBLE
                        db.cancelButton.visibility = View.VISIBLE
                        db.progressBar.visibility = View.GONE

                        accountView.showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                    }
                }

            })
        }

        /**
         * Opens the account dialog through an event and then closes the intro.
         */
        private fun launchAccountFromIntro(dialog: Dialog, view: View) {
            sendEvent(
                CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT)
            )
            dialog.cancel()
        }

        private fun cancelIntro(dialog: Dialog, view: View) {
            dialog.cancel()
        }
    }
}

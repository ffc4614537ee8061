/*
 * Shows an account panel inside a dialog: the current plan, the email or an anonymous label, the
 * username, the profile picture, mine and day counters, and up to five achievement icons. Each
 * time the dialog starts, refreshAccountData resets these views, may reload achievements through
 * the presenter's achievement manager, and calls loadAddresses. loadAddresses sends a backend
 * request, and on success processAddresses fills addressInfo and the views from the response.
 * Username and picture edits go through small confirm dialogs that either send a backend command
 * followed by a refresh, or hand off to a child dialog or an app event. Most navigation buttons
 * send a CoinEvent and then cancel this dialog.
 */
package network.xyo.coin.account

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide

import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.achievements.Achievement
import network.xyo.coin.databinding.AlertUpdateProfilePicBinding
import network.xyo.coin.databinding.AlertUpdateUsernameBinding
import network.xyo.coin.databinding.DialogAccountBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.Clipboard
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONObject

/**
 * binding is lateinit and set in onCreate, so every helper that touches views depends on onCreate
 * having run first; onStart, which calls refreshAccountData, comes after it in the Dialog
 * lifecycle.
 */
@Suppress("UNUSED_PARAMETER")
class AccountDialog(private val activity: Activity, private val presenter: AccountPresenter) : Dialog(activity) {

    private lateinit var binding: DialogAccountBinding
    /**
     * Created in onCreate and reused for each email edit; its callback routes to
     * handleEmailChangeCallback.
     */
    private var emailChangeDialog: EmailChangeDialog? = null
    /**
     * Created in onCreate; before it is shown it receives the latest addressInfo, and its callback
     * reloads the addresses.
     */
    private var usernameChangeDialog: UsernameChangeDialog? = null
    /**
     * Replaced as a whole by processAddresses on each successful address load, and passed to
     * usernameChangeDialog when the user continues a username change.
     */
    private var addressInfo: AddressInfo = AddressInfo()
    /**
     * Holds the list from the last showAchievements call, with entries in display order, so an
     * icon's index maps to an entry here; it may hold more than the five icons.
     */
    private var achievements: ArrayList<Achievement> = arrayListOf()

    /**
     * Empties the list as well as the icons so that taps made while achievements reload find
     * nothing to show, because showAchievementInfo checks the size.
     */
    private fun clearAchievements() {
        achievements = arrayListOf()
        binding.achievement1.setImageDrawable(null)
        binding.achievement2.setImageDrawable(null)
        binding.achievement3.setImageDrawable(null)
        binding.achievement4.setImageDrawable(null)
        binding.achievement5.setImageDrawable(null)
    }

    /**
     * "master" maps to "Master" explicitly; any other value is capitalized, so "pro" becomes "Pro"
     * and an empty plan stays empty.
     */
    private fun currentPlanDisplayName(plan: String): String {
        return if (plan == "master") "Master" else plan.capitalize()
    }

    /**
     * Sends deleteProfileImage. On success it refreshes without reloading achievements, which
     * reloads the addresses and with them the picture URL; failures raise a generic alert.
     */
    private fun deleteProfilePicture() {
        val data = JSONObject()
        data.put("command", "deleteProfileImage")
        BackendManager.backendRequest("MainMapActivityDeleteProfileImage", data) { e: Exception?, response: JSONObject? ->
            when {
                e != null -> {
                    info("deleteProfilePicture exception $e")
                    showGenericAlert("ERROR 2004", "$e", "Okay")
                }
                response != null -> {
                    info("deleteProfilePicture response $response")
                    // A response counts as success only when "success" is present and true; a
                    // missing key takes the error branch below.
                    if (response.has("success") && response.getBoolean("success")) {
                        refreshAccountData(false)
                    } else {
                        // The server's message is shown when present, otherwise a fixed fallback
                        // text.
                        val message = if (response.has("message")) response.getString("message") else "System error try again later"
                        showGenericAlert("ERROR", message, "Okay")
                    }
                }
                else -> {
                    info("deleteProfilePicture response $response")
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        }
    }

    /**
     * Clears the username by sending changeUsername with the username set to an empty string. Each
     * outcome is logged to Lumberjack; success triggers a refresh without reloading achievements,
     * and each failure raises an alert.
     */
    private fun deleteUsername() {
        val data = JSONObject()
        data.put("command", "changeUsername")
        data.put("username", "")
        BackendManager.backendRequest("MainMapActivityChangeUsername", data) { e: Exception?, response: JSONObject?  ->
            when {
                e != null -> {
                    info("deleteUsername exception $e")
                    Lumberjack.log(LogType.usernameChangeError, mapOf("message" to "$e"))
                    showGenericAlert("ERROR 2005", "$e", "Okay")
                }
                response != null -> {
                    info("deleteUsername response $response")
                    if (response.has("success") && response.getBoolean("success")) {
                        Lumberjack.log(LogType.userChangedUsername)
                        refreshAccountData(false)
                    } else {
                        val message = if (response.has("message")) response.getString("message") else "System error try again later"
                        Lumberjack.log(LogType.usernameChangeError, mapOf("message" to message))
                        showGenericAlert("ERROR", message, "Okay")
                    }
                }
                else -> {
                    info("deleteUsername response $response")
                    Lumberjack.log(LogType.usernameChangeError, mapOf("message" to "Invalid server response"))
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        }
    }

    /**
     * Anonymous users cannot edit their email, so the tap is ignored for them.
     */
    private fun handleEmailAddressClick() {
        if (MainApplication.isAnonymousUser()) return
        emailChangeDialog?.show()
    }

    /**
     * Runs after emailChangeDialog reports a change. The label is refreshed from
     * MainApplication.userEmailAddress rather than from newEmail.
     */
    private fun handleEmailChangeCallback(oldEmail: String, newEmail: String) {
        binding.settingsUser.text = MainApplication.userEmailAddress.toString()
        val data = JSONObject()
        data.put("command", "updatedAccountEmail")
        data.put("fromEmail", oldEmail)
        data.put("toEmail", newEmail)
        // The result is only logged; neither an error nor a failed response is shown to the user.
        BackendManager.backendRequest("MainMapActivityUpdatedEmail", data) { e: Exception?, response: JSONObject? ->
            when {
                e != null -> {
                    info("updatedAccountEmail exception $e")
                }
                else -> {
                    info("updatedAccountEmail response $response")
                }
            }
        }
    }

    /**
     * Builds a non-cancelable confirm dialog with three choices: cancel, delete the picture, or
     * pick a new one. Each button closes it.
     */
    private fun handleProfilePictureClick() {
        val alertBinding = AlertUpdateProfilePicBinding.inflate(layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(alertBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Because the dialog is not cancelable, back and outside taps do nothing, so one of the
        // three buttons must close it.
        dialog.setCancelable(false)
        alertBinding.buttonProfilePicCancel.setOnClickListener { dialog.cancel() }
        alertBinding.buttonProfilePicDelete.setOnClickListener {
            deleteProfilePicture()
            dialog.cancel()
        }
        alertBinding.buttonProfilePicContinue.setOnClickListener {
            pickNewProfileImage()
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * The same confirm pattern as the picture flow: cancel, delete the username, or continue into
     * usernameChangeDialog.
     */
    private fun handleUsernameClick() {
        val alertBinding = AlertUpdateUsernameBinding.inflate(layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(alertBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        alertBinding.buttonUsernameCancel.setOnClickListener { dialog.cancel() }
        alertBinding.buttonUsernameDelete.setOnClickListener {
            deleteUsername()
            dialog.cancel()
        }
        alertBinding.buttonUsernameContinue.setOnClickListener {
            // The child dialog is handed the current addressInfo, so it sees whatever the last
            // successful load produced, or empty defaults if none succeeded yet.
            usernameChangeDialog?.setAddressInfo(addressInfo)
            usernameChangeDialog?.show()
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * Fetches getAddressInfo and passes a successful response to processAddresses. An exception, a
     * false or missing success flag, and a null response each lead to a separate alert.
     */
    private fun loadAddresses() {
        val data = JSONObject()
        data.put("command", "getAddressInfo")
        BackendManager.backendRequest("MainMapActivityGetAddressInfo", data) { e: Exception?, response: JSONObject? ->
            when {
                e != null -> {
                    info("loadAddresses exception $e")
                    showGenericAlert("ERROR 2006", "$e", "Okay")
                }
                response != null -> {
                    info("loadAddresses response $response")
                    if (response.has("success") && response.getBoolean("success")) {
                        processAddresses(response)
                    } else {
                        val message = if (response.has("message")) response.getString("message") else "System error try again later"
                        showGenericAlert("ERROR", message, "Okay")
                    }
                }
                else -> {
                    info("loadAddresses response $response")
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        }
    }

    /**
     * The image picking itself happens wherever PickProfileImage is handled; this dialog only
     * sends the event and closes.
     */
    private fun pickNewProfileImage() {
        sendEvent(CoinEvent.PickProfileImage())
        cancel()
    }

    /**
     * Rebuilds addressInfo from scratch, so a key missing from the response yields "" for strings
     * and 0 for the counts rather than keeping an earlier value. The views are then filled from
     * it.
     */
    private fun processAddresses(response: JSONObject) {
        addressInfo = AddressInfo()
        addressInfo.ethAddress = if (response.has("ethAddress")) response.getString("ethAddress") else ""
        addressInfo.coinbaseEmail = if (response.has("coinbaseEmail")) response.getString("coinbaseEmail") else ""
        addressInfo.fullName = if (response.has("fullName")) response.getString("fullName") else ""
        addressInfo.streetAddress = if (response.has("streetAddress")) response.getString("streetAddress") else ""
        addressInfo.streetAddress2 = if (response.has("streetAddress2")) response.getString("streetAddress2") else ""
        addressInfo.city = if (response.has("city")) response.getString("city") else ""
        addressInfo.state = if (response.has("state")) response.getString("state") else ""
        addressInfo.zipcode = if (response.has("zipcode")) response.getString("zipcode") else ""
        addressInfo.country = if (response.has("country")) response.getString("country") else ""
        addressInfo.phoneNumber = if (response.has("phoneNumber")) response.getString("phoneNumber") else ""
        addressInfo.profileImageUrl = if (response.has("profileImageUrl")) response.getString("profileImageUrl") else ""
        addressInfo.username = if (response.has("username")) response.getString("username") else ""
        // getLong is used for the counts, so a JSON number such as 12 is shown as "12" by the
        // toString calls below.
        addressInfo.daysOld = if (response.has("daysOld")) response.getLong("daysOld") else 0
        addressInfo.mineCount = if (response.has("mineCount")) response.getLong("mineCount") else 0
        info("addressInfo.profileImageUrl ${addressInfo.profileImageUrl}")
        // Sets a black background behind the picture before Glide loads the URL into the view.
        binding.profilePicture.setBackgroundResource(R.drawable.profile_picture_background_black)
        Glide.with(activity).load(addressInfo.profileImageUrl).into(binding.profilePicture)
        // An empty username, whether the key was missing or the value was blank, is shown as "Not
        // Set".
        binding.settingsUsername.text = if (addressInfo.username == "") "Not Set" else addressInfo.username
        binding.geomines.text = addressInfo.mineCount.toString()
        binding.daysold.text = addressInfo.daysOld.toString()
    }

    /**
     * Resets the labels to placeholders, sets the plan text and icon, sets the email line,
     * optionally reloads achievements, and then starts the address load.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshAccountData(reloadAchievements: Boolean) {
        info("refreshAccountData reloadAchievements: $reloadAchievements")
        binding.settingsUsername.text = "Loading..."
        binding.geomines.text = ""
        binding.daysold.text = ""
        // Resource 0 clears the current picture while the new URL is loading.
        binding.profilePicture.setImageResource(0)

        val currentPlan = presenter.currentPlan
        // This padded plan text replaces the unpadded one set in onCreate each time the dialog
        // starts.
        binding.settingsPlan.text = "         ${currentPlanDisplayName(currentPlan)}"
        // Unrecognised plan names fall through to the basic icon.
        when (currentPlan) {
            "master" -> binding.settingsPlanIcon.setImageResource(R.drawable.account_icon_master)
            "pro" -> binding.settingsPlanIcon.setImageResource(R.drawable.account_icon_pro)
            "lite" -> binding.settingsPlanIcon.setImageResource(R.drawable.fire_grey)
            "plus" -> binding.settingsPlanIcon.setImageResource(R.drawable.account_icon_plus)
            else -> binding.settingsPlanIcon.setImageResource(R.drawable.account_icon_basic)
        }

        // The email edit control is hidden in both branches; only the label text differs.
        if (MainApplication.isAnonymousUser()) {
            binding.settingsUser.text = "Anonymous Account"
            binding.emailEdit.visibility = View.GONE
        } else {
            binding.settingsUser.text = MainApplication.userEmailAddress.toString()
            binding.emailEdit.visibility = View.GONE
        }
        // Clears the old icons first, then registers showAchievements as the load callback before
        // calling loadAchievements, so the callback is in place when the load completes.
        if (reloadAchievements) {
            clearAchievements()
            presenter.achievementManager.setLoadAchievementCallback {
                this.showAchievements()
            }
            presenter.achievementManager.loadAchievements()
        }
        loadAddresses()
    }

    /**
     * Ignores taps on slots with no loaded achievement. For example, with 3 achievements, a tap on
     * the fifth icon (index 4) fails 3 > 4 and does nothing.
     */
    private fun showAchievementInfo(achievementNumber: Int) {
        if (achievements.size > achievementNumber) {
            val achievement = achievements[achievementNumber]
            presenter.achievementManager.showAchievement(activity, achievement, false)
        }
    }

    /**
     * Takes the manager's display list, puts the first five icons into the five slots in order,
     * and ignores later entries while keeping them in achievements.
     */
    private fun showAchievements() {
        achievements = presenter.achievementManager.getAchievementsForDisplay()
        // i counts the filled slots; it stops rising at 5, so with 8 achievements the last three
        // are skipped.
        var i = 0
        achievements.forEach { achievement ->
            if (i < 5) {
                val img: ImageView = when (i) {
                    0 -> binding.achievement1
                    1 -> binding.achievement2
                    2 -> binding.achievement3
                    3 -> binding.achievement4
                    else -> binding.achievement5
                }
                Glide.with(context).load(achievement.iconUrl).into(img)
                i++
            }
        }
    }

    /**
     * Inflates the binding, builds both child dialogs with their callbacks, and wires the click
     * listeners. It does not load data; that happens in onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The child dialogs are created once here, so the handlers that use them rely on onCreate
        // having run first.
        emailChangeDialog = EmailChangeDialog(activity)
        emailChangeDialog!!.setCallback { oldEmail: String, newEmail: String ->
            handleEmailChangeCallback(oldEmail, newEmail)
        }

        usernameChangeDialog = UsernameChangeDialog(activity)
        usernameChangeDialog!!.setCallback {
            handleUsernameChangeCallback()
        }

        // This is only an initial value; refreshAccountData sets the padded text and the icon.
        binding.settingsPlan.text = currentPlanDisplayName(presenter.currentPlan)
        binding.settingsPlanInfo.setOnClickListener {
            Lumberjack.log(LogType.requestedPlanInfo)
            Lumberjack.log(LogType.accountScreenInfoClicked)
            Lumberjack.logAppsFlyer(activity, LogType.accountScreenInfoClicked)
            sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.info))
            cancel()
        }
        binding.buttonCoinDashboard.setOnClickListener {
            MainApplication.openAccountUrl(activity, "dashboard")
            cancel()
        }
        binding.buttonContactSupport.setOnClickListener {
            Lumberjack.log(LogType.accountSupportRequested)
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSupportRequest)))
        }
        // The support button is shown only when the app settings flag is on.
        binding.buttonContactSupport.visibility =
            if (!MainApplication.settings.showAccountSupportButton) View.GONE else View.VISIBLE
        // The existing paint flags are ORed with the underline flag so that other text styling is
        // kept.
        binding.achievementsShowAll.setPaintFlags(binding.achievementsShowAll.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        binding.achievementsShowAll.setOnClickListener {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BADGES))
            cancel()
        }
        binding.settingsCloseButton.setOnClickListener { cancel() }
        binding.buttonAccountDetails.setOnClickListener {
            presenter.showAccountDetails()
            cancel()
        }
        // Copies whatever the label shows, which is the literal "Anonymous Account" for anonymous
        // users.
        binding.settingsUser.setOnClickListener {
            Clipboard.copyToClipboard(activity, binding.settingsUser.text.toString())
            Toast.makeText(activity, "EMAIL copied", Toast.LENGTH_SHORT).show()
        }
        // Each icon passes its fixed index into achievements; showAchievementInfo checks that
        // index against the list size.
        binding.achievement1.setOnClickListener { showAchievementInfo(0) }
        binding.achievement2.setOnClickListener { showAchievementInfo(1) }
        binding.achievement3.setOnClickListener { showAchievementInfo(2) }
        binding.achievement4.setOnClickListener { showAchievementInfo(3) }
        binding.achievement5.setOnClickListener { showAchievementInfo(4) }
        binding.emailEdit.visibility = View.GONE
        binding.buttonAppSettings.setOnClickListener {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.APP_SETTINGS))
            cancel()
        }
        binding.buttonEnhancements.setOnClickListener {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ENHANCEMENTS))
            cancel()
        }
        binding.usernameEdit.setOnClickListener { handleUsernameClick() }
        binding.profilePicture.setOnClickListener { handleProfilePictureClick() }
    }

    /**
     * Runs on every show, so each opening reloads achievements and addresses.
     */
    override fun onStart() {
        super.onStart()
        refreshAccountData(true)
    }

    /**
     * Called by usernameChangeDialog after a change. It reloads only the address data, which
     * includes the username, and not the plan or achievements.
     */
    private fun handleUsernameChangeCallback() {
        loadAddresses()
    }

    /**
     * Alerts are not shown by this dialog itself; they are sent as a GenericAlert event carrying
     * the title, body and button text.
     */
    fun showGenericAlert(title: String, body: String, button: String): Unit =
        sendEvent(CoinEvent.GenericAlert(title, body, button))

}

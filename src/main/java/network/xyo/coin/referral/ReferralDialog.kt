package network.xyo.coin.referral

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogReferralBinding
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * The referral screen: this user's invite link, how many people installed through it, what it
 * earned, and the list of referred users (command getReferredUsers).
 */
class ReferralDialog(private val activity: Activity, private val presenter: ReferralPresenter) : Dialog(activity) {
    private lateinit var binding: DialogReferralBinding
    private lateinit var usersAdapter: ReferralUsersAdapter
    /**
     * The adapter's backing list. Changes go through usersAdapter.
     */
    private val users = ArrayList<ReferralUsersItem>()
    /**
     * One request at a time. A refresh while loading is ignored, and its spinner clears when the
     * pending request returns.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogReferralBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        usersAdapter = ReferralUsersAdapter(context, users)
        binding.profilesListview.adapter = usersAdapter
        binding.closeButton.setOnClickListener(ReferralDialogClickListener(this, 3))
        binding.invite.setOnClickListener(ReferralDialogClickListener(this, 5))
        binding.inviteLink.setOnClickListener(ReferralDialogClickListener(this, 6))
        binding.infoButton.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlReferralInfo)))
        }
        binding.sentinelNfcRegistration.setOnClickListener {
            cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SENTINEL_NFC_REGISTRATION))
        }
        binding.installsInfo.setOnClickListener {
            sendEvent(CoinEvent.GenericAlert("Installs", "The number of people who installed the app with your invite link.", "Okay", 0))
        }
        binding.earningsInfo.setOnClickListener {
            sendEvent(CoinEvent.GenericAlert("Earnings", "What you have earned from the geomining of the people you referred.", "Okay", 0))
        }
        binding.swipeLayout.setOnRefreshListener { loadReferredUsers() }
    }

    override fun onStart() {
        super.onStart()
        updateLink()
        loadReferredUsers()
    }

    fun updateLink() {
        // May be called before onCreate has inflated the views.
        if (!::binding.isInitialized) return
        // An empty link shows a placeholder until the presenter has one.
        binding.inviteLink.text = if (presenter.inviteUrl.isEmpty()) "Creating your link..." else presenter.inviteUrl
    }

    private fun loadReferredUsers() {
        if (loading) return
        loading = true
        val request = JSONObject()
        request.put("command", "getReferredUsers")
        BackendManager.backendRequest("getReferredUsers", request) { e: Exception?, response: JSONObject? ->
            loading = false
            binding.swipeLayout.isRefreshing = false
            if (e != null || response == null) {
                info("getReferredUsers exception $e")
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
                return@backendRequest
            }
            // A missing success flag counts as failure.
            if (!response.optBoolean("success", false)) {
                sendEvent(CoinEvent.GenericAlert("NOTICE", response.optString("message", "Unknown error"), "Okay", 0))
                return@backendRequest
            }
            // Cleared only after a successful response, so a failed refresh keeps the old rows.
            usersAdapter.clear()
            // A missing users array parses as an empty list.
            val items = Gson().fromJson(response.optJSONArray("users")?.toString() ?: "[]", Array<ReferralUsersItem>::class.java)
            for (item in items) usersAdapter.add(item)
            // Falls back to the row count when the response has no installs field.
            val installs = response.optInt("installs", items.size)
            binding.installs.text = FormattingUtil.format(installs, 0)
            binding.earnings.text = FormattingUtil.format(response.optDouble("earnings", 0.0)) + " COIN"
            // The list is hidden when no one was referred.
            binding.profilesListview.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            sendEvent(CoinEvent.NewReferralUserCount(installs))
        }
    }

    /**
     * startActivity throws when no app handles the intent. The same text then goes through
     * Sharing.shareText.
     */
    private fun share(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (ex: Exception) {
            info("share exception $ex")
            Sharing.shareText(activity, inviteText())
        }
    }

    private fun inviteText() = "Definitely an app worth checking out. Lets you earn crypto! ${presenter.inviteUrl}"

    companion object {
        @JvmStatic
        fun onShareEmailClick(dialog: ReferralDialog, view: View) {
            // ACTION_SENDTO with mailto: offers only email apps.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            intent.putExtra(Intent.EXTRA_TEXT, dialog.inviteText())
            dialog.share(intent)
        }

        @JvmStatic
        fun onShareSmsClick(dialog: ReferralDialog, view: View) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            // "sms_body" is the extra that SMS apps read as prefilled text.
            intent.putExtra("sms_body", dialog.inviteText())
            dialog.share(intent)
        }

        @JvmStatic
        fun onShareMessengerClick(dialog: ReferralDialog, view: View) {
            Sharing.shareText(dialog.activity, dialog.inviteText())
        }

        @JvmStatic
        fun onCloseClick(dialog: ReferralDialog, view: View) {
            dialog.cancel()
        }

        @JvmStatic
        fun onShareLinkClick(dialog: ReferralDialog, view: View) {
            // Shares the bare link, without the invite text.
            Sharing.shareText(dialog.activity, dialog.presenter.inviteUrl)
        }

        @JvmStatic
        fun onShareMoreClick(dialog: ReferralDialog, view: View) {
            Sharing.shareText(dialog.activity, dialog.inviteText())
        }

        @JvmStatic
        fun onCopyCodeClick(dialog: ReferralDialog, view: View) {
            val clipboard = dialog.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies only the URL, which is "" if the link has not been made yet.
            clipboard.setPrimaryClip(ClipData.newPlainText("invite", dialog.presenter.inviteUrl))
            sendEvent(CoinEvent.GenericAlert("Copied", "Your invite link was copied.", "Okay", 0))
        }
    }
}

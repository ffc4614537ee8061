/*
 * Shows the result of one sweepstakes, with the winner's profile taken from
 * sweepstakeOption.winnerJsonObject. onCreate inflates the layout and wires the buttons once,
 * while onStart refills every view each time the dialog is shown, so callers set sweepstakeOption
 * before calling show(). Whether the current user won changes the heading, the reactions label,
 * whether the share button shows and which log event is sent. Reactions open a second dialog that
 * is reused across clicks, sharing screenshots part of the layout, and the plan and profile
 * picture taps send CoinEvents.
 */
package network.xyo.coin.assets

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogSweepstakesResultsBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.map.ProfileData
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

class SweepstakesResultsDialog(val activity: Activity) : Dialog(activity) {

    /**
     * Created on the first reactions tap and reused afterwards, with its option reassigned each
     * time.
     */
    private var sweepstakesReactDialog: SweepstakesReactDialog? = null
    /**
     * Assigned in onCreate, so onStart and the click handlers depend on onCreate having run first.
     */
    private lateinit var binding: DialogSweepstakesResultsBinding
    /**
     * Read again on every onStart, so assigning a new option before show() refreshes the whole
     * dialog.
     */
    var sweepstakeOption: SweepstakeOption = SweepstakeOption()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSweepstakesResultsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
        window?.setBackgroundDrawable(ColorDrawable(0))

        binding.buttonClose.setOnClickListener(this::handleCloseClick)
        binding.buttonReactions.setOnClickListener(this::handleReactionsClick)
        binding.buttonShare.setOnClickListener(this::handleShareClick)
        binding.videoUrl.setOnClickListener(this::handleVideoUrlClick2)
        setCancelable(true)
    }

    override fun onStart() {
        super.onStart()

        binding.itemName.text = sweepstakeOption.title
        Glide.with(activity).load(sweepstakeOption.icon).into(binding.itemImage)

        // Any key missing from the winner JSON leaves that field at ProfileData's default.
        val profileData = ProfileData()
        val pdObject = sweepstakeOption.winnerJsonObject
        if (pdObject.has("username")) {
            profileData.username = pdObject.getString("username")
        }

        if (pdObject.has("profileImage")) {
            profileData.profileImageUrl = pdObject.getString("profileImage")
        }

        if (pdObject.has("mineCount")) {
            profileData.mineCount = pdObject.getLong("mineCount")
        }

        if (pdObject.has("daysOld")) {
            profileData.daysOld = pdObject.getLong("daysOld")
        }

        if (pdObject.has("plan")) {
            profileData.activeSubscription = pdObject.getString("plan")
        }

        val videoUrlString = pdObject.optString("videoUrl", "")

        // Hides both the link and its label for an empty value or the text "null", which
        // org.json's optString returns when the key holds a JSON null.
        if (videoUrlString != "" && videoUrlString != null && videoUrlString != "null") {
            binding.videoUrl.text = videoUrlString
            binding.videoUrl.visibility = View.VISIBLE
            binding.videoUrlLabel.visibility = View.VISIBLE
        } else {
            binding.videoUrl.visibility = View.GONE
            binding.videoUrlLabel.visibility = View.GONE
        }

        binding.geomines.text = profileData.mineCount.toString()
        binding.daysold.text = profileData.daysOld.toString()
        // An empty username is shown as "Anonymous" instead of a blank name.
        if (profileData.username == "") {
            binding.username.text = "Anonymous"
        } else {
            binding.username.text = profileData.username
        }
        binding.settingsPlan.text = "         " + profileData.activeSubscription.capitalize()
        // Matching is case-insensitive, so "Pro" and "PRO" pick the same icon, and any other or
        // empty plan gets the basic icon.
        when (profileData.activeSubscription.lowercase()) {
            "master" -> binding.settingsPlanIcon.setImageResource(R.drawable.account_icon_master)
            "pro" -> binding.settingsPlanIcon.setImageResource(R.drawable.account_icon_pro)
            "lite" -> binding.settingsPlanIcon.setImageResource(R.drawable.fire_grey)
            "plus" -> binding.settingsPlanIcon.setImageResource(R.drawable.account_icon_plus)
            else -> binding.settingsPlanIcon.setImageResource(R.drawable.account_icon_basic)
        }
        // These listeners are set again on each onStart, so the profile tap always uses the
        // profileData built for the current show.
        binding.settingsPlanInfo.setOnClickListener {
            handleUpsellClick()
        }
        binding.profilePicture.setBackgroundResource(R.drawable.profile_picture_background_black)
        Glide.with(activity).load(profileData.profileImageUrl).into(binding.profilePicture)
        binding.profilePicture.setOnClickListener { handleProfileImageClick(profileData) }

        // Only the winner sees the share button, and the reactions button reads "Reactions" for
        // the winner and "Congratulate" for others.
        if (sweepstakeOption.currentUserIsWinner) {
            Lumberjack.log(LogType.winnerCheckedSweepstakesResults)
            binding.buttonShare.visibility = View.VISIBLE
            binding.winnerText.text = "You were the selected winner!!!"
            binding.buttonReactions.text = "Reactions"
        } else {
            Lumberjack.log(LogType.userCheckedSweepstakesResults)
            binding.winnerText.text = "Here is the selected winner!"
            binding.buttonShare.visibility = View.GONE
            binding.buttonReactions.text = "Congratulate"
        }
    }

    fun handleUpsellClick() {
        sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.sweepstakesResults))
        // Closes this dialog after the upsell event has been sent.
        cancel()
    }

    private fun handleVideoUrlClick() {
        // Opens the link text in whatever app handles ACTION_VIEW for that URI.
        if (binding.videoUrl.text != "") {
            var uri: Uri = Uri.parse(binding.videoUrl.text.toString())
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun showReactions() {
        info("show reactions")

        if (sweepstakeOption.currentUserIsWinner) {
            Lumberjack.log(LogType.winnerOpenedReactionsToSweepstakesWin)
        } else {
            Lumberjack.log(LogType.userOpenedReactionsToSweepstakesWin)
        }

        if (sweepstakesReactDialog == null) {
            sweepstakesReactDialog = SweepstakesReactDialog(activity)
        }

        // Passes the current option on each call, because the reused dialog may still hold an
        // older one.
        sweepstakesReactDialog!!.sweepstakeOption = sweepstakeOption
        sweepstakesReactDialog!!.show()
    }

    private fun share() {
        info("share")
        Lumberjack.log(LogType.shareSweepstakesWin)

        val shareText = "I won a sweepstakes! "+MainApplication.settings.shareUrl

        // Captures only shareSection at scale 1.0 and shares it with the text plus the configured
        // share URL.
        Sharing.takeScreenShotAndShare(activity, binding.shareSection, 1.0f, shareText)
    }


    private fun handleProfileImageClick(profileData: ProfileData) {
        sendEvent(CoinEvent.ShowLargeProfileImage(profileData.username, profileData.profileImageUrl))
    }


    /**
     * The four handle*Click methods take a View so they fit the method references used in
     * onCreate.
     */
    fun handleCloseClick(view: View) {
        cancel()
    }

    fun handleReactionsClick(view: View) {
        showReactions()
    }

    fun handleShareClick(view: View) {
        share()
    }

    fun handleVideoUrlClick2(view: View) {
        handleVideoUrlClick()
    }
}

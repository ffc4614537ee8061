/*
 * Shows referral dialogs over the given activity and keeps the presenter's invite link current.
 * promptToReferSomeone runs a chain of three non-cancelable screens, where each screen's button
 * opens the next screen before cancelling itself; showIntro shows a single cancelable invite
 * prompt, and showMainScreen shows a lazily built ReferralDialog. Each public entry point compares
 * MainApplication.uid with lastLinkUid and, when they differ, requests a referrer link, stores a
 * non-empty result in the presenter and records the uid on the UI thread.
 */
package network.xyo.coin.referral

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogRefer1Binding
import network.xyo.coin.databinding.DialogRefer2Binding
import network.xyo.coin.databinding.DialogRefer3Binding
import network.xyo.coin.databinding.IntroReferralBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info

class ReferralView(private val activity: Activity, private val presenter: ReferralPresenter) {

  private lateinit var referralDialog: ReferralDialog
  /**
   * Set only after a non-empty link was stored, so an empty result leaves it unchanged and the
   * next call fetches again.
   */
  var lastLinkUid: String = ""

  private fun handleInvite() {
    // presenter.inviteUrl is read when the user taps, so a link stored after the dialog opened is
    // still the one shared.
    val link = "Definitely an app worth checking out. Lets you earn crypto! ${presenter.inviteUrl}"
    Sharing.shareText(activity, link)
  }

  private fun promptToReferSomeoneScreen1() {
    // Returns without showing anything while the activity is finishing, because a dialog needs a
    // live window to attach to.
    if (activity.isFinishing) {
      return
    }
    Lumberjack.log(LogType.pushForReferralsAlertShown)
    val binding = DialogRefer1Binding.inflate(activity.layoutInflater)
    val dialog = Dialog(activity)
    dialog.setContentView(binding.root)
    val window = dialog.window
    // A transparent window background leaves only the inflated layout's own background visible.
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Back presses and outside taps do not dismiss it, so the button is the only way forward.
    dialog.setCancelable(false)
    binding.buttonNext.setOnClickListener {
      // The next screen is shown first, so the user never sees a gap between the two dialogs.
      promptToReferSomeoneScreen2()
      dialog.cancel()
    }
    dialog.show()
  }

  private fun promptToReferSomeoneScreen2() {
    if (activity.isFinishing) {
      return
    }
    val binding = DialogRefer2Binding.inflate(activity.layoutInflater)
    val dialog = Dialog(activity)
    dialog.setContentView(binding.root)
    val window = dialog.window
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCancelable(false)
    binding.buttonNext.setOnClickListener {
      promptToReferSomeoneScreen3()
      dialog.cancel()
    }
    dialog.show()
  }

  private fun promptToReferSomeoneScreen3() {
    if (activity.isFinishing) {
      return
    }
    val dialog = Dialog(activity)
    val binding = DialogRefer3Binding.inflate(activity.layoutInflater)
    dialog.setContentView(binding.root)
    val window = dialog.window
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCancelable(false)
    binding.buttonClose.setOnClickListener {
      dialog.cancel()
    }
    binding.buttonInvite.setOnClickListener {
      Lumberjack.log(LogType.referralPushInvite)
      handleInvite()
      dialog.cancel()
    }
    dialog.show()
  }

  fun promptToReferSomeone() {
    // Fetch a new referrer link only when the user changed since the last one
    if (MainApplication.uid != lastLinkUid) {
      // The work inside the callback is posted with runOnUiThread, so the dialog and lastLinkUid
      // are touched on the main thread whatever thread delivers the link.
      MainApplication.getReferrerLink(activity) { link ->
        info("REFERRER LINK = $link")
        // On an empty link nothing is shown, so on this path the chain appears only after a
        // successful fetch.
        if (link.isNotEmpty()) {
          presenter.updateReferrerLink(link)
          activity.runOnUiThread {
            lastLinkUid = MainApplication.uid!!
            promptToReferSomeoneScreen1()
          }
        }
      }
    } else {
      promptToReferSomeoneScreen1()
    }
  }

  fun showIntro(plan: String) {
    if (activity.isFinishing) {
      return
    }
    // Unlike promptToReferSomeone, the dialog below opens without waiting; a link fetched here
    // reaches the presenter later and is shared if Invite is tapped afterwards.
    if (MainApplication.uid != lastLinkUid) {
      MainApplication.getReferrerLink(activity) { link ->
        info("REFERRER LINK = $link")
        if (link.isNotEmpty()) {
          presenter.updateReferrerLink(link)
          activity.runOnUiThread {
            lastLinkUid = MainApplication.uid!!
          }
        }
      }
    }

    Lumberjack.log(LogType.referralIntroInvite)
    val binding = IntroReferralBinding.inflate(activity.layoutInflater)
    val dialog = Dialog(activity)
    dialog.setContentView(binding.root)
    val window = dialog.window
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCancelable(true)
    binding.alertButtonNotNow.setOnClickListener {
      dialog.cancel()
    }
    binding.alertButtonInvite.setOnClickListener {
      Lumberjack.log(LogType.referralIntroInviteSuccess)
      handleInvite()
      dialog.cancel()
    }
    dialog.show()
  }

  fun showMainScreen() {
    // Built on the first call and reused on every later call.
    if (!::referralDialog.isInitialized) {
      referralDialog = ReferralDialog(activity, presenter)
    }
    if (MainApplication.uid != lastLinkUid) {
      MainApplication.getReferrerLink(activity) { link ->
        info("REFERRER LINK = $link")
        if (link.isNotEmpty()) {
          presenter.updateReferrerLink(link)
          activity.runOnUiThread {
            lastLinkUid = MainApplication.uid!!
            // show() below does not wait for the fetch, so the open dialog is told to refresh once
            // the link arrives.
            referralDialog.updateLink()
          }
        }
      }
    }
    referralDialog.show()
  }
}

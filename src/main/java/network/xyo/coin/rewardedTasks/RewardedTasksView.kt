/*
 * Shows the rewarded-task intro and task dialogs over the given Activity. The Big Earns intro uses
 * CoinDialog. The Rewarded Play intro and the visits dialog inflate bindings into plain Dialogs.
 * Both intros answer their positive button by posting a LaunchDialog event through sendEvent
 * instead of opening the next dialog themselves. The rewarded tasks dialog is built once and
 * reused. The visits dialog is rebuilt on each call.
 */
package network.xyo.coin.rewardedTasks

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import app.text.StringBuilderFactory2
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogRewardedVisitsBinding
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

class RewardedTasksView(
    private val activity: Activity,
    private val presenter: RewardedTasksPresenter,
) {
    /**
     * Created on the first showRewardedTasksDialog call and kept, so later calls show the same
     * instance again.
     */
    private lateinit var rewardedTasksDialog: RewardedTasksDialog

    fun showBigEarnsIntro() {
        val dialog = CoinDialog(activity).apply {
            image = R.drawable.big_earns_circle
            title = "BIG EARNS"
            body =
                "Ever wonder how much other COIN users are making from Rewarded Tasks? Well now you can see that with Big Earns! That's right, you'll now be able to see the last 10 biggest Rewarded Task earns. And you'll also be able to easily pop over to the feature they used to earn it! Get inspired to start earning even bigger!"
            twoButtonWhiteGreen("Not now", "Check it out")
        }

        // The handler gets the pressed button's label and compares it with the exact string given
        // to twoButtonWhiteGreen. Changing one without the other makes that button only close the
        // dialog.
        dialog.click = {
            if (it == "Check it out") {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BIG_EARNS))
            }
            dialog.closeDialog()
        }

        dialog.showDialog()
    }

    fun showRewardedInstallsIntro() {

        // Attaching a dialog window to a finishing activity can fail, so the dialog is skipped
        // then.
        if (activity.isFinishing) {
            return
        }

        val introBinding = IntroGenericBinding.inflate(activity.layoutInflater)
        val datalistDialog = Dialog(activity)
        datalistDialog.setContentView(introBinding.root)

        datalistDialog.window?.apply {
            StringBuilderFactory2.applyFlag(0, this)
        }

        // Not cancelable, so the intro closes only through one of its two buttons, each of which
        // calls cancel.
        datalistDialog.setCancelable(false)
        introBinding.introImage.setImageResource(R.drawable.installs_full)
        introBinding.introTitle.text = "Rewarded Play"
        introBinding.introText.text =
            "You have unlocked a new way to earn more COIN! With Rewarded Play you can simply play games and reach certain milestones to rack up large amounts of rewards as a result!"
        introBinding.introButtonLeft.visibility = View.VISIBLE
        introBinding.introButtonLeft.text = "Not Now"
        introBinding.introButtonLeft.setOnClickListener { datalistDialog.cancel() }
        introBinding.introButtonRight.visibility = View.VISIBLE
        introBinding.introButtonRight.text = "Check it Out"
        introBinding.introButtonRight.setOnClickListener {
            // Requests the rewarded tasks dialog by event instead of calling
            // showRewardedTasksDialog directly, then closes the intro.
            sendEvent(
                CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_TASKS)
            )
            datalistDialog.cancel()
        }

        datalistDialog.show()
    }

    fun showRewardedTasksDialog() {
        // Reading an unset lateinit property throws, so the field is checked before first use.
        if (!this::rewardedTasksDialog.isInitialized) {
            rewardedTasksDialog = RewardedTasksDialog(activity, presenter)
        }
        rewardedTasksDialog.show()
    }

    fun showRewardedVisitsDialog() {
        info("showRewardedVisitsDialog")

        if (activity.isFinishing) {
            return
        }

        val visitsDialogBinding = DialogRewardedVisitsBinding.inflate(activity.layoutInflater)
        val visitsDialog = Dialog(activity)
        visitsDialog.setContentView(visitsDialogBinding.root)

        visitsDialog.window?.apply {
            StringBuilderFactory2.applyFlag(0, this)
        }
        // Unlike the Rewarded Play intro, the back key can dismiss this dialog as well as its
        // buttons.
        visitsDialog.setCancelable(true)

        visitsDialogBinding.closeButton.setOnClickListener { visitsDialog.cancel() }
        // Leaves the dialog open while the browser starts.
        visitsDialogBinding.infoButton.setOnClickListener { openVisitsInfo(this) }
        visitsDialogBinding.doneButton.setOnClickListener { visitsDialog.cancel() }
        visitsDialog.show()
    }

    companion object {
        // Opens the rewarded visits info page from the app settings in a browser
        private fun openVisitsInfo(rewardedTasksView: RewardedTasksView) {
            // The companion has no instance, so the view is passed in to reach its private
            // activity. The URL is read from MainApplication.settings on each click.
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(MainApplication.settings.urlRewardedVisitsInfo)
            )
            rewardedTasksView.activity.startActivity(browserIntent)
        }

    }
}

/*
 * Shows the subscription dialogs for one Activity: upsells, the plan menu and the activation
 * screen. It also starts subscription purchases through MainApplication.billing. Most public show
 * methods hand dialog building to the UI thread with runOnUiThread. Each builder inflates a view
 * binding into a transparent-backed Dialog, wires its buttons, and shows it. Accept handlers
 * follow a fixed order: log through Lumberjack, set MainApplication.logPurchaseSource and
 * lastUpsellSubSource, call a presenter handle method, then cancel the dialog. Upgrade methods
 * differ from plain purchases only by passing presenter.currentPurchaseToken to billing.
 */
package network.xyo.coin.subscriptions

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.databinding.AlertEarnMoreBinding
import network.xyo.coin.databinding.DialogProActivatedBinding
import network.xyo.coin.databinding.DialogSubscriptionMenuGoldenTicketBinding
import network.xyo.coin.databinding.DialogSubscriptionMenuSimpleBinding
import network.xyo.coin.databinding.DialogUpsellProTeaserBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * The activity serves as the Context for dialogs, inflaters, intents and billing calls. The
 * presenter receives accept actions and supplies the purchase token used for upgrades.
 */
class SubscriptionView(private val activity: Activity, private val presenter: SubscriptionPresenter) {

    /**
     * Uses the reason's enum name twice: once as the "source" value in the log and once as the tag
     * passed to openAccountUrl.
     */
    fun openSubscriptionUrl(upsellReason: CoinEvent.LastUpsellReason) {
        Lumberjack.log(LogType.accountPageOpened, mapOf("source" to upsellReason.name))
        MainApplication.openAccountUrl(activity, upsellReason.name)
    }

    /**
     * Each terms or privacy handler logs the request type, then opens the URL from a string
     * resource with an ACTION_VIEW intent. The Master, Lite and GoldenTicket variants have
     * identical bodies. The View parameter is unused; it only lets the method serve as a click
     * target.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun openMasterTermsLink(view: View) {
        Lumberjack.log(LogType.requestedTerms)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url)))
        activity.startActivity(i)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openMasterPrivacyLink(view: View) {
        Lumberjack.log(LogType.requestedPrivacyPolicy)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url)))
        activity.startActivity(i)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openLiteTermsLink(view: View) {
        Lumberjack.log(LogType.requestedTerms)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url)))
        activity.startActivity(i)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openLitePrivacyLink(view: View) {
        Lumberjack.log(LogType.requestedPrivacyPolicy)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url)))
        activity.startActivity(i)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openGoldenTicketPrivacyLink(view: View) {
        Lumberjack.log(LogType.requestedPrivacyPolicy)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url)))
        activity.startActivity(i)
    }

    /**
     * Unlike the link handlers, this logs nothing and passes the fixed tag "activated" instead of
     * an upsell reason.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun openActivatedAccountUrl(view: View) {
        MainApplication.openAccountUrl(activity, "activated")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openGoldenTicketTermsLink(view: View) {
        Lumberjack.log(LogType.requestedTerms)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url)))
        activity.startActivity(i)
    }

    /**
     * Builds no dialog here. It sends a CoinEvent.GenericAlert carrying the three strings and 0 as
     * its last argument.
     */
    fun showGenericAlert(title: String, body: String, button: String) {
        sendEvent(CoinEvent.GenericAlert(title, body, button, 0))
    }

    fun showProActivatedScreen() {
        // If the caller is already on the UI thread, runOnUiThread runs the builder at once, so
        // this catch covers the builder too. From another thread the builder is only posted, and
        // its exceptions escape this try.
        try {
            activity.runOnUiThread { buildProActivatedDialog() }
        } catch (e: Exception) {
            info("exception $e")
        }
    }

    fun showUpsellWithTrial(upsellReason: CoinEvent.LastUpsellReason, plan: String) {
        // Creates and shows the dialog on the caller's thread, so callers must already be on the
        // UI thread.
        SubscriptionUpsellDialog1(activity, upsellReason, plan).show()
    }

    /**
     * trialOk decides which button image and which log and purchase-source types the lite dialog
     * uses.
     */
    fun showUpsellLite(trialOk: Boolean, upsellReason: CoinEvent.LastUpsellReason) {
        try {
            activity.runOnUiThread {
                buildLiteUpsellDialog(trialOk, upsellReason)
            }
        } catch (e: Exception) {
            info("exception $e")
        }
    }

    fun showUpsellMaster(upsellReason: CoinEvent.LastUpsellReason) {
        try {
            activity.runOnUiThread {
                buildMasterUpsellDialog(upsellReason)
            }
        } catch (e: Exception) {
            info("exception $e")
        }
    }

    fun showUpsellWithTrialPreview(upsellReason: CoinEvent.LastUpsellReason) {
        try {
            activity.runOnUiThread { showTrialPreviewUpsell(upsellReason) }
        } catch (e: Exception) {
            info("exception $e")
        }
    }

    fun showUpsellWithoutTrial(upsellReason: CoinEvent.LastUpsellReason) {
        try {
            activity.runOnUiThread { buildWithoutTrialUpsellDialog(upsellReason) }
        } catch (e: Exception) {
            info("exception $e")
        }
    }

    fun showUpsellWithoutTrialPreview(upsellReason: CoinEvent.LastUpsellReason) {
        try {
            activity.runOnUiThread { buildWithoutTrialTeaserDialog(upsellReason) }
        } catch (e: Exception) {
            info("exception $e")
        }
    }

    fun showGoldenTicketUpsell() {
        // Picks the log types by MainApplication.previousSubscriber. A previous subscriber gets
        // proGoldenTicketOffered, proGoldenTicketAccepted and proGoldenTicketPurchased. Anyone
        // else keeps the initial values set here.
        val upsellReason = CoinEvent.LastUpsellReason.goldenTicket
        var uCampaignSeen = LogType.proGoldenTicketNewOffered
        var uCampaignAccept = LogType.proGoldenTicketNewAccepted
        var uCampaignPurchase = LogType.proGoldenTicketNewAccepted
        if (MainApplication.previousSubscriber) {
            uCampaignSeen = LogType.proGoldenTicketOffered
            uCampaignAccept = LogType.proGoldenTicketAccepted
            uCampaignPurchase = LogType.proGoldenTicketPurchased
        }

        // Both logs run on the caller's thread before the dialog is posted, so they are recorded
        // even if the dialog is built later or never shown.
        Lumberjack.logOneTimeEvent(LogType.initialUpsellShown, mapOf("campaign" to upsellReason.name))
        Lumberjack.log(uCampaignSeen, mapOf("campaign" to upsellReason.name))
        activity.runOnUiThread { buildGoldenTicketDialog(upsellReason, uCampaignAccept, uCampaignPurchase) }
    }

    fun purchasePlus(isWeekly: Boolean = false) {
        // isWeekly only swaps the SKU string. For example, true gives "coin_weekly_plus" and the
        // default false gives "coin_plus". The pro methods follow the same pattern.
        val sku = if (isWeekly) { "coin_weekly_plus" } else { "coin_plus" }
        MainApplication.billing.purchaseSubscriptionSku(activity, sku)
    }

    fun purchaseLite() {
        MainApplication.billing.purchaseSubscriptionSku(activity, "coin_lite")
    }

    fun purchaseMaster() {
        MainApplication.billing.purchaseSubscriptionSku(activity, "coin_master")
    }

    fun purchasePro(isWeekly: Boolean = false) {
        val sku = if (isWeekly) { "coin_weekly_pro" } else { "coin_pro" }
        MainApplication.billing.purchaseSubscriptionSku(activity, sku)
    }

    fun upgradeToPlus(isWeekly: Boolean = false) {
        val sku = if (isWeekly) { "coin_weekly_plus" } else { "coin_plus" }
        // The upgrade variants pass presenter.currentPurchaseToken as a third argument, which is
        // the only difference from the matching purchase methods.
        MainApplication.billing.purchaseSubscriptionSku(activity, sku, presenter.currentPurchaseToken)
    }

    fun upgradeToMaster() {
        MainApplication.billing.purchaseSubscriptionSku(activity, "coin_master", presenter.currentPurchaseToken)
    }

    fun upgradeToPro(isWeekly: Boolean = false) {
        val sku = if (isWeekly) { "coin_weekly_pro" } else { "coin_pro" }
        MainApplication.billing.purchaseSubscriptionSku(activity, sku, presenter.currentPurchaseToken)
    }

    fun showSubscriptionMenu(currentSku: String, upsellReason: CoinEvent.LastUpsellReason) {
        activity.runOnUiThread {
            showSubscriptionMenuDialog(currentSku, upsellReason)
        }
    }

    private fun showSubscriptionMenuDialog(currentSku: String, upsellReason: CoinEvent.LastUpsellReason) {
        // showMaster is true when isLiteUpsellAvailable is set. Otherwise it needs
        // isLiteUpsellAbTestAvailable plus either the "liteCountryAb" or the "loginAb" test
        // active. For example, AB availability with only loginAb active gives true.
        val showMaster = (MainApplication.isLiteUpsellAvailable || (MainApplication.isLiteUpsellAbTestAvailable && (ABTest.isTestActiveIgnoreRemote("liteCountryAb") || ABTest.isTestActiveIgnoreRemote("loginAb"))))
        val dialog = SubscriptionMenuDialog(activity, currentSku, upsellReason, presenter, showMaster)
        dialog.show()
    }

    /**
     * Forces showMaster to true and skips the availability checks. It also builds the dialog on
     * the caller's thread, not through runOnUiThread.
     */
    fun showSubscriptionMenuForceLite(currentSku: String, upsellReason: CoinEvent.LastUpsellReason) {
        val dialog = SubscriptionMenuDialog(activity, currentSku, upsellReason, presenter, true)
        dialog.show()
    }

    private fun buildProActivatedDialog() {
        // The one-time log fires when the dialog is built, even if the isFinishing check later
        // skips showing it.
        Lumberjack.logOneTimeEvent(LogType.subscriptionActivatedScreenShown)
        val binding = DialogProActivatedBinding.inflate(activity.layoutInflater)
        val activatedDialog = Dialog(activity)
        activatedDialog.setContentView(binding.root)
        activatedDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Because the dialog is not cancelable, the back key cannot close it. Only buttonClose
        // does; the info button opens the account page and leaves the dialog up.
        activatedDialog.setCancelable(false)

        binding.infoButton.setOnClickListener { openActivatedAccountUrl(it) }
        binding.buttonClose.setOnClickListener { _ ->
            activatedDialog.cancel()
        }

        // Skips show() when the activity is finishing, since a dialog needs a live activity window
        // to attach to.
        if (!activity.isFinishing) {
            activatedDialog.show()
        }
    }


    private fun showTrialPreviewUpsell(upsellReason: CoinEvent.LastUpsellReason) {
        // Chooses "lite" or "pro" for the trial dialog. It checks only "liteCountryAb" here,
        // whereas the menu also accepts "loginAb". So with AB availability and only loginAb
        // active, this picks "pro" while the menu shows master.
        val plan = if (MainApplication.isLiteUpsellAvailable ||
                (MainApplication.isLiteUpsellAbTestAvailable && ABTest.isTestActiveIgnoreRemote("liteCountryAb"))) "lite" else "pro"

        showUpsellWithTrial(upsellReason, plan)
    }

    private fun buildLiteUpsellDialog(trialOk: Boolean, upsellReason: CoinEvent.LastUpsellReason) {
        val binding = DialogSubscriptionMenuSimpleBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        binding.noThanksButton.setOnClickListener { _ -> dialog.cancel() }

        // Both branches log initialUpsellShown once per campaign. They differ in the offered log
        // type and in the button image, which is try_coin_lite for a trial and get_coin_lite
        // otherwise.
        if (trialOk) {
            Lumberjack.logOneTimeEvent(LogType.initialUpsellShown, mapOf("campaign" to upsellReason.name))
            Lumberjack.log(LogType.liteTrialOffered, mapOf("campaign" to upsellReason.name))
            binding.buttonStart.setImageResource(R.drawable.try_coin_lite)
        } else {
            Lumberjack.logOneTimeEvent(LogType.initialUpsellShown, mapOf("campaign" to upsellReason.name))
            Lumberjack.log(LogType.liteOffered, mapOf("campaign" to upsellReason.name))
            binding.buttonStart.setImageResource(R.drawable.get_coin_lite)
        }

        // The purchase source is chosen by the same trialOk captured at build time. For example,
        // trialOk true sets liteTrialPurchased. These fields are set before
        // presenter.handleLitePurchase is called.
        binding.buttonStart.setOnClickListener { _ ->
            if (trialOk) {
                Lumberjack.logOneTimeEvent(LogType.initialUpsellAccepted, mapOf("campaign" to upsellReason.name))
                Lumberjack.log(LogType.liteTrialAccepted, mapOf("campaign" to upsellReason.name))
                MainApplication.logPurchaseSource = LogType.liteTrialPurchased
                MainApplication.lastUpsellSubSource = upsellReason.name
            } else {
                Lumberjack.logOneTimeEvent(LogType.initialUpsellAccepted, mapOf("campaign" to upsellReason.name))
                Lumberjack.log(LogType.liteAccepted, mapOf("campaign" to upsellReason.name))
                MainApplication.logPurchaseSource = LogType.litePurchased
                MainApplication.lastUpsellSubSource = upsellReason.name
            }
            MainApplication.lastUpsellSubSource = upsellReason.name
            presenter.handleLitePurchase()
            dialog.cancel()
        }

        binding.privacyLink.setOnClickListener { openLitePrivacyLink(it) }
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags the view already has and only adds
        // the underline.
        binding.privacyLink.paintFlags = binding.privacyLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.termsLink.setOnClickListener { openLiteTermsLink(it) }
        binding.termsLink.paintFlags = binding.termsLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        if (!activity.isFinishing) {
            dialog.show()
        }
    }

    private fun buildMasterUpsellDialog(upsellReason: CoinEvent.LastUpsellReason) {
        // Both logs run before the dialog is built and before the isFinishing check, so they are
        // recorded even when nothing is shown.
        Lumberjack.logOneTimeEvent(LogType.initialUpsellShown, mapOf("campaign" to upsellReason.name))
        Lumberjack.log(LogType.masterOffered, mapOf("campaign" to upsellReason.name))
        val binding = DialogSubscriptionMenuSimpleBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        // The master dialog reuses the simple menu layout and swaps only the button image and the
        // handlers.
        binding.noThanksButton.setOnClickListener { _ -> dismissMasterUpsell(dialog) }
        binding.buttonStart.setImageResource(R.drawable.get_coin_master)
        binding.buttonStart.setOnClickListener { _ -> acceptMasterUpsell(upsellReason, dialog) }
        binding.privacyLink.setOnClickListener { openMasterPrivacyLink(it) }
        binding.privacyLink.paintFlags = binding.privacyLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.termsLink.setOnClickListener { openMasterTermsLink(it) }
        binding.termsLink.paintFlags = binding.termsLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        if (!activity.isFinishing) {
            dialog.show()
        }
    }

    private fun dismissMasterUpsell(dialog: Dialog) {
        dialog.cancel()
    }

    /**
     * Sets logPurchaseSource to masterPurchased and records the reason name before
     * presenter.handleMasterPurchase, then closes the dialog.
     */
    private fun acceptMasterUpsell(upsellReason: CoinEvent.LastUpsellReason, dialog: Dialog) {
        Lumberjack.logOneTimeEvent(LogType.initialUpsellAccepted, mapOf("campaign" to upsellReason.name))
        Lumberjack.log(LogType.masterAccepted, mapOf("campaign" to upsellReason.name))
        MainApplication.logPurchaseSource = LogType.masterPurchased
        MainApplication.lastUpsellSubSource = upsellReason.name
        presenter.handleMasterPurchase()
        dialog.cancel()
    }

    // no trial upsell
    private fun buildWithoutTrialUpsellDialog(upsellReason: CoinEvent.LastUpsellReason) {
        Lumberjack.logOneTimeEvent(LogType.initialUpsellShown, mapOf("campaign" to upsellReason.name))
        Lumberjack.log(LogType.earnMoreUpsellShown, mapOf("campaign" to upsellReason.name))
        val binding = AlertEarnMoreBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This is the one upsell builder that makes its dialog cancelable, so the back key closes
        // it without any accept logging.
        dialog.setCancelable(true)

        // Learn more logs initialUpsellAccepted once and earnMoreUpsellAccepted each time. It then
        // passes the reason to presenter.showUpsellWithoutTrialTeaseAccepted and closes this
        // dialog.
        binding.alertEarnMoreLearnMore.setOnClickListener { _ ->
            Lumberjack.logOneTimeEvent(LogType.initialUpsellAccepted, mapOf("campaign" to upsellReason.name))
            Lumberjack.log(LogType.earnMoreUpsellAccepted, mapOf("campaign" to upsellReason.name))
            presenter.showUpsellWithoutTrialTeaseAccepted(upsellReason)
            dialog.cancel()
        }

        if (!activity.isFinishing) {
            dialog.show()
        }
    }

    // preview no trial upsell
    private fun buildWithoutTrialTeaserDialog( upsellReason: CoinEvent.LastUpsellReason) {
        // The teaser logs nothing itself. Its more-info button leads to the same presenter method
        // as the earn-more dialog.
        val binding = DialogUpsellProTeaserBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        binding.noThanksButton.setOnClickListener{ _ -> dismissTeaser(dialog) }
        binding.moreInfoButton.setOnClickListener { _ -> acceptWithoutTrialTeaser(upsellReason, dialog) }

        dialog.show()
    }

    private fun buildGoldenTicketDialog(upsellReason: CoinEvent.LastUpsellReason,
                                        uCampaignAccept: LogType,
                                        uCampaignPurchase: LogType) {

        // Shows three actions: no thanks closes the dialog, more info goes to the presenter, and
        // start accepts the offer. The accept and purchase log types come from
        // showGoldenTicketUpsell.
        val binding = DialogSubscriptionMenuGoldenTicketBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        binding.noThanksButton.setOnClickListener { _ -> dismissGoldenTicket(dialog) }
        binding.moreInfoButton.setOnClickListener { _ -> goldenTicketMoreInfoClicked(upsellReason, dialog) }
        binding.buttonStart.setOnClickListener { _ -> acceptGoldenTicketUpsell(upsellReason, uCampaignAccept, uCampaignPurchase, dialog) }
        binding.privacyLink.setOnClickListener { openGoldenTicketPrivacyLink(it) }
        binding.privacyLink.paintFlags = binding.privacyLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.termsLink.setOnClickListener { openGoldenTicketTermsLink(it) }
        binding.termsLink.paintFlags = binding.termsLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // previousSubscriber is read again here to choose the button image, so it selects the same
        // branch as the log types if it has not changed in between.
        if (MainApplication.previousSubscriber) {
            binding.buttonStart.setImageResource(R.drawable.try_coin_pro_golden_ticket2)
        } else {
            binding.buttonStart.setImageResource(R.drawable.try_coin_pro_golden_ticket)
        }

        dialog.show()
    }

    private fun dismissTeaser(dialog: Dialog) {
        dialog.cancel()
    }

    /**
     * Unlike the earn-more button, this accept path records no accepted log before forwarding to
     * the presenter.
     */
    private fun acceptWithoutTrialTeaser(upsellReason: CoinEvent.LastUpsellReason, dialog: Dialog) {
        presenter.showUpsellWithoutTrialTeaseAccepted(upsellReason)
        dialog.cancel()
    }

    private fun dismissGoldenTicket(dialog: Dialog) {
        dialog.cancel()
    }

    /**
     * Logs with the caller-chosen accept type and stores the caller-chosen purchase type as
     * logPurchaseSource. It then calls presenter.handleProPurchase and closes the dialog.
     */
    fun acceptGoldenTicketUpsell(upsellReason: CoinEvent.LastUpsellReason,
                                         uCampaignAccept: LogType,
                                         uCampaignPurchase: LogType,
                                         dialog: Dialog) {

        Lumberjack.logOneTimeEvent(LogType.initialUpsellAccepted, mapOf("campaign" to upsellReason.name))
        Lumberjack.log(uCampaignAccept, mapOf("campaign" to upsellReason.name))
        MainApplication.logPurchaseSource = uCampaignPurchase
        MainApplication.lastUpsellSubSource = upsellReason.name
        presenter.handleProPurchase()
        dialog.cancel()
    }

    /**
     * Logs upsellMoreInfoTapped for the campaign, lets the presenter handle the more-info request,
     * then cancels the dialog.
     */
    private fun goldenTicketMoreInfoClicked(upsellReason: CoinEvent.LastUpsellReason, dialog: Dialog) {
        Lumberjack.log(LogType.upsellMoreInfoTapped, mapOf("campaign" to upsellReason.name))
        presenter.handleUpsellMoreInfoButton(upsellReason)
        dialog.cancel()
    }
}

/*
 * Shows a non-dismissable plan picker with a pro tab and a second tab that holds either the plus
 * or the lite plan, depending on showLite. onCreate wires the listeners and uses currentSku to
 * set, for each plan, the purchase button label and whether that button is active. onStart logs
 * the offer and opens the pro tab. setupTab copies the chosen plan's label, active flag and
 * enabled enhancement items into the views and adapter. A purchase click logs the choice, records
 * the upsell source on MainApplication, calls the presenter method for currentTab and then closes
 * the dialog.
 */
package network.xyo.coin.subscriptions

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogSubscriptionMenuNewBinding
import network.xyo.coin.enhancements.EnhancementsAdapter
import network.xyo.coin.enhancements.EnhancementsItem
import network.xyo.coin.enhancements.EnhancementsUtil
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * currentSku decides which plans can be bought, upsellReason's name is sent as the "campaign" in
 * every log call here, and showLite turns the second tab into the lite tab instead of the plus
 * tab.
 */
class SubscriptionMenuDialog(private val activity: Activity, private val currentSku: String, private val upsellReason: CoinEvent.LastUpsellReason, private val presenter: SubscriptionPresenter, private val showLite: Boolean = false) : Dialog(activity) {

    private lateinit var binding: DialogSubscriptionMenuNewBinding
    private lateinit var enhancementsAdapter: EnhancementsAdapter
    /**
     * These flags and labels start as inactive and "Purchase", but every branch of the currentSku
     * switch in onCreate overwrites all six before the first tab is shown.
     */
    private var liteClickAllowed = false
    private var plusClickAllowed = false
    private var proClickAllowed = false
    private var proButtonText = "Purchase"
    private var plusButtonText = "Purchase"
    private var liteButtonText = "Purchase"
    /**
     * Holds "pro", "plus" or "lite". It picks the presenter call on purchase, and any other value
     * would still log and close the dialog without buying.
     */
    private var currentTab = "pro"
    /**
     * Read once when the dialog is built, so the three enhancement lists below reflect the bonus
     * state at that moment only.
     */
    private var hasSentinelXBonus = MainApplication.hasSentinelXBonus()
    private var proEnhancements = EnhancementsUtil.getEnhancementItems("pro", hasSentinelXBonus)
    private var plusEnhancements = EnhancementsUtil.getEnhancementItems("plus", hasSentinelXBonus)
    private var liteEnhancements = EnhancementsUtil.getEnhancementItems("lite", hasSentinelXBonus)
    /**
     * Backing list handed to the adapter in onCreate; setupTab changes it only through the
     * adapter's clear and add.
     */
    private var enhancementsItems = ArrayList<EnhancementsItem>()

    private fun handlePurchaseButtonClick() {
        // The button is inactive for a plan that is current or N/A, so such a click only logs and
        // leaves the dialog open.
        if (!binding.purchaseButton.active) {
            info("button not active")
            return
        }
        Lumberjack.logOneTimeEvent(LogType.initialUpsellAccepted, mapOf("campaign" to upsellReason.name))
        Lumberjack.log(LogType.premiumPlanAccepted, mapOf("campaign" to upsellReason.name))
        // Both shared fields are written before the presenter call below, so the purchase it
        // starts can already read them.
        MainApplication.logPurchaseSource = LogType.premiumPlanPurchased
        MainApplication.lastUpsellSubSource = upsellReason.name
        when (currentTab) {
            "plus" -> presenter.handlePlusPurchase(false)
            "lite" -> presenter.handleLitePurchase()
            "pro" -> presenter.handleProPurchase(false)
        }
        // Closes the dialog after any of the three branches, and also when currentTab matches none
        // of them.
        cancel()
    }

    /**
     * Needs binding and enhancementsAdapter, so it is only called from onStart and from tab
     * clicks, both of which come after onCreate.
     */
    private fun setupTab(tab: String) {
        currentTab = tab
        // Clearing first keeps items from earlier tabs from piling up when the user switches back
        // and forth.
        enhancementsAdapter.clear()

        when (currentTab) {
            "plus" -> {
                binding.purchaseButton.text = plusButtonText
                binding.purchaseButton.active = plusClickAllowed
                binding.tabPro.setBackgroundResource(R.drawable.tab_background_grey)
                binding.tabPlus.setBackgroundResource(R.drawable.tab_background_blue)
                for (i in plusEnhancements) {
                    // Disabled items stay in the source list but are never shown.
                    if (!i.disabled)
                        enhancementsAdapter.add(i)
                }
                binding.planIcon.setImageResource(R.drawable.account_button_plus)
                binding.planTitle.text = "COIN PLUS"
                binding.planDescription.text = "Lower Cost Plan ($24.99/mo)"
            }
            "lite" -> {
                binding.purchaseButton.text = liteButtonText
                binding.purchaseButton.active = liteClickAllowed
                binding.tabPro.setBackgroundResource(R.drawable.tab_background_grey)
                // Lite uses the second tab slot, so it highlights tabPlus just as the plus branch
                // does.
                binding.tabPlus.setBackgroundResource(R.drawable.tab_background_blue)
                for (i in liteEnhancements) {
                    if (!i.disabled)
                        enhancementsAdapter.add(i)
                }
                binding.planIcon.setImageResource(R.drawable.coin_lite_plan)
                binding.planTitle.text = "COIN LITE"
                binding.planDescription.text = "Lowest Cost Plan ($7.99/mo)"
            }
            "pro" -> {
                binding.purchaseButton.text = proButtonText
                binding.purchaseButton.active = proClickAllowed
                binding.tabPro.setBackgroundResource(R.drawable.tab_background_blue)
                binding.tabPlus.setBackgroundResource(R.drawable.tab_background_grey)
                for (i in proEnhancements) {
                    if (!i.disabled)
                        enhancementsAdapter.add(i)
                }
                binding.planIcon.setImageResource(R.drawable.account_button_pro)
                binding.planTitle.text = "COIN PRO"
                binding.planDescription.text = "Most Popular Plan ($34.99/mo)"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSubscriptionMenuNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back presses and outside taps do not close the dialog; only the close, purchase,
        // offer-check and restore buttons do, through cancel().
        setCancelable(false)
        binding.closeButton.setOnClickListener {
            cancel()
        }
        binding.infoButton.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSubscriptionMenuInfo)))
        }

        // build check for special offers button
        presenter.checkingSpecialOffers = false
        binding.buttonOfferCheck.setOnClickListener {
            presenter.checkingSpecialOffersUpsellReason = upsellReason
            presenter.checkingSpecialOffers = true
            presenter.checkSpecialOffers()
            this.cancel()
        }
        if (!MainApplication.settings.allowSpecialOffers)
            binding.buttonOfferCheck.visibility = View.GONE

        binding.privacyLink2.setOnClickListener {
            Lumberjack.log(LogType.requestedPrivacyPolicy)
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))))
        }
        binding.privacyLink2.paintFlags = binding.privacyLink2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.termsLink2.setOnClickListener {
            Lumberjack.log(LogType.requestedTerms)
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url))))
        }
        binding.termsLink2.paintFlags = binding.termsLink2.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // build restore purchases button
        binding.restorePurchases.visibility = View.GONE
        binding.restorePurchasesText.paintFlags = binding.restorePurchasesText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.restorePurchases.setOnClickListener {
            presenter.restorePurchases()
            // The alert appears right after restorePurchases is called, without waiting for any
            // result from it.
            context.alert("Any purchases you have previously made have now been restored. Please allow up to one minute for a previously purchased subscription that has not expired to activate.", "Restored Purchases") { positiveButton("Thanks") {} }.sendEvent()
            this.cancel()
        }
        // For example, "coin_lite" makes plus and pro active with "Upgrade" and marks lite
        // "Current" and inactive, while "coin_master" leaves all three inactive with "N/A".
        when (currentSku) {
            "coin_weekly_plus" -> {
                plusClickAllowed = false
                plusButtonText = "Current"
                proClickAllowed = true
                proButtonText = "Upgrade"
                liteClickAllowed = false
                liteButtonText = "N/A"
            }
            "coin_lite" -> {
                plusClickAllowed = true
                plusButtonText = "Upgrade"
                proClickAllowed = true
                proButtonText = "Upgrade"
                liteClickAllowed = false
                liteButtonText = "Current"
            }
            "coin_plus" -> {
                plusClickAllowed = false
                plusButtonText = "N/A"
                proClickAllowed = true
                proButtonText = "Upgrade"
                liteClickAllowed = false
                liteButtonText = "N/A"
            }
            "coin_pro" -> {
                plusClickAllowed = false
                plusButtonText = "N/A"
                proClickAllowed = false
                proButtonText = "Current"
                liteClickAllowed = false
                liteButtonText = "N/A"
            }
            "coin_weekly_pro" -> {
                plusClickAllowed = false
                plusButtonText = "N/A"
                proClickAllowed = false
                proButtonText = "Current"
                liteClickAllowed = false
                liteButtonText = "N/A"
            }
            "coin_master" -> {
                plusClickAllowed = false
                plusButtonText = "N/A"
                proClickAllowed = false
                proButtonText = "N/A"
                liteClickAllowed = false
                liteButtonText = "N/A"
            }
            else -> {
                // Any sku not listed above counts as having no plan: all three plans can be bought
                // and restore is offered.
                binding.restorePurchases.visibility = View.VISIBLE
                plusClickAllowed = true
                proClickAllowed = true
                plusButtonText = "Upgrade"
                proButtonText = "Upgrade"
                liteClickAllowed = true
                liteButtonText = "Upgrade"
            }
        }
        // replaces the info listener set above with a no-op
        binding.infoButton.setOnClickListener { }
        binding.purchaseButton.setOnClickListener {
            handlePurchaseButtonClick()
        }

        binding.tabPro.onClick {
            setupTab("pro")
        }

        binding.tabPlus.onClick {
            // The same tab view leads to lite or plus depending on showLite, which also sets its
            // icon and text at the end of onCreate.
            if (showLite) {
                setupTab("lite")
            } else {
                setupTab("plus")
            }
        }

        // The adapter is created only here, at the end of onCreate, and setupTab relies on it
        // already existing.
        enhancementsAdapter = EnhancementsAdapter(context, enhancementsItems)
        binding.enhancementsListview.adapter = enhancementsAdapter
        if (showLite) {
            binding.planTabTwoIcon.setImageResource(R.drawable.lite_icon_light)
            binding.planTabTwoText.text = "COIN LITE"
        }
    }

    /**
     * Dialog runs onStart each time the dialog is shown, so the offer is logged again and the view
     * returns to the pro tab on every showing.
     */
    override fun onStart() {
        super.onStart()
        Lumberjack.logOneTimeEvent(LogType.initialUpsellShown, mapOf("campaign" to upsellReason.name))
        Lumberjack.log(LogType.premiumPlanOffered, mapOf("campaign" to upsellReason.name))
        setupTab("pro")
    }
}

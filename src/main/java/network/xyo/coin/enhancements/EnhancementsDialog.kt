/*
 * Shows the current plan's enhancements in a dialog that can't be dismissed by back or outside
 * taps. onCreate inflates the binding, wires the buttons and attaches the adapter. Each onStart
 * logs the request and refills the list from EnhancementsUtil, using presenter.currentPlan and
 * hasSentinelXBonus. The done button's label records the plan. "Done" sends the user back to the
 * account dialog, and "Upgrade" sends an upsell event. The close and done buttons both end in
 * cancel().
 */
package network.xyo.coin.enhancements

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.databinding.DialogEnhancementsBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent

class EnhancementsDialog(private val activity: Activity, private val presenter: AccountPresenter) : Dialog(activity) {
    private lateinit var binding: DialogEnhancementsBinding
    /**
     * Backing list shared with the adapter, whose add and clear calls change it.
     */
    private var enhancementsItems = ArrayList<EnhancementsItem>()
    private lateinit var enhancementsAdapter: EnhancementsAdapter

    /**
     * Read only in refreshEnhancementData, so it must be set before show() for onStart to use it.
     */
    var hasSentinelXBonus = false

    private fun handleDoneButtonClick() {
        // Relies on the label written by refreshEnhancementData: "Done" for pro or master,
        // otherwise "Upgrade". Change both strings together.
        if (binding.doneButton.text == "Done") {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT))
        } else {
            sendEvent(CoinEvent.GenericUpsell(CoinEvent.LastUpsellReason.enhancements))
        }

        cancel()
    }

    private fun refreshEnhancementData() {
        // Clearing first stops each onStart from adding a second copy of the items.
        enhancementsAdapter.clear()

        val currentPlan = presenter.currentPlan
        // Plans other than pro and master get an upgrade button
        if (currentPlan == "pro" || currentPlan == "master") {
            binding.doneButton.text = "Done"
        } else {
            binding.doneButton.text = "Upgrade"
        }

        for (item in EnhancementsUtil.getEnhancementItems(currentPlan, hasSentinelXBonus)) {
            enhancementsAdapter.add(item)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogEnhancementsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.apply {
            // A transparent window background lets the layout's own shape show through.
            setBackgroundDrawable(ColorDrawable(0))
        }

        setCancelable(false)

        binding.closeButton.setOnClickListener {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT))
            cancel()
        }

        binding.infoButton.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlEnhancementsInfo))
            activity.startActivity(browserIntent)
        }

        binding.doneButton.setOnClickListener {
            handleDoneButtonClick()
        }

        // Created here because onStart, which runs later, calls refreshEnhancementData, and that
        // needs this lateinit to be set.
        enhancementsAdapter = EnhancementsAdapter(context, enhancementsItems)
        binding.enhancementsListview.adapter = enhancementsAdapter
    }

    override fun onStart() {
        super.onStart()
        Lumberjack.log(LogType.requestedEnhancementsScreen)
        refreshEnhancementData()
    }

}

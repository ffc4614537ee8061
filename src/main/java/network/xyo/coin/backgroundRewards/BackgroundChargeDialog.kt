package network.xyo.coin.backgroundRewards

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogBackgroundChargeBinding
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.sendEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The background rewards charge: how much of the plan's maximum background time is charged, the
 * total collected, and the notification and background location switches.
 */
class BackgroundChargeDialog(private val activity: Activity, private val presenter: BackgroundRewardsPresenter) : Dialog(activity), KoinComponent {
    private val permissionsBoss by inject<PermissionsBoss>()
    private lateinit var binding: DialogBackgroundChargeBinding
    /**
     * chargeChanged can be called before onCreate; touching the binding then would throw, as it is
     * not yet set.
     */
    private var created = false
    /** The plan tab shown: 0 basic, 1 plus, 2 pro. */
    private var shownPlan = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBackgroundChargeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Colour 0 is fully transparent, so only the layout's own drawing shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        created = true
        // Handler letters follow the binding's views in order; the dispatcher's index picks the letter.
        binding.backgroundLocationCheckbox.setOnClickListener(BackgroundChargeClickListener(this, 11))
        binding.backgroundLocationLayout.setOnClickListener(BackgroundChargeClickListener(this, 0))
        binding.closeButton.setOnClickListener(BackgroundChargeClickListener(this, 1))
        binding.doneButton.setOnClickListener(BackgroundChargeClickListener(this, 4))
        binding.infoButton.setOnClickListener(BackgroundChargeClickListener(this, 8))
        binding.planMenuTypeLayout1.setOnClickListener(BackgroundChargeClickListener(this, 9))
        binding.planMenuTypeLayout2.setOnClickListener(BackgroundChargeClickListener(this, 13))
        binding.planMenuTypeLayout3.setOnClickListener(BackgroundChargeClickListener(this, 5))
        binding.planSame.setOnClickListener(BackgroundChargeClickListener(this, 12))
        binding.planSuperior.setOnClickListener(BackgroundChargeClickListener(this, 7))
        binding.planUpgrade.setOnClickListener(BackgroundChargeClickListener(this, 10))
        binding.receiveNotificationsCheckbox.setOnClickListener(BackgroundChargeClickListener(this, 3))
        binding.receiveNotificationsLayout.setOnClickListener(BackgroundChargeClickListener(this, 2))
        binding.totalCollectedInfo.setOnClickListener(BackgroundChargeClickListener(this, 6))
        listOf(binding.planMenuTypeText1, binding.planMenuTypeText2, binding.planMenuTypeText3).forEachIndexed { i, text -> text.text = planTitles[i] }
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog is shown it opens on the user's own plan tab, not the tab last
        // viewed.
        shownPlan = currentPlanTab()
        chargeChanged()
    }

    private fun formatSeconds(seconds: Int): String {
        // For example, 5400 s is 1.5 hours, shown to one decimal. Below an hour, minutes round
        // down: 3599 s shows 59 minutes.
        val hours = seconds / 3600.0
        return if (hours >= 1) "${FormattingUtil.format(hours, 1)} hours" else "${seconds / 60} minutes"
    }

    private fun updateCheckboxes() {
        binding.receiveNotificationsCheckbox.setImageResource(
                if (MainApplication.receiveRewardNotifications) R.drawable.checked_box else R.drawable.unchecked_box)
        binding.backgroundLocationCheckbox.setImageResource(
                if (permissionsBoss.hasBackgroundLocationPermissionEnabled(activity)) R.drawable.checked_box else R.drawable.unchecked_box)
    }

    /**
     * Redraws the charge; does nothing before the dialog has been shown once.
     */
    fun chargeChanged() {
        if (!created) return
        binding.chargeBar.max = 100
        // Clamped so a value the presenter reports outside 0 to 100 cannot overrun the bar.
        binding.chargeBar.progress = presenter.chargePercent.coerceIn(0, 100)
        binding.currentChargeAmount.text = formatSeconds(presenter.chargeCurrent)
        binding.totalCollectedText.text = "          ${FormattingUtil.format(presenter.getTotalBackgroundRewardsCollected())} COIN"
        updateCheckboxes()
        showPlan(shownPlan)
    }

    /** The tab of the user's plan; lite is below plus and master has the pro figures. */
    private fun currentPlanTab() = when (presenter.getCurrentPlan()) { "plus" -> 1; "pro", "master" -> 2; else -> 0 }

    /**
     * Shows a plan's figures: plus collects 2x, recharges 2x faster and holds 2x longer than
     * basic, pro 3x. The maximum is scaled from the user's own plan maximum that the ring sends.
     */
    private fun showPlan(tab: Int) {
        shownPlan = tab
        listOf(binding.planMenuTypeLayout1, binding.planMenuTypeLayout2, binding.planMenuTypeLayout3).forEachIndexed { i, layout ->
            layout.setBackgroundResource(if (i == tab) R.drawable.tab_background_blue else R.drawable.tab_background_grey)
        }
        val current = currentPlanTab()
        // Multiplied before dividing to keep integer precision. With chargeMax 7200 on plus, the
        // pro tab shows 7200*3/2 = 10800 s (3 hours) and basic shows 3600 s.
        binding.planMaximumText.text = formatSeconds(presenter.chargeMax * (tab + 1) / (current + 1))
        binding.planRechargeText.text = "${tab + 1}x recharge speed"
        binding.planRewardsText.text = "${tab + 1}x rewards"
        // Exactly one of the three marks shows: same, lower than the user's plan, or an upgrade.
        binding.planSame.visibility = if (tab == current) View.VISIBLE else View.GONE
        binding.planSuperior.visibility = if (tab < current) View.VISIBLE else View.GONE
        binding.planUpgrade.visibility = if (tab > current) View.VISIBLE else View.GONE
    }

    companion object {
        private val planTitles = listOf("BASIC", "PLUS", "PRO")

        /** Background location checkbox: as its row. */
        @JvmStatic
        fun a(dialog: BackgroundChargeDialog, view: View) = b(dialog, view)

        /** Background location row: asks for the permission while it is not granted. */
        @JvmStatic
        fun b(dialog: BackgroundChargeDialog, view: View) {
            // When the permission is already granted a tap does nothing; it cannot be taken away
            // here.
            if (!dialog.permissionsBoss.hasBackgroundLocationPermissionEnabled(dialog.activity)) {
                dialog.permissionsBoss.requestBackgroundLocationPermission(dialog.activity)
            }
        }

        /**
         * Close and done both just cancel; no setting is saved by either.
         */
        @JvmStatic
        fun c(dialog: BackgroundChargeDialog, view: View) = dialog.cancel()

        @JvmStatic
        fun d(dialog: BackgroundChargeDialog, view: View) = dialog.cancel()

        @JvmStatic
        fun e(dialog: BackgroundChargeDialog, view: View) {
            dialog.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlBackgroundMiningInfo)))
        }

        /** Plan tabs: basic, plus, pro. */
        @JvmStatic
        fun f(dialog: BackgroundChargeDialog, view: View) = dialog.showPlan(0)

        @JvmStatic
        fun g(dialog: BackgroundChargeDialog, view: View) = dialog.showPlan(1)

        @JvmStatic
        fun h(dialog: BackgroundChargeDialog, view: View) = dialog.showPlan(2)

        /** "Same plan" and "superior plan" marks: back to the tab of the user's own plan. */
        @JvmStatic
        fun i(dialog: BackgroundChargeDialog, view: View) = dialog.showPlan(dialog.currentPlanTab())

        @JvmStatic
        fun j(dialog: BackgroundChargeDialog, view: View) = dialog.showPlan(dialog.currentPlanTab())

        @JvmStatic
        fun k(dialog: BackgroundChargeDialog, view: View) {
            // The upsell is asked for before the dialog closes.
            dialog.presenter.showChargeDialogUpsell()
            dialog.cancel()
        }

        /** Notifications checkbox: as its row. */
        @JvmStatic
        fun l(dialog: BackgroundChargeDialog, view: View) = m(dialog, view)

        @JvmStatic
        fun m(dialog: BackgroundChargeDialog, view: View) {
            // This is the same flag sendBackgroundRewardsFullNotification checks, so turning it
            // off stops those notifications.
            MainApplication.receiveRewardNotifications = !MainApplication.receiveRewardNotifications
            // Only the checkboxes are redrawn; the charge and plan figures are unchanged.
            dialog.updateCheckboxes()
        }

        @JvmStatic
        fun n(dialog: BackgroundChargeDialog, view: View) {
            sendEvent(CoinEvent.GenericAlert("Total Collected", "All the COIN that Background Rewards have collected for you.", "Okay", 0))
        }
    }
}

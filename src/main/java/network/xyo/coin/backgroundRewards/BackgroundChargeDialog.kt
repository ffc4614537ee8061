package network.xyo.coin.backgroundRewards

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogBackgroundChargeBinding
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.util.FormattingUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The background rewards charge: how much of the plan's maximum background time is charged, the
 * total collected, and the notification and background location switches.
 */
class BackgroundChargeDialog(private val activity: Activity, private val presenter: BackgroundRewardsPresenter) : Dialog(activity), KoinComponent {
    private val permissionsBoss by inject<PermissionsBoss>()
    private lateinit var binding: DialogBackgroundChargeBinding
    private var created = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBackgroundChargeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        created = true
        binding.closeButton.setOnClickListener { cancel() }
        binding.doneButton.setOnClickListener { cancel() }
        binding.infoButton.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlBackgroundMiningInfo)))
        }
        binding.planUpgrade.setOnClickListener {
            presenter.showChargeDialogUpsell()
            cancel()
        }
        binding.receiveNotificationsLayout.setOnClickListener {
            MainApplication.receiveRewardNotifications = !MainApplication.receiveRewardNotifications
            updateCheckboxes()
        }
        binding.backgroundLocationLayout.setOnClickListener {
            if (!permissionsBoss.hasBackgroundLocationPermissionEnabled(activity)) {
                permissionsBoss.requestBackgroundLocationPermission(activity)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        chargeChanged()
    }

    private fun formatSeconds(seconds: Int): String {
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
        binding.chargeBar.progress = presenter.chargePercent.coerceIn(0, 100)
        binding.currentChargeAmount.text = formatSeconds(presenter.chargeCurrent)
        binding.planMaximumText.text = formatSeconds(presenter.chargeMax)
        binding.totalCollectedText.text = "          ${FormattingUtil.format(presenter.getTotalBackgroundRewardsCollected())} COIN"
        updateCheckboxes()
    }
}

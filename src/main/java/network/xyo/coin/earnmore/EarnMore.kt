/*
 * Builds and shows the earn-more menu over the map activity, giving each row a launcher and, on
 * some rows, a pin toggle. Launchers post a CoinEvent that requests another dialog or an upsell
 * and then cancel the menu, leaving the follow-up to whatever handles that event. Pin toggles flip
 * a flag held on MainApplication, swap the row's pin icon to match and post PinsChanged, and the
 * menu stays open. The icons are set from those same flags each time the menu opens, so the flags
 * are the only place pin state lives.
 */
package network.xyo.coin.earnmore

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogEarnmoreBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * Holds no state of its own; every pin flag it reads or writes is on MainApplication, so separate
 * menus see the same values.
 */
object EarnMore {

    /**
     * Each call builds a fresh Dialog and binding, and the listeners close over that pair, so they
     * act only on the menu they were attached to.
     */
    fun showMenu(activity: MainMapActivity) {
        // Returns when the activity is finishing, before the tooltip is touched or anything is
        // logged, so no dialog is attached to a window that is going away.
        if(activity.isFinishing) return

        // DISABLE TOOLTIP
        activity.binding.tooltipEarnmoreLayout.visibility = View.GONE


        // DISPLAY
        info("showEarnMoreMenu")
        // The activity is the dialog's context, which ties the menu to that activity's window.
        val dialog = Dialog(activity)
        val dialogBinding = DialogEarnmoreBinding.inflate(activity.layoutInflater)
        dialog.setContentView(dialogBinding.root)
        // Swaps the default dialog background for a transparent one so only the inflated layout's
        // own background shows; the ?. call skips this when window is null.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Lets the back key close the menu too.
        dialog.setCancelable(true)


        // CLOSE BUTTON
        dialogBinding.closeButton.setOnClickListener { dismissDialog(dialog, it) }

        // TOP NAVIGATION
        // Bonus Drops
        dialogBinding.bonusDrops.setOnClickListener { launchBonusDrops(dialog, it) }
        // The icon shows the flag as it is when the menu opens, so bonusDropsPinned true gives
        // pin_on; the toggle keeps the two in step afterwards.
        if (MainApplication.bonusDropsPinned) dialogBinding.pinBonusDropsImage.setImageResource(R.drawable.pin_on)
        else dialogBinding.pinBonusDropsImage.setImageResource(R.drawable.pin_off)
        // Toggles get the binding rather than the dialog because they only repaint the icon and
        // leave the menu open.
        dialogBinding.pinBonusDropsClickArea.setOnClickListener { togglePinBonusDrops(dialogBinding, it) }

        // Referral Rewards
        dialogBinding.referralRewards.setOnClickListener { launchReferralRewards(dialog, it) }

        // HODL Rewards
        dialogBinding.hodlRewards.setOnClickListener { launchHodlRewards(dialog, it) }
        if (MainApplication.hodlRewardsPinned) dialogBinding.pinHodlImage.setImageResource(R.drawable.pin_on)
        else dialogBinding.pinHodlImage.setImageResource(R.drawable.pin_off)
        dialogBinding.pinHodlClickArea.setOnClickListener { togglePinHodl(dialogBinding, it) }

        // Premium Plans
        dialogBinding.premiumPlans.setOnClickListener { showPlusProUpsell(dialog, it) }

        // Rewarded Tasks
        dialogBinding.rewardedTasks.setOnClickListener { launchRewardedTasks(dialog, it) }
        if (MainApplication.rewardedTasksPinned) dialogBinding.pinRewardedTasksImage.setImageResource(R.drawable.pin_on)
        else dialogBinding.pinRewardedTasksImage.setImageResource(R.drawable.pin_off)
        dialogBinding.pinRewardedTasksClickArea.setOnClickListener { togglePinRewardedTasks(dialogBinding, it) }

        // Special Devices
        dialogBinding.specialDevices.setOnClickListener { launchSpecialDevices(dialog, it) }
        if (MainApplication.extensionDevicesPinned) dialogBinding.pinExtensionDevicesImage.setImageResource(R.drawable.pin_on)
        else dialogBinding.pinExtensionDevicesImage.setImageResource(R.drawable.pin_off)
        dialogBinding.pinSpecialDevicesClickArea.setOnClickListener { togglePinExtensionDevices(dialogBinding, it) }

        // Background Rewards
        if (MainApplication.backgroundRewardsDisabled) {
            // With background rewards disabled, the row and its pin area are hidden and get no
            // listeners, so neither can be tapped.
            dialogBinding.backgroundRewards.visibility = View.GONE
            dialogBinding.pinBackgroundRewardsClickArea.visibility = View.GONE
        }
        else {
            dialogBinding.backgroundRewards.setOnClickListener { launchBackgroundRewards(dialog, it) }
            if (MainApplication.backgroundRewardsPinned) dialogBinding.pinBackgroundRewardsImage.setImageResource(R.drawable.pin_on)
            else dialogBinding.pinBackgroundRewardsImage.setImageResource(R.drawable.pin_off)
            dialogBinding.pinBackgroundRewardsClickArea.setOnClickListener { togglePinBackgroundRewards(dialogBinding, it) }
        }


        dialog.show()
    }

    /**
     * Calls cancel rather than dismiss, so closing by button goes through the same cancel path as
     * the back key.
     */
    private fun dismissDialog(dialog: Dialog, view: View) = dialog.cancel()

    // Background Rewards
    private fun launchBackgroundRewards(dialog: Dialog, view: View) {
        // Every launcher follows this order: post the request, then cancel, so choosing any launch
        // row closes the menu.
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BACKGROUND_REWARDS))
        dialog.cancel()
    }
    private fun togglePinBackgroundRewards(dialogBinding: DialogEarnmoreBinding, view: View) {
        // Flips the flag and sets the icon to its new value: pinned true becomes false with
        // pin_off, and false becomes true with pin_on; the other four toggles work the same way.
        if (MainApplication.backgroundRewardsPinned) {
            MainApplication.backgroundRewardsPinned = false
            dialogBinding.pinBackgroundRewardsImage.setImageResource(R.drawable.pin_off)
        }
        else {
            MainApplication.backgroundRewardsPinned = true
            dialogBinding.pinBackgroundRewardsImage.setImageResource(R.drawable.pin_on)
        }
        // Posted in both branches after the flag is written, so a handler that reads
        // backgroundRewardsPinned sees the new value.
        sendEvent(CoinEvent.PinsChanged())
    }

    // Special Devices
    private fun launchSpecialDevices(dialog: Dialog, view: View) {
        // Passes the extra string "specialdevices" with the dialog type, unlike the launchers that
        // send only a type.
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SPECIAL_DEVICES, "specialdevices"))
        dialog.cancel()
    }
    /**
     * The Special Devices row stores its pin in extensionDevicesPinned, the same flag showMenu
     * reads to set its icon.
     */
    private fun togglePinExtensionDevices(dialogBinding: DialogEarnmoreBinding, view: View) {
        if (MainApplication.extensionDevicesPinned) {
            MainApplication.extensionDevicesPinned = false
            dialogBinding.pinExtensionDevicesImage.setImageResource(R.drawable.pin_off)
        }
        else {
            MainApplication.extensionDevicesPinned = true
            dialogBinding.pinExtensionDevicesImage.setImageResource(R.drawable.pin_on)
        }
        sendEvent(CoinEvent.PinsChanged())
    }

    // Bonus Drops
    private fun launchBonusDrops(dialog: Dialog, view: View) {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BONUS_DROPS))
        dialog.cancel()
    }
    private fun togglePinBonusDrops(dialogBinding: DialogEarnmoreBinding, view: View) {
        if (MainApplication.bonusDropsPinned) {
            MainApplication.bonusDropsPinned = false
            dialogBinding.pinBonusDropsImage.setImageResource(R.drawable.pin_off)
        }
        else {
            MainApplication.bonusDropsPinned = true
            dialogBinding.pinBonusDropsImage.setImageResource(R.drawable.pin_on)
        }
        sendEvent(CoinEvent.PinsChanged())
    }

    // Referral Rewards
    private fun launchReferralRewards(dialog: Dialog, view: View) {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REFERRAL_REWARDS))
        dialog.cancel()
    }

    // Rewarded Tasks
    private fun launchRewardedTasks(dialog: Dialog, view: View) {
        // Sends the extra string "earnmore" along with the dialog type.
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REWARDED_TASKS, "earnmore"))
        dialog.cancel()
    }
    private fun togglePinRewardedTasks(dialogBinding: DialogEarnmoreBinding, view: View) {
        if (MainApplication.rewardedTasksPinned) {
            MainApplication.rewardedTasksPinned = false
            dialogBinding.pinRewardedTasksImage.setImageResource(R.drawable.pin_off)
        }
        else {
            MainApplication.rewardedTasksPinned = true
            dialogBinding.pinRewardedTasksImage.setImageResource(R.drawable.pin_on)
        }
        sendEvent(CoinEvent.PinsChanged())
    }

    // Plus Pro Upsell
    private fun showPlusProUpsell(dialog: Dialog, view: View) {
        // Requests the plusProDetails upsell with earnmore as the reason instead of a dialog, then
        // closes the menu like the launchers do.
        sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.earnmore))
        dialog.cancel()
    }

    // HODL Rewards
    private fun launchHodlRewards(dialog: Dialog, view: View) {
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.HODL_REWARDS))
        dialog.cancel()
    }
    private fun togglePinHodl(dialogBinding: DialogEarnmoreBinding, view: View) {
        if (MainApplication.hodlRewardsPinned) {
            MainApplication.hodlRewardsPinned = false
            dialogBinding.pinHodlImage.setImageResource(R.drawable.pin_off)
        }
        else {
            MainApplication.hodlRewardsPinned = true
            dialogBinding.pinHodlImage.setImageResource(R.drawable.pin_on)
        }
        sendEvent(CoinEvent.PinsChanged())
    }



}

/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance stores a target,
 * an argument and an integer action code. onClick uses the code to pick a handler, casts the
 * target and argument to the types that handler expects, and passes them on together with the
 * clicked view.
 */
package network.xyo.coin.achievements

import android.app.Dialog
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

import network.xyo.coin.assets.AssetsDialog
import network.xyo.coin.assets.AssetsView
import network.xyo.coin.assets.CollectedAsset
import network.xyo.coin.assets.RedeemDialog
import network.xyo.coin.assets.SweepstakesSpecialEntryDialog
import network.xyo.coin.databinding.AlertAccountReminderBinding
import network.xyo.coin.databinding.AlertRedeemDestinationBinding
import network.xyo.coin.databinding.DialogTileClearSelectionBinding
import network.xyo.coin.dialogs.AlertManager
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.drops.DropsView
import network.xyo.coin.drops.GeodropHistoryDialog
import network.xyo.coin.hodl.HodlDialog
import network.xyo.coin.mine.MinePresenter
import network.xyo.coin.nfc.NfcView
import network.xyo.coin.rewardedVerifications.UpdateBusinessHoursDialog
import network.xyo.coin.settings.SettingsDialog
import network.xyo.coin.gallevo.DrivingAnalysisDialog

/**
 * target and argument must match the types that the chosen action casts to. A mismatch throws
 * ClassCastException when the view is clicked, not when the listener is built.
 */
class ActionClickListener(@JvmField val target: Any, @JvmField val argument: Any, @JvmField val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Codes 0 to 14 map to named handlers. Any other value, including a negative one, falls
        // through to the else branch and the DrivingAnalysisDialog handler.
        when (action) {
            0 -> (target as AchievementDialog).onShareClicked(argument as String, view)
            1 -> (target as AssetsDialog).confirmWithdrawal(argument as Dialog, view)
            2 -> (target as AssetsView).redeemAssetClick(argument as CollectedAsset, view)
            // The argument is a kotlin.jvm.internal.Ref.ObjectRef holder, passed to openAssetUrl
            // as it is rather than unwrapped.
            3 -> (target as AssetsView).openAssetUrl(argument as Ref.ObjectRef<*>, view)
            4 -> (target as RedeemDialog).onCopyAddressClick(argument as AlertRedeemDestinationBinding, view)
            5 -> (target as SweepstakesSpecialEntryDialog).onYesClicked(argument as Dialog, view)
            // Here target is a binding, not the handler's owner, and the handler is called on
            // AlertManager itself.
            6 -> AlertManager.onAccountReminderClick(target as AlertAccountReminderBinding, argument as Dialog, view)
            7 -> (target as CoinDialog).onSetupButtonClick(argument as TextView, view)
            8 -> (target as DropsView).onGeodropWarningAgreed(argument as Dialog, view)
            9 -> (target as GeodropHistoryDialog).onAlwaysLocationAcceptClick(argument as Dialog, view)
            10 -> (target as HodlDialog).onShareHodlRewardsClicked(argument as String, view)
            11 -> (target as MinePresenter).onAlwaysGameToggled(argument as DialogTileClearSelectionBinding, view)
            12 -> (target as NfcView).onScanCancelClick(argument as Dialog, view)
            13 -> (target as UpdateBusinessHoursDialog).onConfirmHoursClick(argument as Dialog, view)
            14 -> (target as SettingsDialog).onSettingsConfirmClick(argument as Dialog, view)
            else -> (target as DrivingAnalysisDialog).turnOffFromPauseDialog(argument as Dialog, view)
        }
    }
}

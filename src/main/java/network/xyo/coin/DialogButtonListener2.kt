/*
 * Routes a click from any of several dialogs to a static handler on the class that built that
 * dialog, with the handler chosen by the integer kind fixed at construction. The three untyped
 * fields are cast back to whatever that handler expects, so each creator must pass owner, target
 * and dialog in the matching order and types. A mismatch only shows up when the button is clicked,
 * as a ClassCastException.
 */
package network.xyo.coin

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

import network.xyo.coin.account.AccountView
import network.xyo.coin.assets.RedeemHistoryDialog
import network.xyo.coin.assets.RedeemHistoryItem
import network.xyo.coin.assets.SweepstakesWinnersDialog
import network.xyo.coin.databinding.AlertMentalExerciseGoalSelectBinding
import network.xyo.coin.databinding.AlertPhysicalExerciseGoalSelectBinding
import network.xyo.coin.databinding.AlertUpdateProfileImageBinding
import network.xyo.coin.databinding.DialogEditTimeBinding
import network.xyo.coin.databinding.DialogFreeSweepstakesPickerBinding
import network.xyo.coin.drops.DropsView
import network.xyo.coin.logging.LogType
import network.xyo.coin.modes.ModesView
import network.xyo.coin.rewardedVerifications.UpdateBusinessHoursDialog
import network.xyo.coin.sharing.SharingView
import network.xyo.coin.surveys.InbrainManager

// Shared click listener for dialog buttons; "kind" selects which handler runs.
class DialogButtonListener2(@JvmField val owner: Any, @JvmField val target: Any, @JvmField val dialog: Any, @JvmField val kind: Int) : View.OnClickListener {

    /**
     * Puts the activity in owner and the manager in target, which is the reverse of this
     * constructor's own parameter order; kind 9 reaches the else branch below.
     */
    constructor(inbrainManager: InbrainManager, activity: MainMapActivity, dialog: Dialog) : this(activity, inbrainManager, dialog, 9)

    override fun onClick(v: View) {
        // Any kind outside 0 to 8 also falls to the else branch and is treated as the survey
        // handler.
        when (kind) {
            0 -> MainMapActivity.handleGeomineButtonPressed(owner as MainMapActivity, target as CoinEvent.UserPressedGeomineButton, dialog as Dialog, v)
            1 -> AccountView.startProfileUpdate(owner as AlertUpdateProfileImageBinding,target as AccountView,dialog as Dialog, v)
            2 -> RedeemHistoryDialog.handleConfirmCancelClick(owner as RedeemHistoryDialog, target as RedeemHistoryItem,dialog as Dialog,v)
            3 -> SweepstakesWinnersDialog.onFreeEntryPicked(owner as DialogFreeSweepstakesPickerBinding, target as SweepstakesWinnersDialog, dialog as Dialog, v)
            // Here the third slot must hold a String, not a Dialog, so the cast differs from every
            // other branch.
            4 -> DropsView.onGenericDropShareClicked(owner as LogType, target as DropsView,dialog as String,v)
            5 -> ModesView.onPhysicalGoalDone(owner as ModesView,target as AlertPhysicalExerciseGoalSelectBinding,dialog as Dialog,v)
            6 -> ModesView.onMentalGoalDone(owner as ModesView, target as AlertMentalExerciseGoalSelectBinding, dialog as Dialog, v)
            7 -> UpdateBusinessHoursDialog.onEditTimeConfirmed(owner as DialogEditTimeBinding, target as UpdateBusinessHoursDialog,dialog as Dialog,v)
            // The owner is a Kotlin Ref holder for a captured mutable variable, so the handler
            // reads whichever class was selected at click time rather than at construction.
            8 -> SharingView.confirmSelectedType(owner as Ref.ObjectRef<Class<*>?>, target as SharingView, dialog as Dialog, v)
            else -> InbrainManager.onSurveyDialogButtonClicked(target as InbrainManager, owner as MainMapActivity, dialog as Dialog, v)
        }
    }
}

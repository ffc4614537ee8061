/*
 * Routes a click inside a plain Dialog to one of many static handlers on the modes, NFC, rewarded
 * scans, rewarded tasks, rewarded verifications, settings and subscription screens. The handler is
 * chosen by an integer fixed at construction. One class serves many buttons: each button gets its
 * own instance, built with the dialog it sits in and the id of the handler it should reach. Every
 * handler receives the same dialog and the clicked view, so the handler decides whether to close
 * the dialog or act further. The class holds no mutable state.
 */
package network.xyo.coin.modes;

import android.app.Dialog;
import android.view.View;

import network.xyo.coin.nfc.NfcView;
import network.xyo.coin.rewardedScans.RewardedScansView;
import network.xyo.coin.rewardedTasks.RewardedTasksView;
import network.xyo.coin.rewardedVerifications.RewardedVerificationsDialog;
import network.xyo.coin.rewardedVerifications.RewardedVerificationsView;
import network.xyo.coin.rewardedVerifications.UpdateBusinessHoursDialog;
import network.xyo.coin.rewardedVerifications.VerifyDialog;
import network.xyo.coin.settings.SettingsDialog;
import network.xyo.coin.subscriptions.SubscriptionView;

public final class ModesDialogClickRouter implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * The id is the only selector, and its mapping to handlers lives only in the switch below. The
     * number passed when a listener is created must match the case of the intended handler; for
     * example, 22 reaches VerifyDialog.onVerifyPromptOkClick.
     */
    public final int id;

    /**
     * Both arguments are stored as given and the id range is not checked, so an out-of-range id is
     * accepted here and only shows its effect on click.
     */
    public ModesDialogClickRouter(Dialog dialog, int i) {
        this.id = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Each case calls exactly one handler and returns, so a click never runs two handlers.
        // Renumbering or reordering cases silently changes which button does what, and the
        // compiler will not flag it.
        switch (this.id) {
            case 0:
                ModesView.onGamifiedTravelOkClick(this.dialog, view);
                return;
            case 1:
                ModesView.onMentalInfoOkClick(this.dialog, view);
                return;
            case 2:
                ModesView.onGamifiedTravelCloseClick(this.dialog, view);
                return;
            case 3:
                ModesView.onMentalCloseClick(this.dialog, view);
                return;
            case 4:
                NfcView.onNfcInfoOkClick(this.dialog, view);
                return;
            case 5:
                NfcView.onNfcInfoSettingsClick(this.dialog, view);
                return;
            case 6:
                NfcView.onNfcInfoCloseClick(this.dialog, view);
                return;
            case 7:
                RewardedScansView.onPrintInstructionsDismissClick(this.dialog, view);
                return;
            case 8:
                RewardedScansView.onPrintInstructionsCloseClick(this.dialog, view);
                return;
            case 9:
                RewardedScansView.onConfirmDeliveryDismissClick(this.dialog, view);
                return;
            case 10:
                RewardedTasksView.onQuitTaskConfirmClick(this.dialog, view);
                return;
            case 11:
                RewardedTasksView.onQuitTaskCancelClick(this.dialog, view);
                return;
            case 12:
                RewardedTasksView.onVisitsIntroOkClick(this.dialog, view);
                return;
            case 13:
                RewardedTasksView.onVisitsIntroCloseClick(this.dialog, view);
                return;
            case 14:
                RewardedVerificationsDialog.onDismissDialogClick(this.dialog, view);
                return;
            case 15:
                RewardedVerificationsDialog.onDismissShutdownClick(this.dialog, view);
                return;
            case 16:
                RewardedVerificationsView.onReminderDialogOkClick(this.dialog, view);
                return;
            case 17:
                RewardedVerificationsView.onReminderDialogCloseClick(this.dialog, view);
                return;
            case 18:
                RewardedVerificationsView.onIntroDialogClick(this.dialog, view);
                return;
            case 19:
                RewardedVerificationsView.onReminderIntroDialogClick(this.dialog, view);
                return;
            case 20:
                UpdateBusinessHoursDialog.onCloseClick(this.dialog, view);
                return;
            case 21:
                VerifyDialog.onVerifyPromptCloseClick(this.dialog, view);
                return;
            case 22:
                VerifyDialog.onVerifyPromptOkClick(this.dialog, view);
                return;
            case 23:
                VerifyDialog.onVerifyResultCloseClick(this.dialog, view);
                return;
            case 24:
                VerifyDialog.onVerifyResultOkClick(this.dialog, view);
                return;
            case 25:
                SettingsDialog.onCloseClick(this.dialog, view);
                return;
            case 26:
                SettingsDialog.onConfirmClick(this.dialog, view);
                return;
            case 27:
                SubscriptionView.onUpsellCloseClick(this.dialog, view);
                return;
            case 28:
                SubscriptionView.onUpsellSubscribeClick(this.dialog, view);
                return;
            // Any id not listed, such as 29 or a negative, lands here and runs the upsell cancel
            // handler, so a mistyped id acts as a subscription cancel rather than failing.
            default:
                SubscriptionView.onUpsellCancelClick(this.dialog, view);
                return;
        }
    }
}

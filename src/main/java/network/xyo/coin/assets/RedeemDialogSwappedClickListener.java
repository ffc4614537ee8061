/*
 * Handles buttons on secondary Dialogs tied to a RedeemDialog, holding both so the static handlers
 * on RedeemDialog can use each. The two constructors take the same two objects in opposite order
 * and set the same fields, so the resulting listener is identical either way.
 */
package network.xyo.coin.assets;

import android.app.Dialog;
import android.view.View;

public final class RedeemDialogSwappedClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RedeemDialog redeemDialog;
    public final Dialog dialog;

    public RedeemDialogSwappedClickListener(RedeemDialog redeemDialog, Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.redeemDialog = redeemDialog;
        this.dialog = dialog;
    }

    public RedeemDialogSwappedClickListener(Dialog dialog, RedeemDialog redeemDialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
        this.redeemDialog = redeemDialog;
    }

    @Override
    public final void onClick(View v) {
        // Argument order differs by handler: cases 1 to 3 pass the Dialog first and the
        // RedeemDialog second, and the others pass them in reverse, matching each handler's
        // parameter list. Any index other than 0 to 6 runs the phone-number collection handler.
        switch (caseIndex) {
            case 0:
                RedeemDialog.onRedeemSuccessDoneClick(redeemDialog, dialog, v);
                return;
            case 1:
                RedeemDialog.onPremiumEntriesUpsellYesClick(dialog, redeemDialog, v);
                return;
            case 2:
                RedeemDialog.onTooSoonUpsellYesClick(dialog, redeemDialog, v);
                return;
            case 3:
                RedeemDialog.onPremiumUpsellYesClick(dialog, redeemDialog, v);
                return;
            case 4:
                RedeemDialog.onEthAddressAccountClick(redeemDialog, dialog, v);
                return;
            case 5:
                RedeemDialog.onAddressNeededConfirmClick(redeemDialog, dialog, v);
                return;
            case 6:
                RedeemDialog.onCoinbaseEmailConfirmClick(redeemDialog, dialog, v);
                return;
        }
        RedeemDialog.onCollectPhoneNumberClick(redeemDialog, dialog, v);
    }
}

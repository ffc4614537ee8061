/*
 * Forwards clicks to VerifyDialog handlers that also take an android Dialog, passing the
 * VerifyDialog, that Dialog and the view. Indices 0 to 5 choose a closed type, report
 * inaccessible, missing, moved or residential, or go to screen two.
 */
package network.xyo.coin.rewardedVerifications;

import android.app.Dialog;
import android.view.View;

public final class VerifyDialogActionClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int index;
    public final VerifyDialog verifyDialog;

    public VerifyDialogActionClickListener(VerifyDialog clazz, Dialog dialog, int i) {
        this.index = i;
        this.verifyDialog = clazz;
        this.dialog = dialog;
    }

    // Always dispatches to confirmClose.
    public VerifyDialogActionClickListener(Dialog dialog, VerifyDialog clazz) {
        // 6 is the first index with no case of its own, so it lands in the default branch.
        this.index = 6;
        this.dialog = dialog;
        this.verifyDialog = clazz;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: VerifyDialog.chooseClosedType(this.verifyDialog, this.dialog, v); return;
            case 1: VerifyDialog.reportInaccessible(this.verifyDialog, this.dialog, v); return;
            case 2: VerifyDialog.reportMissing(this.verifyDialog, this.dialog, v); return;
            case 3: VerifyDialog.reportMoved(this.verifyDialog, this.dialog, v); return;
            case 4: VerifyDialog.reportResidential(this.verifyDialog, this.dialog, v); return;
            case 5: VerifyDialog.goToScreenTwo(this.verifyDialog, this.dialog, v); return;
            // confirmClose takes the Dialog before the VerifyDialog, the reverse of every other
            // call in this switch.
            default: VerifyDialog.confirmClose(this.dialog, this.verifyDialog, v); return;
        }
    }
}

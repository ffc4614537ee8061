/*
 * Forwards a button click in a RewardedScansDialog to its close, back or instructions handlers,
 * chosen by the bound id.
 */
package network.xyo.coin.rewardedScans;

import android.view.View;

public final class RewardedScansDialogClickListener implements View.OnClickListener {
    public final int id;
    public final RewardedScansDialog dialog;

    public RewardedScansDialogClickListener(RewardedScansDialog rewardedScansDialog, int i) {
        this.id = i;
        this.dialog = rewardedScansDialog;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 closes, 1 goes back and 2 confirms the instructions. Id 3 and any other value close
        // the instructions, so an unknown id still lands on a close action.
        int i = this.id;
        if (i == 0) {
            RewardedScansDialog.onCloseClick(this.dialog, view);
        } else if (i == 1) {
            RewardedScansDialog.onBackClick(this.dialog, view);
        } else if (i == 2) {
            RewardedScansDialog.onInstructionsOkClick(this.dialog, view);
        } else {
            RewardedScansDialog.onInstructionsCloseClick(this.dialog, view);
        }
    }
}

/*
 * Handles confirm clicks for one RedeemOption. It holds the redeem dialog, the option and the
 * secondary Dialog that shows it, and passes all three plus the clicked view to RedeemDialog.
 * Index 0 runs the destination-confirm handler and any other index runs the redeem-confirm
 * handler.
 */
package network.xyo.coin.assets;

import android.app.Dialog;
import android.view.View;

public final class RedeemDialogOptionClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RedeemDialog dialog;

    public RedeemDialogOptionClickListener(RedeemDialog dialog, RedeemOption option, Dialog optionDialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
        this.option = option;
        this.optionDialog = optionDialog;
    }

    public final RedeemOption option;
    public final Dialog optionDialog;

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                RedeemDialog.onDestinationConfirmClick(dialog, option, optionDialog, v);
                return;
        }
        RedeemDialog.onRedeemConfirmClick(dialog, option, optionDialog, v);
    }
}

/*
 * Dispatches clicks in the redeem history dialog to RedeemHistoryDialog's static handlers, chosen
 * by the case index set at construction. Index 0 runs close, 1 runs info, and any other value runs
 * the cancel-request handler, so an unlisted index leads to the cancel-request path.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class RedeemHistoryDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RedeemHistoryDialog dialog;

    public RedeemHistoryDialogClickListener(RedeemHistoryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                RedeemHistoryDialog.handleCloseButtonClick(dialog, v);
                return;
            case 1:
                RedeemHistoryDialog.handleInfoButtonClick(dialog, v);
                return;
        }
        RedeemHistoryDialog.handleCancelRequestButtonClick(dialog, v);
    }
}

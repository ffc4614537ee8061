/*
 * Dispatches clicks on the assets dialog's buttons to AssetsDialog's static handlers: 0 runs the
 * close handler, 1 the withdraw handler, and any other case index the earn-more handler. The
 * dialog and clicked view are passed through.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class AssetsDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AssetsDialog dialog;

    public AssetsDialogClickListener(AssetsDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                AssetsDialog.onCloseButtonClick(dialog, v);
                return;
            case 1:
                AssetsDialog.onWithdrawButtonClick(dialog, v);
                return;
        }
        AssetsDialog.onEarnMoreClick(dialog, v);
    }
}

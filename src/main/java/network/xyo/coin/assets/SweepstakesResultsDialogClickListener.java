/*
 * Routes clicks in the sweepstakes results dialog to instance methods on SweepstakesResultsDialog
 * by the case index fixed at construction. Index 0 runs upsell, 1 close, 2 reactions and 3 share,
 * and every other value runs handleVideoUrlClick2. Only the upsell handler is called without the
 * clicked view.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class SweepstakesResultsDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final SweepstakesResultsDialog dialog;

    public SweepstakesResultsDialogClickListener(SweepstakesResultsDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                dialog.handleUpsellClick();
                return;
            case 1:
                dialog.handleCloseClick(v);
                return;
            case 2:
                dialog.handleReactionsClick(v);
                return;
            case 3:
                dialog.handleShareClick(v);
                return;
        }
        dialog.handleVideoUrlClick2(v);
    }
}

package network.xyo.coin.assets;

import android.view.View;

/**
 * Dispatches SweepstakesResultsDialog clicks. Indexes 0 to 3 are upsell, close, reactions and
 * share.
 */
public final class SweepstakesResultsDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final SweepstakesResultsDialog dialog;

    public SweepstakesResultsDialogClickListener(SweepstakesResultsDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Any index other than 0 to 3 runs handleVideoUrlClick2.
        switch (caseIndex) {
            case 0:
                SweepstakesResultsDialog.handleUpsellClick(dialog, v);
                return;
            case 1:
                SweepstakesResultsDialog.handleCloseClick(dialog, v);
                return;
            case 2:
                SweepstakesResultsDialog.handleReactionsClick(dialog, v);
                return;
            case 3:
                SweepstakesResultsDialog.handleShareClick(dialog, v);
                return;
        }
        SweepstakesResultsDialog.handleVideoUrlClick2(dialog, v);
    }
}

/*
 * Routes clicks in the history dialog to HistoryDialog's static handlers by the case index fixed
 * at construction, passing the dialog and the clicked view: 0 runs close, 1 runs selection, 2 runs
 * share, and every other value runs the history button handler.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class HistoryDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final HistoryDialog dialog;

    public HistoryDialogClickListener(HistoryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                HistoryDialog.onCloseButtonClick(dialog, v);
                return;
            case 1:
                HistoryDialog.onSelectionButtonClick(dialog, v);
                return;
            case 2:
                HistoryDialog.onShareButtonClick(dialog, v);
                return;
        }
        HistoryDialog.onHistoryButtonClick(dialog, v);
    }
}

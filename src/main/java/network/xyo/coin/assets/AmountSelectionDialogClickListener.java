/*
 * Dispatches clicks in the amount selection dialog to AmountSelectionDialog's static handlers,
 * chosen by the case index fixed at construction. Indexes 0 to 3 run cancel, close, done and the
 * Coinbase tab handler; every other value runs the Ethereum tab handler, so the default case
 * selects a tab.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class AmountSelectionDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AmountSelectionDialog dialog;

    public AmountSelectionDialogClickListener(AmountSelectionDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                AmountSelectionDialog.onCancelButtonClick(dialog, v);
                return;
            case 1:
                AmountSelectionDialog.onCloseButtonClick(dialog, v);
                return;
            case 2:
                AmountSelectionDialog.onDoneButtonClick(dialog, v);
                return;
            case 3:
                AmountSelectionDialog.onCoinbaseTabClick(dialog, v);
                return;
        }
        AmountSelectionDialog.onEthereumTabClick(dialog, v);
    }
}

/*
 * Maps a click in the Coinbase email change dialog to one of CoinbaseEmailChangeDialog's static
 * handlers by the case index given at construction, passing the dialog and the clicked view.
 */
package network.xyo.coin.account;

import android.view.View;

public final class CoinbaseEmailChangeDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final CoinbaseEmailChangeDialog dialog;

    public CoinbaseEmailChangeDialogClickListener(CoinbaseEmailChangeDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Indexes 0 to 3 select the clear, cancel, info and update handlers; every other value,
        // including negatives, runs the setup handler.
        switch (caseIndex) {
            case 0:
                CoinbaseEmailChangeDialog.onClearClick(dialog, v);
                return;
            case 1:
                CoinbaseEmailChangeDialog.onCancelClick(dialog, v);
                return;
            case 2:
                CoinbaseEmailChangeDialog.onInfoClick(dialog, v);
                return;
            case 3:
                CoinbaseEmailChangeDialog.onUpdateClick(dialog, v);
                return;
        }
        CoinbaseEmailChangeDialog.onSetupClick(dialog, v);
    }
}

/*
 * Dispatches clicks in the Ethereum address change dialog to EthAddressChangeDialog's static
 * handlers, chosen by the case index fixed when the listener is made. Indexes 0, 1 and 2 run the
 * clear, close and cancel handlers; every other value runs the update handler.
 */
package network.xyo.coin.account;

import android.view.View;

public final class EthAddressChangeDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final EthAddressChangeDialog dialog;

    public EthAddressChangeDialogClickListener(EthAddressChangeDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                EthAddressChangeDialog.onClearClick(dialog, v);
                return;
            case 1:
                EthAddressChangeDialog.onCloseClick(dialog, v);
                return;
            case 2:
                EthAddressChangeDialog.onCancelClick(dialog, v);
                return;
        }
        EthAddressChangeDialog.onUpdateClick(dialog, v);
    }
}

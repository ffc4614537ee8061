/*
 * Dispatches clicks in the shipping change dialog to ShippingChangeDialog's static button
 * handlers, chosen by the case index fixed at construction. Indexes 0 to 2 run clear, close and
 * cancel, and any other value runs the update handler, so an unlisted index triggers the update
 * path.
 */
package network.xyo.coin.account;

import android.view.View;

public final class ShippingChangeDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final ShippingChangeDialog dialog;

    public ShippingChangeDialogClickListener(ShippingChangeDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                ShippingChangeDialog.onClearButtonClick(dialog, v);
                return;
            case 1:
                ShippingChangeDialog.onCloseButtonClick(dialog, v);
                return;
            case 2:
                ShippingChangeDialog.onCancelButtonClick(dialog, v);
                return;
        }
        ShippingChangeDialog.onUpdateButtonClick(dialog, v);
    }
}

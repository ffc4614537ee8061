/*
 * Sends clicks on an UpdateBusinessInfoDialog to its save, address-edit or cancel handler. The
 * final index chooses which: 0 saves and 1 edits the address.
 */
package network.xyo.coin.rewardedVerifications;

import android.view.View;

public final class UpdateBusinessInfoClickListener implements View.OnClickListener {
    public final int index;
    public final UpdateBusinessInfoDialog dialog;

    public UpdateBusinessInfoClickListener(UpdateBusinessInfoDialog clazz, int i) {
        this.index = i;
        this.dialog = clazz;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: UpdateBusinessInfoDialog.saveBusinessInfo(this.dialog, v); return;
            case 1: UpdateBusinessInfoDialog.editAddress(this.dialog, v); return;
            // Index 2 and any other unlisted value cancel.
            default: UpdateBusinessInfoDialog.cancelBusinessInfo(this.dialog, v); return;
        }
    }
}

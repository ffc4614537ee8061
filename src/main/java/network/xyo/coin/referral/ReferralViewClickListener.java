/*
 * Cancels the dialog it was built with on any click, whatever the id.
 */
package network.xyo.coin.referral;

import android.app.Dialog;
import android.view.View;

public final class ReferralViewClickListener implements View.OnClickListener {
    public final int id;
    public final Dialog dialog;

    public ReferralViewClickListener(Dialog dialog, int i) {
        this.id = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Both branches call Dialog.cancel(), so the id has no effect on the result. Unlike
        // dismiss, cancel also fires any cancel listener set on the dialog.
        switch (this.id) {
            case 0:
                this.dialog.cancel();
                return;
            default:
                this.dialog.cancel();
                return;
        }
    }
}

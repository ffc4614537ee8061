/*
 * Forwards a click to one of two static StatusBarView handlers, passing the stored status bar
 * view, the stored Dialog and the clicked view. An int fixed at construction picks the handler.
 */
package network.xyo.coin.mine;

import android.app.Dialog;
import android.view.View;

public final class StatusBarViewDialogClickListener implements View.OnClickListener {
    public final StatusBarView statusBarView;
    // selects which view handler the click goes to
    public final int index;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            // Any index other than 0 runs the second handler. Case 0 falls out of the switch to
            // the first handler below.
            default: {
                StatusBarView.onSecondDialogClick(this.statusBarView, this.dialog, view);
                return;
            }
            case 0: 
        }
        StatusBarView.onFirstDialogClick(this.statusBarView, this.dialog, view);
    }

    public StatusBarViewDialogClickListener(StatusBarView statusBarView, Dialog dialog, int n) {
        this.index = n;
        this.statusBarView = statusBarView;
        this.dialog = dialog;
    }
}

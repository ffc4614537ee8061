/*
 * Routes a click to one of four static HodlInfoDialog handlers, passing the stored dialog and the
 * clicked view, based on an int fixed at construction.
 */
package network.xyo.coin.hodl;

import android.view.View;

public final class HodlInfoDialogClickListener implements View.OnClickListener {
    public final HodlInfoDialog dialog;
    // selects which dialog handler the click goes to
    public final int index;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            // Any index other than 0, 1 and 2 runs the fourth handler. The cases are listed in
            // reverse, but a switch matches by value, so index 2 still reaches onThirdClick.
            default: {
                HodlInfoDialog.onFourthClick(this.dialog, view);
                return;
            }
            case 2: {
                HodlInfoDialog.onThirdClick(this.dialog, view);
                return;
            }
            case 1: {
                HodlInfoDialog.onSecondClick(this.dialog, view);
                return;
            }
            case 0: 
        }
        HodlInfoDialog.onFirstClick(this.dialog, view);
    }

    public HodlInfoDialogClickListener(HodlInfoDialog hodlInfoDialog, int n) {
        this.index = n;
        this.dialog = hodlInfoDialog;
    }
}

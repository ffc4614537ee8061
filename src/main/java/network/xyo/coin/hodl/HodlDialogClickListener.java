/*
 * Routes a click to one of six static HodlDialog handlers with the stored dialog and the clicked
 * view, chosen by an int set at construction.
 */
package network.xyo.coin.hodl;

import android.view.View;

public final class HodlDialogClickListener implements View.OnClickListener {
    public final HodlDialog dialog;
    // selects which dialog handler the click goes to
    public final int index;

    @Override
    public final void onClick(View view) {
        // An index n from 0 to 4 calls handler n plus one. For example, index 3 calls
        // onFourthClick.
        switch (this.index) {
            case 0: {
                HodlDialog.onFirstClick(this.dialog, view);
                return;
            }
            case 1: {
                HodlDialog.onSecondClick(this.dialog, view);
                return;
            }
            case 2: {
                HodlDialog.onThirdClick(this.dialog, view);
                return;
            }
            case 3: {
                HodlDialog.onFourthClick(this.dialog, view);
                return;
            }
            case 4: {
                HodlDialog.onFifthClick(this.dialog, view);
                return;
            }
        }
        // Every other index, such as 5 or -1, falls to the sixth handler.
        HodlDialog.onSixthClick(this.dialog, view);
    }

    public HodlDialogClickListener(HodlDialog hodlDialog, int n) {
        this.index = n;
        this.dialog = hodlDialog;
    }
}

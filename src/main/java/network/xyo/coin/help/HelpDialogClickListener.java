/*
 * Routes a click to one of four static HelpDialog handlers, passing the stored dialog and the
 * clicked view. The handler is picked by an int fixed at construction.
 */
package network.xyo.coin.help;

import android.view.View;

public final class HelpDialogClickListener implements View.OnClickListener {
    public final HelpDialog dialog;
    // selects which dialog handler the click goes to
    public final int index;

    @Override
    public final void onClick(View view) {
        // Indices 0, 1 and 2 map to the first, second and third handler, and each returns so
        // nothing else runs.
        switch (this.index) {
            case 0: {
                HelpDialog.onFirstClick(this.dialog, view);
                return;
            }
            case 1: {
                HelpDialog.onSecondClick(this.dialog, view);
                return;
            }
            case 2: {
                HelpDialog.onThirdClick(this.dialog, view);
                return;
            }
        }
        // Any index outside 0 to 2, such as 3, reaches the fourth handler.
        HelpDialog.onFourthClick(this.dialog, view);
    }

    public HelpDialogClickListener(HelpDialog helpDialog, int n) {
        this.index = n;
        this.dialog = helpDialog;
    }
}

/*
 * Routes clicks on a message dialog's buttons to AlertManager, passing the stored text, subtext
 * and dialog with the clicked view. Selector 0 confirms, 1 cancels, 2 closes, and every other
 * value takes the action handler.
 */
package network.xyo.coin.dialogs;

import android.app.Dialog;
import android.view.View;

public final class StringPairDialogClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final String text;
    public final String subtext;
    public final Dialog dialog;

    public StringPairDialogClickListener(String text, String subtext, Dialog dialog, int selector) {
        this.selector = selector;
        this.text = text;
        this.subtext = subtext;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                AlertManager.onMessageDialogConfirmClick(text, subtext, dialog, v);
                break;
            case 1:
                AlertManager.onMessageDialogCancelClick(text, subtext, dialog, v);
                break;
            case 2:
                AlertManager.onMessageDialogCloseClick(text, subtext, dialog, v);
                break;
            // Values from 3 upward and any negative value end here, so a listener built with 3 and
            // one built with -1 act the same.
            default:
                AlertManager.onMessageDialogActionClick(text, subtext, dialog, v);
                break;
        }
    }
}

/*
 * Sends clicks on an expired-coin dialog's buttons back to that dialog's static handlers. Selector
 * 0 picks the primary handler and any other value picks the secondary one.
 */
package network.xyo.coin.dialogs;

import android.view.View;

public final class ExpiredCoinClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    /**
     * The dialog whose handler is called, passed along with the clicked view.
     */
    public final ExpiredCoinDialog dialog;

    public ExpiredCoinClickListener(ExpiredCoinDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                ExpiredCoinDialog.onPrimaryClick(dialog, v);
                break;
            default:
                ExpiredCoinDialog.onSecondaryClick(dialog, v);
                break;
        }
    }
}

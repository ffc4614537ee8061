/*
 * Routes clicks in the enhancements dialog to its static close, info or done handler. The selector
 * picks 0 for close, 1 for info, and any other value for done, and each call receives the captured
 * dialog and the clicked view.
 */
package network.xyo.coin.enhancements;

import android.view.View;

public final class EnhancementsClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final EnhancementsDialog dialog;

    public EnhancementsClickListener(EnhancementsDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                EnhancementsDialog.onCloseClick(dialog, v);
                break;
            case 1:
                EnhancementsDialog.onInfoClick(dialog, v);
                break;
            default:
                EnhancementsDialog.onDoneClick(dialog, v);
                break;
        }
    }
}

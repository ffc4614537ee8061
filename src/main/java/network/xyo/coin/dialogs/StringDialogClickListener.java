/*
 * Passes a captured string and dialog, plus the clicked view, to one of two handlers. Selector 0
 * picks AlertManager's link handler, and every other selector picks MapView's map dialog handler.
 */
package network.xyo.coin.dialogs;

import android.app.Dialog;
import android.view.View;

import network.xyo.coin.map.MapView;

public final class StringDialogClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    /**
     * Text fixed when the listener is built, so each click hands the same string to the handler.
     */
    public final String text;
    public final Dialog dialog;

    public StringDialogClickListener(String text, Dialog dialog, int selector) {
        this.selector = selector;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                AlertManager.onDialogLinkClick(text, dialog, v);
                break;
            default:
                MapView.onMapDialogClick(text, dialog, v);
                break;
        }
    }
}

/*
 * Maps clicks in the geodrop configuration dialog to its static handlers, passing the captured
 * dialog and the clicked view. Selectors 0 to 5 pick close, info, confirm, cancel, decrease and
 * increase, and every other value calls the done handler.
 */
package network.xyo.coin.drops;

import android.view.View;

public final class GeodropConfigClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final GeodropConfigDialog dialog;

    public GeodropConfigClickListener(GeodropConfigDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                GeodropConfigDialog.onCloseClick(dialog, v);
                break;
            case 1:
                GeodropConfigDialog.onInfoClick(dialog, v);
                break;
            case 2:
                GeodropConfigDialog.onConfirmClick(dialog, v);
                break;
            case 3:
                GeodropConfigDialog.onCancelClick(dialog, v);
                break;
            // Cases 4 and 5 are the paired decrease and increase buttons. Each click makes exactly
            // one call, so repeated taps reach the handler once per tap.
            case 4:
                GeodropConfigDialog.onDecreaseClick(dialog, v);
                break;
            case 5:
                GeodropConfigDialog.onIncreaseClick(dialog, v);
                break;
            default:
                GeodropConfigDialog.onDoneClick(dialog, v);
                break;
        }
    }
}

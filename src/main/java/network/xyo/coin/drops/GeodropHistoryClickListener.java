/*
 * Dispatches clicks in the geodrop history dialog to its static handlers, along with the captured
 * dialog and the clicked view. The constructor's selector decides which: 0 close, 1 new drop, 2
 * recall, 3 info, 4 the background-scanning checkbox, 5 its text, and any other value its info
 * button.
 */
package network.xyo.coin.drops;

import android.view.View;

public final class GeodropHistoryClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final GeodropHistoryDialog dialog;

    public GeodropHistoryClickListener(GeodropHistoryDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                GeodropHistoryDialog.onCloseClick(dialog, v);
                break;
            case 1:
                GeodropHistoryDialog.onNewDropClick(dialog, v);
                break;
            case 2:
                GeodropHistoryDialog.onRecallClick(dialog, v);
                break;
            case 3:
                GeodropHistoryDialog.onInfoClick(dialog, v);
                break;
            // The checkbox and its label text have separate handlers, so a tap on either is told
            // apart only by the selector.
            case 4:
                GeodropHistoryDialog.onBackgroundScanningCheckboxClick(dialog, v);
                break;
            case 5:
                GeodropHistoryDialog.onBackgroundScanningTextClick(dialog, v);
                break;
            default:
                GeodropHistoryDialog.onBackgroundScanningInfoClick(dialog, v);
                break;
        }
    }
}

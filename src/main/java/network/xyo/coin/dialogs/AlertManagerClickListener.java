/*
 * Dispatches clicks on an alert's buttons to AlertManager, passing the manager, activity, dialog
 * and clicked view held here. The selector, fixed at construction, picks the button handler: 0
 * confirm, 1 cancel, 2 close, and anything else the action handler.
 */
package network.xyo.coin.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class AlertManagerClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final AlertManager manager;
    public final Activity activity;
    public final Dialog dialog;

    /**
     * All four references are kept as given, so the handler later sees the same dialog instance
     * that this listener was built with.
     */
    public AlertManagerClickListener(AlertManager manager, Activity activity, Dialog dialog, int selector) {
        this.selector = selector;
        this.manager = manager;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                AlertManager.onAlertConfirmClick(manager, activity, dialog, v);
                break;
            case 1:
                AlertManager.onAlertCancelClick(manager, activity, dialog, v);
                break;
            case 2:
                AlertManager.onAlertCloseClick(manager, activity, dialog, v);
                break;
            // Selectors 3 and above, and negative values, all reach the action handler.
            default:
                AlertManager.onAlertActionClick(manager, activity, dialog, v);
                break;
        }
    }
}

/*
 * Click listener whose two targets live in different classes. Index 0 forwards the Activity,
 * Dialog and clicked view to AdGemManager's dialog button handler, and any other index forwards
 * the same three to AlertManager's activity dialog handler.
 */
package network.xyo.coin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import network.xyo.coin.dialogs.AlertManager;

public final class AdGemClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Activity activity;
    public final Dialog dialog;

    public AdGemClickListener(Activity activity, Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                AdGemManager.onDialogButtonClick(activity, dialog, v);
                return;
        }
        AlertManager.onActivityDialogClick(activity, dialog, v);
    }
}

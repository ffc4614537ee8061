package network.xyo.coin.account;

import android.view.View;

/**
 * Three-way dispatcher for EmailChangeDialog. Index 0 closes and 1 shows info.
 */
public final class EmailChangeDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final EmailChangeDialog dialog;

    public EmailChangeDialogClickListener(EmailChangeDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Every index other than 0 and 1 runs onUpdateClick.
        switch (caseIndex) {
            case 0:
                EmailChangeDialog.onCloseClick(dialog, v);
                return;
            case 1:
                EmailChangeDialog.onInfoClick(dialog, v);
                return;
        }
        EmailChangeDialog.onUpdateClick(dialog, v);
    }
}

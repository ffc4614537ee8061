package network.xyo.coin.account;

import android.view.View;

/**
 * Three-way dispatcher for EmailChangeDialog. Index 0 closes and 1 cancels.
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
        // Every index other than 0 and 1 runs changeEmail.
        switch (caseIndex) {
            case 0:
                dialog.cancel();
                return;
            case 1:
                dialog.cancel();
                return;
        }
        dialog.changeEmail();
    }
}

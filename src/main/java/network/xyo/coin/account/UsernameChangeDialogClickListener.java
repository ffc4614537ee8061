package network.xyo.coin.account;

import android.view.View;

/**
 * Three-way dispatcher for UsernameChangeDialog. Index 0 (close) and 1 (info) both cancel.
 */
public final class UsernameChangeDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final UsernameChangeDialog dialog;

    public UsernameChangeDialogClickListener(UsernameChangeDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // All indexes other than 0 and 1 run handleUpdate.
        switch (caseIndex) {
            case 0:
                dialog.cancel();
                return;
            case 1:
                dialog.cancel();
                return;
        }
        dialog.handleUpdate();
    }
}

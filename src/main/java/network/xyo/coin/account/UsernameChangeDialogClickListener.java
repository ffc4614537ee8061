package network.xyo.coin.account;

import android.view.View;

/**
 * Three-way dispatcher for UsernameChangeDialog. Index 0 closes and 1 shows info.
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
        // All indexes other than 0 and 1 run onUpdateClicked.
        switch (caseIndex) {
            case 0:
                UsernameChangeDialog.onCloseClicked(dialog, v);
                return;
            case 1:
                UsernameChangeDialog.onInfoClicked(dialog, v);
                return;
        }
        UsernameChangeDialog.onUpdateClicked(dialog, v);
    }
}

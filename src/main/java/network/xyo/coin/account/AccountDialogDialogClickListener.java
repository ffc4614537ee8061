/*
 * Dispatches clicks from controls inside a secondary Dialog tied to an AccountDialog, passing both
 * the AccountDialog and that Dialog to the chosen static handler. Index 0 runs the
 * delete-profile-picture handler, 1 the pick-profile-image handler and 2 the delete-username
 * handler, and any other value runs the change-username handler.
 */
package network.xyo.coin.account;

import android.app.Dialog;
import android.view.View;

public final class AccountDialogDialogClickListener implements View.OnClickListener {
    public final AccountDialog accountDialog;
    public final int caseIndex;

    public AccountDialogDialogClickListener(AccountDialog accountDialog, Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.accountDialog = accountDialog;
        this.dialog = dialog;
    }

    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                AccountDialog.onDeleteProfilePictureClick(accountDialog, dialog, v);
                return;
            case 1:
                AccountDialog.onPickProfileImageClick(accountDialog, dialog, v);
                return;
            case 2:
                AccountDialog.onDeleteUsernameClick(accountDialog, dialog, v);
                return;
        }
        AccountDialog.onChangeUsernameClick(accountDialog, dialog, v);
    }
}

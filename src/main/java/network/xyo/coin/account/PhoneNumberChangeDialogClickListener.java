/*
 * Routes clicks in the phone number change dialog to instance methods on PhoneNumberChangeDialog,
 * each given the clicked view, based on the case index set at construction. Indexes 0 to 4 run
 * clear, close, update, cancel and US selection; every other value runs the UK selection handler.
 */
package network.xyo.coin.account;

import android.view.View;

public final class PhoneNumberChangeDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PhoneNumberChangeDialog dialog;

    public PhoneNumberChangeDialogClickListener(PhoneNumberChangeDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                dialog.onClearClick(v);
                return;
            case 1:
                dialog.onCloseClick(v);
                return;
            case 2:
                dialog.onUpdateClick(v);
                return;
            case 3:
                dialog.onCancelClick(v);
                return;
            case 4:
                dialog.onSelectUsClick(v);
                return;
        }
        dialog.onSelectUkClick(v);
    }
}

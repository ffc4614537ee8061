package network.xyo.coin.account;

import android.view.View;

/**
 * Dispatches PhoneNumberChangeDialog clicks by caseIndex. Indexes 0 to 4 are explicit.
 */
public final class PhoneNumberChangeDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PhoneNumberChangeDialog dialog;

    public PhoneNumberChangeDialogClickListener(PhoneNumberChangeDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Index 4 selects US. Every index not listed, including 5, selects UK, so UK is the
        // fallback choice.
        switch (caseIndex) {
            case 0:
                PhoneNumberChangeDialog.clearPhoneNumberClick(dialog, v);
                return;
            case 1:
                PhoneNumberChangeDialog.closeClick(dialog, v);
                return;
            case 2:
                PhoneNumberChangeDialog.updateClick(dialog, v);
                return;
            case 3:
                PhoneNumberChangeDialog.cancelClick(dialog, v);
                return;
            case 4:
                PhoneNumberChangeDialog.selectUsClick(dialog, v);
                return;
        }
        PhoneNumberChangeDialog.selectUkClick(dialog, v);
    }
}

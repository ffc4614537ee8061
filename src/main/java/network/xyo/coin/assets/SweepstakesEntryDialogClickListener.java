/*
 * Routes clicks in the sweepstakes entry dialog to SweepstakesEntryDialog's static handlers,
 * passing the dialog and the clicked view, using the case index fixed at construction.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class SweepstakesEntryDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final SweepstakesEntryDialog dialog;

    public SweepstakesEntryDialogClickListener(SweepstakesEntryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Indexes 0 to 10 map to cancel, terms checkbox, terms text, confirm, free entry, close,
        // options one to three, terms link and resident checkbox; any other value runs the
        // resident text handler. The terms and resident controls each have separate checkbox and
        // text handlers, so a checkbox and its label can be wired to different cases.
        switch (caseIndex) {
            case 0:
                SweepstakesEntryDialog.onCancelClick(dialog, v);
                return;
            case 1:
                SweepstakesEntryDialog.onTermsCheckboxClick(dialog, v);
                return;
            case 2:
                SweepstakesEntryDialog.onTermsTextClick(dialog, v);
                return;
            case 3:
                SweepstakesEntryDialog.onConfirmClick(dialog, v);
                return;
            case 4:
                SweepstakesEntryDialog.onFreeEntryClick(dialog, v);
                return;
            case 5:
                SweepstakesEntryDialog.onCloseClick(dialog, v);
                return;
            case 6:
                SweepstakesEntryDialog.onOptionOneClick(dialog, v);
                return;
            case 7:
                SweepstakesEntryDialog.onOptionTwoClick(dialog, v);
                return;
            case 8:
                SweepstakesEntryDialog.onOptionThreeClick(dialog, v);
                return;
            case 9:
                SweepstakesEntryDialog.onTermsLinkClick(dialog, v);
                return;
            case 10:
                SweepstakesEntryDialog.onResidentCheckboxClick(dialog, v);
                return;
        }
        SweepstakesEntryDialog.onResidentTextClick(dialog, v);
    }
}

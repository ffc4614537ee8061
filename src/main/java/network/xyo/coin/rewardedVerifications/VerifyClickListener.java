/*
 * Routes indices 0 to 11 of a VerifyDialog to handlers that VerifyActionClickListener's switch
 * does not call. These are the remaining Saturday and Sunday hour edits, going back, submitting,
 * taking a picture, and the address and Monday to Wednesday checkboxes.
 */
package network.xyo.coin.rewardedVerifications;

import android.view.View;

public final class VerifyClickListener implements View.OnClickListener {
    public final int index;
    public final VerifyDialog dialog;

    public VerifyClickListener(VerifyDialog clazz, int i) {
        this.index = i;
        this.dialog = clazz;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: VerifyDialog.editSaturdayHoursB(this.dialog, v); return;
            case 1: VerifyDialog.editSundayHours(this.dialog, v); return;
            // Index 2 sits among the Sunday edits, so the Sunday fields are indices 1, 3, 4 and 5.
            case 2: VerifyDialog.goBackIfIdle(this.dialog, v); return;
            case 3: VerifyDialog.editSundayHoursB(this.dialog, v); return;
            case 4: VerifyDialog.editSundayHoursC(this.dialog, v); return;
            case 5: VerifyDialog.editSundayHoursD(this.dialog, v); return;
            case 6: VerifyDialog.submitVerification(this.dialog, v); return;
            case 7: VerifyDialog.takePicture(this.dialog, v); return;
            case 8: VerifyDialog.toggleAddressCheckbox(this.dialog, v); return;
            case 9: VerifyDialog.toggleMondayCheckbox(this.dialog, v); return;
            case 10: VerifyDialog.toggleTuesdayCheckbox(this.dialog, v); return;
            // Index 11 and any value outside 0 to 10 toggle Wednesday.
            default: VerifyDialog.toggleWednesdayCheckbox(this.dialog, v); return;
        }
    }
}

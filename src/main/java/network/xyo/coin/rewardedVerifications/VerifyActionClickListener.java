/*
 * Dispatches indices 0 to 29 of a VerifyDialog to its static handlers for closing, weekday
 * checkboxes, business info, per-day hour fields and the next button. The indices are not grouped
 * by day or by suffix. VerifyClickListener routes further VerifyDialog handlers, so any new
 * mapping must be checked against both switches.
 */
package network.xyo.coin.rewardedVerifications;

import android.view.View;

public final class VerifyActionClickListener implements View.OnClickListener {
    public final int index;
    public final VerifyDialog dialog;

    public VerifyActionClickListener(VerifyDialog clazz, int i) {
        this.index = i;
        this.dialog = clazz;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: VerifyDialog.requestClose(this.dialog, v); return;
            // Indices 1 to 4 toggle Thursday through Sunday. The Monday to Wednesday toggles go
            // through VerifyClickListener instead.
            case 1: VerifyDialog.toggleThursdayCheckbox(this.dialog, v); return;
            case 2: VerifyDialog.toggleFridayCheckbox(this.dialog, v); return;
            case 3: VerifyDialog.toggleSaturdayCheckbox(this.dialog, v); return;
            case 4: VerifyDialog.toggleSundayCheckbox(this.dialog, v); return;
            case 5: VerifyDialog.editBusinessInfo(this.dialog, v); return;
            // Per-day edit handlers appear in shuffled suffix order. For Monday, 6 is C, 7 the
            // unsuffixed one, 8 D and 9 B, so look up the exact case before reusing an index.
            case 6: VerifyDialog.editMondayHoursC(this.dialog, v); return;
            case 7: VerifyDialog.editMondayHours(this.dialog, v); return;
            case 8: VerifyDialog.editMondayHoursD(this.dialog, v); return;
            case 9: VerifyDialog.editMondayHoursB(this.dialog, v); return;
            case 10: VerifyDialog.editTuesdayHours(this.dialog, v); return;
            case 11: VerifyDialog.editTuesdayHoursD(this.dialog, v); return;
            case 12: VerifyDialog.editTuesdayHoursB(this.dialog, v); return;
            case 13: VerifyDialog.editTuesdayHoursC(this.dialog, v); return;
            case 14: VerifyDialog.editWednesdayHoursA(this.dialog, v); return;
            case 15: VerifyDialog.editWednesdayHoursC(this.dialog, v); return;
            case 16: VerifyDialog.editWednesdayHours(this.dialog, v); return;
            case 17: VerifyDialog.editWednesdayHoursB(this.dialog, v); return;
            case 18: VerifyDialog.editThursdayHoursC(this.dialog, v); return;
            case 19: VerifyDialog.editThursdayHoursD(this.dialog, v); return;
            case 20: VerifyDialog.editThursdayHours(this.dialog, v); return;
            // Index 21 sits between the Thursday edit handlers, not after them.
            case 21: VerifyDialog.handleNextButton(this.dialog, v); return;
            case 22: VerifyDialog.editThursdayHoursB(this.dialog, v); return;
            case 23: VerifyDialog.editFridayHours(this.dialog, v); return;
            case 24: VerifyDialog.editFridayHoursB(this.dialog, v); return;
            case 25: VerifyDialog.editFridayHoursC(this.dialog, v); return;
            case 26: VerifyDialog.editFridayHoursD(this.dialog, v); return;
            case 27: VerifyDialog.editSaturdayHours(this.dialog, v); return;
            case 28: VerifyDialog.editSaturdayHoursD(this.dialog, v); return;
            // Index 29 and any value outside 0 to 28 reach editSaturdayHoursC. editSaturdayHoursB
            // is routed by VerifyClickListener.
            default: VerifyDialog.editSaturdayHoursC(this.dialog, v); return;
        }
    }
}

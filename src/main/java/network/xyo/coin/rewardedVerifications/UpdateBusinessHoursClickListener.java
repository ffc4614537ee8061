/*
 * Maps indices 0 to 21 of an UpdateBusinessHoursDialog to its static handlers. These edit or
 * toggle a single weekday, then save, cancel, pick, copy, clear or reset hours, show the address,
 * or dismiss. The index is fixed at construction, so a button that needs a different handler needs
 * its own listener instance.
 */
package network.xyo.coin.rewardedVerifications;

import android.view.View;

public final class UpdateBusinessHoursClickListener implements View.OnClickListener {
    public final int index;
    public final UpdateBusinessHoursDialog dialog;

    public UpdateBusinessHoursClickListener(UpdateBusinessHoursDialog clazz, int i) {
        this.index = i;
        this.dialog = clazz;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            // Indices 0 to 6 edit Monday through Sunday in order, so day d (Monday = 0) uses index
            // d; Friday, for example, is 4.
            case 0: UpdateBusinessHoursDialog.editMondayHours(this.dialog, v); return;
            case 1: UpdateBusinessHoursDialog.editTuesdayHours(this.dialog, v); return;
            case 2: UpdateBusinessHoursDialog.editWednesdayHours(this.dialog, v); return;
            case 3: UpdateBusinessHoursDialog.editThursdayHours(this.dialog, v); return;
            case 4: UpdateBusinessHoursDialog.editFridayHours(this.dialog, v); return;
            case 5: UpdateBusinessHoursDialog.editSaturdayHours(this.dialog, v); return;
            case 6: UpdateBusinessHoursDialog.editSundayHours(this.dialog, v); return;
            // Indices 7 to 13 toggle the same days in the same order, offset by 7 from the edit
            // indices: Friday's checkbox is 4 + 7 = 11.
            case 7: UpdateBusinessHoursDialog.toggleMondayCheckbox(this.dialog, v); return;
            case 8: UpdateBusinessHoursDialog.toggleTuesdayCheckbox(this.dialog, v); return;
            case 9: UpdateBusinessHoursDialog.toggleWednesdayCheckbox(this.dialog, v); return;
            case 10: UpdateBusinessHoursDialog.toggleThursdayCheckbox(this.dialog, v); return;
            case 11: UpdateBusinessHoursDialog.toggleFridayCheckbox(this.dialog, v); return;
            case 12: UpdateBusinessHoursDialog.toggleSaturdayCheckbox(this.dialog, v); return;
            case 13: UpdateBusinessHoursDialog.toggleSundayCheckbox(this.dialog, v); return;
            // Indices 14 to 20 are the dialog-wide actions that follow the per-day pairs.
            case 14: UpdateBusinessHoursDialog.saveHours(this.dialog, v); return;
            case 15: UpdateBusinessHoursDialog.cancelDialog(this.dialog, v); return;
            case 16: UpdateBusinessHoursDialog.openHoursPicker(this.dialog, v); return;
            case 17: UpdateBusinessHoursDialog.copyHoursToAll(this.dialog, v); return;
            case 18: UpdateBusinessHoursDialog.clearHours(this.dialog, v); return;
            case 19: UpdateBusinessHoursDialog.resetHours(this.dialog, v); return;
            case 20: UpdateBusinessHoursDialog.showAddress(this.dialog, v); return;
            // Index 21 and any value outside 0 to 20 call dismissDialog.
            default: UpdateBusinessHoursDialog.dismissDialog(this.dialog, v); return;
        }
    }
}

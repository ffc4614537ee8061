/*
 * Routes a click in an AppReminderDialog to the static handler for a time-of-day choice, for
 * closing or for saving, chosen by the id.
 */
package network.xyo.coin.reminders;

import android.view.View;

public final class AppReminderDialogClickListener implements View.OnClickListener {
    public final int id;
    public final AppReminderDialog dialog;

    public AppReminderDialogClickListener(AppReminderDialog appReminderDialog, int i) {
        this.id = i;
        this.dialog = appReminderDialog;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0, 1 and 2 select morning, afternoon and evening, and 3 closes. Any other id runs
        // the save handler, so a stray id such as 5 saves instead of doing nothing.
        switch (this.id) {
            case 0:
                AppReminderDialog.onMorningClick(this.dialog, view);
                return;
            case 1:
                AppReminderDialog.onAfternoonClick(this.dialog, view);
                return;
            case 2:
                AppReminderDialog.onEveningClick(this.dialog, view);
                return;
            case 3:
                AppReminderDialog.onCloseClick(this.dialog, view);
                return;
            default:
                AppReminderDialog.onSaveClick(this.dialog, view);
                return;
        }
    }
}

/*
 * Unlike the other listeners here, this calls instance methods on the AppReminderIntroDialog
 * rather than static handlers.
 */
package network.xyo.coin.reminders;

import android.view.View;

public final class AppReminderIntroDialogClickListener implements View.OnClickListener {
    public final int id;
    public final AppReminderIntroDialog dialog;

    public AppReminderIntroDialogClickListener(AppReminderIntroDialog appReminderIntroDialog, int i) {
        this.id = i;
        this.dialog = appReminderIntroDialog;
    }

    @Override
    public final void onClick(View view) {
        // Only id 0 accepts, through handleLetsDoItClick. Every other id declines, through
        // handleNotNowClick.
        if (this.id != 0) {
            this.dialog.handleNotNowClick(view);
        } else {
            this.dialog.handleLetsDoItClick(view);
        }
    }
}

/*
 * Sends a click on the badges dialog to BadgesDialog's static handler for that control, using the
 * case index fixed at construction; 0 is the close handler and the achievement handlers follow.
 */
package network.xyo.coin.account;

import android.view.View;

public final class BadgesDialogClickListener implements View.OnClickListener {
    /**
     * No range check is made on this value, so an out-of-range index is not an error; it simply
     * reaches the achievement 9 handler.
     */
    public final int caseIndex;
    public final BadgesDialog badgesDialog;

    public BadgesDialogClickListener(BadgesDialog badgesDialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.badgesDialog = badgesDialog;
    }

    @Override
    public final void onClick(View v) {
        // Achievement numbers are offset from the index: 1 to 7 reach achievements 10 to 16, 8 to
        // 15 reach achievements 1 to 8, and any value not listed reaches achievement 9. For
        // example, index 3 calls onAchievement12Click and index 8 calls onAchievement1Click. A new
        // badge needs its own case, because an unlisted index silently falls through to
        // achievement 9.
        switch (caseIndex) {
            case 0:
                BadgesDialog.onCloseClick(badgesDialog, v);
                return;
            case 1:
                BadgesDialog.onAchievement10Click(badgesDialog, v);
                return;
            case 2:
                BadgesDialog.onAchievement11Click(badgesDialog, v);
                return;
            case 3:
                BadgesDialog.onAchievement12Click(badgesDialog, v);
                return;
            case 4:
                BadgesDialog.onAchievement13Click(badgesDialog, v);
                return;
            case 5:
                BadgesDialog.onAchievement14Click(badgesDialog, v);
                return;
            case 6:
                BadgesDialog.onAchievement15Click(badgesDialog, v);
                return;
            case 7:
                BadgesDialog.onAchievement16Click(badgesDialog, v);
                return;
            case 8:
                BadgesDialog.onAchievement1Click(badgesDialog, v);
                return;
            case 9:
                BadgesDialog.onAchievement2Click(badgesDialog, v);
                return;
            case 10:
                BadgesDialog.onAchievement3Click(badgesDialog, v);
                return;
            case 11:
                BadgesDialog.onAchievement4Click(badgesDialog, v);
                return;
            case 12:
                BadgesDialog.onAchievement5Click(badgesDialog, v);
                return;
            case 13:
                BadgesDialog.onAchievement6Click(badgesDialog, v);
                return;
            case 14:
                BadgesDialog.onAchievement7Click(badgesDialog, v);
                return;
            case 15:
                BadgesDialog.onAchievement8Click(badgesDialog, v);
                return;
        }
        BadgesDialog.onAchievement9Click(badgesDialog, v);
    }
}

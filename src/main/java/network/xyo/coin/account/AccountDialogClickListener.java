/*
 * Forwards a click to one of AccountDialog's static handlers, picked by the case index the
 * listener was built with, and passes the AccountDialog instance as the first argument so the
 * static handler can act on it. Indexes 0 to 14 map to distinct handlers, and any other value runs
 * the third-achievement handler.
 */
package network.xyo.coin.account;

import android.view.View;

public final class AccountDialogClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life; two listeners on the same dialog differ only in this value,
     * which decides which handler a click reaches.
     */
    public final int caseIndex;
    public final AccountDialog dialog;

    public AccountDialogClickListener(AccountDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The achievement handlers are not numbered in case order: 1 and 2 go to achievements 4
        // and 5, 13 and 14 go to achievements 1 and 2, and the default goes to achievement 3.
        switch (caseIndex) {
            case 0:
                AccountDialog.onInfoClick(dialog, v);
                return;
            case 1:
                AccountDialog.onAchievement4Click(dialog, v);
                return;
            case 2:
                AccountDialog.onAchievement5Click(dialog, v);
                return;
            case 3:
                AccountDialog.onAppSettingsClick(dialog, v);
                return;
            case 4:
                AccountDialog.onEnhancementsClick(dialog, v);
                return;
            case 5:
                AccountDialog.onUsernameClick(dialog, v);
                return;
            case 6:
                AccountDialog.onProfilePictureClick(dialog, v);
                return;
            case 7:
                AccountDialog.onDashboardClick(dialog, v);
                return;
            case 8:
                AccountDialog.onSupportClick(dialog, v);
                return;
            case 9:
                AccountDialog.onBadgesClick(dialog, v);
                return;
            case 10:
                AccountDialog.onCancelClick(dialog, v);
                return;
            case 11:
                AccountDialog.onAccountDetailsClick(dialog, v);
                return;
            case 12:
                AccountDialog.onCopyEmailClick(dialog, v);
                return;
            case 13:
                AccountDialog.onAchievement1Click(dialog, v);
                return;
            case 14:
                AccountDialog.onAchievement2Click(dialog, v);
                return;
        }
        AccountDialog.onAchievement3Click(dialog, v);
    }
}

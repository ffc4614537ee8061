/*
 * Dispatches a click in a ReferralDialog to one of its seven static share, close or copy handlers,
 * chosen by the id bound at construction.
 */
package network.xyo.coin.referral;

import android.view.View;

public final class ReferralDialogClickListener implements View.OnClickListener {
    public final int id;
    public final ReferralDialog dialog;

    public ReferralDialogClickListener(ReferralDialog referralDialog, int i) {
        this.id = i;
        this.dialog = referralDialog;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 5 select email, SMS, Messenger, close, link and more, in that order. Close sits
        // at 3, between the share options, so the ids are not grouped by kind.
        switch (this.id) {
            case 0:
                ReferralDialog.onShareEmailClick(this.dialog, view);
                return;
            case 1:
                ReferralDialog.onShareSmsClick(this.dialog, view);
                return;
            case 2:
                ReferralDialog.onShareMessengerClick(this.dialog, view);
                return;
            case 3:
                ReferralDialog.onCloseClick(this.dialog, view);
                return;
            case 4:
                ReferralDialog.onShareLinkClick(this.dialog, view);
                return;
            case 5:
                ReferralDialog.onShareMoreClick(this.dialog, view);
                return;
            // Any id other than 0 to 5, e.g. 6 or 7, copies the code.
            default:
                ReferralDialog.onCopyCodeClick(this.dialog, view);
                return;
        }
    }
}

/*
 * Steps through the referral screens by forwarding a click to the matching ReferralView next
 * handler. Each handler receives both the view and the dialog that shows the current screen.
 */
package network.xyo.coin.referral;

import android.app.Dialog;
import android.view.View;

public final class ReferralViewDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int id;
    public final ReferralView referralView;

    public ReferralViewDialogClickListener(ReferralView referralView, Dialog dialog, int i) {
        this.id = i;
        this.referralView = referralView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The ids do not follow screen order: 0 is the first screen, 1 the third and 2 the intro.
        // Every other id, e.g. 3, is the second screen.
        switch (this.id) {
            case 0:
                ReferralView.onFirstScreenNextClick(this.referralView, this.dialog, view);
                return;
            case 1:
                ReferralView.onThirdScreenNextClick(this.referralView, this.dialog, view);
                return;
            case 2:
                ReferralView.onIntroNextClick(this.referralView, this.dialog, view);
                return;
            default:
                ReferralView.onSecondScreenNextClick(this.referralView, this.dialog, view);
                return;
        }
    }
}

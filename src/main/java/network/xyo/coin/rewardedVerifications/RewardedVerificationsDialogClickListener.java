/*
 * Forwards a click to one of two static RewardedVerificationsDialog handlers. Each call hands over
 * the verifications dialog, a separate android Dialog held alongside it, and the clicked view. The
 * index set at construction picks the handler.
 */
package network.xyo.coin.rewardedVerifications;

import android.app.Dialog;
import android.view.View;

public final class RewardedVerificationsDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int index;
    public final RewardedVerificationsDialog verificationsDialog;

    public RewardedVerificationsDialogClickListener(RewardedVerificationsDialog clazz, Dialog dialog, int i) {
        this.index = i;
        this.verificationsDialog = clazz;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: RewardedVerificationsDialog.openSupportArticleClicked(this.verificationsDialog, this.dialog, v); return;
            // Any index other than 0 goes to openUsageHistoryClicked.
            default: RewardedVerificationsDialog.openUsageHistoryClicked(this.verificationsDialog, this.dialog, v); return;
        }
    }
}

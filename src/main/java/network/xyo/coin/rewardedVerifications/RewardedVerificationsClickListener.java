/*
 * Routes clicks from RewardedVerificationsDialog views to that dialog's static handlers, with one
 * handler for each index from 0 to 7. The index and dialog are final, so a given listener instance
 * always fires the same handler with the same dialog.
 */
package network.xyo.coin.rewardedVerifications;

import android.view.View;

public final class RewardedVerificationsClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor, this selects the switch branch for every click.
     */
    public final int index;
    public final RewardedVerificationsDialog dialog;

    public RewardedVerificationsClickListener(RewardedVerificationsDialog clazz, int i) {
        this.index = i;
        this.dialog = clazz;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: RewardedVerificationsDialog.handleCloseClick(this.dialog, v); return;
            case 1: RewardedVerificationsDialog.leftButtonClicked(this.dialog, v); return;
            case 2: RewardedVerificationsDialog.rightButtonClicked(this.dialog, v); return;
            case 3: RewardedVerificationsDialog.pendingRewardsInfoClicked(this.dialog, v); return;
            case 4: RewardedVerificationsDialog.pendingRewardsClicked(this.dialog, v); return;
            case 5: RewardedVerificationsDialog.bottomButtonClicked(this.dialog, v); return;
            case 6: RewardedVerificationsDialog.showSearchClicked(this.dialog, v); return;
            // Index 7 and any index outside 0 to 6 fall through to here.
            default: RewardedVerificationsDialog.clearSearchClicked(this.dialog, v); return;
        }
    }
}

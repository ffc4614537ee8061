/*
 * Forwards clicks on RewardedTasksDialog views to the matching static handler on that dialog,
 * passing the dialog and the clicked view. The final index chosen at construction decides which
 * handler runs on every click.
 */
package network.xyo.coin.rewardedTasks;

import android.view.View;

public final class RewardedTasksClickListener implements View.OnClickListener {
    public final int index;
    public final RewardedTasksDialog dialog;

    public RewardedTasksClickListener(RewardedTasksDialog clazz, int i) {
        this.index = i;
        this.dialog = clazz;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: RewardedTasksDialog.onCloseButtonClick(this.dialog, v); return;
            case 1: RewardedTasksDialog.onOpenButtonClick(this.dialog, v); return;
            case 2: RewardedTasksDialog.onInfoButtonClick(this.dialog, v); return;
            case 3: RewardedTasksDialog.onTopTextButtonClick(this.dialog, v); return;
            // Index 4 and any unlisted value reach this case.
            default: RewardedTasksDialog.onBigEarnsButtonClick(this.dialog, v); return;
        }
    }
}

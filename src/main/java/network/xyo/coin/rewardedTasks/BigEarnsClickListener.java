/*
 * Forwards a click on a BigEarnsDialog view to one of that dialog's static handlers. The handler
 * is picked by an index fixed when the listener is built.
 */
package network.xyo.coin.rewardedTasks;

import android.view.View;

public final class BigEarnsClickListener implements View.OnClickListener {
    public final int index;
    public final BigEarnsDialog dialog;

    public BigEarnsClickListener(BigEarnsDialog clazz, int i) {
        this.index = i;
        this.dialog = clazz;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: BigEarnsDialog.onCloseButtonClick(this.dialog, v); return;
            case 1: BigEarnsDialog.openInfoPage(this.dialog, v); return;
            // Index 2, or any value besides 0 and 1, lands here.
            default: BigEarnsDialog.onOpenButtonClick(this.dialog, v); return;
        }
    }
}

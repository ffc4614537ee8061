/*
 * Routes clicks from dialogs opened by a RewardedScansView to its static handlers for delivery
 * confirmation, pack choice and opt-in. Each handler receives both the view and the dialog, so it
 * can act on either in one call.
 */
package network.xyo.coin.rewardedScans;

import android.app.Dialog;
import android.view.View;

public final class RewardedScansViewDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int id;
    public final RewardedScansView rewardedScansView;

    public RewardedScansViewDialogClickListener(RewardedScansView rewardedScansView, Dialog dialog, int i) {
        this.id = i;
        this.rewardedScansView = rewardedScansView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0, 2 and 3 answer the delivery confirmation with yes, no and later, and 1 chooses a
        // pack. Because these are interleaved, a new answer needs a new case number rather than a
        // renumbering of existing ones.
        switch (this.id) {
            case 0:
                RewardedScansView.onConfirmDeliveryYesClick(this.rewardedScansView, this.dialog, view);
                return;
            case 1:
                RewardedScansView.onChoosePackClick(this.rewardedScansView, this.dialog, view);
                return;
            case 2:
                RewardedScansView.onConfirmDeliveryNoClick(this.rewardedScansView, this.dialog, view);
                return;
            case 3:
                RewardedScansView.onConfirmDeliveryLaterClick(this.rewardedScansView, this.dialog, view);
                return;
            // Any id outside 0 to 3, e.g. 4, runs the opt-in handler.
            default:
                RewardedScansView.onOptInClick(this.rewardedScansView, this.dialog, view);
                return;
        }
    }
}

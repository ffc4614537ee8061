/*
 * Launches one of three offerwall handlers from the rewarded-play selection dialog, passing the
 * captured dialog and the clicked view. It calls them through the dialog class's Kotlin companion
 * object. Selectors 0 and 1 pick the first two handlers, and every other value picks the third.
 */
package network.xyo.coin.earnmore;

import android.view.View;

public final class RewardedPlaySelectionClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final RewardedPlaySelectionDialog dialog;

    public RewardedPlaySelectionClickListener(RewardedPlaySelectionDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                // Companion is the Kotlin companion instance, so these are ordinary calls on that
                // single shared object.
                RewardedPlaySelectionDialog.Companion.launchPrivonorOfferwall(dialog, v);
                break;
            case 1:
                RewardedPlaySelectionDialog.Companion.launchAdgemOfferwall(dialog, v);
                break;
            default:
                RewardedPlaySelectionDialog.Companion.launchTapjoyOrIronSourceOfferwall(dialog, v);
                break;
        }
    }
}

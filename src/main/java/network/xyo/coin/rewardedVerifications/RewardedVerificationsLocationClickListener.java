/*
 * Dispatches clicks to RewardedVerificationsDialog's closed and report handlers. Each call carries
 * the verifications dialog, the location, an android Dialog and the clicked view. All four values
 * are final and fixed at construction, so a listener is bound to one location and one handler.
 * Another location or option needs its own instance.
 */
package network.xyo.coin.rewardedVerifications;

import android.app.Dialog;
import android.view.View;

public final class RewardedVerificationsLocationClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int index;
    /**
     * Passed unchanged as the second argument of every handler call below.
     */
    public final RewardedVerificationLocation location;
    public final RewardedVerificationsDialog verificationsDialog;

    public RewardedVerificationsLocationClickListener(RewardedVerificationsDialog clazz, RewardedVerificationLocation rewardedVerificationLocation, Dialog dialog, int i) {
        this.index = i;
        this.verificationsDialog = clazz;
        this.location = rewardedVerificationLocation;
        // The index picks one of eight handlers, 0 to 6 explicitly and everything else by default.
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: RewardedVerificationsDialog.reportTemporarilyClosedClicked(this.verificationsDialog, this.location, this.dialog, v); return;
            case 1: RewardedVerificationsDialog.reportPermanentlyClosedClicked(this.verificationsDialog, this.location, this.dialog, v); return;
            case 2: RewardedVerificationsDialog.reportUnknownClosedClicked(this.verificationsDialog, this.location, this.dialog, v); return;
            case 3: RewardedVerificationsDialog.closedOptionClicked(this.verificationsDialog, this.location, this.dialog, v); return;
            case 4: RewardedVerificationsDialog.reportInaccessibleClicked(this.verificationsDialog, this.location, this.dialog, v); return;
            case 5: RewardedVerificationsDialog.reportMissingClicked(this.verificationsDialog, this.location, this.dialog, v); return;
            case 6: RewardedVerificationsDialog.reportMovedClicked(this.verificationsDialog, this.location, this.dialog, v); return;
            // Index 7 and any index outside 0 to 6 reach reportResidentialClicked.
            default: RewardedVerificationsDialog.reportResidentialClicked(this.verificationsDialog, this.location, this.dialog, v); return;
        }
    }
}

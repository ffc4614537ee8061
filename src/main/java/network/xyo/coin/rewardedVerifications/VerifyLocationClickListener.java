/*
 * Binds a VerifyDialog, a location and an android Dialog to one of three closed-report handlers.
 * The final index chooses among them: 0 is temporarily closed, 1 is permanently closed, and any
 * other value is unknown. A separate instance is needed for each location and option.
 */
package network.xyo.coin.rewardedVerifications;

import android.app.Dialog;
import android.view.View;

public final class VerifyLocationClickListener implements View.OnClickListener {
    /**
     * Passed to each handler as its third argument, after the location.
     */
    public final Dialog dialogWindow;
    public final int index;
    public final RewardedVerificationLocation location;
    public final VerifyDialog verifyDialog;

    public VerifyLocationClickListener(VerifyDialog clazz, RewardedVerificationLocation rewardedVerificationLocation, Dialog dialog, int i) {
        this.index = i;
        this.verifyDialog = clazz;
        this.location = rewardedVerificationLocation;
        this.dialogWindow = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: VerifyDialog.reportTemporarilyClosed(this.verifyDialog, this.location, this.dialogWindow, v); return;
            case 1: VerifyDialog.reportPermanentlyClosed(this.verifyDialog, this.location, this.dialogWindow, v); return;
            default: VerifyDialog.reportUnknownClosed(this.verifyDialog, this.location, this.dialogWindow, v); return;
        }
    }
}

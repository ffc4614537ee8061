/*
 * Forwards a click to AdsView along with the Dialog captured at construction: index 0 runs
 * refuseAdClick and every other index runs acceptAdClick. The clicked view itself is not passed
 * on.
 */
package network.xyo.coin.ads;

import android.app.Dialog;
import android.view.View;

public final class AdsViewClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AdsView view;

    public final Dialog dialog;

    public AdsViewClickListener(AdsView view, Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                view.refuseAdClick(dialog);
                return;
            default:
                view.acceptAdClick(dialog);
                return;
        }
    }
}

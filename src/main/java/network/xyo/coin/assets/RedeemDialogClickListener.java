/*
 * Dispatches clicks in the redeem dialog to RedeemDialog's static handlers, passing the dialog and
 * the clicked view, with the handler chosen by the case index set at construction.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class RedeemDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RedeemDialog dialog;

    public RedeemDialogClickListener(RedeemDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Indexes 0 to 9 cover close, order history, leaderboard, the three premium controls, the
        // direct and sweepstakes tabs, the sweepstake rules and the sweepstakes enter button. Any
        // other value, such as 10 or -1, runs the info handler.
        switch (caseIndex) {
            case 0:
                RedeemDialog.onCloseClick(dialog, v);
                return;
            case 1:
                RedeemDialog.onOrderHistoryClick(dialog, v);
                return;
            case 2:
                RedeemDialog.onLeaderboardClick(dialog, v);
                return;
            case 3:
                RedeemDialog.onPremiumDiscountInfoClick(dialog, v);
                return;
            case 4:
                RedeemDialog.onPremiumUpsellClick(dialog, v);
                return;
            case 5:
                RedeemDialog.onPremiumEntriesInfoClick(dialog, v);
                return;
            case 6:
                RedeemDialog.onDirectTabClick(dialog, v);
                return;
            case 7:
                RedeemDialog.onSweepstakesTabClick(dialog, v);
                return;
            case 8:
                RedeemDialog.onSweepstakeRulesClick(dialog, v);
                return;
            case 9:
                RedeemDialog.onSweepstakesEnterClick(dialog, v);
                return;
        }
        RedeemDialog.onInfoClick(dialog, v);
    }
}

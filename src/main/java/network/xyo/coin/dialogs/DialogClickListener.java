/*
 * Routes a click on a dialog to one of thirty static handlers spread across the alert, drops,
 * earn-more, hodl, mine, status bar and modes screens. The selector is read from a final field on
 * each click, so a listener built with a given number always calls the same handler. That handler
 * receives the captured dialog and the clicked view. Numbers 0 to 28 each name one handler, and
 * every other value goes to the default branch.
 */
package network.xyo.coin.dialogs;

import android.app.Dialog;
import android.view.View;

import network.xyo.coin.drops.DropsView;
import network.xyo.coin.drops.GeodropHistoryDialog;
import network.xyo.coin.earnmore.EarnMore;
import network.xyo.coin.hodl.HodlView;
import network.xyo.coin.mine.MinePresenter;
import network.xyo.coin.mine.StatusBarView;
import network.xyo.coin.modes.ModesView;

public final class DialogClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    /**
     * The dialog the listener was built for. It is passed unchanged to whichever handler runs,
     * which lets this one class serve many unrelated dialogs.
     */
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Cases are grouped by owning class: 0 to 4 go to AlertManager, 5 to DropsView, 6 to
        // GeodropHistoryDialog, 7 to 14 to EarnMore, 15 and 16 to HodlView, 17 and 18 to
        // MinePresenter, 19 to 27 to StatusBarView, and 28 plus the default to ModesView.
        switch (selector) {
            case 0:
                AlertManager.onDialogDismissClick(dialog, v);
                break;
            case 1:
                AlertManager.onDialogConfirmClick(dialog, v);
                break;
            case 2:
                AlertManager.onDialogCancelClick(dialog, v);
                break;
            case 3:
                AlertManager.onDialogCloseClick(dialog, v);
                break;
            case 4:
                AlertManager.onDialogOkClick(dialog, v);
                break;
            case 5:
                DropsView.onReceiptAlertHistoryClicked(dialog, v);
                break;
            case 6:
                GeodropHistoryDialog.onAlwaysLocationDenyClick(dialog, v);
                break;
            // Each handler here needs its own case number, and the code that constructs the
            // listener must pass that same number for the click to reach it.
            case 7:
                EarnMore.dismissDialog(dialog, v);
                break;
            case 8:
                EarnMore.launchBackgroundRewards(dialog, v);
                break;
            case 9:
                EarnMore.launchBonusDrops(dialog, v);
                break;
            case 10:
                EarnMore.launchReferralRewards(dialog, v);
                break;
            case 11:
                EarnMore.launchHodlRewards(dialog, v);
                break;
            case 12:
                EarnMore.showPlusProUpsell(dialog, v);
                break;
            case 13:
                EarnMore.launchRewardedTasks(dialog, v);
                break;
            case 14:
                EarnMore.launchSpecialDevices(dialog, v);
                break;
            case 15:
                HodlView.onHodlDialogConfirmClick(dialog, v);
                break;
            case 16:
                HodlView.onHodlDialogDismissClick(dialog, v);
                break;
            case 17:
                MinePresenter.onTileClearRefused(dialog, v);
                break;
            case 18:
                MinePresenter.openRewardedTasks(dialog, v);
                break;
            case 19:
                StatusBarView.dismissHomeBaseIntro(dialog, v);
                break;
            case 20:
                StatusBarView.dismissTeamLiftIntro(dialog, v);
                break;
            case 21:
                StatusBarView.showPlusProUpsellAndDismiss(dialog, v);
                break;
            case 22:
                StatusBarView.dismissHomeBaseLockInfo(dialog, v);
                break;
            case 23:
                StatusBarView.dismissTeamNearbyAlert(dialog, v);
                break;
            case 24:
                StatusBarView.launchNearbyUsersFromTeamLift(dialog, v);
                break;
            case 25:
                StatusBarView.dismissUsersNearbyAlert(dialog, v);
                break;
            case 26:
                StatusBarView.launchNearbyUsersFromSharing(dialog, v);
                break;
            case 27:
                StatusBarView.dismissEconomyModeAlert(dialog, v);
                break;
            case 28:
                ModesView.onPhysicalGoalDismissed(dialog, v);
                break;
            // Any selector above 28 or below 0 lands here. For example, a listener built with 40
            // calls onGamifiedMapSearchChosen, so a mistyped number picks the map search handler.
            default:
                ModesView.onGamifiedMapSearchChosen(dialog, v);
                break;
        }
    }
}

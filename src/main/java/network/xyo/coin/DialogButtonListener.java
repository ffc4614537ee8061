/*
 * Routes a click on a dialog button to one of many static handlers spread across several screens,
 * chosen by an integer fixed when the listener is built. One class serves every such button: the
 * creator passes the dialog and a number, and each later click forwards that dialog plus the
 * clicked view to the handler matched by the number. Numbers 0 to 28 each pick their own handler;
 * any other number, negatives included, falls through to BonusDropsView.onDialogActionClick.
 */
package network.xyo.coin;

import android.app.Dialog;
import android.view.View;

import network.xyo.coin.account.AccountDialog;
import network.xyo.coin.account.AccountView;
import network.xyo.coin.ads.AdsView;
import network.xyo.coin.assets.AssetsDialog;
import network.xyo.coin.assets.AssetsView;
import network.xyo.coin.assets.RedeemDialog;
import network.xyo.coin.assets.RedeemHistoryDialog;
import network.xyo.coin.assets.SweepstakesSpecialEntryDialog;
import network.xyo.coin.assets.SweepstakesWinnersDialog;
import network.xyo.coin.bonusdrops.BonusDropsView;

public final class DialogButtonListener extends Object implements View.OnClickListener {
  /**
   * Selects the handler and is final, so an instance calls the same handler for its whole life.
   */
  public final int index;
  /**
   * Never read by the listener itself; it is handed unchanged to the chosen handler as its first
   * argument.
   */
  public final Dialog dialog;

  /**
   * Stores both arguments as given, with no range or null check, so an unexpected index is not
   * rejected here and simply reaches the default branch.
   */
  public DialogButtonListener(Dialog dialog, int index) {
    this.index = index;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // Example: index 7 calls AssetsDialog.dismissWithdrawalConfirm, while 29 or -1 both reach the
    // default branch, so the numbers used when creating listeners must match this table.
    switch (index) {
      case 0:
        MainMapActivity.cancelDialogOnClick(dialog, view);
        break;
      case 1:
        AccountDialog.onDialogCancelClick(dialog, view);
        break;
      case 2:
        AccountDialog.onDialogDismissClick(dialog, view);
        break;
      case 3:
        AccountView.cancelUpdateConfirm(dialog, view);
        break;
      case 4:
        AccountView.cancelIntro(dialog, view);
        break;
      case 5:
        AccountView.launchAccountFromIntro(dialog, view);
        break;
      case 6:
        AdsView.dismissDialog(dialog, view);
        break;
      case 7:
        AssetsDialog.dismissWithdrawalConfirm(dialog, view);
        break;
      case 8:
        AssetsDialog.dismissQrCodeDialog(dialog, view);
        break;
      case 9:
        AssetsDialog.dismissSubmittedAlert(dialog, view);
        break;
      case 10:
        AssetsView.dismissAssetInfo(dialog, view);
        break;
      case 11:
        AssetsView.cancelDialogClick(dialog, view);
        break;
      case 12:
        AssetsView.dismissSweepstakesNotify(dialog, view);
        break;
      case 13:
        AssetsView.dismissSweepstakesIntro(dialog, view);
        break;
      case 14:
        AssetsView.onSweepstakesOptionsClick(dialog, view);
        break;
      case 15:
        RedeemDialog.dismissSweepstakesUpsell(dialog, view);
        break;
      case 16:
        RedeemDialog.dismissTooSoon(dialog, view);
        break;
      case 17:
        RedeemDialog.dismissPremiumUpsell(dialog, view);
        break;
      case 18:
        RedeemDialog.dismissEthAddressNeeded(dialog, view);
        break;
      case 19:
        RedeemDialog.dismissAddressNeeded(dialog, view);
        break;
      case 20:
        RedeemDialog.dismissDestinationDialog(dialog, view);
        break;
      case 21:
        RedeemDialog.dismissCoinbaseEmailNeeded(dialog, view);
        break;
      case 22:
        RedeemDialog.dismissRedeemAmountConfirmation(dialog, view);
        break;
      case 23:
        RedeemHistoryDialog.handleDismissButtonClick(dialog, view);
        break;
      case 24:
        SweepstakesSpecialEntryDialog.onConfirmDeclined(dialog, view);
        break;
      case 25:
        SweepstakesWinnersDialog.onEligibilityDeclined(dialog, view);
        break;
      case 26:
        SweepstakesWinnersDialog.onCloseCancelClick(dialog, view);
        break;
      case 27:
        SweepstakesWinnersDialog.onPickerCancelClick(dialog, view);
        break;
      case 28:
        BonusDropsView.onDialogDismissClick(dialog, view);
        break;
      default:
        BonusDropsView.onDialogActionClick(dialog, view);
        break;
    }
  }
}

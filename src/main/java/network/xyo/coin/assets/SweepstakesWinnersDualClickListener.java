/*
 * Forwards clicks to one of two static SweepstakesWinnersDialog methods, which each receive a
 * plain Dialog, the winners dialog and the clicked view. Which constructor is used fixes the id,
 * and the id picks the method.
 */
package network.xyo.coin.assets;

import android.app.Dialog;
import android.view.View;

public final class SweepstakesWinnersDualClickListener implements View.OnClickListener {
   public final int id;
   public final Dialog dialog;
   public final SweepstakesWinnersDialog winnersDialog;

   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            SweepstakesWinnersDialog.d(this.winnersDialog, this.dialog, view);
            return;
         default:
            SweepstakesWinnersDialog.e(this.dialog, this.winnersDialog, view);
      }
   }

   /**
    * Dialog first sets id 1, so clicks go to e, which also takes the Dialog before the winners
    * dialog.
    */
   public SweepstakesWinnersDualClickListener(Dialog dialog, SweepstakesWinnersDialog sweepstakesWinnersDialog) {
      this.id = 1;
      this.dialog = dialog;
      this.winnersDialog = sweepstakesWinnersDialog;
   }

   /**
    * Winners dialog first sets id 0, so clicks go to d with the arguments in this order. No other
    * id can be set.
    */
   public SweepstakesWinnersDualClickListener(SweepstakesWinnersDialog sweepstakesWinnersDialog, Dialog dialog) {
      this.id = 0;
      this.winnersDialog = sweepstakesWinnersDialog;
      this.dialog = dialog;
   }
}

/*
 * Routes each click to one of five static SweepstakesWinnersDialog methods, chosen by the int
 * given at construction, passing the stored dialog and the clicked view.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class SweepstakesWinnersClickListener implements View.OnClickListener {
   public final int id;
   public final SweepstakesWinnersDialog dialog;

   @Override
   public final void onClick(View view) {
      // The mapping from id to method does not follow letter order, so renumbering an id changes
      // which handler a button triggers.
      switch (this.id) {
         case 0:
            SweepstakesWinnersDialog.b(this.dialog, view);
            return;
         case 1:
            SweepstakesWinnersDialog.k(this.dialog, view);
            return;
         case 2:
            SweepstakesWinnersDialog.f(this.dialog, view);
            return;
         case 3:
            SweepstakesWinnersDialog.c(this.dialog, view);
            return;
         // Ids of 4 or more and negative ids all reach j.
         default:
            SweepstakesWinnersDialog.j(this.dialog, view);
      }
   }

   public SweepstakesWinnersClickListener(SweepstakesWinnersDialog sweepstakesWinnersDialog, int i) {
      this.id = i;
      this.dialog = sweepstakesWinnersDialog;
   }
}

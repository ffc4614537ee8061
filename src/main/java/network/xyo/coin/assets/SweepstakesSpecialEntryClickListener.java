/*
 * Turns clicks into calls on a SweepstakesSpecialEntryDialog: the int given at construction
 * selects one of four static dialog methods, and each click passes the dialog and the clicked view
 * to it, so one class serves several buttons.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class SweepstakesSpecialEntryClickListener implements View.OnClickListener {
   public final int id;
   public final SweepstakesSpecialEntryDialog dialog;

   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            SweepstakesSpecialEntryDialog.f(this.dialog, view);
            return;
         case 1:
            SweepstakesSpecialEntryDialog.b(this.dialog, view);
            return;
         case 2:
            SweepstakesSpecialEntryDialog.e(this.dialog, view);
            return;
         // Any id other than 0, 1 or 2, negatives included, reaches c.
         default:
            SweepstakesSpecialEntryDialog.c(this.dialog, view);
      }
   }

   public SweepstakesSpecialEntryClickListener(SweepstakesSpecialEntryDialog dialog, int i) {
      this.id = i;
      this.dialog = dialog;
   }
}

/*
 * Dispatches clicks to one of fifteen static BonusDropsDialog methods. The int given at
 * construction picks the target, and the stored dialog and clicked view go along unchanged. One
 * instance per button, each with its own id, replaces separate listener classes.
 */
package network.xyo.coin.bonusdrops;

import android.view.View;

public final class BonusDropsClickListener implements View.OnClickListener {
   public final int id;
   public final BonusDropsDialog dialog;

   @Override
   public final void onClick(View view) {
      // Ids map to methods in no letter order (1 gives o, 4 gives a, 10 gives b), so check
      // callers' numbers before changing any case.
      switch (this.id) {
         case 0:
            BonusDropsDialog.c(this.dialog, view);
            return;
         case 1:
            BonusDropsDialog.o(this.dialog, view);
            return;
         case 2:
            BonusDropsDialog.i(this.dialog, view);
            return;
         case 3:
            BonusDropsDialog.f(this.dialog, view);
            return;
         case 4:
            BonusDropsDialog.a(this.dialog, view);
            return;
         case 5:
            BonusDropsDialog.k(this.dialog, view);
            return;
         case 6:
            BonusDropsDialog.e(this.dialog, view);
            return;
         case 7:
            BonusDropsDialog.j(this.dialog, view);
            return;
         case 8:
            BonusDropsDialog.m(this.dialog, view);
            return;
         case 9:
            BonusDropsDialog.n(this.dialog, view);
            return;
         case 10:
            BonusDropsDialog.b(this.dialog, view);
            return;
         case 11:
            BonusDropsDialog.d(this.dialog, view);
            return;
         case 12:
            BonusDropsDialog.g(this.dialog, view);
            return;
         case 13:
            BonusDropsDialog.h(this.dialog, view);
            return;
         // Id 14 reaches l, as does any value outside 0 to 13, for example 20 or -1.
         default:
            BonusDropsDialog.l(this.dialog, view);
      }
   }

   public BonusDropsClickListener(BonusDropsDialog bonusDropsDialog, int i) {
      this.id = i;
      this.dialog = bonusDropsDialog;
   }
}

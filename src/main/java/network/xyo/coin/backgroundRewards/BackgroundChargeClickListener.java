/*
 * Maps a click to one of fourteen static BackgroundChargeDialog methods. The int fixed at
 * construction decides which one, and the stored dialog and the clicked view are passed through
 * unchanged. A single class thus stands in for many separate listeners, and the creator must
 * supply the id that matches the intended handler.
 */
package network.xyo.coin.backgroundRewards;

import android.view.View;

public final class BackgroundChargeClickListener implements View.OnClickListener {
   public final int id;
   public final BackgroundChargeDialog dialog;

   @Override
   public final void onClick(View view) {
      // Ids are not in letter order (0 gives b, 2 gives m, 11 gives a), so the numbers passed by
      // callers must be checked against this table before any case is moved.
      switch (this.id) {
         case 0:
            BackgroundChargeDialog.b(this.dialog, view);
            return;
         case 1:
            BackgroundChargeDialog.c(this.dialog, view);
            return;
         case 2:
            BackgroundChargeDialog.m(this.dialog, view);
            return;
         case 3:
            BackgroundChargeDialog.l(this.dialog, view);
            return;
         case 4:
            BackgroundChargeDialog.d(this.dialog, view);
            return;
         case 5:
            BackgroundChargeDialog.h(this.dialog, view);
            return;
         case 6:
            BackgroundChargeDialog.n(this.dialog, view);
            return;
         case 7:
            BackgroundChargeDialog.j(this.dialog, view);
            return;
         case 8:
            BackgroundChargeDialog.e(this.dialog, view);
            return;
         case 9:
            BackgroundChargeDialog.f(this.dialog, view);
            return;
         case 10:
            BackgroundChargeDialog.k(this.dialog, view);
            return;
         case 11:
            BackgroundChargeDialog.a(this.dialog, view);
            return;
         case 12:
            BackgroundChargeDialog.i(this.dialog, view);
            return;
         // Id 13 reaches g, and so does any value outside 0 to 12, such as 14 or -1.
         default:
            BackgroundChargeDialog.g(this.dialog, view);
      }
   }

   public BackgroundChargeClickListener(BackgroundChargeDialog backgroundChargeDialog, int i) {
      this.id = i;
      this.dialog = backgroundChargeDialog;
   }
}

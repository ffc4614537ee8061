/*
 * Routes clicks to one of nine static ClaimView methods, picked by the int given at construction,
 * passing the ClaimView and the clicked view.
 */
package network.xyo.coin.claim;

import android.view.View;

public final class ClaimViewClickListener implements View.OnClickListener {
   public final int id;
   public final ClaimView claimView;

   @Override
   public final void onClick(View view) {
      int i = this.id;
      ClaimView claimView = this.claimView;
      // Ids are not in letter order (0 gives f, 3 gives o, 5 gives e), so check the numbers
      // callers pass before editing a case.
      switch (i) {
         case 0:
            ClaimView.f(claimView, view);
            return;
         case 1:
            ClaimView.i(claimView, view);
            return;
         case 2:
            ClaimView.g(claimView, view);
            return;
         case 3:
            ClaimView.o(claimView, view);
            return;
         case 4:
            ClaimView.n(claimView, view);
            return;
         case 5:
            ClaimView.e(claimView, view);
            return;
         case 6:
            ClaimView.p(claimView, view);
            return;
         case 7:
            ClaimView.q(claimView, view);
            return;
         // Id 8 and every value outside 0 to 7 reach b.
         default:
            ClaimView.b(claimView, view);
      }
   }

   public ClaimViewClickListener(ClaimView claimView, int i) {
      this.id = i;
      this.claimView = claimView;
   }
}

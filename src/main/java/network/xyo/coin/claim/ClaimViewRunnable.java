/*
 * Runs one of two static ClaimView methods on the stored view, chosen by the int set at
 * construction.
 */
package network.xyo.coin.claim;

public final class ClaimViewRunnable implements Runnable {
   public final int id;
   public final ClaimView claimView;

   @Override
   public final void run() {
      int i = this.id;
      ClaimView claimView = this.claimView;
      switch (i) {
         case 0:
            ClaimView.a(claimView);
            return;
         // Any id other than 0 runs h.
         default:
            ClaimView.h(claimView);
      }
   }

   public ClaimViewRunnable(ClaimView claimView, int i) {
      this.id = i;
      this.claimView = claimView;
   }
}
